/*
 * Hosts four tabbed fragment pages in a ViewPager driven by a PagerSlidingTabStrip2, and logs one
 * page view with a freshly created page id. That id is passed to the first two fragments. The
 * pager adapter is an inner class that reads the activity's fragments list, so the list must be
 * filled before the adapter is attached. The activity also keeps two invisible overlay views that
 * playAnimation places over a given view and animates. notifyTabChanged lets callers refresh the
 * tab dots.
 */
package com.mobile.videonews.li.video.act.mine;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseAppCompatAcy;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.config.SwitchConfig;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.frag.mine.AttendCommunityFrag;
import com.mobile.videonews.li.video.frag.mine.CollectTopicFrag;
import com.mobile.videonews.li.video.frag.mine.MySpeechFrag;
import com.mobile.videonews.li.video.frag.mine.ReplyListFrag;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的社区页面
 */
public class CommunityAty extends BaseAppCompatAcy {

    private CustomTitleBar2 titleBar;
    private PagerSlidingTabStrip2 tabStrip;
    ViewPager viewPager;
    private View hateView;
    private View favorView;
    List<BaseFragment> fragments;
    CommunityPagerAdapter pagerAdapter;

    /**
     * Holds the page id created in initData, not a category.
     */
    String communityType;

    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * Left empty because initViews calls setContentView itself, and initViews must therefore run
     * before any findViewById use.
     */
    @Override
    public void initContentView() {

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_community);
        // The status-bar adjustment looks up the root by an id taken from a rank-list layout, so
        // activity_community must contain a view with that id.
        ScreenUtils.adaptStatusBar((Activity) this, findViewById(R.id.rl_activity_rank_list), false);
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_rank);
        titleBar.setBackGroundColor(ImageUtils.getColor(R.color.li_common_white));
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.content_viewpager);
        // Passing null adds the overlay views straight to the window content rather than to a view
        // group.
        setupAnimViews(null);
    }

    @Override
    public void initData() {
        communityType = BehaviorLogger.newPageId(ExpPage.COMMUNITY_PAGE);
        BehaviorLogger.logPageShow("", communityType, ExpPage.COMMUNITY_PAGE);
        titleBar.setTitleText(R.string.community_act_page);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setLeftImageViewClick(new CommunityBackClickListener(this));
        // The adapter is created before the fragments list exists. It is only attached to the
        // pager after the list is filled, and getCount returns 0 while the list is null.
        pagerAdapter = new CommunityPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<BaseFragment>();
        fragments.add(AttendCommunityFrag.newInstance(communityType));
        fragments.add(MySpeechFrag.newInstance(communityType));
        fragments.add(ReplyListFrag.newInstance());
        fragments.add(CollectTopicFrag.newInstance());
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every fragment alive whichever tab is shown, so
        // switching tabs never recreates a page.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setShouldExpand(true);
        tabStrip.setTitleTabClick(new TabTitleClickListener(this));
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleDestroy() {

    }

    @Override
    public void handleRestart() {

    }

    @Override
    public void handleStop() {

    }

    @Override
    public void handleStart() {

    }

    @Override
    public void handleBackPressed() {
        finish();
    }

    class CommunityPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip2.TabTitleProvider {

        /**
         * Titles are read by position from a string array, so the array needs at least as many
         * entries as there are fragments; otherwise getPageTitle goes out of bounds.
         */
        private String[] titles = MelsaNorApplication.getInstance().getResources().getStringArray(R.array.community_page);

        public CommunityPagerAdapter(FragmentManager fm) {
            super(fm);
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
        public int getCount() {
            return null == fragments ? 0 : fragments.size();
        }

        /**
         * The first two tabs never show a dot. Tab 2 (replies) and tab 3 (collected topics) show
         * one unless their switch flag equals "0". After the flags change, notifyTabChanged has to
         * be called for the strip to redraw.
         */
        @Override
        public boolean hasTabDot(int position) {
            if (position == 0 || position == 1) {
                return false;
            } else if (position == 2) {
                return SwitchConfig.getInstance().getReplyFlag().equals("0") ? false : true;
            } else if (position == 3) {
                return SwitchConfig.getInstance().getCollectTopicFlag().equals("0") ? false : true;
            } else {
                return false;
            }
        }
    }

    /**
     * Each view is created only once and is sized 38dp wide by 19dp high from the 19dp unit. When
     * a root is given, the views are removed from it before being added again, so repeated calls
     * do not add them twice. Alpha 0 keeps them invisible until playAnimation shows them.
     */
    protected void setupAnimViews(ViewGroup root) {
        if (hateView == null) {
            hateView = new View(this);
        }
        if (favorView == null) {
            favorView = new View(this);
        }
        int size = ScreenUtils.dip2px(19);
        if (root == null) {
            this.addContentView(hateView, new ViewGroup.LayoutParams(size * 2, size));
            this.addContentView(favorView, new ViewGroup.LayoutParams(size * 2, size));
        } else {
            root.removeView(hateView);
            root.removeView(favorView);
            root.addView(hateView, size * 2, size);
            root.addView(favorView, size * 2, size);
        }
        if (hateView != null) {
            hateView.setBackgroundResource(R.drawable.bg_anim_hate);
            hateView.setAlpha(0);
        }
        if (favorView != null) {
            favorView.setBackgroundResource(R.drawable.bg_anim_favor);
            favorView.setAlpha(0);
        }
    }

    /**
     * Type 2 animates the hate view; any other type animates the favor view. Nothing happens if
     * either view is null. The view is first placed at gameView's on-screen position and made
     * opaque.
     */
    public void playAnimation(View gameView, int type) {
        View hand = type == 2 ? hateView : favorView;
        if (hand == null) {
            return;
        }
        if (gameView == null) {
            return;
        }
        int[] location = new int[2];
        gameView.getLocationOnScreen(location);
        hand.setX(location[0]);
        hand.setY(location[1]);
        hand.setAlpha(1);
        hand.setTranslationY(hand.getY());
        // Scale grows from 1 to 1.5 on both axes over 300 ms.
        ObjectAnimator aniX = ObjectAnimator.ofFloat(hand, "scaleX", 1f, 1.5f).setDuration(300);
        ObjectAnimator aniY = ObjectAnimator.ofFloat(hand, "scaleY", 1f, 1.5f).setDuration(300);
        // The start and end values are captured now. Type 2 moves 400 pixels down and other types
        // move 400 up, from the current Y, while fading to transparent. For example, a Y of 500
        // with type 2 runs from 500 to 900.
        ObjectAnimator aniAction = ObjectAnimator
                .ofPropertyValuesHolder(hand,
                        PropertyValuesHolder.ofFloat("translationY", hand.getY(),
                                (type == 2 ? 400 : -400) + hand.getY()),
                        PropertyValuesHolder.ofFloat("alpha", 1f, 0f))
                .setDuration(300);
        AnimatorSet ascaleSet = new AnimatorSet();
        ascaleSet.play(aniX).with(aniY);
        // The move and fade start once scaling ends, so the whole effect lasts about 600 ms.
        ascaleSet.play(aniAction).after(aniY);
        ascaleSet.start();
    }

    /**
     * Redraws the tabs so that hasTabDot is asked again after the reply or topic flags change.
     */
    public void notifyTabChanged() {
        tabStrip.notifyDataSetChanged();
    }

}
