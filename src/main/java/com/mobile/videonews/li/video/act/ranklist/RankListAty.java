/*
 * Shows a tabbed ranking screen: a pager of ranking-list fragments with an overall tab first, then
 * the categories that CategoryManager reports as visible. handleIntent stores an optional category
 * id. initListener uses the views that initView found, so it must run after initView. It fills the
 * category and fragment lists in matching order, wires the adapter and tab strip, and then jumps
 * to the tab whose id matches the stored one. Selecting a page starts that fragment's lazy load
 * and, half a second later, logs a click for its category.
 */
package com.mobile.videonews.li.video.act.ranklist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.CategoryManager;
import com.mobile.videonews.li.video.frag.ranklist.RankListFrag;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TabClickListener;

import java.util.ArrayList;
import java.util.List;

public class RankListAty extends BaseFragmentActivity {

    private CustomTitleBar2 titleBar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private RankPagerAdapter pagerAdapter;
    /**
     * fragments and categories are parallel lists: index i in one belongs to index i in the other,
     * which getPageTitle, getItem, the tab click handler and reportPageSelected all rely on.
     */
    private List<BaseFragment> fragments;
    private List<CategoryInfo> categories;
    /**
     * Taken from the intent; when it is null or empty, the pager stays on index 0, the overall
     * tab.
     */
    private String categoryId;

    @Override
    public void handleIntent(Intent intent) {
        categoryId = intent.getStringExtra("categoryId");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_rank_list);

        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_rank);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.content_viewpager);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        titleBar.setTitleText(R.string.page_rank_list);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter is created before the lists, but it is only attached after both are filled,
        // so its first getCount already sees every fragment.
        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        categories = new ArrayList<>();

        // The first tab is the overall ranking
        CategoryInfo categoryInfo = new CategoryInfo();
        // "0" is the overall tab's id, so an intent carrying "0" selects index 0 in the matching
        // loop below.
        categoryInfo.setCategoryId("0");
        categoryInfo.setName(CommonUtils.getStringRes(R.string.page_rank_totallist));
        categories.add(categoryInfo);

        List<CategoryInfo> visibleCategories = CategoryManager.getInstance().getVisibleCategories();
        for (int i = 0; i < visibleCategories.size(); i++) {
            categories.add(visibleCategories.get(i));
        }

        // One fragment per category, in the same order. With three visible categories there are
        // four tabs: overall at 0 and the three categories at 1 to 3.
        for (int i = 0; i < categories.size(); i++) {
            fragments.add(RankListFrag.newInstance(categories.get(i).getCategoryId()));
        }

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one, so with six or fewer tabs no
        // page is torn down while swiping.
        viewPager.setOffscreenPageLimit(5);
        tabStrip.setTabPaddingLeftRight(ScreenUtils.dp2px(18));
        tabStrip.setDividerColor(getResources().getColor(R.color.white));
        tabStrip.setIndicatorHeight(ScreenUtils.dp2px(2));

        tabStrip.setTitleTabClick(new TabClickListener() {

            @Override
            public void onTabClick(int index) {
                // Tapping the tab that is already selected scrolls its list to the top; the
                // listener does nothing for any other tab.
                if (index == viewPager.getCurrentItem()) {
                    ((RankListFrag) fragments.get(index)).scrollToTop();
                }
            }
        });
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // Called on every selection, so each fragment must cope with lazyLoad running more
                // than once.
                fragments.get(position).lazyLoad();
                // position is captured, but the fragment's ids are read only when the runnable
                // runs, 500 ms after selection.
                tabStrip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportPageSelected(position);
                    }
                }, 500);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The first category whose id equals categoryId wins; if none matches, the pager stays
        // where it is.
        if (!TextUtils.isEmpty(categoryId)) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCategoryId().equals(categoryId)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Builds a check_top_list click log that uses the selected fragment's pv id for the page, area
     * and item info, and the tab's category id as the item id.
     */
    private void reportPageSelected(int position) {
        String pvId = ((RankListFrag) fragments.get(position)).getPvId();
        String reqId = ((RankListFrag) fragments.get(position)).getReqId();
        AreaInfo areaInfo = new AreaInfo(pvId,  StatCode.CODE_109001);
        PageInfo pageInfo = new PageInfo(pvId, reqId, ReportCodes.pageCodeC);
        ItemInfo itemInfo = new ItemInfo(pvId, categories.get(position).getCategoryId(), "1000", null);
        String event_code = "check_top_list";
        ActionLogHelper.buildClickLog(pageInfo, event_code, areaInfo, itemInfo);
    }

    @Override
    public void startWork() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.applyWindowStyle(this, true, true);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void destroyWork() {

    }

    @Override
    public void handleBack() {
        // Back closes the screen directly; no tab state is kept.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event and the pager go to this call before normal dispatch; its return value is
        // ignored, and super always handles the event.
        com.jude.swipbackhelper.f_2.a(this, ev, viewPager);
        return super.dispatchTouchEvent(ev);
    }

    class RankPagerAdapter extends FragmentPagerAdapter {

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the category at the same index as the fragment.
            return categories.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages while the fragment list is still null.
            return fragments == null ? 0 : fragments.size();
        }
    }
}
