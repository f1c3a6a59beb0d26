/*
 * Builds click logs for an activity page, one for a click on an activity's comment entry and one
 * for a click on a user. Each passes a page, area and item record for the given request id to
 * ActionLogHelper.buildClickLog. It loads no list itself: besides the two log methods it only
 * exposes the base class's refresh view, and getKey and getPageName both return null.
 */
package com.mobile.videonews.li.video.activity;

import android.content.Context;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.widget.LiRefreshView;

/**
 * 活动日志跟踪
 */
public class ActivityTracker extends ContentActionPresenter {

    public ActivityTracker(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    /**
     * 活动评论点击
     *
     * @param reqId
     * @param fromPage 来源页面
     * @param activity
     */
    public void trackActivity(String reqId, String fromPage, String pv_id, ActivityInfo activity) {
        // activity must be non-null, because its post id is used twice: as the logged item id,
        // with item type "2003", and as the extra info. The action is always "comment".
        ActionLogHelper.buildClickLog(new PageInfo(reqId, fromPage, pv_id),
                "comment",
                new AreaInfo(reqId, StatCode.CODE_110001),
                new ItemInfo(reqId, activity.getPostId(), "2003", null),
                new Extrainfo(activity.getPostId()));
    }

    /**
     * 点击用户
     *
     * @param userInfo
     */
    public void trackUser(String reqId, String fromPage, String pv_id, UserInfo userInfo) {
        // The action type is not fixed here but comes from ActionLogHelper.getListCheckType for
        // this user. userInfo must be non-null, since its user id is the logged item.
        ActionLogHelper.buildClickLog(new PageInfo(reqId, fromPage, pv_id),
                ActionLogHelper.getListCheckType(userInfo),
                new AreaInfo(reqId, StatCode.CODE_104004),
                new ItemInfo(reqId, userInfo.getUserId(), "1003", null));
    }


    /**
     * The page's tip and refresh view, moved along with the activity header.
     */
    public LiRefreshView getTipLayout() {
        // Returns the base class's refresh view unchanged.
        return getRefreshView();
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    protected String getPageName() {
        return null;
    }


}
