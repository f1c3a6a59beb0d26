/*
 * Shows a paged rank list of columns. handleIntent takes the rank start and share info from the
 * launch intent. initListener wires the title bar, page helper, list, pull-to-refresh and
 * load-more, then asks for the first page. requestRank keeps a single request and, on success,
 * logs a page view and calls showRankList. The refreshing flag decides whether that response
 * replaces the rows or is appended to them, and nextUrl from each response turns load-more on or
 * off.
 */
package com.mobile.videonews.li.video.act.ranklist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.adapter.ranklist.PaikeRankListAdapter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.AppShareInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.ranklist.PaikeRankListProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.ShareActionHandler;
import com.mobile.videonews.li.video.widget.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的排行榜页面
 */
public class PaikeDataListAty extends BaseDelayAty {


    //标题
    private CustomTitleBar2 titleBar;
    //刷新栏
    private PtrClassicFrameLayout refreshLayout;
    //recyclerView
    private RecyclerView recyclerView;
    //recyclerView布局
    private LinearLayoutManager layoutManager;

    //适配器
    private PaikeRankListAdapter adapter;

    /**
     * The one request kept at a time; requestRank cancels it before making a new one, and
     * destroyWork cancels it as well.
     */
    private ProtocolRequest request;

    /**
     * Next-page URL from the last response; an empty value turns load-more off through setNextUrl.
     */
    private String nextUrl;

    /**
     * Set true for the first load and pull-to-refresh, false for load-more; showRankList clears
     * the rows only while it is true. onReloadClick leaves it as it was.
     */
    private boolean refreshing = true;

    /**
     * Passed as a parameter on every request; it becomes null if the launch intent lacks the
     * extra.
     */
    private String rankStart = "";

    //置顶布局
    private LinearLayout tipsLayout;
    //置顶显示的文本
    private TextView tipsText;

    /**
     * The pinned tips text is set from the first response with a non-empty rank start only; later
     * responses update only the adapter's copy.
     */
    private boolean tipsPending = true;

    //分享弹窗
    private SharePopupWindow sharePopup;

    /**
     * When null, showSharePopup does nothing.
     */
    private AppShareInfo shareInfo;
    /**
     * reqId and areaCode are overwritten on each successful response; areaCode goes into the item
     * click log.
     */
    private String reqId = "";
    private String areaCode = "";

