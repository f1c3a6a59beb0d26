/*
 * Receives presenter results. BasePresenter calls onData, onListData and onUrlResult, passing
 * whether its tag is non-empty as the show-error flag.
 */
package com.mobile.videonews.li.sdk.callback;

import java.util.List;

public interface PresenterCallback {
    void onData(Object data, boolean showErrorWhenFail);
    void onPageData(Object data,int pageStatus, int pageCount);

    void onUrlResult(String url, String data, boolean showErrorWhenFailing);
    void onListData(List<Object> list, boolean showErrorWhenFailing, boolean showLoadingWhenLoading, boolean isLoadMore);
}
