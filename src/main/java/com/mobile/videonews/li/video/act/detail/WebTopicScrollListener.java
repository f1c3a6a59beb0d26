package com.mobile.videonews.li.video.act.detail;

import com.chanven.lib.cptr.loadmore.ScrollWebView;

/**
 * At the page's top the pull-to-refresh may start; at its foot more comments are asked for.
 */
class WebTopicScrollListener implements ScrollWebView.d_2 {

    private final WebTopicAty activity;

    WebTopicScrollListener(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public void a(boolean top) {
        activity.ptrLayout.setEnablePullToRefresh(top);
    }

    @Override
    public void a(boolean bottom, boolean needLoad) {
        if (bottom && needLoad) {
            activity.ptrLayout.loadMore();
        }
    }
}
