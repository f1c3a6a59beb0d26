/*
 * Shows one category's list, chosen by the categoryId argument, and handles its taps, exposure
 * logging, young-mode switches and two kinds of cached ads. initData reads the argument and builds
 * an anonymous ClassifyListPresenter. It then starts a cache load with this fragment as
 * LoadCallback and either shows the young-mode placeholder or requests the list. The cache answer
 * returns through onResult or onListResult. Ad keys append categoryId to ADCacheClassifyPop for
 * the pop-up banner and to ADCacheLocalClassify for in-list ads, so the AD_IS_READY and
 * AD_IS_CLOSE handlers react only to this category's keys. The pop-up path runs from onAdLocInfo
 * to those handlers through the stored adLocInfo copy.
 */
package com.mobile.videonews.li.video.frag.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.act.ranklist.RankListAty;
import com.mobile.videonews.li.video.act.subscribe.SubscribeManageAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.card.AdCardHolder;
import com.mobile.videonews.li.video.adapter.main.classify.holder.V4ClassifyRankListHolder;
import com.mobile.videonews.li.video.adapter.main.localchannel.V4LocalChannelAdapter;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.bean.CommonHeadBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.classify.ClassifyListPresenter;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as AdLocListener for the pop-up location and as LoadCallback for the cache load started in
 * initData.
 */
public class V4ClassifyFrag extends V4BasePlayFragment implements ClassifyListPresenter.AdLocListener, DataProvider.LoadCallback {

