package com.mobile.videonews.li.video.act.detail;

/**
 * What an older detail page shows for its loading: the refresh state, an error page, a
 * message.
 */
public interface DetailView {

    void handleText(String text);

    void setRefreshState(boolean refreshing);

    void onDataLoaded();

    void onDataEmpty();

    void hideRefresh();

    void showError(int layoutType);

    void showTips(int contentResId);

    void showTips(String tips);
}
