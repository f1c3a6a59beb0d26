/*
 * Hosts two tabs in a custom view pager, a video list at index 0 and a subscription page at index
 * 1, and passes show, hide, refresh and scroll requests to whichever is current. initData builds
 * the shared fragments list, gives the video list the stored player controller and sets the pager
 * adapter. setVideoListListener must therefore run before initData for the first video list to get
 * a controller. The pager adapter reads pages from the shared list and swaps in any different
 * instance the fragment manager restores.
 */
package com.mobile.videonews.li.video.frag.main;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.subscribe.SubscribeManageAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.player.VideoPlayerController;
import com.mobile.videonews.li.video.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainInterestPageFrag extends BaseFragment implements View.OnClickListener {
    private CustomViewPager viewPager;
    private InterestPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;
    /**
     * Passed to the video list tab in initData and again whenever the pager swaps in a different
     * instance at index 0.
     */
    private VideoPlayerController videoListListener;

    @Override
    public void onResumeRefresh() {
    }

    @Override
    public void initViews() {
        viewPager = (CustomViewPager) findView(R.id.content_viewpager);
        
    }

    @Override
    public void initData() {
        pagerAdapter = new InterestPagerAdapter(getChildFragmentManager());
        fragments = new ArrayList<BaseFragment>();
        // Index 0 must be a VideoListFrag and index 1 a SubscribeFrag; the casts in
        // refreshCurrentTab, backToVideoList and refreshVideoList depend on this order.
        fragments.add(0, VideoListFrag.newInstance());
        ((VideoListFrag)fragments.get(0)).setPlayerController(videoListListener);
        fragments.add(1, SubscribeFrag.newInstance());
        viewPager.setAdapter(pagerAdapter);
        fragments.get(viewPager.getCurrentItem()).onShow();
    }

    public void dispatchTouch(MotionEvent mev) {
        viewPager.dispatchTouchEvent(mev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_interest_page;
    }

    @Override
    public void onShow() {
        // The null check covers onShow and onHide calls that come before initData has built the
        // list.
        if (null != fragments) {
            fragments.get(viewPager.getCurrentItem()).onShow();
        }
    }

    public void setVideoListListener(VideoPlayerController videoListListener) {
        this.videoListListener = videoListListener;
    }

    /**
     * 刷新当前tab
     */
    public void refreshCurrentTab() {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            // The current tab decides the action: index 0 scrolls the video list to the top, index
            // 1 refreshes the subscription page.
            if (currentItem == 0) {
                ((VideoListFrag) fragments.get(currentItem)).scrollToTop();
            }
            if (currentItem == 1) {
                ((SubscribeFrag) fragments.get(currentItem)).refresh();
            }
        }
    }

    /**
     * 返回列表
     */
    public void backToVideoList() {
        // From tab 1 the pager first moves to tab 0, so with only two tabs the cast below always
        // hits the video list.
        if(viewPager.getCurrentItem()==1){
            viewPager.setCurrentItem(0);
        }
        ((VideoListFrag)fragments.get(viewPager.getCurrentItem())).scrollToPlaying();
    }
    
    @Override
    public void onHide() {
        if (null != fragments) {
            fragments.get(viewPager.getCurrentItem()).onHide();
        }
    }

    /**
     * 选中某个Tab
     */
    public void selectTab(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
            // Calls onShow after the switch so the newly current page is notified.
            onShow();
        }
    }

    class InterestPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public InterestPagerAdapter(FragmentManager fm) {
            super(fm);
            // getPageTitle indexes this array directly, so it needs at least as many entries as
            // there are tabs.
            titles = MelsaNorApplication.getInstance().getResources().getStringArray(R.array.interest_page);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // After recreation the pager restores its old fragments; keep the held list in step.
            if (item != fragments.get(position)) {
                fragments.set(position, (BaseFragment) item);
                // A restored instance is not the object set up in initData, so the video list gets
                // the controller again.
                if (position == 0) {
                    ((VideoListFrag) item).setPlayerController(videoListListener);
                }
            }
            return item;
        }

        @Override
        public int getCount() {
            // Reports 0 pages until initData has built the list.
            return fragments == null ? 0 : fragments.size();
        }

    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onClick(View v) {
        // Every click opens the subscription management screen; the clicked view is not checked.
        Intent intent = new Intent(getActivity(), SubscribeManageAty.class);
        getActivity().startActivity(intent);
    }

    /**
     * 刷新视频流
     */
    public void refreshVideoList() {
        // Always resets the video list at index 0, whichever tab is showing.
        if(fragments!=null){
            ((VideoListFrag)fragments.get(0)).resetState();
        }
    }

}