    /**
     * Typed alias of the base presenter field, assigned in initData; getPageInfo,
     * createLogProtocols, item taps and reloadData dereference it.
     */
    private ClassifyListPresenter classifyPresenter;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return createLocalAdapter();
    }

    /**
     * Null when the fragment has no arguments; Java string concatenation then builds ad keys
     * ending in "null".
     */
    private String categoryId;

    /**
     * A copy made in onAdLocInfo whose lid may be replaced by the float ad id; the ready and close
     * handlers read it.
     */
    private AdLocInfo adLocInfo;

    /**
     * 首次可见时置为 true
     */
    private boolean pendingLoad;

    /**
     * The category id is the only argument, and initData reads it back.
     */
    public static V4ClassifyFrag newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        V4ClassifyFrag fragment = new V4ClassifyFrag();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Callable only after initData has created the presenter.
     */
    public PageInfo getPageInfo() {
        return classifyPresenter.getPageInfo();

    }

    public V4BasePlayAdapter createLocalAdapter() {
        return new V4LocalChannelAdapter(getActivity());
    }

    @Override
    public List<BaseLogProtocol> createLogProtocols(int start, int end) {
        try {
            ArrayList<BaseLogProtocol> logProtocols = new ArrayList<>();
            // Walks from start to end inclusive, skips negative positions and stops at the
            // adapter's end.
            for (int i = start; i <= end; i++) {
                if (i >= 0) {
                    if (i >= adapter.getItemCount()) {

                        break;

                    }

                    // Each item is cast to ItemDataBean without a check; any other type throws
                    // into the catch, and the method then returns null instead of a list.
                    if (10013 == ((ItemDataBean) adapter.getItem(i)).getCardType()) {
                        // i - start maps a position to a child index, e.g. start 4 and i 6 give
                        // child 2, which holds when start is the first laid-out row.
                        View view = recyclerView.getChildAt(i - start);
                        if (recyclerView.getChildViewHolder(view) instanceof V4ClassifyRankListHolder) {

                            V4ClassifyRankListHolder holder = (V4ClassifyRankListHolder) recyclerView.getChildViewHolder(view);

                            // The presenter adds whatever it gathers from this rank-list holder
                            // into logProtocols.
                            classifyPresenter.collectVisibleProtocols(logProtocols, holder);
                        }
                    }
                }
            }
            return logProtocols;
        } catch (Exception e) {

        }
        return null;
    }




    @Override
    public void onFirstVisible() {
        // Recorded even in young mode, so that youngModeChange also sets the loading state when
        // the mode is turned off.
        pendingLoad = true;
        if (!YoungModeManager.getInstance().isYoungModeOn()) {
            if (null != rootView) {
                // Deferred by 300 ms when the root view exists. reloadData requests the list and
                // sets loading, so in normal mode the list is requested again after initData's
                // request.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadData();
                    }
                }, 300);
            } else {
                reloadData();
            }
        }
    }


    @Override
    public void initListeners() {
        super.initListeners();
        // refreshLayout and recyclerView are bound after the base listeners; onListData and
        // youngModeChange use refreshLayout directly.
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.recyclerView_classify_list_frame);
        recyclerView = (RecyclerView) findView(R.id.recyclerView_classify_list_content);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();

        // Without arguments, categoryId stays null.
        if (null != getArguments()) {
            categoryId = getArguments().getString("categoryId");
        }

        // Reload taps go straight to reloadData without calling the base onReloadClick.
        presenter = new ClassifyListPresenter(getContext(), this, categoryId) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) V4ClassifyFrag.this.findView(R.id.frag_classify_page);
            }

            @Override
            public void onReloadClick() {
                reloadData();
            }

        };

        classifyPresenter = (ClassifyListPresenter) presenter;
        // Starts the cache read before the young-mode choice; its results arrive in onResult or
        // onListResult.
        classifyPresenter.loadFromCache(this);

        if (YoungModeManager.getInstance().isYoungModeOn()) {
            // In young mode, the presenter's ad-shown flag is set before the placeholder is drawn.
            classifyPresenter.setAdShown(true);
            classifyPresenter.showYoungMode();
        } else {
            classifyPresenter.loadList();
        }

    }

    /**
     * No cached page for this category: the loading state shows until the first page arrives.
     */
    @Override
    public void onResult(String response, boolean fail) {
        classifyPresenter.showLoading();
    }

    @Override
    public void onListResult(List<Object> list, boolean fail) {
        // A cache page goes on with pullToRefresh set to !fail, hasMore true and isFromCache
        // false, so it passes the same young-mode check as network pages.
        onListData(list, !fail, true, false);
    }

    public void reloadData() {
        // Requests the list, then sets the loading state on the same presenter.
        classifyPresenter.loadList();
        if (null != presenter) {
            presenter.setLoading(true);
        }
    }

    @Override
    public void onItemEvent(int eventType, int groupPosition, int childPosition, View childView) {
        super.onItemEvent(eventType, groupPosition, childPosition, childView);

        // Only event types 11 and 27 are handled, and the item is cast to ItemDataBean without a
        // check. For tag and head cards, 27 sends a click report while 11 takes that branch's
        // other action; both then navigate.
        if(eventType == 11 || eventType == 27) {
            ItemDataBean bean = (ItemDataBean) adapter.getItem(groupPosition);
            // Card type 3 reports CODE_101010 and opens subscription management for either event
            // type.
            if (3 == bean.getCardType()) {
                classifyPresenter.reportPageItemClick(classifyPresenter.getPageInfo(), StatCode.CODE_101010, null, "check_list");
                Intent intent = new Intent(getContext(), SubscribeManageAty.class);
                getContext().startActivity(intent);
                return;
            }
            // Card type 11 holds a TagInfo. Event 27 reports CODE_101013 and event 11 calls
            // reportCheckList; both then open the tag page.
            if (bean.getCardType() == 11) {//标签
                TagInfo tagInfo = (TagInfo)bean.getObject();
                if(eventType == 27) {
                    classifyPresenter.reportPageItemClick(classifyPresenter.getPageInfo(), StatCode.CODE_101013, null, "check_list");    //   点击逃逸
                }else {
                    classifyPresenter.reportCheckList(tagInfo);
                }
                IntentNavigator.openTagPageDefault(getActivity(), tagInfo);
                return;
            }

            CommonHeadBean commonBean = null;
            if (bean.getCardType() == 2) {
                commonBean = (CommonHeadBean) bean.getObject();
            } else if (bean.getCardType() == 10013) {
                // A 10013 card takes its header from the row above, so the previous item has to be
                // an ItemDataBean holding a CommonHeadBean; at position 0 the lookup asks for
                // index -1.
                commonBean = (CommonHeadBean) ((ItemDataBean) adapter.getItem(groupPosition - 1)).getObject();
            }
            // Only head type 0 opens the rank list with categoryId. Before that, event 27 reports
            // CODE_101006 and event 11 calls initRefreshView.
            if (null != commonBean && commonBean.getHeadType() == 0) {
                if(eventType == 27) {
                    classifyPresenter.reportPageItemClick(classifyPresenter.getPageInfo(), StatCode.CODE_101006, null, "check_list");                     //    点击逃逸
                }else {
                    classifyPresenter.initRefreshView();
                }
                Intent i = new Intent(getActivity(),RankListAty.class);
                i.putExtra("categoryId",categoryId);
                startActivity(i);
            }

        }
    }

    @Override
    public void onVisibleAgain() {
        Logger.e(tag, "adCache_enterFragmentAction");
        // Paired with onFragmentHide: media ads under this category's list key restart when the
        // page shows again and are released when it hides.
        AdCacheManager.getInstance().restartMediaAds("ADCacheLocalClassify" + categoryId);
    }

    @Override
    public void onFragmentHide() {
        Logger.e(tag, "adCache_leaveFragment");

        AdCacheManager.getInstance().releaseMediaAds("ADCacheLocalClassify" + categoryId);

    }

    @Override
    public void onListData(List<Object> objects, boolean pullToRefresh, boolean hasMore, boolean isFromCache) {
        // Checked on every page, from cache or network. In young mode the page is dropped, the
        // list is emptied and redrawn, and the placeholder is shown.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            adapter.clearItems();
            adapter.notifyDataChanged();
            refreshLayout.g();
            classifyPresenter.showYoungMode();
        } else {
            super.onListData(objects, pullToRefresh, hasMore, isFromCache);
        }
    }


    @Subscribe(tags = {@Tag("AD_IS_READY")})
    public void rxBusADIsReady(Object o) {
        if (!(o instanceof ADCacheBaseBean)) {
            return;
        }

        ADCacheBaseBean bean = (ADCacheBaseBean) o;
        String adKey = bean.getAdKey();
        // Pop-up and in-list ads share the AD_IS_READY event and are told apart by their ad key.
        if (("ADCacheClassifyPop" + categoryId).equals(adKey)) {
            // The banner is shown only with a stored location of a valid show type, an unattached
            // banner and a cId equal to the stored lid, which onAdLocInfo may have set to the
            // float ad id.
            if (null != adLocInfo
                    && AdCacheManager.getInstance().isValidShowType(adLocInfo)
                    && null != bean.getBanner() && null == bean.getBanner().getParent()
                    && bean.getcId().equals(adLocInfo.getLid())) {
                bean.setmADActionInterface(new AdCardHolder.AdActionListener() {
                    @Override
                    public void onAdAction(String url) {
                        ThirdMessageBean bean = ThirdMessageBean.toBean(url);
                        IntentNavigator.openThirdMessage(getActivity(), bean);
                    }
                });
                int screenWidth = ScreenUtils.getScreenWidth();
                int screenHeight = ScreenUtils.getScreenHeight();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bean.getcWidth(), bean.getcHeight());
                // Centres the banner on the screen: a 1080x1920 screen with a 720x1280 banner
                // gives left 180 and top 320.
                params.leftMargin = (int) ((screenWidth * 1.0 - bean.getcWidth() * 1.0) / 2);
                params.topMargin = (int) ((screenHeight * 1.0 - bean.getcHeight() * 1.0) / 2);

                // Added onto the hosting activity's rl_activity_main_tab layout, outside this
                // fragment's views.
                RelativeLayout rootLayout = getActivity().findViewById(R.id.rl_activity_main_tab);
                rootLayout.addView(bean.getBanner(), params);

            }
        }else if(("ADCacheLocalClassify" + categoryId).equals(adKey)){
            if(null == adapter)
                return;
            // An in-list ad for this category is ready, so the whole list is rebound to show it.
            adapter.notifyDataChanged();

        }
    }

    @Subscribe(tags = {@Tag("AD_IS_CLOSE")})
    public void rxBusADOnClose(Object o) {
        if (!(o instanceof ADCacheBaseBean)) {
            return;
        }
        ADCacheBaseBean bean = (ADCacheBaseBean) o;
        // Only this category's pop-up key is handled; the cache is cleared only after an attached
        // banner is removed.
        if (("ADCacheClassifyPop" + categoryId).equals(bean.getAdKey())) {
            if (null != adLocInfo && AdCacheManager.getInstance().isValidShowType(adLocInfo) && bean.getcId().equals(adLocInfo.getLid())) {
                if (null != bean.getBanner() && null != bean.getBanner().getParent()) {
                    ViewGroup parent = (ViewGroup) bean.getBanner().getParent();
                    parent.removeView(bean.getBanner());
                    AdCacheManager.getInstance().clearCache("ADCacheClassifyPop" + categoryId);
                }
            }
        }
    }

    @Subscribe(tags = {@Tag("YOUNG_MODE_CHANGE")})
    public void youngModeChange(Object obj) {
        // Without the presenter set in initData, the event is ignored.
        if (classifyPresenter == null) {
            return;
        }
        if (null != playerHost) {
            // Playback is ended on every change, in either direction.
            playerHost.onCompleted();
        }
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            // Turning young mode on cancels the pending request, empties and hides the list, sets
            // the ad-shown flag and shows the placeholder.
            classifyPresenter.cancelRequest();
            if (null != adapter) {
                adapter.clearItems();
                adapter.notifyDataChanged();
            }
            refreshLayout.setVisibility(View.GONE);
            classifyPresenter.setAdShown(true);
            classifyPresenter.showYoungMode();
        } else {
            // Turning it off requests the list again; loading is set only once the page has been
            // visible, because onFirstVisible skipped that step in young mode.
            if (pendingLoad) {
                classifyPresenter.loadList();
                classifyPresenter.setLoading(true);
            } else {
                classifyPresenter.loadList();
            }
        }
    }

    @Override
    public void onAdLocInfo(AdLocInfo adLocInfo) {
        // A null location is ignored and the previous copy stays in place.
        if (null == adLocInfo) {
            return;
        }
        // Only lid, float ad id and show type are copied into a fresh object, so later changes to
        // the caller's object never reach the stored copy.
        this.adLocInfo = new AdLocInfo();
        this.adLocInfo.setLid(adLocInfo.getLid());
        this.adLocInfo.setFloatAdId(adLocInfo.getFloatAdId());
        this.adLocInfo.setShowType(adLocInfo.getShowType());
        // With a float ad id, the copy's lid becomes that id, and the ready and close handlers
        // compare banners' cId with it. The category's old pop-up is cleared and a new one is
        // loaded with categoryId as an extra parameter. Without a float ad id, the copy is kept
        // but nothing loads.
        if (!TextUtils.isEmpty(adLocInfo.getFloatAdId())) {
            Map<String, String> param = new HashMap<>();
            param.put("categoryId", categoryId);
            this.adLocInfo.setLid(adLocInfo.getFloatAdId());
            AdCacheManager.getInstance().clearCache("ADCacheClassifyPop" + categoryId);
            AdCacheManager.getInstance().getOrLoadCachedAd(getContext(),
                    "ADCacheClassifyPop" + categoryId
                    , this.adLocInfo,
                    classifyPresenter.getPageInfo().getPv_id(),
                    ScreenUtils.getScreenWidth(),
                    ScreenUtils.getScreenHeight(),param);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_classify_v4;
    }
}
