package com.mobile.videonews.li.video.frag.group;

/**
 * Glides the (already near) list to its first post.
 */
class ScrollToTopTask implements Runnable {

    private final GroupFrag fragment;

    ScrollToTopTask(GroupFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.smoothScrollToPosition(0);
    }
}
