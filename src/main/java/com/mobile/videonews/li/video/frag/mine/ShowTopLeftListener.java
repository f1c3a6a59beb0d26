package com.mobile.videonews.li.video.frag.mine;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * Reaching the end of the user home list loads its next page.
 */
class ShowTopLeftListener implements OnLoadMoreListener {

    private final PersonalHomepageFrag fragment;

    ShowTopLeftListener(PersonalHomepageFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadMore() {
        fragment.loadMoreData();
    }
}
