package com.mobile.videonews.li.video.act.detail;

import android.app.Activity;
import android.view.View;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.widget.ShareActionHandler;
import com.mobile.videonews.li.video.widget.PopupCallback;
import com.mobile.videonews.li.video.widget.VideoListHelper;

/**
 * The older detail page's share popup over its player: while it shows, the page's video does not
 * resume; its showing, taps and dismissal reach the page's listener.
 */
public class RelatedVideoView extends VideoListHelper {

    public RelatedVideoView(Activity activity, final VideoListHelper.ListListener listener) {
        super(activity);
        setPopupCallback(new PopupCallback() {
            @Override
            public void onBeforeShow() {
                listener.onItemShow(0);
            }

            @Override
            public void onDismissed() {
                listener.onDismiss();
            }
        });
        setShareListener(new ShareActionHandler.ShareListener() {
            @Override
            public void onShareDone() {
            }

            @Override
            public void onShareAction(int actionType) {
                listener.onItemClick(actionType);
            }
        });
    }

    /** A page fragment as host: the popup opens over its activity. */
    public RelatedVideoView(androidx.fragment.app.Fragment host, VideoListHelper.ListListener listener) {
        this(host.getActivity(), listener);
    }

    public boolean isPlaying() {
        return isShowing();
    }

    /**
     * Shares one video from its own fields (the no-flow pager), logged under the page and area given;
     * a share listener given replaces the page listener's share taps.
     */
    public void share(Activity activity, String contId, String collectState, View anchor, String title, String shareUrl,
                      String summary, String sharePic, String pageCode, String reqId, String pvId, String area,
                      String itemType, String total, String position, ShareActionHandler.ShareListener shareListener) {
        setType(1);
        setLogInfo(reqId, pvId, pageCode, new AreaInfo(reqId, area),
                new ItemInfo(reqId, contId, itemType, new com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo(total, position)));
        if (shareListener != null) {
            setShareListener(shareListener);
        }
        show(anchor, title, summary, sharePic, shareUrl);
    }

    /**
     * Shares the detail's content, anchored at the given view or else at the page's load view.
     */
    public void share(Activity activity, DetailProtocol detail, View anchor, View loadView, String category, String reqId, String fromPage) {
        if (detail == null || detail.getContent() == null) {
            return;
        }
        setType(1);
        setLogInfo(reqId, fromPage, category, new AreaInfo(reqId, AreaConstants.AREA_SHARE),
                new ItemInfo(reqId, detail.getContent().getContId(), "1001", null));
        show(anchor != null ? anchor : loadView, detail.getContent().getName(), detail.getContent().getSummary(),
                detail.getContent().getSharePic(), detail.getContent().getShareUrl());
    }
}
