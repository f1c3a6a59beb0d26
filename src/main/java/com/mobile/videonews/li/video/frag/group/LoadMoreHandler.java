package com.mobile.videonews.li.video.frag.group;

import android.text.TextUtils;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * The end of the list asks for the page the last answer pointed to.
 */
class LoadMoreHandler implements OnLoadMoreListener {

    private final GroupFrag fragment;

    LoadMoreHandler(GroupFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadMore() {
        if (TextUtils.isEmpty(fragment.nextUrl)) {
            fragment.refreshLayout.c(false);
            return;
        }
        fragment.refreshing = false;
        fragment.requestPostList(fragment.nextUrl);
    }
}
