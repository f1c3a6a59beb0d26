package com.mobile.videonews.li.video.frag.group;

/**
 * After the cached posts were shown, the first page is asked for again.
 */
class RefreshTask implements Runnable {

    private final GroupFrag fragment;

    RefreshTask(GroupFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshData();
    }
}
