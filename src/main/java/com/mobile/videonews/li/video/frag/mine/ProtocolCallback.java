package com.mobile.videonews.li.video.frag.mine;

import com.mobile.videonews.li.video.widget.LiRefreshView;

/**
 * A tap on the failed page shows the loader and asks for the communities again.
 */
class ProtocolCallback implements LiRefreshView.RefreshListener {

    private final AttendCommunityFrag fragment;

    ProtocolCallback(AttendCommunityFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.setRefreshEnabled(false);
        fragment.requestCommunityList();
    }
}
