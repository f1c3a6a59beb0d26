/*
 * Holds back the first data load of a ViewPager page until its activity is created and it is
 * visible to the user. Whichever of onActivityCreated and setUserVisibleHint comes second starts
 * lazyLoad, and it does so only once.
 */
package com.mobile.videonews.li.video.frag.base;

import android.os.Bundle;

/**
 * ViewPager嵌套的Fragment的懒加载基类
 */
public abstract class BaseViewPagerRefreshFragment extends BaseRefreshFragment {

    private boolean lazyLoaded = false;
    protected boolean userVisible;
    public int pageIndex;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the fragment ready, so a visible hint, now or later, can start the load.
        lazyLoaded = true;
        tryLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 判断是不是应该去进行加载
     */
    @Override
    public void tryLoad(){
        if (lazyLoaded && userVisible) {
            // Cleared before lazyLoad, so later visibility changes call cancelLoad instead of
            // loading again.
            lazyLoaded =false;
            lazyLoad();
        }else{
            cancelLoad();
        }
    }

    /**
     * 加载数据
     */
    public abstract void lazyLoad();

    /**
     * 取消加载
     */
    public abstract void cancelLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible=isVisibleToUser;
        tryLoad();
    }

    public void onPageSelected(int position) {

    }
}
