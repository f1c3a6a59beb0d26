package com.mobile.videonews.li.video.frag.column;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

/**
 * A pull at the top reloads the first page.
 */
class RefreshHandler extends PtrDefaultHandler {

    private final ColumnFrag fragment;

    RefreshHandler(ColumnFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.reload();
    }
}
