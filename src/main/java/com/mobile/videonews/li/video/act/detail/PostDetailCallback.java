/*
 * Handles the post-detail request for the web topic page: onStart shows the refreshing view, a
 * success hides the photo view, stores the post and its name as the page title, then loads the
 * post's HTML, and an error switches to the 404 view.
 */
package com.mobile.videonews.li.video.act.detail;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.post.PostDetailProtocol;

/**
 * The post's detail replaces what the page knew of it; a failure leaves the click-to-load page.
 */
class PostDetailCallback implements DataCallback<PostDetailProtocol> {

    private final WebTopicAty activity;

    PostDetailCallback(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.initRefreshView();
    }

    @Override
    public void onSuccess(PostDetailProtocol protocol) {
        activity.photoView.hideView();
        // A response without a post keeps the earlier postInfo and title, yet the HTML still
        // loads.
        if (protocol.getPost() != null) {
            activity.postInfo = protocol.getPost();
            activity.pageTitle = protocol.getPost().getName();
        }
        activity.loadPostHtml();
    }

    @Override
    public void onError(String code, String message) {
        activity.initError404View();
    }
}
