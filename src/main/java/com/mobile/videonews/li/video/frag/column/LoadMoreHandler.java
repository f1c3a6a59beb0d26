package com.mobile.videonews.li.video.frag.column;

import android.text.TextUtils;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * The end of the grid asks for the page the last answer pointed to.
 */
class LoadMoreHandler implements OnLoadMoreListener {

    private final ColumnFrag fragment;

    LoadMoreHandler(ColumnFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadMore() {
        if (TextUtils.isEmpty(fragment.nextUrl)) {
            fragment.refreshLayout.c(false);
            return;
        }
        fragment.refreshing = false;
        fragment.requestData(fragment.nextUrl);
    }
}
