package com.mobile.videonews.li.video.act.author;

import android.text.TextUtils;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * The end of the grid asks for the page the last answer pointed to; without one there is no more.
 */
class AuthorLoadMoreListener implements OnLoadMoreListener {

    private final AuthorAty activity;

    AuthorLoadMoreListener(AuthorAty activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        if (TextUtils.isEmpty(activity.nextPageUrl)) {
            activity.refreshLayout.c(false);
        } else {
            activity.requestAuthorData(false, activity.nextPageUrl, activity.userInfo.getUserId());
        }
    }
}
