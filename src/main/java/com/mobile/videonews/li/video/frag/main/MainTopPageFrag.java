/*
 * Hosts the top-level channel pager. Three fixed channels (ids 9996, 9999, 9997) are each paired
 * with one prebuilt child fragment, and a tab strip drives a ViewPager whose adapter looks up
 * pages by id. initData builds the channel list and the fragment map in matching order, so a pager
 * position indexes categoryList and that entry's id indexes fragmentMap. Page changes, RxBus
 * events and host calls such as lazyLoad, onFragmentHide and the play and refresh methods are
 * forwarded to the child under the current item. Config from LoadingConfigManager restyles the top
 * bar and may rename the first channel before the list is built.
 */
package com.mobile.videonews.li.video.frag.main;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.CategoryManager;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.player.control.PlayerViewHost;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.slidingTabStrip.FragmentPagerAdapter1;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip10;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TabClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跳转到主页面的Frag
 */

public class MainTopPageFrag extends BaseFragment {

    /**
     * tab栏
     */
    private PagerSlidingTabStrip10 tabStrip;
    /**
     * 内容页
     */
    private ViewPager viewPager;
    private View titleLayout;
    private ImageView searchView;
    private ContentPagerAdapter pagerAdapter;
    /**
     * Channel order defines pager positions: 0 is 9996, 1 is 9999 and 2 is 9997. The list stays
     * null until initData.
     */
    private List<CategoryInfo> categoryList;
    /**
     * Holds the child page for each category id. Its size is the adapter's page count, so each
     * entry needs a categoryList item with the same id at the matching index.
     */
    private Map<String, BaseFragment> fragmentMap;
    /**
     * Guards tabStrip.addTabs so that tabs are added on the first lazyLoad only.
     */
    private boolean tabsInitialized;
    private V4MainPageFrag mainPageFrag;
    private V4LocalChannelFrag localChannelFrag;
    private V4ArticleChannelFrag articleChannelFrag;
    /**
     * Handed to the two play pages in initData and told of channel switches, so setPlayerCallback
     * must run before initData for the children to receive it.
     */
    private PlayerViewHost playerCallback;

    /**
     * Title of channel 9996. refreshTopBarStyle may replace it with the configured label, which
     * works only because that call comes before the list is built.
     */
    private String defaultChannelName = "万象";

    /**
     * Id of the channel page shown now, "" before the pages exist.
     */
    public String getCurrentChannelId() {
        if (viewPager == null || categoryList == null) {
            return "";
        }
        // Maps the pager's position to its channel, so item 1 yields "9999".
        return categoryList.get(viewPager.getCurrentItem()).getCategoryId();
    }

    /**
     * The host stopped the list player: the play pages drop their playing row.
     */
    public void stopPlay() {
        if (mainPageFrag != null) {
            mainPageFrag.resetPlay();
        }
        if (localChannelFrag != null) {
            localChannelFrag.resetPlay();
        }
    }

