package com.mobile.videonews.li.video.widget;

import android.app.Activity;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;

/**
 * SharePopupWindow under the name and set-up calls the older screens use: the scene is the
 * content type, the style the row layout, the log info a (request id, page-view id, page) triple.
 */
public class VideoListHelper extends SharePopupWindow {

    /**
     * What an older detail page hears from its share popup: shown, an item tapped (its action),
     * dismissed.
     */
    public interface ListListener {
        void onItemShow(int area);

        void onItemClick(int area);

        void onDismiss();
    }

    /** The no-flow pager's name for the same popup listener. */
    public interface OnRelatedListener extends ListListener {
    }

    /** The older pages' name for the share result listener. */
    public interface OnShareListener extends ShareActionHandler.ShareListener {
    }

    public VideoListHelper(Activity context) {
        super(context);
    }

    public void setType(int scene) {
        setContentType(scene);
    }

    public void setShareScene(int scene) {
        setContentType(scene);
    }

    public void setStyle(int style) {
        setShareType(style);
    }

    public void setShareStyle(int style) {
        setShareType(style);
    }

    public void setLogInfo(String reqId, String pvId, String pageCode, AreaInfo areaInfo, ItemInfo itemInfo) {
        setLogInfo(new PageInfo(reqId, pvId, pageCode), areaInfo, itemInfo);
    }
}
