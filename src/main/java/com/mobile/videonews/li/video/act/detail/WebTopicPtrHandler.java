/*
 * Reloads the post's HTML when a pull-to-refresh starts.
 */
package com.mobile.videonews.li.video.act.detail;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

/**
 * A pull at the top reloads the post.
 */
class WebTopicPtrHandler extends PtrDefaultHandler {

    private final WebTopicAty activity;

    WebTopicPtrHandler(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.loadPostHtml();
        // The pull is marked complete as soon as the reload starts, not when loading ends.
        frame.refreshComplete();
    }
}
