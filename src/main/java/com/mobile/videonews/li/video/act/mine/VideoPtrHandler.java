package com.mobile.videonews.li.video.act.mine;

import android.view.View;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.video.manager.UploadManager;

/**
 * Pull to refresh: the list is asked again from its first page and replaces the one shown.
 */
class VideoPtrHandler extends PtrDefaultHandler {

    private final VideoNewsAty activity;

    VideoPtrHandler(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.forceReload = true;
        UploadManager.getInstance().requestVideoList("/clt/jsp/v2/myVideoList.jsp", "1", activity.activityId, activity);
    }
}
