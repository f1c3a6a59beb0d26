package com.mobile.videonews.li.video.frag.column;

/**
 * After the cached page was shown, the first page is asked for again.
 */
class RetryTask implements Runnable {

    private final ColumnFrag fragment;

    RetryTask(ColumnFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reload();
    }
}
