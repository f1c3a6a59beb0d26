/*
 * Hosts the home screen's swipeable channel pages. initData reads the sorted visible categories
 * and builds one page per category id in fragmentsByCategory: a MainLivePageFrag for "9995" and a
 * V4ClassifyFrag for every other id. It then hands them to a ViewPager through
 * ContentPagerAdapter, with a PagerSlidingTabStrip10 on top. The adapter, the page listener and
 * the public forwarding methods all read the categories list and the map, so both are filled
 * before the adapter is set. Selecting a page calls lazyLoad or onFragmentHide on the child pages
 * and logs a click; a "CLASSIFY_SORT_RESET" RxBus event reorders the tabs and reuses the pages
 * already built.
 */
package com.mobile.videonews.li.video.frag.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.CategoryManager;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.act.classify.ClassifySortAty;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.player.control.PlayerViewHost;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.slidingTabStrip.FragmentPagerAdapter1;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip10;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TabClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainChannelPageFrag extends BaseFragment {
    private View titleLayout;
    private PagerSlidingTabStrip10 tabStrip;
    private ViewPager viewPager;
    private ContentPagerAdapter pagerAdapter;
    /**
     * Filled only in initData and never rebuilt, so its size fixes the page count that getCount
     * reports.
     */
    private Map<String, BaseFragment> fragmentsByCategory; // 保存栏目Id与对应的Frag
    private PlayerViewHost playerController;

    private View sortButton;
    /**
     * Seeded with the first category at the end of initData and updated in onPageSelected; the
     * sort button and the sort-reset handler use it to find the shown page.
     */
    private String currentCategoryId;

    private List<CategoryInfo> categories;

    /**
     * Stays null when no "9995" category is visible; reportCheckList checks it before converting
     * the live id.
     */
    private MainLivePageFrag livePageFrag;

    @Override
    public void initViews() {

    }

    /**
     * initData dereferences these views, so it relies on this lookup having already run.
     */
    @Override
    public void initListeners() {
        titleLayout = findView(R.id.rl_frag_main_top_page_title);
        tabStrip = (PagerSlidingTabStrip10) findView(R.id.indicator);
        viewPager = (ViewPager) findView(R.id.content_viewpager);
        sortButton = findView(R.id.iv_channel_sort);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_channel_page;
    }

    @Override
    public void initData() {
        ViewUtils.setPaddingTopWithStatusBar(this.titleLayout, 0.0F);
        updateTopBarColor();
        // Registering here lets rxBusClassifyReset receive sort resets; onDestroy unregisters.
        RxBus.get().register(this);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ClassifySortAty.class);

                // The extras describe the page now shown, found through currentCategoryId. reqId
                // is sent as an empty string, and pvId and pageId are added only for the two page
                // types below; a classify page also needs non-null page info.
                BaseFragment baseFragment = fragmentsByCategory.get(currentCategoryId);
                if (baseFragment instanceof V4ClassifyFrag) {
                    V4ClassifyFrag frag = (V4ClassifyFrag) baseFragment;
                    if (frag.getPageInfo() != null) {
                        intent.putExtra("reqId", "");
                        intent.putExtra("pvId", frag.getPageInfo().getPv_id());
                        intent.putExtra("pageId", frag.getPageInfo().getPage_id());
                    }
                } else if (baseFragment instanceof MainLivePageFrag) {
                    intent.putExtra("reqId", "");
                    MainLivePageFrag frag = (MainLivePageFrag) baseFragment;
                    intent.putExtra("pvId", frag.getPageInfo().getPv_id());
                    intent.putExtra("pageId", frag.getPageInfo().getPage_id());
                }

                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
            }
        });

        tabStrip.setTitleTabClick(new TabClickListener() {
            @Override
            public void onTabClick(int position) {
                switch (position) {
                    // Only position -1 is handled: the page behind the selected tab scrolls to the
                    // top if it is a play page. Other positions do nothing here.
                    case -1:
                        String categoryId = categories.get(tabStrip.getCurrentPosition()).getCategoryId();
                        if (fragmentsByCategory.get(categoryId) instanceof V4BasePlayFragment) {
                            ((V4BasePlayFragment) fragmentsByCategory.get(categoryId)).scrollToTop(); // 滑到最上面
                        }
                        break;
                }
            }
        });

        // Category order sets page order: adapter position i maps to categories.get(i), and its
        // fragment is looked up by that category's id.
        categories = CategoryManager.getInstance().getSortedVisibleCategories();
        fragmentsByCategory = new HashMap<String, BaseFragment>();
        for (int i = 0; i < categories.size(); i++) {
            if ("9995".equals(categories.get(i).getCategoryId())) {
                livePageFrag = new MainLivePageFrag();
                fragmentsByCategory.put("9995", livePageFrag);
            } else {
                V4ClassifyFrag frag = V4ClassifyFrag.newInstance(categories.get(i).getCategoryId());
                fragmentsByCategory.put(categories.get(i).getCategoryId(), frag);
            }
        }


        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
        tabStrip.setTabPaddingLeftRight(ScreenUtils.dip2px(6));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // A limit equal to the page count keeps every channel page alive once created. Visibility
        // is signalled through lazyLoad and onFragmentHide instead of page destruction.
        viewPager.setOffscreenPageLimit(fragmentsByCategory.size());

        viewPager.setCurrentItem(0);

        // The listener is attached after setCurrentItem(0), so the first page is not reported
        // through onPageSelected; currentCategoryId is seeded directly at the end of this method.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Logger.e(tag, "onPageSelected===" + position);
                AdCacheManager.getInstance().closeAllAudio();
                CategoryInfo categoryInfo = categories.get(position);
                currentCategoryId = categoryInfo.getCategoryId();
                reportCheckList(currentCategoryId);
                // Every page gets a call. With three categories and position 1, page 1 gets
                // lazyLoad while pages 0 and 2 get onFragmentHide.
                for (int i = 0; i < categories.size(); i++) {
                    if (i == position) {
                        fragmentsByCategory.get(categories.get(i).getCategoryId()).lazyLoad();
                    } else {
                        fragmentsByCategory.get(categories.get(i).getCategoryId()).onFragmentHide();
                    }

                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

        // Requires at least one visible category; get(0) throws on an empty list.
        currentCategoryId = categories.get(0).getCategoryId();
    }

    /**
     * Returns with no change when the loading config or its config info is absent. The other tab
     * colours and icon are applied only when getTopBarRed equals "2"; otherwise the strip keeps
     * its defaults.
     */
    private void updateTopBarColor() {
        if (LoadingConfigManager.getInstance().getProtocol() == null
                || LoadingConfigManager.getInstance().getProtocol().getConfigInfo() == null) {
            return;
        }
        if ("2".equals(LoadingConfigManager.getInstance()
                .getProtocol().getConfigInfo().getTopBarRed())) {
            tabStrip.setTabColorsAndIcons(CommonUtils.getColorRes(R.color.li_common_text_color),
                    CommonUtils.getColorRes(R.color.li_assist_text_color)
                    , R.drawable.icon_no_location, R.drawable.icon_no_location);
        }
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        // Hiding this fragment stops any ad audio, as a page switch does in onPageSelected.
        if (hide) {
            AdCacheManager.getInstance().closeAllAudio();
        }
    }

    public class ContentPagerAdapter extends FragmentPagerAdapter1 {

        ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected boolean shouldRebuildItems() {
            return true;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in initData rather than a new one, so the same instance
            // is reused when pages are rebuilt.
            return fragmentsByCategory.get(categories.get(position).getCategoryId());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Counts the map, not the category list; zero until initData has built the map.
            return fragmentsByCategory == null ? 0 : fragmentsByCategory.size();
        }

        @Override
        public String makeFragmentName(int position, long id) {
            // The id argument is used as an index into categories, so the tag ends with a category
            // id. For example, position 2 and id 2 with category "123" give
            // "android:switcher:2:123".
            return "android:switcher:" + position + ":" + categories.get((int) id).getCategoryId();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that no existing page keeps its place, so
            // notifyDataSetChanged re-places every page by the current categories order.
            return POSITION_NONE;
        }

        @Override
        public String getFragmentTag(int position) {
            // Only category "9997" gets a tag, equal to its id; every other page gets an empty
            // string.
            return categories.get(position).getCategoryId().equals("9997") ? "9997" : "";
        }
    }

    @Subscribe(tags = {@Tag("CLASSIFY_SORT_RESET")})
    public void rxBusClassifyReset(Object object) {
        Logger.e(tag, "rxBusClassifyReset");
        // Events can arrive before the views are bound; nothing is done then.
        if (viewPager == null || tabStrip == null) {

            return;
        }
        // The fragment map stays as built, so only the order changes: the pager moves to the
        // current category's new index and is told to re-place its pages. If the current category
        // is no longer listed, neither call happens.
        categories = CategoryManager.getInstance().getSortedVisibleCategories();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCategoryId().equals(currentCategoryId)) {
                viewPager.setCurrentItem(i);
                pagerAdapter.notifyDataSetChanged();
                break;
            }
        }
        // Tab styles and the indicator are redrawn in every case, including when the loop found no
        // match.
        tabStrip.updateTabStyles();
        tabStrip.positionIndicatorOnLayout();
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void lazyLoad() {
        // viewPager is null before initListeners, and the call is then dropped; otherwise it goes
        // to the page at the pager's current index.
        if (viewPager == null) {
            return;
        }
        fragmentsByCategory.get(categories.get(viewPager.getCurrentItem()).getCategoryId()).lazyLoad();
    }

    @Override
    public void onFragmentHide() {
        if (viewPager == null) {
            return;
        }
        fragmentsByCategory.get(categories.get(viewPager.getCurrentItem()).getCategoryId()).onFragmentHide();
    }

    /**
     * The channel tab was tapped again: the current play page scrolls to the top and reloads.
     */
    public void refreshCurrentChannel() {
        if (viewPager == null) {
            return;
        }
        BaseFragment page = fragmentsByCategory.get(categories.get(viewPager.getCurrentItem()).getCategoryId());
        // Only play pages react; other page types are left as they are.
        if (page instanceof V4BasePlayFragment) {
            ((V4BasePlayFragment) page).scrollToTopAndRefresh();
        }
    }

    public void setPlayerController(PlayerViewHost controller) {
        this.playerController = controller;
    }

    public void startPlayback() {
        // The "9995" page is cast to MainLivePageFrag and every other page to V4BasePlayFragment.
        String categoryId = categories.get(viewPager.getCurrentItem()).getCategoryId();
        if ("9995".equals(categoryId)) {
            ((MainLivePageFrag) fragmentsByCategory.get("9995")).playVisibleItem();
        } else {
            ((V4BasePlayFragment) fragmentsByCategory.get(categoryId)).playVisibleItem();
        }
    }

    /**
     * 点击选项卡埋点
     */
    private void reportCheckList(String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        // Both ids stay empty strings when the host is not a MainTabAty or has no top page info.
        String reqId = "";
        String pvId = "";
        if (getContext() instanceof MainTabAty) {
            PageInfo pageInfo = ((MainTabAty) getContext()).getTopPageInfo();
            if (pageInfo != null) {
                reqId = pageInfo.getReq_id();
                pvId = pageInfo.getPv_id();
            }
        }
        PageInfo pageInfo = new PageInfo(reqId, pvId, ReportCodes.PAGE_MAIN_CHANNEL);
        AreaInfo areaInfo = new AreaInfo(reqId, StatCode.AREA_CHANNEL_TAB);
        String id = categoryId;
        // The live id is converted with toStorageId only when a live page exists; any other id is
        // logged as is.
        if ("9995".equals(categoryId) && livePageFrag != null) {
            id = CategoryManager.getInstance().toStorageId(categoryId);
        }
        ItemInfo itemInfo = new ItemInfo(reqId, id, "1000", null);
        ActionLogHelper.buildClickLog(pageInfo, "check_list", areaInfo, itemInfo, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the selected tab scrolled into view on return; tabStrip is null if the views were
        // never bound.
        if (tabStrip != null) {
            tabStrip.scrollToCurrentTab();
        }
    }
}
