package com.mobile.videonews.li.video.frag.mine;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * The end of the list asks for the page the last answer pointed to.
 */
class SpeechLoadMoreListener implements OnLoadMoreListener {

    private final MySpeechFrag fragment;

    SpeechLoadMoreListener(MySpeechFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadMore() {
        fragment.refreshing = false;
        fragment.requestSpeakList(fragment.nextUrl);
    }
}
