/*
 * Shows the article channel list and routes its taps, scroll events and bus events. initData
 * builds an anonymous ChannelListPresenter and stores it in both the base presenter field and
 * channelPresenter. Every later call goes through channelPresenter, so initData has to run before
 * onFirstVisible and item taps reach it. List pages come back through onListData, which checks
 * YoungModeManager on every page and either passes the page on or empties the list. A pop-up ad
 * goes through three steps: onAdLocReceived stores the location and asks AdCacheManager for an ad,
 * AD_IS_READY centres its banner over the main tab layout, and AD_IS_CLOSE removes the banner and
 * clears the cache.
 */
package com.mobile.videonews.li.video.frag.main;

import android.content.Context;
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
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.adapter.ad.V4FullADViewHolder;
import com.mobile.videonews.li.video.adapter.base.card.AdCardHolder;
import com.mobile.videonews.li.video.adapter.main.articlechannel.ArticleChannelV4Adapter;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.bean.FullADBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.ArticleContInfo;
import com.mobile.videonews.li.video.channel.ChannelListPresenter;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Article channel list. The presenter built in initData also reports the pop-up ad location
 * through onAdLocReceived. While young mode is on, list data is dropped and only the placeholder
 * from showYoungMode is shown.
 */
public class V4ArticleChannelFrag extends V4BasePlayFragment implements ChannelListPresenter.AdLocListener {

    /**
     * Typed alias of the base presenter field, assigned once in initData; onReloadClick,
     * onFirstVisible, item taps and the bus handlers all call through it.
     */
    private ChannelListPresenter channelPresenter;


    /**
     * 页面弹窗广告的位置信息
     */
    private AdLocInfo adLocInfo;

    /** 首次可见时置为 true */
    private boolean pendingLoad;

    /**
     * An empty Bundle is attached, so getArguments returns a non-null value even though the shown
     * code reads no keys from it.
     */
    public static V4ArticleChannelFrag newInstance() {
        V4ArticleChannelFrag fragment = new V4ArticleChannelFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new ArticleChannelV4Adapter();
    }

