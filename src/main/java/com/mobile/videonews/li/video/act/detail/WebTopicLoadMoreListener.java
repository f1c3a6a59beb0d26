package com.mobile.videonews.li.video.act.detail;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * The end of the page asks its script for more comments; the script answers through the bridge.
 */
class WebTopicLoadMoreListener implements OnLoadMoreListener {

    private final WebTopicAty activity;

    WebTopicLoadMoreListener(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        if (activity.webLayout != null && activity.webLayout.getWebView() != null) {
            activity.webLayout.getWebView().loadUrl("javascript:loadMoreData()");
        }
    }
}
