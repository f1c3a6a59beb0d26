/*
 * Drives a lazy first load for pages shown in a pager. onActivityCreated runs BaseFragment's
 * set-up hooks, marks the view as ready and calls lazyLoad; setUserVisibleHint records visibility
 * and calls lazyLoad whenever the page becomes visible. Whichever of the two arrives last with
 * both conditions met triggers onFirstVisible exactly once; other calls reach onVisibleAgain. The
 * presenter held in listener receives the PresenterCallback results and has its requests cancelled
 * in onDestroy.
 */
package com.mobile.videonews.li.sdk.frag;

import android.os.Bundle;

import com.mobile.videonews.li.sdk.callback.BasePresenter;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;

import java.util.List;

/**
 * Fragment基类
 *
 */
public abstract class BaseViewPagerFragment extends BaseFragment implements PresenterCallback {

    // 视图已创建且尚未首次加载
    protected boolean hasLoaded = false;
    // 当前是否对用户可见
    protected boolean isVisibleToUser;


    /**
     * 当前fragment对应的presenter
     */
    public BasePresenter listener;


    public int position;

    /** The first time the page is visible; the default loads its data. */
    public void onFirstVisible() {
        loadData();
    }

    public void onVisibleAgain() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set only after super has run every set-up hook, so onFirstVisible never sees unset
        // views.
        hasLoaded = true;
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void lazyLoad() {
        // Example: an off-screen page is created, so this call goes to onVisibleAgain; when swiped
        // in, the flag is still set and visibility is true, so onFirstVisible runs and clears the
        // flag, and later showings go to onVisibleAgain.
        if (hasLoaded && isVisibleToUser) {
            hasLoaded = false;
            onFirstVisible();
        } else {
            onVisibleAgain();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // lazyLoad runs before onFragmentShow, so a first load is started before the show
            // hook.
            lazyLoad();
            onFragmentShow();
        } else {
            onFragmentHide();
        }
    }

    @Override
    public void onPageData(Object data, int loadType, int dataType) {

    }

    @Override
    public void onData(Object data, boolean isSuccess) {
    }

    @Override
    public void onUrlResult(String url, String result, boolean isSuccess) {
    }

    @Override
    public void onListData(List<Object> list, boolean isSuccess, boolean isRevert, boolean isNoMoreData) {
    }

    public void onPositionChanged(int currentPosition) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Outstanding requests are cancelled so their results do not arrive at a destroyed page.
        if (listener != null) {
            listener.cancelRequest();
        }
    }
}
