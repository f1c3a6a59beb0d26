/*
 * Shows the local channel as a two-column staggered feed of content, paike video and activity
 * cards below one header row that may carry an ad. Each request goes through ClassifyRequester;
 * onDataLoaded turns the response records into typed V3LocalChannelBean rows by otype and puts
 * them in the adapter, and the same records feed the page-load, click and exposure reports sent
 * through ExposureReporter. Those reports share reqId, pageId and refUrl, which are rebuilt on
 * every load. isRefreshing chooses between inserting rows after the header and appending them. The
 * RxBus registration made in setupViews is undone in onDestroy, which also cancels any pending
 * request.
 */
package com.mobile.videonews.li.video.frag.main;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.adapter.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.HeaderFooterAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ad.AdManager;
import com.mobile.videonews.li.video.adapter.main.paike.LocalChannelAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ADCacheBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.bean.V3LocalChannelBean;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.net.http.core.AdClickApi;
import com.mobile.videonews.li.video.net.http.request.RequestHandle;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserHomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.localchannel.LocalChannelListProtocol;
import com.mobile.videonews.li.video.net.http.api.ClassifyRequester;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExposureReporter;
import com.mobile.videonews.li.video.statistics.PageUrls;
import com.mobile.videonews.li.video.util.CommentUtils;
import com.mobile.videonews.li.video.util.ImageLoadUtils;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaikeLocalChannelFrag extends BaseViewPagerRefreshFragment implements BaseRecyclerAdapter.HostListener, LocalChannelAdapter.AdapterClickListener, LiRefreshView.RefreshListener {

    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrFrame;
    private StaggeredGridLayoutManager layoutManager;
    com.chanven.lib.cptr.b.a_2 ptrAdapter;
    LocalChannelAdapter adapter;

    /**
     * Passed unchanged as the page argument of every list request.
     */
    int page = 0;

    /**
     * Stored from each response's next URL.
     */
    String nextUrl;

    /**
     * Set to true by refreshData before each request. In onDataLoaded it decides three things:
     * whether the ad cache is released, whether rows go after the header or at the end, and
     * whether the whole adapter is redrawn.
     */
    boolean isRefreshing;

    /**
     * Holds the in-flight request so a newer request or onDestroy can cancel it.
     */
    private RequestHandle requestHandle;

    /**
     * reqId comes from the latest response, pageId is rebuilt from refUrl on every load, and
     * refUrl is the channel prefix plus the user id; every report sends all three.
     */
    private String reqId;
    private String pageId;
    private String refUrl;
    /**
     * Keeps the header row to exactly one, always at adapter position 0, which is why rows from a
     * refresh are inserted from position 1.
     */
    private boolean hasHeaderBean;

    private com.chanven.lib.cptr.e_2 ptrHandler = new PtrRefreshHandler(this);
    private OnLoadMoreListener loadMoreListener = new LoadMoreListenerImpl(this);
    /**
     * The spacing decoration also uses this checker to spot ad, header and loading positions.
     */
    private HeaderFooterAdapter.ItemChecker adListener = new AdItemChecker(this);

    @Override
    public void onLoadMore() {
        refreshData();
    }

    @Override
    public void errorToRefresh() {
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findView(R.id.rl_frag_paike_local_channel);
    }

    @Override
    public void initData() {
        // Resets the request state to empty strings before the views are set up.
        super.initData();
        isRefreshing = false;
        nextUrl = "";
        reqId="";
        pageId="";
    }

    @Override
    public void findViews() {
        ptrFrame = (PtrClassicFrameLayout) findView(R.id.frame_recycler_frag_paike_local_channel);
        recyclerView = (RecyclerView) findView(R.id.recycler_frag_paike_local_channel);
    }

    @Override
    public void setupViews() {
        // Paired with the unregister in onDestroy; without it rxBusADIsReady never receives
        // AD_IS_READY events.
        RxBus.get().register(this);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Stops the layout manager from moving items between spans to close gaps, so a card keeps
        // its column once it is placed.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // The cache key "ADCachePaikeLocalChannel" must match the key used for loadAd and release
        // in onDataLoaded and the filter in rxBusADIsReady.
        adapter = new LocalChannelAdapter(getContext(), "ADCachePaikeLocalChannel", this);
        adapter.setItemChecker(adListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView is given the wrapping adapter, while item lookups in this class go
        // through the inner adapter.
        ptrAdapter = new com.chanven.lib.cptr.b.a_2(adapter);
        recyclerView.setAdapter(ptrAdapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        ptrFrame.setPtrHandler(ptrHandler);
        ptrFrame.setLoadMoreEnable(true);
        ptrFrame.setOnLoadMoreListener(loadMoreListener);
        ptrFrame.b(true);
        adapter.setOnItemClickListener(this);
        // Turning off change animations stops updated rows, such as the refreshed header ad, from
        // cross-fading.
        recyclerView.getItemAnimator().setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new ScrollStateListener(this));
        refUrl=PageUrls.LOCAL_CHANNEL_PREFIX+MelsaNorApplication.getInstance().getUserId();
        setRefreshListener(this);
        // The loading state stays up until onDataLoaded calls hideLoading.
        showLoading();
    }

    /**
     * 滚动回顶部
     */
    public void scrollToTop() {
        if (adapter == null || adapter.getItemCount() == 0 || layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        // Far down the list, it first jumps to position 10 so the smooth scroll animates at most
        // ten rows; from position 200, for example, it jumps to 10 and then animates to 0.
        if (layoutManager.getPosition(layoutManager.getChildAt(0)) > 10) {
            recyclerView.scrollToPosition(10);
        }
        recyclerView.smoothScrollToPosition(0);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToTopLayoutListener(this));
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_paike_local_channel;
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onItemClick(View v, int position) {
        // Only row types 7 (paike video), 5 (activity) and 6 (content) react to a tap, each with
        // its own item code: 1005, 2003 and 1001. The header (type 9) and any other type do
        // nothing.
        V3LocalChannelBean bean = (V3LocalChannelBean) adapter.getItem(position);
        if (bean.getType() == 7) {
            PaikeVideoInfo pakeVideoInfo = bean.getPakeVideoInfo();
            // The position strings come from the logCount and logPosition set in onDataLoaded; the
            // third of twenty records, for example, reports "20" and "3".
            ExposureReporter.reportClick(pakeVideoInfo.getReqId(), pageId, refUrl, "check_detail", new AreaInfo(pakeVideoInfo.getReqId(), AreaConstants.AREA_LOCAL_CHANNEL), new ItemInfo(pakeVideoInfo.getReqId(), pakeVideoInfo.getVideoId(), "1005", new ItemPositionInfo("" + pakeVideoInfo.getLogCount(), "" + pakeVideoInfo.getLogPosition())));
            CommentUtils.openVideoDetail(getActivity(), pakeVideoInfo.getVideoId(), pakeVideoInfo.getPic());
        } else if (bean.getType() == 5) {
            ActivityInfo activityInfo = bean.getActivityInfo();
            ExposureReporter.reportClick(activityInfo.getReqId(), pageId, refUrl, "check_hot_list", new AreaInfo(activityInfo.getReqId(), AreaConstants.AREA_LOCAL_CHANNEL), new ItemInfo(activityInfo.getReqId(), activityInfo.getActivityId(), "2003", new ItemPositionInfo("" + activityInfo.getLogCount(), "" + activityInfo.getLogPosition())));
            CommentUtils.openActivity((Context) getActivity(), activityInfo.getActivityId(), activityInfo.getName(), "");
        } else if (bean.getType() == 6) {
            ListContInfo contentInfo = bean.getContentInfo();
            ExposureReporter.reportClick(contentInfo.getReqId(), pageId, refUrl, "check_detail", new AreaInfo(contentInfo.getReqId(), AreaConstants.AREA_LOCAL_CHANNEL), new ItemInfo(contentInfo.getReqId(), contentInfo.getContId(), "1001", new ItemPositionInfo("" + contentInfo.getLogCount(), "" + contentInfo.getLogPosition())));
            CommentUtils.openContent(getActivity(), contentInfo);
        }
    }

    @Override
    public void onRefreshClick() {
        showLoading();
        refreshData();
    }

    /**
     * 从第一页重新加载数据
     */
    public void refreshData() {
        isRefreshing = true;
        // Always asks for the same fixed path; the page and isRefreshing flags sent with it are
        // what tell requests apart.
        requestData("/clt/jsp/v3/localChannelUgcs.jsp");
    }


    public void requestData(String url) {
        // Cancels any earlier request so that only one response can arrive and change the list.
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
        requestHandle = ClassifyRequester.requestList(url, page, isRefreshing, new RequestCallback(this));
    }

    private void onDataLoaded(LocalChannelListProtocol protocol) {
        // Each successful response goes through here. The order matters: reporting needs the new
        // pageId, and the ad release must use the old one.
        nextUrl = protocol.getNextUrl();
        if (isRefreshing) {
            // Runs before pageId is rebuilt below, so the ads released are the ones cached under
            // the previous page id.
            AdManager.getInstance().release("ADCachePaikeLocalChannel", pageId);
        }
        pageId= ExposureReporter.buildPageId(refUrl);
        reqId=protocol.getReqId();
        ExposureReporter.reportPageLoad(protocol.getReqId(), pageId, refUrl);
        if (!ptrFrame.q()) {
            ptrFrame.setLoadMoreEnable(true);
        }

        if (!TextUtils.isEmpty(protocol.getNextUrl())) {
            ptrFrame.c(true);
        } else {
            ptrFrame.c(false);
        }
        // The count is taken before any rows are added, so the append notification further down
        // can work out the inserted range.
        int itemCount = adapter.getItemCount();

        if(!hasHeaderBean){//首次加载时添加头部
            hasHeaderBean=true;
            // Type 9 marks the header row. Its ad slot is as wide as the screen and 120/375 of
            // that tall, so a 1080 pixel screen asks for a 1080 by 345 ad, because the cast to int
            // truncates 345.6.
            V3LocalChannelBean headerBean = new V3LocalChannelBean(9);
            if (protocol.getLocalChannelInfo() != null && !TextUtils.isEmpty(protocol.getLocalChannelInfo().getLifeHardAdId())) {
                headerBean.setMoreId(protocol.getLocalChannelInfo().getLifeHardAdId());
                AdManager.getInstance().loadAd(getContext(), "ADCachePaikeLocalChannel", protocol.getLocalChannelInfo().getLifeHardAdId(), ScreenUtils.getScreenWidth(), (int) (ScreenUtils.getScreenWidth() * 120.0 / 375));
            } else {
                headerBean.setMoreId("");
            }

            adapter.addItem(headerBean);
            // The header title comes from the response's channel info if it has one, then from the
            // application's stored channel info, and is empty otherwise.
            if (protocol.getLocalChannelInfo() != null) {
                adapter.setHeaderTitle(protocol.getLocalChannelInfo().getName());
            } else if (MelsaNorApplication.getInstance().getLocalChannelInfo() != null) {
                adapter.setHeaderTitle(MelsaNorApplication.getInstance().getLocalChannelInfo().getName());
            } else {
                adapter.setHeaderTitle("");
            }
        }else if(isRefreshing){//如果是刷新数据，header的广告也要显示
            // On a refresh the existing header bean at position 0 is reused and only its ad id is
            // updated.
            V3LocalChannelBean bean = (V3LocalChannelBean) adapter.getItem(0);
            if (protocol.getLocalChannelInfo() != null && !TextUtils.isEmpty(protocol.getLocalChannelInfo().getLifeHardAdId())) {
                bean.setMoreId(protocol.getLocalChannelInfo().getLifeHardAdId());
                AdManager.getInstance().loadAd(getContext(), "ADCachePaikeLocalChannel", protocol.getLocalChannelInfo().getLifeHardAdId(), ScreenUtils.getScreenWidth(), (int) (ScreenUtils.getScreenWidth() * 120.0 / 375));
            } else {
                bean.setMoreId("");
            }
        }


        // Maps otype "1" to content (type 6), "8" to paike video (type 7) and "11" to activity
        // (type 5); records of any other otype are skipped. Every kept record gets the response
        // size as logCount, its 1-based index as logPosition and the response reqId, and clicks
        // and exposure reports read these later.
        int size = protocol.getDataList().size();
        for (int index = 0; index < size; index++) {
            UserHomeInfo info = (UserHomeInfo) protocol.getDataList().get(index);
            V3LocalChannelBean bean = null;
            if (info.getOtype().equals("1")) {//内容
                bean = new V3LocalChannelBean(6);
                ListContInfo contInfo = info.getContInfo();
                contInfo.setLogCount(size);
                contInfo.setLogPosition(index + 1);
                contInfo.setReqId(protocol.getReqId());
                bean.setContentInfo(contInfo);
            } else if (info.getOtype().equals("8")) {//拍客视频
                bean = new V3LocalChannelBean(7);
                PaikeVideoInfo videoInfo = info.getVideoInfo();
                videoInfo.setLogCount(size);
                videoInfo.setLogPosition(index + 1);
                videoInfo.setReqId(protocol.getReqId());
                bean.setPakeVideoInfo(videoInfo);
            } else if (info.getOtype().equals("11")) {//活动
                bean = new V3LocalChannelBean(5);
                ActivityInfo activityInfo = info.getActivityInfo();
                activityInfo.setLogCount(size);
                activityInfo.setLogPosition(index + 1);
                activityInfo.setReqId(protocol.getReqId());
                bean.setActivityInfo(activityInfo);
            }

            if (bean != null) {
                if (isRefreshing) {
                    // On a refresh, rows are inserted just after the header in response order;
                    // otherwise they are added at the end.
                    adapter.addItem(index + 1, bean);
                } else {
                    adapter.addItem(bean);
                }
            }
        }


        if (isRefreshing) {
            adapter.refreshAll();
        } else {
            // Only the appended range is announced. With 21 rows before and 41 after, for example,
            // 20 insertions starting at position 21 are reported.
            adapter.notifyItemRangeInserted(itemCount, adapter.getItemCount() - itemCount);
        }
        hideLoading();
        ptrFrame.f();
        // Once layout has finished, a listener bound to this fragment runs.
        ptrFrame.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }



    /**
     * -------------------------------埋点逻辑---------------------------------
     */

    final void reportShow() {
        ExposureReporter.reportShow(reqId, pageId, refUrl);
    }

    final void reportExit() {
        ExposureReporter.reportExit(reqId, pageId, refUrl);
    }

    /**
     * 获取可见条目并上报曝光
     */
    final void reportVisibleItems() {
        if(adapter==null||adapter.getItemCount()==0){
            return;
        }
        // With two spans each call returns one position per column. The visible range runs from
        // the smallest first position to the largest last position: first positions [4,5] and last
        // positions [9,10] give the range 4 to 10.
        int[] endPositions = layoutManager.findLastVisibleItemPositions(null);
        int[] startPositions = layoutManager.findFirstVisibleItemPositions(null);
        if(endPositions==null||startPositions==null||endPositions.length<=0||startPositions.length<=0){
            return;
        }
        int start = ImageLoadUtils.getMin(startPositions);
        if (start <= 0) {
            start = 0;
        }
        int end = ImageLoadUtils.getMax(endPositions);
        if (end >= adapter.getItemCount()) {
            end = adapter.getItemCount();
        }
        // When start and end are the same, no exposure is reported.
        if (start >= end) {//如果一个item都没有，就直接返回
            return;
        }
        List<ExpItemsInfo> infos = new ArrayList<>();
        // The loop stops at the first index outside the adapter, so an end clamped to the item
        // count is never read.
        for (int index = start; index <= end; index++) {
            if (index < 0 || index >= adapter.getItemCount()) {
                break;
            }
            V3LocalChannelBean bean = (V3LocalChannelBean) adapter.getItem(index);
            // Each content, activity or video row is added to the group for its reqId and area,
            // and findExpItem creates that group if it is missing. Rows loaded by different
            // responses carry different reqIds, so they end up in separate groups. The header row
            // adds nothing.
            if (bean.getType() == 5) {
                ActivityInfo activityInfo =bean.getActivityInfo();
                ExpItemsInfo info=findExpItem(infos,activityInfo.getReqId(),AreaConstants.AREA_LOCAL_CHANNEL);
                List<ItemInfo> itemInfoList;
                if (info == null) {
                    AreaInfo areaInfo = new AreaInfo(activityInfo.getReqId(), AreaConstants.AREA_LOCAL_CHANNEL);
                    itemInfoList = new ArrayList<>();
                    infos.add(new ExpItemsInfo(areaInfo, itemInfoList));
                } else {
                    itemInfoList = info.getItemInfoList();
                }
                itemInfoList.add(new ItemInfo(activityInfo.getReqId(), activityInfo.getActivityId(), "2003", new ItemPositionInfo("" + activityInfo.getLogCount(), "" + activityInfo.getLogPosition())));
            }

            if (bean.getType() == 6) {
                ListContInfo contentInfo = bean.getContentInfo();
                ExpItemsInfo info=findExpItem(infos,contentInfo.getReqId(),AreaConstants.AREA_LOCAL_CHANNEL);
                List<ItemInfo> itemInfoList;
                if (info == null) {
                    AreaInfo areaInfo = new AreaInfo(contentInfo.getReqId(), AreaConstants.AREA_LOCAL_CHANNEL);
                    itemInfoList = new ArrayList<>();
                    infos.add(new ExpItemsInfo(areaInfo, itemInfoList));
                } else {
                    itemInfoList = info.getItemInfoList();
                }
                itemInfoList.add(new ItemInfo(contentInfo.getReqId(), contentInfo.getContId(), "1001", new ItemPositionInfo("" + contentInfo.getLogCount(), "" + contentInfo.getLogPosition())));
            }

            if (bean.getType() == 7) {
                PaikeVideoInfo pakeVideoInfo = bean.getPakeVideoInfo();
                ExpItemsInfo info=findExpItem(infos,pakeVideoInfo.getReqId(),AreaConstants.AREA_LOCAL_CHANNEL);
                List<ItemInfo> itemInfoList;
                if (info == null) {
                    AreaInfo areaInfo = new AreaInfo(pakeVideoInfo.getReqId(), AreaConstants.AREA_LOCAL_CHANNEL);
                    itemInfoList = new ArrayList<>();
                    infos.add(new ExpItemsInfo(areaInfo, itemInfoList));
                } else {
                    itemInfoList = info.getItemInfoList();
                }
                itemInfoList.add(new ItemInfo(pakeVideoInfo.getReqId(), pakeVideoInfo.getVideoId(), "1005", new ItemPositionInfo("" + pakeVideoInfo.getLogCount(), "" + pakeVideoInfo.getLogPosition())));
            }
        }
        if (infos.size() != 0) {
            ExposureReporter.reportExposure(reqId, pageId, refUrl, infos);
        }
    }

    private ExpItemsInfo findExpItem(List<ExpItemsInfo> list,String reqId,String areaId){
        // Linear search that returns the first group whose area has the same request id and area
        // id. reqId must not be null, since equals is called on it.
        if(list.size()==0){
            return null;
        }
        for(ExpItemsInfo info:list){
            if(reqId.equals(info.getAreaInfo().getReq_id())&&areaId.equals(info.getAreaInfo().getArea_id())){
                return info;
            }
        }
        return null;
    }


    @Override
    public void onSourceClick(int position) {
        V3LocalChannelBean bean=(V3LocalChannelBean) adapter.getItem(position);
        // For content rows (type 6 or 2) the source tap opens the node list, but only when node
        // info is present; it is reported with code 1004. For video rows it opens the uploader's
        // home page, but only when user info is present; it is reported under the user-list area
        // with code 1003.
        if(bean.getType()==6||bean.getType()== 2){
            if(bean.getContentInfo().getNodeInfo()!=null){
                ListContInfo contentInfo = bean.getContentInfo();
                ExposureReporter.reportClick(contentInfo.getReqId(), pageId, refUrl, "check_new_list", new AreaInfo(contentInfo.getReqId(), AreaConstants.AREA_LOCAL_CHANNEL), new ItemInfo(contentInfo.getReqId(), contentInfo.getNodeInfo().getNodeId(), "1004", new ItemPositionInfo("" + contentInfo.getLogCount(), "" + contentInfo.getLogPosition())));
                CommentUtils.openNodeList(getActivity(), contentInfo.getNodeInfo().getNodeId(),contentInfo.getNodeInfo().getName());
            }
        }else if(bean.getType()==7&&bean.getPakeVideoInfo().getUserInfo()!=null){
            PaikeVideoInfo pakeVideoInfo = bean.getPakeVideoInfo();
            ExposureReporter.reportClick(pakeVideoInfo.getReqId(), pageId, refUrl, "check_hot_list", new AreaInfo(pakeVideoInfo.getReqId(), AreaConstants.AREA_USER_LIST), new ItemInfo(pakeVideoInfo.getReqId(), pakeVideoInfo.getUserInfo().getUserId(), "1003", new ItemPositionInfo("" + pakeVideoInfo.getLogCount(), "" + pakeVideoInfo.getLogPosition())));
            CommentUtils.openUserHome(getActivity(),pakeVideoInfo.getUserInfo());
        }
    }

    @Override
    public void onMoreClick(int position) {

    }

    @Override
    public void onAdClick(String extra) {
        // The ad click is reported only when the parsed bean carries extra data, but the
        // third-party link opens either way.
        ThirdMessageBean tmb = ThirdMessageBean.toBean(extra);
        if (!TextUtils.isEmpty(tmb.getExtra())) {
            AdClickApi.reportAdClick(tmb.getExtra(), new HashMap<>());
        }
        CommentUtils.openThirdLink(getActivity(), tmb.getFwType(), tmb.getLinkType(), tmb.getUrl(), tmb.getId(), false);
    }

    @Subscribe(tags = {@Tag("AD_IS_READY")})
    public void rxBusADIsReady(Object adBean) {
        // Ad events for other cache keys are ignored, and so are events that arrive before the
        // adapter exists.
        if (adapter == null || !((ADCacheBean) adBean).getAdKey().equals("ADCachePaikeLocalChannel")) {
            return;
        }

        int[] startPositions = layoutManager.findFirstVisibleItemPositions(null);
        if(startPositions==null||startPositions.length<=0){
            return;
        }

        // The header ad is redrawn, and the list pinned to the top, only when position 0 is the
        // first visible row in some column. Scrolled further down, the ready ad is not shown until
        // later.
        int start = ImageLoadUtils.getMin(startPositions);
        if (start <= 0) {
            start = 0;
        }
        if (start == 0) {
            adapter.refreshAdAt(0);
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        // The fragment unregisters before super.onDestroy, and the pending request is cancelled
        // afterwards, so a late response is not delivered.
        RxBus.get().unregister(this);
        super.onDestroy();
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
    }


    /**
     * Full-width rows (ad, header and the loading item) get no insets. The left column gets 10dp
     * on its outer side and 5dp inside, the right column the mirror image, so both the edge
     * margins and the gap between columns come to 10dp. Every card also gets a 15dp bottom margin.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int leftSpacing = ScreenUtils.dpToPx(10);
        private int rightSpacing = ScreenUtils.dpToPx(10);
        private int bottomSpacing = ScreenUtils.dpToPx(15);

        public GridSpacingDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // 广告、头部和加载条目不留间距
            if (adListener.isAdItem(position) || adListener.isHeaderItem(position) || adListener.isLoadingItem(position)) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
                return;
            }
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int column;
            // The span index gives the column of this card: 0 for the left column, and 1 for the
            // right in this two-span layout.
            column = params.getSpanIndex();
            if (column == 0) {
                outRect.left = leftSpacing;
                outRect.right = rightSpacing / 2;
            } else {
                outRect.left = leftSpacing / 2;
                outRect.right = rightSpacing;
            }
            outRect.top = 0;
            outRect.bottom = bottomSpacing;
        }
    }

}
