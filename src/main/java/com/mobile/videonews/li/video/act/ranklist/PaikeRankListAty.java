/*
 * Shows the paged ranking list of contents, with a date-range banner, a share action, and links to
 * the history screen and to each content's detail. initListener sets up the presenter with a
 * share-only menu, the title bar, pull-to-refresh, load-more and a scroll listener, then loads the
 * first page. loadPage cancels any earlier request. On success it records the request id, page
 * name and share info, logs a page view and hands the response to showList, which clears or
 * appends according to the refresh flag. setNextUrl switches load-more from the server's next URL.
 * share relies on the latest shareInfo, so it does nothing until a load has succeeded.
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
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.AppShareInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.ranklist.PaikeRankListProtocol;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.ShareActionHandler;
import com.mobile.videonews.li.video.widget.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PaikeRankListAty extends BaseDelayAty {
    private CustomTitleBar2 titleBar;
    private PtrClassicFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PaikeRankListAdapter adapter;
    private ProtocolRequest request;
    private String nextUrl;
    /**
     * refresh says whether the next response replaces the list; firstLoad lets showList fill the
     * top date banner only from the first response that carries a rank start.
     */
    private boolean refresh = true, firstLoad = true;
    /**
     * Both come from the latest successful response; pageName is reused in the detail click log so
     * that the log matches the page-view log.
     */
    private String reqId = "", pageName = "";
    private LinearLayout tipsLayout;
    private TextView tipsText;
    /**
     * Content type sent with every rank-list request; nothing in this class changes it.
     */
    private String contType = "2";
    /**
     * Created on the first share and reused after that.
     */
    private SharePopupWindow sharePopup;
    /**
     * Replaced by each successful response and forwarded to PaikeHisListAty; null until the first
     * load succeeds.
     */
    private AppShareInfo shareInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_paike_ranklist;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_rank);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.frame_paike_rank_list_recycler);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_paike_rank_list);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_paike_gofast_title_serer_tips);
        tipsText = (TextView) findViewById(R.id.tv_paike_gofast_title_content);
    }

    @Override
    public void initListener() {
        // The presenter's menu holds only the share item, and onMenuItemClick ignores any other
        // sign.
        pageHelper = new DefaultActionPresenter(this,null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) PaikeRankListAty.this.findViewById(R.id.rl_activity_rank_list_contain);
            }

            @Override
            protected boolean hasBottomMenu() {
                return false;
            }

            @Override
            public List<String> getMenuItems() {
                List<String> menuItems = new ArrayList<>();
                menuItems.add("MENU_ITEM_SHARE_TAG");
                return menuItems;
            }

            @Override
            public void onMenuItemClick(String sign) {
                if ("MENU_ITEM_SHARE_TAG".equals(sign)) {
                    share();
                }
            }

            // Reload from the error view shows the loading view and requests the first page again.
            @Override
            public void onReloadClick() {
                showLoading(false);
                loading = true;
                loadPage("/clt/jsp/v4/paikeContRank.jsp");
            }
        };
        titleBar.setTitleText(R.string.paike_rank_total_title);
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
            public void onClick(View v) {
                Intent intent = new Intent(PaikeRankListAty.this, CommonWebViewAty.class);
                intent.putExtra("urlType", "Paike_rank_exp");
                intent.putExtra("title", CommonUtils.getStringRes(R.string.paike_rank_explaintitle));
                startActivity(intent);
            }
        });
        titleBar.setTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaikeRankListAdapter(this);
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));

        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh = true;
                loadPage("/clt/jsp/v4/paikeContRank.jsp");
            }
        });
        ptrFrame.b(true);

        ptrFrame.setLoadMoreEnable(true);
        // Load-more clears refresh, so showList appends the page at nextUrl.
        ptrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                refresh = false;
                loadPage(nextUrl);
            }
        });
        pageHelper.showLoading(false);
        adapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int what, int position, int index, View view) {
                // Fetched before the switch, but only the detail branch uses it.
                ListContInfo listContInfo = (ListContInfo) adapter.getItem(position);
                switch (view.getId()) {
                    // The footer row opens the history list and passes it the current shareInfo.
                    case R.id.ll_paike_rank_home_foot:
                        Intent intent = new Intent(PaikeRankListAty.this, PaikeHisListAty.class);
                        intent.putExtra("shareInfo", shareInfo);
                        startActivity(intent);
                        break;
                    // Opening a detail first writes a click log with the item's reqId and contId
                    // and the pageName from the last response, then navigates to the content.
                    case R.id.ll_paike_detail_title_column:
                        AreaInfo detailInfo = new AreaInfo(listContInfo.getReqId(), StatCode.CODE_112003);
                        ActionLogHelper.buildClickLog(new PageInfo(listContInfo.getReqId(), pageName, ReportCodes.PAIKE_RANK), "check_detail", detailInfo, new ItemInfo(listContInfo.getReqId(), listContInfo.getContId(), "1001", null));
                        IntentNavigator.openListCont(PaikeRankListAty.this, listContInfo);
                        break;
                }
            }

            @Override
            public void onReachStart() {

            }
        });
        // Any downward movement (dy > 0) shows the date banner, so it stays visible while the user
        // reads further down the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // the date tips hide again once the list is back at its top
                if (dy <= 0) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        tipsLayout.setVisibility(View.GONE);
                    }
                } else {
                    tipsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The share item is also added to the bottom menu directly, with its own background. The
        // menu's back button is hidden, and the title bar's back icon handles going back.
        pageHelper.getBottomMenu().addItem("MENU_ITEM_SHARE_TAG");
        pageHelper.getBottomMenu().setItemBackground("MENU_ITEM_SHARE_TAG", R.drawable.btn_menu_share_yellow_selector);
        pageHelper.getBottomMenu().getRootView().findViewById(R.id.btn_bottom_back).setVisibility(View.GONE);
        // The first page is requested only once everything above is wired.
        refresh = true;
        loadPage("/clt/jsp/v4/paikeContRank.jsp");

    }


    /**
     * Cancels any earlier request and keeps the new one in request, so request always refers to
     * the latest load.
     */
    private void loadPage(String oUrl) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getPaikeRankList(oUrl, contType, "", new DataCallback<PaikeRankListProtocol>() {
            @Override
            public void onSuccess(PaikeRankListProtocol obj) {
                // Before showList runs, the reqId and encoded page name are saved for later click
                // logs, a page-view log is written and shareInfo is replaced, so share and the
                // history screen use the newest values.
                reqId = obj.getReqId();
                pageName = ActionLogHelper.encodeArea(ReportCodes.PAIKE_RANK);
                ActionLogHelper.buildPageViewLog(new PageInfo(obj.getReqId(), pageName, ReportCodes.PAIKE_RANK));
                shareInfo = obj.getShareInfo();
                showList(obj);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errCode, String errDesc) {
                Logger.e("jktag==paike==rank", "==error==" + errDesc);
                // If nothing has loaded yet and the page-level refresh view is visible, the error
                // page replaces it; otherwise the current list stays on screen.
                if (pageHelper.getRefreshView().getVisibility() == View.VISIBLE) {
                    pageHelper.showError();
                } else {
                    ptrFrame.g();
                }
                // Re-applies the existing nextUrl, so load-more remains available for another try
                // whenever a next page is known.
                setNextUrl(nextUrl);
                showToast(errDesc);
            }
        });
    }

    /**
     * Clears old items only for a refresh, then appends each content, switches to the content view
     * and updates nextUrl from the response.
     */
    private void showList(PaikeRankListProtocol info) {
        if (refresh) {
            adapter.clearItems();
        }
        for (int i = 0; i < info.getContList().size(); i++) {
            ListContInfo item = info.getContList().get(i);
            adapter.addItem(item);
        }
        pageHelper.showContent();
        setNextUrl(info.getNextUrl());
        // When a rank start is present, the adapter gets a footer flag and the range text, so a
        // start "X" and an end "Y" give "X — Y". The top banner text is set only from the first
        // such response; later refreshes update only the adapter's text.
        if (!TextUtils.isEmpty(info.getDateInfo().getRankStart())) {
            adapter.setFootFlag("0");
            adapter.setTips(info.getDateInfo().getRankStart() + " — " + info.getDateInfo().getRankEnd());
            if (firstLoad) {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsText.setText(info.getDateInfo().getRankStart() + " — " + info.getDateInfo().getRankEnd());
                firstLoad = false;
            }
        }
        adapter.notifyDataChanged();
        ptrFrame.setVisibility(View.VISIBLE);
        ptrFrame.g();
    }

    /**
     * An empty or null nextUrl marks the last page, so load-more is disabled and its view hidden;
     * a non-empty URL enables load-more again.
     */
    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        if (TextUtils.isEmpty(this.nextUrl)) {
            ptrFrame.setLoadMoreEnable(false);
            ptrFrame.c(false);
            ptrFrame.setLoadMoreVisible(false);
        } else {
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.c(true);
        }
    }

    /**
     * Does nothing when there are no items. From a first visible row past 5, the list jumps to 5
     * before smooth-scrolling to 0; for example, from row 30 it jumps to 5 and animates the rest.
     */
    public void scrollToTop() {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (layoutManager.getPosition(layoutManager.getChildAt(0)) > 5) {
            recyclerView.scrollToPosition(5);
        }
        recyclerView.smoothScrollToPosition(0);

    }

    @Override
    public void onDelayed() {

    }

    /**
     * Returns at once until a successful load has set shareInfo. The popup is configured once, but
     * the callback is replaced on every call, and a finished share shows the loader and a success
     * tip.
     */
    private void share() {
        if (shareInfo == null) {
            return;
        }
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(PaikeRankListAty.this);
            sharePopup.setShareType(2);
            sharePopup.setContentType(7);
        }

        sharePopup.setShareCallback(new ShareActionHandler.ShareListener() {
            @Override
            public void onShareAction(int type) {
            }

            @Override
            public void onShareDone() {
                pageHelper.showLoading(true);
                pageHelper.showTip(R.string.share_success);
            }
        });
        sharePopup.showShare(titleBar, shareInfo.getTitle(), shareInfo.getSummary(), shareInfo.getLogo(), shareInfo.getUrl());

    }

    /**
     * Results that come back to this activity go to ShareUtils first, and then to the default
     * handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareUtils.handleActivityResult(PaikeRankListAty.this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void resumeWork() {
        ScreenUtils.setScreenMode(PaikeRankListAty.this, true, true);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void destroyWork() {

    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    public void startWork() {

    }
}
