/*
 * Hosts the paike pages in a ViewPager whose pages come from pageFragments, which initData fills
 * with the single list fragment. Selecting a page loads it, hides the others, reports an index to
 * the PageSelectionListener and logs a stat. The first page is picked from the default flag, the
 * login level and a forward type of "22". Player events from the host go to the list fragment.
 * setPlayerCallback and setSelectionListener must come before initData to affect the list and the
 * first report.
 */
package com.mobile.videonews.li.video.frag.main;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.player.control.PlayerViewHost;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MainPaikeContainerFrag extends BaseFragment {
    private ViewPager viewPager;
    private ContentPagerAdapter pagerAdapter;
    private List<BaseFragment> pageFragments;
    private PaikeListFrag paikeListFrag;
    /**
     * Jump type taken from the "forwordType" argument or from selectPageByType.
     */
    private String forwardType = null;
    private PlayerViewHost playerCallback;
    private PageSelectionListener selectionListener;

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_paike_container;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        viewPager = (ViewPager) findView(R.id.content_viewpager);
    }

    @Override
    public void initData() {
        // 注册RxBus
        RxBus.get().register(this);
        pageFragments = new ArrayList<>();
        paikeListFrag = new PaikeListFrag();
        // The host callback is copied in once here; a later setPlayerCallback does not reach the
        // existing list.
        paikeListFrag.setListener(playerCallback);
        pageFragments.add(paikeListFrag);

        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page attached: the limit equals the page count, which is 1 with the single
        // list page.
        viewPager.setOffscreenPageLimit(pageFragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectPosition) {
                for (int i = 0; i < pageFragments.size(); i++) {
                    // With one page the reported index is 1, not 0: selecting position 0 calls
                    // notifySelectedPage(1).
                    if (i == selectPosition) {
                        pageFragments.get(i).lazyLoad();
                        if (pageFragments.size() > 1) {
                            notifySelectedPage(selectPosition);
                        } else {
                            notifySelectedPage(1);
                        }
                    } else {
                        pageFragments.get(i).onFragmentHide();
                    }
                }
                // With several pages, position 0 posts GOTO_PAIKE_CITY and logs the city area, and
                // position 1 logs the second area. A single page logs the city area.
                if (pageFragments.size() > 1) {
                    if (selectPosition == 0) {
                        RxBus.get().post("GOTO_PAIKE_CITY", new Object());
                        logCityPage();
                    }
                    if (selectPosition == 1) {
                        logAreaPage();
                    }
                } else {
                    logCityPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (null != getArguments()) {
            forwardType = getArguments().getString("forwordType");
        }

        // With the default flag, a logged-in user whose level is not "0", or a forward type of
        // "22", goes to item 1; otherwise item 0 after GOTO_PAIKE_CITY. Without the flag item 0 is
        // shown but index 1 is reported.
        if (MelsaNorApplication.getApp().isDefaultFlag()) {
            if ((MelsaNorApplication.getApp().isLoggedIn() && !"0".equals(MelsaNorApplication.getApp().getLoginUserInfo().getLevel()))
                    || "22".equals(forwardType)) {
                viewPager.setCurrentItem(1);
                notifySelectedPage(1);
            } else {
                RxBus.get().post("GOTO_PAIKE_CITY", new Object());
                viewPager.setCurrentItem(0);
                notifySelectedPage(0);
            }
        } else {
            RxBus.get().post("GOTO_PAIKE_CITY", new Object());
            viewPager.setCurrentItem(0);
            notifySelectedPage(1);
        }
    }

    private void logCityPage() {
        ActionLogHelper.buildClickLog(new PageInfo("", getPageName(), ReportCodes.PAGE_CODE),
                new AreaInfo("", StatCode.AREA_CITY_PAGE), (ItemInfo) null);
    }

    private void logAreaPage() {
        ActionLogHelper.buildClickLog(new PageInfo("", getPageName(), ReportCodes.PAGE_CODE),
                new AreaInfo("", StatCode.AREA_SECOND_PAGE), (ItemInfo) null);
    }

    /**
     * Serves the existing pages from pageFragments instead of building new ones, with one title
     * for all pages. POSITION_NONE for every item makes the pager look each page up again on
     * notifyDataSetChanged.
     */
    public class ContentPagerAdapter extends MainPaikePagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CommonUtils.getStringRes(R.string.paike_page);
        }

        @Override
        public Fragment createFragment(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments == null ? 0 : pageFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //关闭声音
            AdCacheManager.getInstance().closeAllAudio();
        }
    }

    @Override
    public void onDestroy() {
        // 反册RxBus
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * 请求数据
     */
    @Override
    public void lazyLoad() {
        // viewPager is null before initListeners; the current item indexes pageFragments directly.
        if (viewPager != null) {
            pageFragments.get(viewPager.getCurrentItem()).lazyLoad();
        }
    }

    @Override
    public void onFragmentHide() {
        if (viewPager != null) {
            pageFragments.get(viewPager.getCurrentItem()).onFragmentHide();
        }
    }

    public void setPlayerCallback(PlayerViewHost playerHostCallback) {
        this.playerCallback = playerHostCallback;
    }

    /**
     * The host stopped the list player: the paike list drops its playing row.
     */
    public void stopPlay() {
        if (paikeListFrag != null) {
            paikeListFrag.resetPlay();
        }
    }

    /**
     * The paike video played to its end: the list moves on to the next one.
     */
    public void onPlayComplete() {
        if (paikeListFrag != null) {
            paikeListFrag.playNext(false);
        }
    }

    public void reloadPaikePage() {
        reloadPaikePageWithType(null);
    }

    /**
     * A non-empty type only reselects the page through selectPageByType. Otherwise the current
     * page is reset and refreshed when it is a list fragment.
     */
    public void reloadPaikePageWithType(String forwardJumpType) {
        if (!TextUtils.isEmpty(forwardJumpType)) {
            selectPageByType(forwardJumpType);
            return;
        }
        if (null == viewPager || null == pageFragments) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (pageFragments.get(currentItem) instanceof PaikeListFrag) {
            ((PaikeListFrag) pageFragments.get(currentItem)).resetAndRefresh();
        }
    }

    public void refreshListContent() {
        // Unlike reloadPaikePageWithType there is no null check, so this needs initListeners and
        // initData to have run.
        int currentItem = viewPager.getCurrentItem();
        if (pageFragments.get(currentItem) instanceof PaikeListFrag) {
            ((PaikeListFrag) pageFragments.get(currentItem)).scrollToTopAndRefresh();
        }
    }

    public void updatePaikeList() {
        if (paikeListFrag != null) {
            paikeListFrag.notifyDataChanged();
        }
    }

    public void notifySelectedPage(int index) {
        if (null != selectionListener) {
            selectionListener.onPageChosen(index);
        }
    }

    public void setSelectionListener(PageSelectionListener listener) {
        selectionListener = listener;
    }

    public String getPageName() {
        // Uses the hosting MainTabAty's page id, or else the encoded page code.
        if (getActivity() instanceof MainTabAty) {
            return ((MainTabAty) getActivity()).getPageId();
        }
        return ActionLogHelper.encodeArea(ReportCodes.PAGE_CODE);
    }

    public void selectPageByType(String type) {
        // Same choice as initData but without the login-level test, so type "22" alone picks item
        // 1.
        forwardType = type;
        if (MelsaNorApplication.getApp().isDefaultFlag()) {
            if ("22".equals(type)) {
                viewPager.setCurrentItem(1);
                notifySelectedPage(1);
            } else {
                RxBus.get().post("GOTO_PAIKE_CITY", new Object());
                viewPager.setCurrentItem(0);
                notifySelectedPage(0);
            }
        } else {
            RxBus.get().post("GOTO_PAIKE_CITY", new Object());
            viewPager.setCurrentItem(0);
            notifySelectedPage(1);
        }
    }

    /**
     * 登录，退出登录
     */
    @Subscribe(tags = {@Tag("LOGIN_IN"), @Tag("SETTING_LOGIN_OUT")})
    public void chageUserStatus(Object object) {
        // Both sign-in and sign-out reset the list and reload it.
        if (paikeListFrag != null)
            paikeListFrag.resetAndRefresh();
    }

    public interface PageSelectionListener {
        void onPageChosen(int position);
    }
}