    @Override
    public void handleIntent(Intent intent) {
        // With a null intent, rankStart keeps "" and shareInfo stays null.
        if (intent!=null){
            rankStart = intent.getStringExtra("rankStart");
            shareInfo = (AppShareInfo) intent.getSerializableExtra("shareInfo");
        }
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_rank);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.frame_paike_rank_list_recycler);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_paike_rank_list);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_paike_gofast_title_serer_tips);
        tipsText = (TextView) findViewById(R.id.tv_paike_gofast_title_content);
    }

    @Override
    public void initListener() {
        // The presenter supplies the page container and the share menu item, and handles menu
        // clicks and reload.
        pageHelper = new DefaultActionPresenter(this,null){
            @Override
            public ViewGroup getContainer() {
                return getRankContainer();
            }

            public RelativeLayout getRankContainer() {
                return (RelativeLayout) PaikeDataListAty.this.findViewById(R.id.rl_activity_rank_list_contain);
            }

            @Override
            public List<String> getMenuItems() {
                List<String> menuItems = new ArrayList<>();
                // The share tag is the only menu item, so onMenuItemClick acts on that id alone.
                menuItems.add("MENU_ITEM_SHARE_TAG");
                return menuItems;
            }

            @Override
            public void onMenuItemClick(String itemId) {
                if ("MENU_ITEM_SHARE_TAG".equals(itemId)) {
                    //分享
                    showSharePopup();
                }
            }

            @Override
            public void onReloadClick() {
                // Reload shows the loading view and asks for the first-page URL again.
                showLoading(false);
                loading = true;
                requestRank("/clt/jsp/v4/paikeContRank.jsp");
            }
        };
//        标题栏设置
        titleBar.setTitleText(R.string.paike_rank_his_total_title);
        titleBar.setRightText(R.string.paike_rank_explaintitle_tips);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleBar.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right-hand title text opens the rank explanation in a web page chosen by
                // urlType "Paike_rank_exp".
                Intent intent= new Intent(PaikeDataListAty.this,CommonWebViewAty.class);
                intent.putExtra("urlType","Paike_rank_exp");
                intent.putExtra("title",CommonUtils.getStringRes(R.string.paike_rank_explaintitle));
                startActivity(intent);
            }
        });
        titleBar.setTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTop();
            }
        });
        //recyclerView设置
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaikeRankListAdapter(this);
        // The adapter is wrapped in the header/footer adapter from the same pull-to-refresh
        // library as refreshLayout.
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));
        //加载控件设置
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshing = true;
                requestRank("/clt/jsp/v4/paikeContRank.jsp");
            }
        });
        refreshLayout.b(true);
        // Load-more starts on; setNextUrl turns it on or off after each response.
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                refreshing = false;
                // Load-more asks for nextUrl with refreshing false, so the new rows are appended.
                requestRank(nextUrl);
            }
        });

        // The loading view is shown before the first request below.
        pageHelper.showLoading(false);
        adapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onReachStart() {
            }

            @Override
            public void onItemEvent(int eventType, int position, int subPosition, View view) {
                // Only a click on the column title view is logged and opens that column; other
                // event views are ignored. The click log uses the item's own reqId, not the page's
                // reqId field.
                ListContInfo contInfo = (ListContInfo) adapter.getItem(position);
                if(view.getId()==R.id.ll_paike_detail_title_column){
                    AreaInfo areaInfo = new AreaInfo(contInfo.getReqId(), StatCode.CODE_112003);
                    ActionLogHelper.buildClickLog(new PageInfo(contInfo.getReqId(),areaCode,ReportCodes.PAGE_PAIKE_RANK)
                            ,"check_detail",areaInfo,new ItemInfo(contInfo.getReqId(),contInfo.getContId(),"1001",null));

                    //跳转至该专栏
                    IntentNavigator.openListCont(PaikeDataListAty.this,contInfo);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down shows the tips bar. Scrolling up or not moving hides it only once
                // the list cannot scroll further up, that is at the top.
                if( dy <= 0 ){
                    if( !recyclerView.canScrollVertically(-1) ){
                        tipsLayout.setVisibility(View.GONE);
                    }
                } else {
                    tipsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The bottom menu gets a yellow share button and its back button is hidden.
        pageHelper.getBottomMenu().addItem("MENU_ITEM_SHARE_TAG");
        pageHelper.getBottomMenu().setItemBackground("MENU_ITEM_SHARE_TAG", R.drawable.btn_menu_share_yellow_selector);
        pageHelper.getBottomMenu().getRootView().findViewById(R.id.btn_bottom_back).setVisibility(View.GONE);
        // The first load counts as a refresh, so any rows are replaced.
        refreshing = true;
        requestRank("/clt/jsp/v4/paikeContRank.jsp");
    }

    private void requestRank(String url){

        // Any earlier request is cancelled before the new one, so a pull-to-refresh during a
        // load-more leaves only the refresh request held.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getPaikeRankList(url,"", rankStart,
                new DataCallback<PaikeRankListProtocol>() {
                    @Override
                    public void onSuccess(PaikeRankListProtocol paikeRankListProtocol) {
                        // Every successful page, load-more included, stores its reqId and logs its
                        // own page view.
                        reqId = paikeRankListProtocol.getReqId();
                        areaCode = ActionLogHelper.encodeArea(ReportCodes.PAGE_PAIKE_RANK);
                        ActionLogHelper.buildPageViewLog(new PageInfo(paikeRankListProtocol.getReqId(),areaCode, ReportCodes.PAGE_PAIKE_RANK));
                        showRankList(paikeRankListProtocol);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        Logger.e("jktag==paikehis==rank","==error=="+errMsg);
                        // If the helper's refresh view is still visible, no list has been shown
                        // yet and the full error view appears. Otherwise the list stays on screen
                        // and only refreshLayout.g() runs, as at the end of showRankList.
                        if(pageHelper.getRefreshView().getVisibility() == View.VISIBLE) {
                            pageHelper.showError();
                        } else {
                            refreshLayout.g();
                        }
                        // The current nextUrl is applied again, so a failed load-more can be
                        // retried with the same URL.
                        setNextUrl(nextUrl);
                        showToast(errMsg);
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * 展示单部专栏的集合
     *
     */
    private void showRankList(PaikeRankListProtocol protocol){

        // A refresh replaces the rows and a load-more appends: with 40 rows shown, a 20-row
        // refresh leaves 20 rows, while a 20-row load-more gives 60.
        if (refreshing){
            adapter.clearItems();
        }

        // An empty content list adds no rows but still updates nextUrl and the tips.
        for(int i = 0; i<protocol.getContList().size(); i++){
            ListContInfo contInfo = protocol.getContList().get(i);
            adapter.addItem(contInfo);
        }
        pageHelper.showContent();
        setNextUrl(protocol.getNextUrl());

        // Both tips copies read "start — end" from the response's date info; the adapter's copy is
        // refreshed on each response.
        if (!TextUtils.isEmpty(protocol.getDateInfo().getRankStart())){
            adapter.setTips(protocol.getDateInfo().getRankStart()+" — "+protocol.getDateInfo().getRankEnd());

            if (tipsPending) {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsText.setText(protocol.getDateInfo().getRankStart()+" — "+protocol.getDateInfo().getRankEnd());
                tipsPending = false;
            }
        }

        // The adapter is notified once, after all rows are added.
        adapter.notifyDataChanged();
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.g();

    }

    @Override
    public void handleBack() {
        PaikeDataListAty.this.finish();
    }
    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        // A null or empty next URL turns load-more off; any other value turns it on.
        if (TextUtils.isEmpty(this.nextUrl)) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);

        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // An empty list returns early, as there would be no first child for getChildAt(0) below.
        if(adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        // If the first visible row is beyond 5, the list jumps to row 5 first, so the smooth
        // scroll covers at most five rows. From row 40 it jumps to 5, then glides to 0.
        if(layoutManager.getPosition(layoutManager.getChildAt(0)) > 5) {
            recyclerView.scrollToPosition(5);
        }
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBarMode(this, true, true);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void destroyWork() {
        // A request still pending is cancelled when the page is destroyed.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_paike_datalist;
    }

    @Override
    public void onDelayed() {

    }
    /**
     * 显示分享
     */
    private void showSharePopup() {
        if (shareInfo == null) {
            return;
        }
        // The popup is created once with share type 2 and content type 7; the callback is set
        // again on each show.
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(this);
            sharePopup.setShareType(2);
            sharePopup.setContentType(7);
        }
        sharePopup.setShareCallback(new ShareActionHandler.ShareListener() {
            @Override
            public void onShareAction(int share_to) {
            }

            @Override
            public void onShareDone() {
                // After a finished share, the helper's loading view is shown with a success tip.
                pageHelper.showLoading(true);
                pageHelper.showTip(R.string.share_success);
            }
        });

        // The popup is anchored to the title bar and filled from shareInfo's title, summary, logo
        // and URL.
        sharePopup.showShare(titleBar, shareInfo.getTitle(), shareInfo.getSummary(),shareInfo.getLogo(), shareInfo.getUrl());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ShareUtils gets the result before the base class handles it.
        ShareUtils.handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
