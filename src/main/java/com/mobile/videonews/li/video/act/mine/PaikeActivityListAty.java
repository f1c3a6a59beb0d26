/*
 * Shows a pull-to-refresh, paginated list of activities fetched from the server, narrowed by a
 * channel code when the intent carries one. initListener wires the title bar, the adapter and the
 * refresh and load-more handlers, then starts the first load. Every load goes through
 * loadActivityList, which cancels any request still in flight before sending a new one. The
 * refreshing flag, set before each load, tells addActivities whether to replace or append, and the
 * nextUrl in each response decides whether load-more stays on. Page-view, pull and click logs
 * share the reqId, pageId and pageIndex fields.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.adapter.paike.PaikeActivityListAdapter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeActivityListProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.List;

public class PaikeActivityListAty extends BaseDelayAty {

    private CustomTitleBar2 titleBar;
    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView recyclerView;

    private PaikeActivityListAdapter adapter;
    private ProtocolRequest request;
    /**
     * Sent with every request and every log; nothing in this class reassigns it, so it stays "0".
     */
    private String pageIndex = "0";
    /**
     * Null when the intent lacks the extra; null or empty picks the general title, any other value
     * picks the local one.
     */
    private String channelCode = "";
    /**
     * True for the first load and pull-down, false for load-more; addActivities reads it to decide
     * whether the old items are cleared.
     */
    private boolean refreshing;
    /**
     * Next-page URL from the last successful response; setNextUrl turns load-more off when it is
     * null or empty.
     */
    private String nextUrl = "";
    /**
     * reqId and pageId stay null until the first success, so a pull logged before then carries
     * nulls.
     */
    private String reqId;
    private String pageId;

    @Override
    public void handleIntent(Intent intent) {
        channelCode = intent.getStringExtra("channelCode");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paike_activity_list;
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_paike_activity);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.frame_recycler_activity_paike_activity_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_activity_paike_activity_list);
    }

    @Override
    public void onDelayed() {

    }


    @Override
    public void initListener() {
        // The presenter drives the overlay inside the relative layout; a retry reloads from the
        // first-page endpoint while refreshing keeps whatever value it last had.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) PaikeActivityListAty.this.findViewById(R.id.rl_activity_paike_activity_ptr_list);
            }

            @Override
            public void onRetry() {
                setLoading(false);
                loading = true;
                loadActivityList("/clt/jsp/v4/getActivityList.jsp");
            }

            @Override
            protected boolean ensurePageInfo() {
                return false;
            }
        };

        if (TextUtils.isEmpty(channelCode)) {
            titleBar.setTitleText(CommonUtils.getStringRes(R.string.paike_activity_list));
        } else {
            titleBar.setTitleText(CommonUtils.getStringRes(R.string.paike_local_activity_list));
        }

        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration());

        adapter = new PaikeActivityListAdapter(this);
        RecyclerAdapterWithHF wrapAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(wrapAdapter);

        ptrLayout.b(true);
        ptrLayout.setLoadMoreEnable(true);
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The pull-up log uses the reqId and pageId of the last successful page, not of
                // the page about to load.
                PageInfo pageInfo = new PageInfo(reqId, pageId, ReportCodes.pageCodeQ, pageIndex, "2003");
                ActionLogHelper.buildPullUpLog(pageInfo);
                refreshing = false;
                // nextUrl is non-empty here, because setNextUrl disables load-more whenever it is
                // empty.
                loadActivityList(nextUrl);
            }
        });
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PageInfo pageInfo = new PageInfo(reqId, pageId, ReportCodes.pageCodeQ, pageIndex, "2003");
                ActionLogHelper.buildPullDownLog(pageInfo);
                // Setting the flag before the call makes the response replace the current items
                // instead of appending to them.
                refreshing = true;
                loadActivityList("/clt/jsp/v4/getActivityList.jsp");
            }
        });

        adapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {

            @Override
            public void onItemEvent(int type, int groupPosition, int childPosition, View v) {
                // groupPosition indexes the inner adapter's items; the count check skips clicks
                // that arrive once the list is empty.
                if (adapter.getItemCount() != 0) {
                    ActivityInfo itemData = (ActivityInfo) adapter.getItem(groupPosition);

                    // Each item carries the reqId of the response that delivered it, set in
                    // addActivities, so the click log names that request rather than the latest
                    // one.
                    AreaInfo areaInfo = new AreaInfo(itemData.getReqId(), StatCode.CODE_111001);
                    PageInfo pageInfo = new PageInfo(itemData.getReqId(), pageId, ReportCodes.pageCodeQ, pageIndex, "2003");
                    ItemInfo tabAreaInfo = new ItemInfo(itemData.getReqId(), itemData.getActivityId(), "2003", null);
                    ActionLogHelper.buildClickLog(pageInfo, "check_hot_list", areaInfo, tabAreaInfo);

                    IntentNavigator.openPaikeActivity((Context) PaikeActivityListAty.this, itemData.getActivityId(), itemData.getName(), itemData.getBackgroundImg());
                }
            }

            @Override
            public void onReachStart() {

            }
        });

        // Tapping the title scrolls back to the top, jumping close first when far down
        titleBar.setTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getItemCount() == 0) {
                    return;
                }
                // Example: if row 40 is at the top, the list jumps to row 5 and then animates only
                // the last five rows to row 0; at row 3 it animates straight from there.
                int firstItemPositon = recyclerView.getLayoutManager().getPosition(recyclerView.getLayoutManager().getChildAt(0));
                if (firstItemPositon > 5) {
                    recyclerView.scrollToPosition(5);
                }
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // The first load follows the same path as a pull-down: refreshing is true and the
        // first-page endpoint is used.
        pageHelper.setLoading(false);
        refreshing = true;
        loadActivityList("/clt/jsp/v4/getActivityList.jsp");
    }

    private void loadActivityList(String url) {
        // Cancelling first keeps at most one request live, so a pull-down during a load-more
        // cannot have both responses reach addActivities.
        if (request != null) {
            request.cancel();
            request = null;
        }

        request = ApiRequests.getPaikeActivityList(url, pageIndex, channelCode, new DataCallback<PaikeActivityListProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PaikeActivityListProtocol object) {
                reqId = object.getReqId();
                // pageId is recomputed on every success, so logs after this point use the new
                // reqId and pageId together.
                pageId = ActionLogHelper.encodeArea(ReportCodes.pageCodeQ);
                PageInfo pageInfo = new PageInfo(reqId, pageId, ReportCodes.pageCodeQ, pageIndex, "2003");
                ActionLogHelper.buildPageViewLog(pageInfo);
                addActivities(object);
            }

            @Override
            public void onError(String code, String message) {
                if (ptrLayout.getVisibility() != View.VISIBLE) {
                    pageHelper.hideEmpty();
                }
                showToast(message);
                ptrLayout.g();
                // Reapplying the previous URL keeps load-more enabled exactly when a next page was
                // known before the failure.
                setNextUrl(nextUrl);
            }

        });

    }

    private void addActivities(PaikeActivityListProtocol object) {
        List<ActivityInfo> activityList = object.getActivityList();
        // Clearing only on refresh means a load-more response is appended after the rows already
        // shown.
        if (refreshing) {
            adapter.clearItems();
        }
        for (int i = 0; i < activityList.size(); i++) {
            ActivityInfo info = activityList.get(i);
            // Stamps each item with its response's reqId for the click log.
            info.setReqId(object.getReqId());
            adapter.addItem(info);
        }
        // The list becomes visible once any response arrives, even one with no activities.
        ptrLayout.setVisibility(View.VISIBLE);
        pageHelper.showNoNetwork();
        // The load-more state is updated before the adapter is notified, so it matches the page
        // just added.
        setNextUrl(object.getNextUrl());
        adapter.notifyDataChanged();
        ptrLayout.g();
    }


    @Override
    public void startWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void resumeWork() {
        // Reapplied on every resume, since another screen may have changed the status bar mode.
        ScreenUtils.setStatusBarMode(this, true, true);
    }

    @Override
    public void stopWork() {

    }

    @Override
    public void handleBack() {
        // Cancelling before finish stops a late callback from touching this activity's views.
        if (request != null) {
            request.cancel();
            request = null;
        }
        finish();
    }

    @Override
    public void destroyWork() {

    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        // Both null and an empty string count as the last page.
        if (TextUtils.isEmpty(this.nextUrl)) {
            ptrLayout.setLoadMoreEnable(false);
            ptrLayout.c(false);
        } else {
            ptrLayout.setLoadMoreEnable(true);
            ptrLayout.c(true);
        }
    }

    /**
     * Adds 15dp on the left and right, 20dp above the first row and 10dp above each later row, and
     * nothing below, so adjacent rows sit 10dp apart.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, which
            // falls into the 10dp branch.
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.top = ScreenUtils.dpToPx(20);
            } else {
                outRect.top = ScreenUtils.dpToPx(10);
            }
            outRect.left = ScreenUtils.dpToPx(15);
            outRect.right = ScreenUtils.dpToPx(15);
            outRect.bottom = 0;
        }
    }

}
