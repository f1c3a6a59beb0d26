package com.mobile.videonews.li.video.act.mine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;

/**
 * The upload screen's main-thread messages: 0 carries a list that replaces the one shown, 1 redraws
 * the progress rows' pictures.
 */
class VideoListHandler extends Handler {

    private final VideoNewsAty activity;

    VideoListHandler(VideoNewsAty activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.forceReload = true;
                activity.handleVideoList((PaikeVideoListProtocol) msg.obj);
                break;
            case 1:
                activity.updateVisibleProgress();
                break;
        }
    }
}
