package com.mobile.videonews.li.video.frag.group;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

/**
 * A pull at the top reloads the first page; if its first post changed, the page moves to the
 * newest list.
 */
class RefreshHandler extends PtrDefaultHandler {

    private final GroupFrag fragment;

    RefreshHandler(GroupFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.refreshing = true;
        fragment.reloadFromTop();
    }
}
