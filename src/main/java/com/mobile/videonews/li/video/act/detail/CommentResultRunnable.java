package com.mobile.videonews.li.video.act.detail;

/**
 * After the page has shown the new reply, it scrolls to where replies are.
 */
class CommentResultRunnable implements Runnable {

    private final WebTopicAty activity;

    CommentResultRunnable(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.webLayout != null && activity.webLayout.getWebView() != null && activity.jsComment != null) {
            activity.webLayout.getWebView().scrollTo(0, (int) activity.jsComment.getTopHeight());
        }
    }
}
