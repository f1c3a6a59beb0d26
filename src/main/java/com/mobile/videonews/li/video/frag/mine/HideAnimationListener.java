package com.mobile.videonews.li.video.frag.mine;

/**
 * After the last row was deleted, the list is loaded again (and shows its empty tip).
 */
class HideAnimationListener implements Runnable {

    private final PersonalHomepageFrag fragment;

    HideAnimationListener(PersonalHomepageFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.refreshData();
        }
    }
}