    @Override
    public void onFirstVisible() {
        // Recorded even in young mode, so that a later switch out of young mode in youngModeChange
        // also sets the loading state.
        pendingLoad = true;
        // In young mode nothing is scheduled here; youngModeChange starts loading once the mode is
        // turned off.
        if(!YoungModeManager.getInstance().isYoungModeOn()){
            // The list is hidden while loading is set; loadList was already called in initData, so
            // this path only sets the loading state.
            refreshLayout.setVisibility(View.GONE);
            if(null != rootView){
                // When the root view exists, the call is deferred by 300 ms; without one, the
                // loading state is set at once.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelPresenter.setLoading(true);
                    }
                },300);
            }else{
                channelPresenter.setLoading(true);
            }
        }
    }

    @Override
    public void onVisibleAgain() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public List<BaseLogProtocol> createLogProtocols(int start, int end) {
        // Returns null; exposure for this list is gathered in onScrollIdle instead.
        return null;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        // refreshLayout and recyclerView are bound here, while initViews stays empty;
        // onFirstVisible, onListData and youngModeChange use refreshLayout directly.
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_rank_list_recycler);
        recyclerView = (RecyclerView) findView(R.id.recycler_rank_list);
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new ChannelListPresenter(getActivity(), this, this) {
            @Override
            public ViewGroup getContainer() {
                // The presenter draws its states into the rl_frag_rank_list container.
                return (ViewGroup) V4ArticleChannelFrag.this.findView(R.id.rl_frag_rank_list);
            }

            @Override
            public void onReloadClick() {
                // Runs the base reload, then requests the list through channelPresenter, which is
                // assigned right after construction and so is set before any tap can arrive.
                super.onReloadClick();
                channelPresenter.loadList();
            }
        };
        channelPresenter = (ChannelListPresenter) presenter;

        // Young mode decides the first action: either show the placeholder and request nothing, or
        // start the list request that onFirstVisible later pairs with the loading state.
        if(YoungModeManager.getInstance().isYoungModeOn()){
            channelPresenter.showYoungMode();
        }else {
            channelPresenter.loadList();
        }
    }

    @Override
    public void onListData(List<Object> datas, boolean isFirstPage, boolean hasMore, boolean isFromCache) {
        // Young mode is checked again for each arriving page. When it is on, the page is dropped,
        // the adapter is emptied and redrawn, and the placeholder is shown.
        if(YoungModeManager.getInstance().isYoungModeOn()){
            adapter.clearItems();
            adapter.notifyDataChanged();
            refreshLayout.g();
            channelPresenter.showYoungMode();
        }else {
            super.onListData(datas,isFirstPage, hasMore, isFromCache);
        }
    }

    @Override
    public void onItemEvent(int eventCode, int groupPosition, int childPosition, View view) {
        super.onItemEvent(eventCode, groupPosition, childPosition, view);
        // Disables the tapped view for a while before any navigation below.
        ViewDelayUtils.disableViewTemporarily(view);

        // Only ItemDataBean rows lead anywhere; other rows get only the base handling.
        if (adapter.getItem(groupPosition) instanceof ItemDataBean) {
            ItemDataBean dataBean = (ItemDataBean) adapter.getItem(groupPosition);
            if (dataBean.getObject() instanceof FullADBean) {
                FullADBean ad = ((FullADBean) dataBean.getObject());
                // Ads with an empty link do nothing; otherwise the link is turned into a
                // ThirdMessageBean and opened.
                if (!TextUtils.isEmpty(ad.getAdInfo().getLink())) {
                    ThirdMessageBean bean = ThirdMessageBean.toBean(ad.getAdInfo().getLink());
                    IntentNavigator.openThirdMessage(getActivity(), bean);

                }
            } else {
                // Any non-ad ItemDataBean is cast to ArticleContInfo. getOtype picks the target:
                // "1" opens the content info, "2" the post page by news id, and "8" the manuscript
                // page by video id and picture; other values open nothing.
                ArticleContInfo contInfo = ((ArticleContInfo) ((ItemDataBean) adapter.getItem(groupPosition)).getObject());
                if (contInfo.getOtype().equals("1")) {
                    contInfo.getContInfo().getContId();
                    IntentNavigator.openListCont(getActivity(), contInfo.getContInfo());
                } else if (contInfo.getOtype().equals("2")) {
                    String newsId = contInfo.getNewsInfo().getNewsId();
                    IntentNavigator.openPostTitleStyle(getActivity(), false, newsId);
                } else if (contInfo.getOtype().equals("8")) {
                    String videoId = contInfo.getVideoInfo().getVideoId();
                    IntentNavigator.openManuscriptById((Context) getActivity(), videoId, contInfo.getVideoInfo().getPic());
                }
                // Runs after every non-ad tap, whatever the otype, including taps that opened
                // nothing.
                channelPresenter.isValidItem(contInfo);
            }

        }
    }

    @Override
    public void onScrollIdle() {
        // Reports exposure for the visible range. For example, first 3 and last 6 give four items.
        // Only visible rows that are an ItemDataBean holding an ArticleContInfo are reported. Any
        // exception is swallowed, and then nothing is reported for that scroll.
        try {

            int firstPosition = layoutManager.findFirstVisibleItemPosition();

            int lastPosition = layoutManager.findLastVisibleItemPosition();

            if (firstPosition < 0 || lastPosition < 0) {

                return;

            }

            List<BaseLogProtocol> logProtocols = new ArrayList<>();

            while (firstPosition <= lastPosition) {

                // Stops at the adapter's end, so positions at or beyond getItemCount are never
                // read.
                if (firstPosition >= adapter.getItemCount()) {
                    break;
                }


                Object item = adapter.getItem(firstPosition);

                if (item instanceof ItemDataBean && ((ItemDataBean) item).getObject() instanceof ArticleContInfo) {
                    logProtocols.add((ArticleContInfo) ((ItemDataBean) item).getObject());
                }

                firstPosition++;
            }

            // The list is sent even when it is empty.
            channelPresenter.reportExposureItems(logProtocols);
        } catch (Exception e) {
        }
    }

    @Subscribe(tags = {@Tag("AD_FULL_IS_READY")})
    public void rxBusADFullIsReady(Object o) {
        Logger.e(tag, "rxBusADFullIsReady");
        // The payload is compared with each ad's picture URL. Every FullADBean row with that
        // picture that is not yet ready is flagged and rebound, so two rows sharing one picture
        // both update.
        if (o instanceof String) {
            String url = (String) o;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) instanceof ItemDataBean) {
                    ItemDataBean bean = (ItemDataBean) adapter.getItem(i);
                    if (bean.getObject() instanceof FullADBean) {

                        FullADBean fullADBean = (FullADBean) bean.getObject();
                        if (!fullADBean.isAdReady() && fullADBean.getAdInfo().getPic().equals(url)) {
                            fullADBean.setAdISReady(true);
                            adapter.refreshItem(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        try {
            // These are adapter positions; i - firstPosition turns one into a child index, e.g.
            // first 5 and i 7 give child 2, which holds while children are ordered from the first
            // visible row.
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (firstPosition < 0 || lastPosition < 0) {
                return;
            }
            if (firstPosition > lastPosition) {
                return;
            }
            for (int i = firstPosition; i <= lastPosition; i++) {
                // Ends the whole pass at the adapter's end, skipping any rows after it.
                if (adapter.getItemCount() <= i) {
                    return;
                }
                if (adapter.getItem(i) instanceof ItemDataBean) {
                    ItemDataBean bean = (ItemDataBean) adapter.getItem(i);
                    if (bean.getObject() instanceof FullADBean) {
                        View view = this.recyclerView.getChildAt(i - firstPosition);
                        if (this.recyclerView.getChildViewHolder(view) instanceof V4FullADViewHolder) {
                            V4FullADViewHolder holder = (V4FullADViewHolder) this.recyclerView.getChildViewHolder(view);
                            int[] location = new int[2];
                            // On each scroll callback, the ad card's Y in window coordinates is
                            // handed to updateImageY.
                            view.findViewById(R.id.fl_ad_card).getLocationInWindow(location);
                            int offset = location[1];
                            holder.updateImageY(offset);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }


    @Subscribe(tags = {@Tag("YOUNG_MODE_CHANGE")})
    public void youngModeChange(Object obj) {
        // Without the presenter set in initData, the event is ignored.
        if (channelPresenter == null) {
            return;
        }
        if (null != playerHost){
            // Playback is ended on every change, in either direction.
            playerHost.onCompleted();
        }
        if(YoungModeManager.getInstance().isYoungModeOn()){
            // Turning young mode on cancels the pending request before the list is emptied and
            // hidden behind the placeholder.
            channelPresenter.cancelRequest();
            if(null != adapter){
                adapter.clearItems();
                adapter.notifyDataChanged();
            }
            refreshLayout.setVisibility(View.GONE);
            channelPresenter.showYoungMode();
        }else {
            // Turning it off requests the list again. The loading state is set only if the page
            // has been visible once, because onFirstVisible skipped that step while young mode was
            // on.
            if(pendingLoad){
                channelPresenter.loadList();
                channelPresenter.setLoading(true);
            }else{
                channelPresenter.loadList();
            }
        }
    }

    @Override
    public void onAdLocReceived(AdLocInfo adLocInfo) {
        // Stored before the check, so a null location or one with another show type still replaces
        // the old one, and later ready and close events are matched against it.
        this.adLocInfo = adLocInfo;
        // Only show type "3" fetches a pop-up: the old ad cached under ADCacheArticleChannelPop is
        // dropped first, then a new one is requested with the page pv_id and the full screen size.
        if(null != adLocInfo && "3".equals(adLocInfo.getShowType())){
            AdCacheManager.getInstance().clearCache("ADCacheArticleChannelPop");
            AdCacheManager.getInstance().getCachedAd(getContext(),"ADCacheArticleChannelPop",adLocInfo, channelPresenter.getPageInfo().getPv_id(), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        }
    }
    @Subscribe(tags = {@Tag("AD_IS_READY")})
    public void rxBusADIsReady(Object o) {
        // Payloads of any other type are ignored.
        if(!(o instanceof ADCacheBaseBean)){
            return;
        }

        ADCacheBaseBean bean = (ADCacheBaseBean)o;
        // No ad key is compared here; any ready bean whose cId equals the stored lid qualifies, as
        // long as the location's show type is valid.
        if(null != bean && null != adLocInfo && AdCacheManager.getInstance().isValidShowType(adLocInfo)){
            // A banner that already has a parent is skipped, so repeated ready events never add it
            // twice; Android throws if a view that has a parent is added again.
            if(null != bean.getBanner() && null == bean.getBanner().getParent() && bean.getcId().equals(adLocInfo.getLid())){
                bean.setmADActionInterface(new AdCardHolder.AdActionListener() {
                    @Override
                    public void onAdAction(String url) {
                        ThirdMessageBean bean = ThirdMessageBean.toBean(url);
                        IntentNavigator.openThirdMessage(getActivity(), bean);
                    }
                });
                // The margins centre the banner on the screen: a 1080x1920 screen and a 600x500
                // banner give left 240 and top 710, and a banner larger than the screen gets
                // negative margins.
                int screenWidth = ScreenUtils.getScreenWidth();
                int screenHeight = ScreenUtils.getScreenHeight();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bean.getcWidth(),bean.getcHeight());
                params.leftMargin = (int)((screenWidth * 1.0 - bean.getcWidth()* 1.0)/2);
                params.topMargin = (int)((screenHeight * 1.0 - bean.getcHeight() * 1.0)/2);

                // The banner is attached only when the host is MainTabAty, onto its
                // rl_activity_main_tab layout rather than this fragment's own views.
                if(getActivity() instanceof MainTabAty){
                    RelativeLayout rootLayout = getActivity().findViewById(R.id.rl_activity_main_tab);
                    rootLayout.addView(bean.getBanner(),params);


                }
            }
        }
    }
    @Subscribe(tags = {@Tag("AD_IS_CLOSE")})
    public void rxBusADOnClose(Object o) {
        if(!(o instanceof ADCacheBaseBean)){
            return ;
        }
        ADCacheBaseBean bean = (ADCacheBaseBean)o;
        // The close event is matched by cId against the stored lid, and the cache is cleared only
        // when a banner that was attached is removed here.
        if(null != adLocInfo && AdCacheManager.getInstance().isValidShowType(adLocInfo) && bean.getcId().equals(adLocInfo.getLid())){
            if(null != bean.getBanner() && null != bean.getBanner().getParent()){
                ViewGroup parent = (ViewGroup)bean.getBanner().getParent();
                parent.removeView(bean.getBanner());
                AdCacheManager.getInstance().clearCache("ADCacheArticleChannelPop");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_article_channel_list;
    }
}
