package com.mobile.videonews.li.video.act.detail;

import com.mobile.videonews.li.video.widget.LiPhotoBaseView;

/**
 * A tap on the failed page asks for the post again.
 */
class WebTopicReloadClick implements LiPhotoBaseView.ReloadListener {

    private final WebTopicAty activity;

    WebTopicReloadClick(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.initRefreshView();
        activity.requestPostDetail();
    }
}
