package com.mobile.videonews.li.video.act.mine;

import com.mobile.videonews.li.video.widget.LiRefreshView;

/**
 * A tap on the failed page asks for the domains again.
 */
class DomainLoadCallback implements LiRefreshView.RefreshListener {

    private final MyInterestAty activity;

    DomainLoadCallback(MyInterestAty activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadDomains();
    }
}
