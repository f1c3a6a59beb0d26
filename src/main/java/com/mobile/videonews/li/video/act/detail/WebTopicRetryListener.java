package com.mobile.videonews.li.video.act.detail;

import com.mobile.videonews.li.video.widget.ErrorWebLayout;

/**
 * While the post detail has not arrived, the page's own loading state is not shown.
 */
class WebTopicRetryListener implements ErrorWebLayout.InterceptLoadingListener {

    private final WebTopicAty activity;

    WebTopicRetryListener(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptLoading(boolean isLoading) {
        return activity.postInfo == null;
    }
}
