package com.mobile.videonews.li.video.act.author;

/**
 * After a page was shown from the cache, the author's page is asked for again from the server.
 */
class PostLoadRunnable implements Runnable {

    private final AuthorAty activity;

    PostLoadRunnable(AuthorAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.refreshData();
        }
    }
}
