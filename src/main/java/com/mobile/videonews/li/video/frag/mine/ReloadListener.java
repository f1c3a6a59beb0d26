package com.mobile.videonews.li.video.frag.mine;

import com.mobile.videonews.li.video.widget.LiRefreshView;

/**
 * A tap on the failed or empty page loads the list again.
 */
class ReloadListener implements LiRefreshView.RefreshListener {

    private final PersonalHomepageFrag fragment;

    ReloadListener(PersonalHomepageFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.startLoading(true);
    }
}
