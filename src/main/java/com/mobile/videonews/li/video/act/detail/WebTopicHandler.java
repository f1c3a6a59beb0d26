package com.mobile.videonews.li.video.act.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main thread what the page script asks from its own thread: 1 shows the delete
 * sheet, 2 reloads the post.
 */
class WebTopicHandler extends Handler {

    static final int MSG_SHOW_DELETE = 1;
    static final int MSG_RELOAD = 2;

    private final WebTopicAty activity;

    WebTopicHandler(WebTopicAty activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_SHOW_DELETE) {
            activity.showDeleteDialog();
            activity.deleteDialog.showAtLocation(activity.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
        } else if (msg.what == MSG_RELOAD) {
            activity.loadPostHtml();
        }
    }
}
