package com.mobile.videonews.li.video.frag.mine;

import androidx.recyclerview.widget.RecyclerView;

/**
 * When the list comes to rest, the rows now in view are reported as seen.
 */
class HideTopRightListener extends RecyclerView.OnScrollListener {

    private final PersonalHomepageFrag fragment;

    HideTopRightListener(PersonalHomepageFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.reportExposure();
        }
    }
}
