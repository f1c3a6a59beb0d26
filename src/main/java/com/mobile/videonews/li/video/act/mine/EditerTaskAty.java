/*
 * Hosts two task lists in a ViewPager under a tab strip whose titles come from a string array;
 * both lists are EditerHomeFrag, built with "1" and "2". initListener sets up the page helper, the
 * title-bar link to the income rules page, the adapter and the listeners, and it fills fragments
 * before the pager gets its adapter. Selecting a page calls lazyLoad on that fragment, and tapping
 * the current tab scrolls it to the top. Activity results go on to the first fragment only.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.f_2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.frag.mine.EditerHomeFrag;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TabClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述： 编辑人员及我的任务二合一页面
 */

public class EditerTaskAty extends BaseDelayAty {

    private CustomTitleBar2 titleBar;
    private PagerSlidingTabStrip2 tabStrip;

    private ViewPager viewPager;
    private TaskPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;
    /**
     * Kept apart from the list because only this first fragment receives forwarded activity
     * results.
     */
    private EditerHomeFrag homeFragment;

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_feedback);
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.indicator_activity_collect);
        viewPager = (ViewPager) findViewById(R.id.viewpager_activity_collect);
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBar(EditerTaskAty.this, true, true);
    }

    @Override
    public void initListener() {
        // An anonymous presenter that puts its views in the feedback help layout, with full-screen
        // slide and a bottom menu; the menu is enabled right after.
        pageHelper = new DefaultActionPresenter(this, null) {

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) EditerTaskAty.this.findViewById(R.id.rl_activity_feedback_help);
            }

            @Override
            protected boolean isFullScreenSlide() {
                return true;
            }

            @Override
            protected boolean hasBottomMenu() {
                return true;
            }
        };
        pageHelper.getBottomMenu().setEnabled(true);
        //标题设置
        titleBar.setTitleText(R.string.editer_and_task);

        titleBar.setGainViewText(R.string.earnaty_title_rule_tip);
        titleBar.setGainViewVisible(true);
        titleBar.setGainViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(EditerTaskAty.this, CommonWebViewAty.class);
                // The income rules page is opened with the same string used for the title-bar link
                // as its title.
                in.putExtra("urlType", "Bianke_income_explain");
                in.putExtra("title", CommonUtils.getStringRes(R.string.earnaty_title_rule_tip));
                startActivity(in);
            }
        });
        // 初始化界面组建
        pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<BaseFragment>();
        //编辑人员首页
        homeFragment = EditerHomeFrag.newInstance("1");
        fragments.add(homeFragment);
        fragments.add(EditerHomeFrag.newInstance("2"));
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection calls lazyLoad on the fragment of the selected page, including a
                // page selected again later.
                fragments.get(position).lazyLoad();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        tabStrip.setTitleTabClick(new TabClickListener() {
            @Override
            public void onTabClick(int index) {
                // A tap on the tab already shown scrolls its list to the top; taps on the other
                // tab are not handled here.
                if (index == viewPager.getCurrentItem()) {
                    ((EditerHomeFrag) fragments.get(index)).scrollToTop();
                }
            }
        });
        // Measures a fixed sample text at text size 14 in pixels. The strip is then sized to
        // screen - (screen - w) / 3 wide and 40dp high, so a 1080-pixel screen with w of 120 gives
        // a strip 1080 - 320 = 760 pixels wide.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.parseColor("#333333"));
        p.setTextSize(14);
        int w = (int) p.measureText("我的任务已被抢任务");

        ViewUtils.setSize(tabStrip, ScreenUtils.getScreenWidth() - (ScreenUtils.getScreenWidth() - w) / 3, ScreenUtils.dp2px(40));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        f_2.a(this, ev, viewPager);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editer_task;
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void restartWork() {
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void destroyWork() {
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first fragment hears of results; the second one never sees them.
        if (homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void handleBack() {
        finish();
    }

    /**
     * The editor agreement is not signed yet and its page has been opened. Signing it opens a new
     * task page, so this one closes.
     */
    public void onAgreementRequired() {
        finish();
    }

    public void resetTabs() {
        tabStrip.refreshTabs();
    }

    class TaskPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip2.TabTitleProvider {

        /**
         * Loaded once from editer_task_arry; it needs an entry for every fragment index that
         * getPageTitle is asked for.
         */
        private String[] pageTitles;

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
            pageTitles = MelsaNorApplication.getAppContext().getResources()
                    .getStringArray(R.array.editer_task_arry);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 while the list is still null.
            return fragments == null ? 0 : fragments.size();
        }

        //控制是否显示Hint的原点，第二个tab
        @Override
        public boolean showTabHint(int position) {
            // Only the second tab can show the dot, and only when the unread miss mark is any
            // string other than "0"; every other position returns false.
            if (position == 0) {
                return false;
            } else if (position == 1) {
                return !UnReadMsgManager.getInstance().getBiankePitchMissMark().equals("0");
            } else {
                return false;
            }
        }
    }
}