    public int getCurrentPosition(){
        if (viewPager!=null){
            return viewPager.getCurrentItem();
        }
        // -1 means the pager has not been looked up yet.
        return -1;
    }
    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        // initData dereferences titleLayout, searchView, tabStrip and viewPager without null
        // checks, so these lookups must already have run.
        titleLayout = findView(R.id.rl_frag_main_top_page_title);
        searchView = (ImageView) findView(R.id.iv_main_top_search);
        tabStrip = (PagerSlidingTabStrip10) findView(R.id.indicator);
        tabStrip.setTextColorResource(R.color.li_assist_text_color);
        viewPager = (ViewPager) findView(R.id.content_viewpager);
    }

    @Override
    public void initData() {
        ViewUtils.setPaddingTopWithStatusBar(titleLayout, 0.0F);
        // Runs before the category list is built so that a configured label can replace
        // defaultChannelName for the first tab.
        refreshTopBarStyle();
        // Paired with unregister in onDestroy; the @Subscribe methods receive events only after
        // this.
        RxBus.get().register(this);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openSearchPage(getActivity());
                reportSearchClick();
            }
        });

        tabStrip.setTitleTabClick(new TabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Only -1 is acted on: the page under the current item scrolls to its top if it is
                // either of the two page types. Other positions are ignored here.
                if (position == -1) {
                    String categoryId = categoryList.get(viewPager.getCurrentItem()).getCategoryId();

                    if (fragmentMap.get(categoryId) instanceof V4BasePlayFragment) {
                        ((V4BasePlayFragment) fragmentMap.get(categoryId)).scrollToTop();
                    }
                    if (fragmentMap.get(categoryId) instanceof V4ArticleChannelFrag) {
                        ((V4ArticleChannelFrag) fragmentMap.get(categoryId)).scrollToTop();
                    }
                }
            }
        });
        categoryList = new ArrayList<>();
        CategoryInfo lstLocal = new CategoryInfo();
        lstLocal.setName(defaultChannelName);
        lstLocal.setCategoryId("9996");
        categoryList.add(lstLocal);
        CategoryInfo recommend = new CategoryInfo();
        recommend.setName("推荐");
        recommend.setCategoryId("9999");
        categoryList.add(recommend);
        CategoryInfo local = new CategoryInfo();
        local.setCategoryId("9997");
        // The local channel's name comes from CategoryManager; if it stays empty, getPageTitle
        // falls back to the local_str string.
        CategoryManager.resolveChannelInfo(local);
        categoryList.add(local);
        fragmentMap = new HashMap<>();
        articleChannelFrag = V4ArticleChannelFrag.newInstance();
        fragmentMap.put("9996", articleChannelFrag);
        mainPageFrag = new V4MainPageFrag();
        mainPageFrag.setListener(playerCallback);
        fragmentMap.put("9999", mainPageFrag);
        localChannelFrag = new V4LocalChannelFrag();
        localChannelFrag.setListener(playerCallback);
        fragmentMap.put("9997", localChannelFrag);
        // getItem returns the prebuilt fragments from fragmentMap rather than creating new ones,
        // so the map is the only source of pages.
        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
        tabStrip.setTabPaddingLeftRight(ScreenUtils.dp2px(10));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // With a limit of 3 and 3 pages, every channel page stays attached while swiping.
        viewPager.setOffscreenPageLimit(fragmentMap.size());
        // Opens on position 1, the 9999 channel. The change listener is added afterwards, so this
        // first selection triggers no exposure report and no child lazyLoad.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Ad audio is closed on every page switch, before the new page is reported.
                AdCacheManager.getInstance().closeAllAudio();
                CategoryInfo categoryInfo = categoryList.get(i);
                if ("9999".equals(categoryInfo.getCategoryId())) {
                    reportRecommendExposure();
                } else if ("9997".equals(categoryInfo.getCategoryId())) {
                    reportLocalExposure();
                } else if ("9996".equals(categoryInfo.getCategoryId())) {
                    reportWanxiangExposure();
                }
                // Walks indexes up to fragmentMap's size and uses each one in categoryList. For
                // example, selecting 2 hides 9996 and 9999 and lazy-loads 9997.
                for (int j = 0; j < fragmentMap.size(); j++) {
                    if (j == i) {
                        fragmentMap.get(categoryList.get(j).getCategoryId()).lazyLoad();
                    } else {
                        fragmentMap.get(categoryList.get(j).getCategoryId()).onFragmentHide();
                    }
                }
                if (playerCallback != null) playerCallback.onChannelChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Same visibility rule as youngModeChange, applied once for the mode in effect at
        // creation.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Only hiding closes ad audio; becoming visible again does nothing here.
            AdCacheManager.getInstance().closeAllAudio();
        }
    }

    @Subscribe(
            tags = {
                    @Tag("GOTO_LOCAL_CHANNEL")
            }
    )
    public void gotoLocalChannel(Object o) {
        // Searches by id rather than a fixed index and switches through the tab strip. With the
        // current list it lands on position 2, and nothing happens if 9997 is absent.
        for (int i = 0; i < categoryList.size(); i++) {
            if (categoryList.get(i).getCategoryId().equals("9997")) {
                tabStrip.setCurrentItem(i);
                break;
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_top_page;
    }

    @Subscribe(
            tags = {
                    @Tag("CLASSIFY_SORT_RESET")
            }
    )
    public void rxBusClassifyReset(Object o) {
        LogUtils.e(tag, "rxBusClassifyReset");
        if (viewPager == null || tabStrip == null) {
            return;
        }
        // Names are re-resolved in place on the shared list, then the tabs are restyled to show
        // them. The indicator is re-placed only when the local channel is the selected tab.
        CategoryManager.resolveCategoryNames(categoryList);
        tabStrip.updateTabStyles();
        if ("9997".equals(categoryList.get(viewPager.getCurrentItem()).getCategoryId())) {
            tabStrip.positionIndicatorOnLayout();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register call in initData.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void lazyLoad() {
        if (viewPager != null) {
            // Forwards only to the current child page; the others stay as onPageSelected left
            // them.
            fragmentMap.get(categoryList.get(viewPager.getCurrentItem()).getCategoryId()).lazyLoad();
        }
        // Tabs are added once, on the first lazyLoad after the views exist.
        if (tabStrip != null && !tabsInitialized) {
            tabsInitialized = true;
            tabStrip.addTabs();
        }
    }

    @Override
    public void onFragmentHide() {
        if (viewPager != null) {
            fragmentMap.get(categoryList.get(viewPager.getCurrentItem()).getCategoryId()).onFragmentHide();
        }
    }

    private void refreshTopBarStyle() {
        // Without protocol or config, the bar keeps its layout style and the first channel keeps
        // its default name.
        if (LoadingConfigManager.getInstance().getProtocol() == null || LoadingConfigManager.getInstance().getProtocol().getConfigInfo() == null) {
            return;
        }
        // "1" switches to the red bar with a matching search icon and tab colors and icons. "2"
        // only recolors the tabs. Any other value leaves the tab strip as initListeners set it.
        if ("1".equals(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getTopBarRed())) {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.li_common_red_color));
            searchView.setImageResource(R.drawable.subscribe_manage_search_red_style);
            tabStrip.setTabColorsAndIcons(CommonUtils.getColorRes(R.color.li_common_yellow_color), CommonUtils.getColorRes(R.color.li_common_background_color), R.drawable.icon_no_location_red_style, R.drawable.icon_location);
        } else if ("2".equals(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getTopBarRed())) {
            tabStrip.setTabColorsAndIcons(CommonUtils.getColorRes(R.color.li_common_text_color), CommonUtils.getColorRes(R.color.li_assist_text_color), R.drawable.icon_no_location, R.drawable.icon_no_location);
        }
        if (!TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getWanXiangLable())) {
            defaultChannelName = LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getWanXiangLable();
        }
    }

    public class ContentPagerAdapter extends FragmentPagerAdapter1 {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty name, such as an unresolved local channel, shows the local_str string.
            if (TextUtils.isEmpty(categoryList.get(position).getName())) {
                return CommonUtils.getStringRes(R.string.local_str);
            }
            return categoryList.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentMap.get(categoryList.get(position).getCategoryId());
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
            // Returns zero until initData creates the map, so the pager shows no pages before
            // then.
            return fragmentMap == null ? 0 : fragmentMap.size();
        }

        @Override
        public String getTabTag(int position) {
            // Only the local channel gets a tag, "9997"; every other tab gets "".
            if(categoryList.get(position).getCategoryId().equals("9997")){
                return "9997";
            }
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its position, so after
            // notifyDataSetChanged it removes each page and instantiates it again.
            return POSITION_NONE;
        }
    }

    public void setPlayerCallback(PlayerViewHost callback) {
        playerCallback = callback;
    }

    public void refreshCurrentChannel() {
        CategoryInfo categoryInfo = categoryList.get(viewPager.getCurrentItem());

        // The two checks run independently, so the call fits whichever type the current page is. A
        // page of neither type is left alone.
        if (fragmentMap.get(categoryInfo.getCategoryId()) instanceof V4ArticleChannelFrag) {
            ((V4ArticleChannelFrag) fragmentMap.get(categoryInfo.getCategoryId())).scrollToTopAndRefresh();
        }
        if (fragmentMap.get(categoryInfo.getCategoryId()) instanceof V4BasePlayFragment) {
            ((V4BasePlayFragment) fragmentMap.get(categoryInfo.getCategoryId())).scrollToTopAndRefresh();
        }
    }

    private void reportSearchClick() {
        // Req and pv ids are borrowed from the recommend page's page info, so nothing is logged
        // before that page exists.
        if (mainPageFrag == null) return;
        PageInfo pageInfo = mainPageFrag.getPageInfo();
        AreaInfo areaInfo = new AreaInfo(pageInfo.getReq_id(), StatCode.AREA_SEARCH);
        PageInfo pageInfo_t = new PageInfo(pageInfo.getReq_id(), pageInfo.getPv_id(), ReportCodes.SEARCH_ENTRY);
        ActionLogHelper.buildClickLog(pageInfo_t, areaInfo, null);
    }

    /**
     * 上报入口模块曝光
     */
    private void reportRecommendExposure() {
        // The three exposure reports share this shape and differ only in area code and item id.
        // Each takes its page info from mainPageFrag.
        if (mainPageFrag == null) return;
        PageInfo pageInfo = mainPageFrag.getPageInfo();
        AreaInfo areaInfo = new AreaInfo("", StatCode.AREA_RECOMMEND_TAB);
        ItemInfo itemInfo = new ItemInfo(pageInfo.getReq_id(), "0", "1000", null);
        ActionLogHelper.buildClickLog(pageInfo, "check_list", areaInfo, itemInfo, null);
    }

    private void reportWanxiangExposure() {
        if (mainPageFrag == null) return;
        PageInfo pageInfo = mainPageFrag.getPageInfo();
        AreaInfo areaInfo = new AreaInfo("", StatCode.AREA_WANXIANG_TAB);
        ItemInfo itemInfo = new ItemInfo(pageInfo.getReq_id(), "100003", "1000", null);
        ActionLogHelper.buildClickLog(pageInfo, "check_list", areaInfo, itemInfo, null);
    }


    /**
     * 上报入口模块曝光
     */
    private void reportLocalExposure() {
        if (mainPageFrag == null) return;
        PageInfo pageInfo = mainPageFrag.getPageInfo();
        AreaInfo areaInfo = new AreaInfo("", StatCode.AREA_LOCAL_TAB);
        ItemInfo itemInfo = new ItemInfo(pageInfo.getReq_id(), "100002", "1000", null);
        ActionLogHelper.buildClickLog(pageInfo, "check_list", areaInfo, itemInfo, null);
    }

    public PageInfo getPageInfo() {
        // Returns null when the recommend page does not exist yet.
        if (mainPageFrag == null) return null;
        return mainPageFrag.getPageInfo();
    }

    public void setVideoAutoPlay(boolean autoPlay) {
        // Acts only on the two play channels, 9999 and 9997; on 9996 the call is ignored. Like the
        // other current-page methods below, it reads categoryList and viewPager unchecked, so
        // initData must have run.
        String categoryId = categoryList.get(viewPager.getCurrentItem()).getCategoryId();
        if (categoryId.equals("9999")||categoryId.equals("9997")) {
            ((V4BasePlayFragment) fragmentMap.get(categoryId)).playNext(autoPlay);
        }
    }

    public void refreshMainPage() {
        String categoryId = categoryList.get(viewPager.getCurrentItem()).getCategoryId();
        // Only the recommend channel advances to its next video; other channels ignore the call.
        if (categoryId.equals("9999")) {
            ((V4MainPageFrag) fragmentMap.get(categoryId)).showNextVideo();
        }
    }

    public void pauseCurrentVideo() {
        String categoryId = categoryList.get(viewPager.getCurrentItem()).getCategoryId();
        // Applies to the two play channels only; the article channel is skipped.
        if(categoryId.equals("9999")||categoryId.equals("9997")){
            ((V4BasePlayFragment) fragmentMap.get(categoryId)).refreshCurrentFollow();
        }
    }

    public void releaseCurrentVideo() {
        String categoryId = categoryList.get(viewPager.getCurrentItem()).getCategoryId();
        if(categoryId.equals("9999")||categoryId.equals("9997")){
            ((V4BasePlayFragment) fragmentMap.get(categoryId)).notifyDataRefreshed();
        }
    }

    public void refreshChannelPages() {
        if (mainPageFrag != null) {
            mainPageFrag.scrollToTopAndRefresh();
        }
        if (localChannelFrag != null) {
            localChannelFrag.scrollToTopAndRefresh();
        }
    }

    public void selectDefaultChannel() {
        // Position 1 is the 9999 channel. It is selected through the tab strip, as
        // gotoLocalChannel does.
        tabStrip.setCurrentItem(1);
    }

    public void scrollMainPageUp() {
        if (mainPageFrag != null) {
            mainPageFrag.scrollToTop2();
        }
    }

    public void stopMainPage() {
        if (mainPageFrag != null) {
            mainPageFrag.setTopLinePlay();
        }
    }

    @Subscribe(
            tags = {
                    @Tag("YOUNG_MODE_CHANGE")
            }
    )
    public void youngModeChange(Object o) {
        // Young mode hides the search entry, and turning it off shows the entry again.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
    }

}
