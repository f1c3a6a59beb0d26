package com.mobile.videonews.li.video.frag.mine;

import com.mobile.videonews.li.video.widget.LiRefreshView;

/**
 * A tap on the failed page shows the loader and reloads from the first page.
 */
class SpeechProtocolCallback implements LiRefreshView.RefreshListener {

    private final MySpeechFrag fragment;

    SpeechProtocolCallback(MySpeechFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.setRefreshEnabled(false);
        fragment.lazyLoad();
    }
}
