/*
 * Shows a paged list of past ranking periods fetched from the server, and opens the per-period
 * list screen when an entry is tapped. initListener wires the title bar, the pull-to-refresh frame
 * and the recycler, then starts the first load. Pull-to-refresh, load-more and the error-view
 * reload all go through loadPage, which cancels any earlier request before issuing a new one. The
 * refresh flag, set before each call, tells showList whether to clear the adapter or append to it.
 * setNextUrl keeps the server's next-page URL and turns load-more on or off depending on whether
 * that URL is empty.
 */
package com.mobile.videonews.li.video.act.ranklist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.adapter.ranklist.PaikeRankHisAdapter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.AppShareInfo;
import com.mobile.videonews.li.video.net.http.protocol.ranklist.PaikeDateInfoListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.ranklist.PaikeDateInfoProtocol;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class PaikeHisListAty extends BaseDelayAty {

    private CustomTitleBar2 titleBar;
    private PtrClassicFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PaikeRankHisAdapter adapter;
    private ProtocolRequest request;
    /**
     * Next-page URL from the last successful response; load-more passes it straight to loadPage,
     * and an empty or null value turns load-more off in setNextUrl.
     */
    private String nextUrl;
    /**
     * True when the next successful response should replace the list rather than be appended;
     * callers set it just before loadPage, and only showList reads it.
     */
    private boolean refresh = true;
    /**
     * Share data received from the launching screen; it is only forwarded to PaikeDataListAty when
     * an entry is opened.
     */
    private AppShareInfo shareInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_paike_datalist;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Null if the launcher sent no shareInfo extra; the value is passed along unchanged.
        shareInfo = (AppShareInfo) intent.getSerializableExtra("shareInfo");
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_rank);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.frame_paike_rank_list_recycler);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_paike_rank_list);
    }

    @Override
    public void initListener() {
        // The presenter's reload action shows the loading view and requests the first page again.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) PaikeHisListAty.this.findViewById(R.id.rl_activity_rank_list_contain);
            }

            @Override
            public void onReloadClick() {
                showLoading(false);
                loading = true;
                loadPage("/clt/jsp/v4/pcrHisList.jsp");
            }
        };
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
            public void onClick(View v) {
                Intent intent = new Intent(PaikeHisListAty.this, CommonWebViewAty.class);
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
        adapter = new PaikeRankHisAdapter(this);
        // The item adapter is wrapped in RecyclerAdapterWithHF, which adds header and footer
        // support around it; item positions in the click listener still index the inner adapter.
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));

        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh = true;
                loadPage("/clt/jsp/v4/pcrHisList.jsp");
            }
        });
        ptrFrame.b(true);

        ptrFrame.setLoadMoreEnable(true);
        // Load-more clears refresh first, so showList appends the page at nextUrl instead of
        // replacing the list.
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
                // The cast holds because showList adds only cycle-list entries to this adapter.
                PaikeDateInfoProtocol paikeDateInfoProtocol = (PaikeDateInfoProtocol) adapter.getItem(position);
                Intent intent = new Intent(PaikeHisListAty.this, PaikeDataListAty.class);
                // The tapped entry's rankStart and the received shareInfo are handed on to
                // PaikeDataListAty.
                intent.putExtra("rankStart", paikeDateInfoProtocol.getRankStart());
                intent.putExtra("shareInfo", shareInfo);
                startActivity(intent);
            }

            @Override
            public void onReachStart() {

            }
        });
        // The first page is requested only after the views, the adapter and the listeners exist,
        // because the response handlers use all of them.
        refresh = true;
        loadPage("/clt/jsp/v4/pcrHisList.jsp");

    }
    /**
     * Any earlier request is cancelled before the new one is stored in request, so request always
     * refers to the latest load.
     */
    private void loadPage(String oUrl) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getPaikeDateInfoList(oUrl, new DataCallback<PaikeDateInfoListProtocol>() {
            @Override
            public void onSuccess(PaikeDateInfoListProtocol obj) {
                showList(obj);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errCode, String errDesc) {
                Logger.e("jktag==paikehis==rank", "==error==" + errDesc);
                // If the page-level refresh view is still visible, meaning nothing has loaded yet,
                // the error page replaces it; otherwise the existing list stays on screen.
                if (pageHelper.getRefreshView().getVisibility() == View.VISIBLE) {
                    pageHelper.showError();
                } else {
                    ptrFrame.g();
                }
                // Re-applies the current nextUrl, so load-more stays enabled exactly when a next
                // page is known and the user can try again.
                setNextUrl(nextUrl);
                showToast(errDesc);
            }
        });
    }

    /**
     * Clears old items only for a refresh, appends every cycle entry, switches to the content view
     * and stores the new nextUrl. For example, a refresh returning 10 entries leaves 10 items,
     * while a load-more returning 10 after 20 leaves 30.
     */
    private void showList(PaikeDateInfoListProtocol info) {
        if (refresh) {
            adapter.clearItems();
        }
        for (int i = 0; i < info.getCycleList().size(); i++) {
            PaikeDateInfoProtocol item = info.getCycleList().get(i);
            adapter.addItem(item);
        }
        pageHelper.showContent();
        setNextUrl(info.getNextUrl());
        adapter.notifyDataChanged();
        ptrFrame.setVisibility(View.VISIBLE);
        ptrFrame.g();
    }
    @Override
    public void onDelayed() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setScreenMode(this, true, true);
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
    /**
     * An empty or null URL marks the last page and disables load-more; any non-empty URL enables
     * it again.
     */
    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        if (TextUtils.isEmpty(this.nextUrl)) {
            ptrFrame.setLoadMoreEnable(false);
            ptrFrame.c(false);
        } else {
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.c(true);
        }
    }

    /**
     * Does nothing when there are no items. If the first visible row is past position 5, the list
     * first jumps to 5, so the smooth scroll covers only a few rows; for example, from row 40 it
     * jumps to 5 and then animates to 0.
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

}
