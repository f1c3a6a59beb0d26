/*
 * Shows the user's collections as three swipeable tabs: content, tags and topics. Each tab is a
 * fragment held in one list, which both the pager adapter and the page-change listener index by
 * position. The right title button toggles edit mode on the current tab's fragment, and tapping
 * the tab that is already selected scrolls its list to the top. Selecting a page writes a click
 * log under a page-view id made once in initListener, then calls lazyLoad on that fragment.
 * updateManageMode changes the right button's label and visibility, and refreshTabs makes the tab
 * strip re-read the adapter, including its unread-dot flags.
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

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.frag.mine.CollectContFrag;
import com.mobile.videonews.li.video.frag.mine.CollectTagFrag;
import com.mobile.videonews.li.video.frag.mine.CollectTopicFrag;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TabClickListener;

import java.util.ArrayList;
import java.util.List;

public class CollectAty extends BaseDelayAty {
    private CustomTitleBar2 titleBar;
    private PagerSlidingTabStrip2 tabStrip;
    private ViewPager viewPager;

    private CollectPagerAdapter pagerAdapter;
    /**
     * The fixed order is 0 content, 1 tag, 2 topic. getItem, the casts in both click listeners and
     * the log area codes all rely on this order.
     */
    private List<BaseFragment> fragments;
    /**
     * Encoded once per initListener and reused for the page-view log and every later click log.
     */
    private String pageId;
    private DefaultActionPresenter loader;

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_collect);
        titleBar.setBackGroundColor(CommonUtils.getColor(R.color.li_common_white));
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.indicator_activity_collect);
        viewPager = (ViewPager) findViewById(R.id.viewpager_activity_collect);
    }

    @Override
    public void initListener() {

        // The presenter's container is this screen's root layout, and it has a bottom menu, which
        // is enabled straight after.
        loader = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) CollectAty.this.findViewById(R.id.rl_activity_collect);
            }


            @Override
            protected boolean hasBottomMenu() {
                return true;
            }
        };
        loader.getBottomMenu().setEnabled(true);

        //生成一个页面LOG PVID
        pageId = ActionLogHelper.encodeArea(ReportCodes.PAGE_COLLECT);
        ActionLogHelper.buildPageViewLog(new PageInfo("", pageId, ReportCodes.PAGE_COLLECT));

        titleBar.setTitleText(R.string.mypage_collect);
        titleBar.setRightText(R.string.list_manager);
        titleBar.setRightTextColor(CommonUtils.getColor(R.color.li_assist_text_color));
        titleBar.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast is chosen by position to match the fragments order. A page beyond index
                // 2 would fall through with no action.
                int currentItem = viewPager.getCurrentItem();
                switch (currentItem) {
                    case 0:
                        ((CollectContFrag) pagerAdapter.getItem(currentItem)).toggleEditMode();
                        break;
                    case 1:
                        ((CollectTagFrag) pagerAdapter.getItem(currentItem)).toggleEditMode();
                        break;
                    case 2:
                        ((CollectTopicFrag) pagerAdapter.getItem(currentItem)).toggleEditMode();
                        break;
                }
            }
        });
        // The adapter is created before the list exists, which works because getCount and getItem
        // read fragments only when called. setAdapter comes after the three adds; if it came
        // first, getCount would see a null or short list.
        pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        fragments.add(CollectContFrag.newInstance());
        fragments.add(CollectTagFrag.newInstance());
        fragments.add(CollectTopicFrag.newInstance());
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive once it is created, so moving
        // between tabs does not tear down the other fragments.
        viewPager.setOffscreenPageLimit(2);

        tabStrip.setShouldExpand(true);//固定宽度，不可滑动
        tabStrip.setTitleTabClick(new TabClickListener() {
            @Override
            public void onTabClick(int clickedPosition) {
                // Only a tap on the tab that is already selected acts here. It scrolls that page's
                // list to the top.
                if (clickedPosition == viewPager.getCurrentItem()) {
                    switch (clickedPosition) {
                        case 0:
                            ((CollectContFrag) pagerAdapter.getItem(clickedPosition)).scrollToTop();
                            break;
                        case 1:
                            ((CollectTagFrag) pagerAdapter.getItem(clickedPosition)).scrollToTop();
                            break;
                        case 2:
                            ((CollectTopicFrag) pagerAdapter.getItem(clickedPosition)).scrollToTop();
                            break;
                    }
                }
            }
        });

        tabStrip.setViewPager(viewPager);

        //埋点
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page 0 logs the video area and page 1 the tag area. Any other position, such as
                // page 2, logs with an empty area code.
                String areaCode = "";
                if (position == 0) {
                    areaCode = StatCode.AREA_COLLECT_VIDEO;
                }
                if (position == 1) {
                    areaCode = StatCode.AREA_COLLECT_TAG;
                }
                ActionLogHelper.buildClickLog(new PageInfo("", pageId, ReportCodes.PAGE_COLLECT),
                        new AreaInfo("", areaCode), (ItemInfo) null);

                // lazyLoad is called on each page selection, not only the first.
                BaseFragment baseFragment = fragments.get(position);
                baseFragment.lazyLoad();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // 按标题文字宽度计算标签栏宽度
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(14);
        int dFirstWordWidth = (int)paint.measureText("视频标签话题");
        // Paint.setTextSize takes pixels, so the text is measured at 14 px. The width is the
        // screen width minus a quarter of the space the text leaves, using integer division. For
        // example, a 1080 px screen with text 84 px wide gives 1080 - 996/4 = 1080 - 249 = 831 px,
        // with a height of 40dp.
        int width = ScreenUtils.getScreenWidth() - (ScreenUtils.getScreenWidth() - dFirstWordWidth)/4;
        ViewUtils.setSize(tabStrip, width,
                ScreenUtils.dp2px(40));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        com.jude.swipbackhelper.f_2.a(this, ev, viewPager);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void resumeWork() {
        ScreenUtils.setupStatusBar(this, true, true);
    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    public void stopWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void destroyWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect;
    }

    /**
     * The two flags are independent. isManage picks the cancel or manage label, and isShow shows
     * or removes the button.
     */
    public void updateManageMode(boolean isManage, boolean isShow) {
        if(isManage){
            titleBar.setRightText(R.string.cancel);
        }else {
            titleBar.setRightText(R.string.list_manager);
        }
        if(isShow){
            titleBar.setRightTextVisible(View.VISIBLE);
        }else {
            titleBar.setRightTextVisible(View.GONE);
        }
    }

    class CollectPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip2.TabTitleProvider {
        private String[] titles;

        public CollectPagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles are read once from the collect_manage array and indexed by page position, so
            // the array needs one entry per fragment.
            titles = MelsaNorApplication.getInstance().getResources().getStringArray(R.array.collect_manage);
        }

        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public boolean hasTabDot(int position) {
            // The content tab never has a dot. The tag and topic tabs show one when their unread
            // mark is any value other than "0", and any other position has none.
            if(position == 0){
               return false;
            }
            if (position == 1) {
                return !UnReadMsgManager.getInstance().getTagFavoritesMark().equals("0");
            }
            if (position == 2) {
                return !UnReadMsgManager.getInstance().getPostFavoritesMark().equals("0");
            }

            return false;
        }
    }

    /**
     * Call this after the unread marks change, so the tab strip rebuilds from the adapter and
     * re-reads hasTabDot.
     */
    public void refreshTabs(){
        tabStrip.notifyDataSetChanged();
    }
}
