package com.mobile.videonews.li.video.frag.column;

import com.mobile.videonews.li.video.widget.LiRefreshView;

/**
 * A tap on the failed page reloads the first page.
 */
class ReloadHandler implements LiRefreshView.RefreshListener {

    private final ColumnFrag fragment;

    ReloadHandler(ColumnFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reload();
    }
}
