/*
 * View contract for a paged video list screen. A presenter uses it to remove or update rows by
 * position, change tab titles and counts, switch between loading, error, empty, no-network and
 * content states, and attach refresh and retry listeners.
 */
package com.mobile.videonews.li.video.callback;

import android.view.View;

import com.mobile.videonews.li.video.widget.LiRefreshView;

public interface VideoPageView {

    void removeItem(int delRow);

    void updateItem(int delRow, int viewType);

    void updateTitle(int tabIndex, String tabName);

    void updateTab(int tabIndex, int count);

    void showTip(int viewType, String text);

    void showLoading();

    void hideEmpty();

    void showError();

    void showContent();

    void showNoNetwork();

    void setLoadMoreEnabled(boolean enabled);

    void setRefreshListener(LiRefreshView.ReloadClickListener listener);

    void setRetryListener(View.OnClickListener onClickListener);

    void setState(int type);
}
