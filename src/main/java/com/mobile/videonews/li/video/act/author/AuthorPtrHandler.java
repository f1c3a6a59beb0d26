package com.mobile.videonews.li.video.act.author;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

/**
 * A pull at the top of the grid reloads the author's first page.
 */
class AuthorPtrHandler extends PtrDefaultHandler {

    private final AuthorAty activity;

    AuthorPtrHandler(AuthorAty activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.firstLoad = true;
        activity.refreshData();
    }
}
