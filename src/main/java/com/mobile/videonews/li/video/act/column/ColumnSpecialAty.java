/*
 * Shows an album's content items in a two-column grid with pull-to-refresh and load-more. Every
 * load goes through requestContent, which cancels any outstanding request and then issues a new
 * one. The first page and a pull-down use a fixed path, while load-more uses the nextUrl from the
 * last response. isRefreshing is set before each request and decides whether onContentLoaded
 * clears the adapter before appending. Each successful response also replaces reqId and pvId for
 * the logging calls. setNextUrl switches load-more on or off depending on whether a next URL came
 * back. pageHelper moves the page between loading, error, empty-tip and content views.
 */
package com.mobile.videonews.li.video.act.column;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.mobile.videonews.li.video.adapter.column.ColumnAdapter;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.columes.ColumAlbumListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class ColumnSpecialAty extends BaseDelayAty {
    protected CustomTitleBar2 titleBar;
    protected PtrClassicFrameLayout refreshLayout;
    protected RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ColumnAdapter columnAdapter;
    private RecyclerAdapterWithHF headerFooterAdapter;
    /**
     * These "" defaults are overwritten in handleIntent by getStringExtra, which yields null for a
     * missing extra.
     */
    private String albumId = "";
    private String albumName = "";
    protected ProtocolRequest contentRequest;
    /**
     * Next-page URL from the last successful response; null or empty means there are no more
     * pages.
     */
    protected String nextUrl;
    /**
     * True for the first load and for pull-down, so results replace the list; false for load-more,
     * so results are appended.
     */
    protected boolean isRefreshing;
    /**
     * pvId and reqId stay null until the first response arrives, so log calls made before that
     * pass null.
     */
    protected String pvId;
    protected String reqId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_column_special;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            albumId = intent.getStringExtra("albumId");
            albumName = intent.getStringExtra("name");
        }
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_column_special);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.frame_recycler_activity_column_special);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_activity_column_special);
    }

    @Override
    public void initListener() {
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) ColumnSpecialAty.this.findViewById(R.id.rl_activity_column_special);
            }

            // Retrying after a full-page error shows the loading view again and reloads the first
            // page. isRefreshing keeps whatever value the failed request set.
            @Override
            public void onReloadClick() {
                showLoading(false);
                loading = true;
                requestContent("/clt/jsp/v4/getAlbumConts.jsp");
            }

            @Override
            protected boolean hasBottomMenu() {
                return true;
            }
        };
        pageHelper.getBottomMenu().setContainerVisible(true);
        titleBar.setTitleText(albumName);
        titleBar.setTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list there is no child at index 0 whose position could be read.
                if (columnAdapter.getItemCount() == 0) {
                    return;
                }
                // Jumping to position 5 first keeps the smooth scroll short. For example, if the
                // first visible item is at 40, the list jumps to 5 and animates only five items up
                // to 0.
                if (recyclerView.getLayoutManager().getPosition(recyclerView.getLayoutManager().getChildAt(0)) > 5) {
                    recyclerView.scrollToPosition(5);
                }
                recyclerView.smoothScrollToPosition(0);
            }
        });
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        columnAdapter = new ColumnAdapter();
        // The grid adapter is wrapped in the header/footer adapter the refresh layout works with,
        // so calls on columnAdapter must be followed by notifyDataChanged.
        headerFooterAdapter = new RecyclerAdapterWithHF(columnAdapter);
        recyclerView.setAdapter(headerFooterAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置刷新
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ActionLogHelper.buildPullUpLog(new PageInfo(reqId, pvId, ReportCodes.codeS, albumId, "1007"));
                // Load-more appends, so the clear step in onContentLoaded is skipped.
                isRefreshing = false;
                requestContent(nextUrl);
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ActionLogHelper.buildPullDownLog(new PageInfo(reqId, pvId, ReportCodes.codeS, albumId, "1007"));
                // Pull-down replaces the list, so the adapter is cleared when the response
                // arrives.
                isRefreshing = true;
                requestContent("/clt/jsp/v4/getAlbumConts.jsp");
            }
        });
        //播放
        columnAdapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onReachStart() {
            }

            @Override
            public void onItemEvent(int eventId, int extra, int section, View view) {
                // extra is used as the adapter position of the tapped card. Its reqId was stamped
                // by onContentLoaded, so the click log carries the reqId of the page that
                // delivered it.
                ListContInfo contInfo = (ListContInfo) columnAdapter.getItem(extra);
                AreaInfo areaInfo = new AreaInfo(contInfo.getReqId(), StatCode.AREA_ALBUM_CONT);
                ActionLogHelper.buildClickLog(new PageInfo(contInfo.getReqId(), pvId, ReportCodes.codeS, albumId, "1007"), "check_detail", areaInfo, new ItemInfo(contInfo.getReqId(), contInfo.getContId(), "1001", null));
                // The bounds of the card's image view are passed along with the item to the detail
                // screen.
                IntentNavigator.openListContWithRect(ColumnSpecialAty.this, contInfo, false, 1, new RectBean(view.findViewById(R.id.iv_v2_small_card_item_content)), 2);
            }
        });
        // The first load shows the full-page loading view and keeps the list hidden until a
        // response arrives.
        pageHelper.showLoading(false);
        refreshLayout.setVisibility(View.GONE);
        isRefreshing = true;
        requestContent("/clt/jsp/v4/getAlbumConts.jsp");
    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBarStyle(this, true, true);
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void destroyWork() {
        // Any request still in flight is cancelled and the reference dropped when the page is
        // destroyed.
        if (contentRequest != null) {
            contentRequest.cancel();
            contentRequest = null;
        }
    }

    @Override
    public void handleBack() {
        if (contentRequest != null) {
            contentRequest.cancel();
        }
        finish();
    }

    private void requestContent(String url) {
        // Cancelling the previous request first keeps at most one request outstanding. For
        // example, a pull-down started during a load-more replaces it.
        if (contentRequest != null) {
            contentRequest.cancel();
            contentRequest = null;
        }
        contentRequest = ApiRequests.getAlbumList(url, albumId, new DataCallback<ColumAlbumListProtocol>() {
            @Override
            public void onSuccess(ColumAlbumListProtocol obj) {
                onContentLoaded(obj);
            }

            @Override
            public void onError(String type, String desc) {
                // A visible refresh view means the full-page loading view was up, so the error is
                // shown full page. Otherwise the failure came from a pull or load-more, and only
                // the pull header is closed.
                if (pageHelper.getRefreshView().getVisibility() == View.VISIBLE) {
                    pageHelper.showError();
                } else {
                    refreshLayout.refreshComplete();
                }
                // Re-applies the current nextUrl so the load-more footer state matches it again
                // after the failed attempt.
                setNextUrl(nextUrl);
                showToast(desc);
            }

            @Override
            public void onStart() {

            }
        });
    }

    private void onContentLoaded(ColumAlbumListProtocol protocol) {
        // Every successful response, load-more included, gets a fresh pvId and logs a page view
        // with the new reqId.
        reqId = protocol.getReqId();
        pvId = ActionLogHelper.encodeArea(ReportCodes.codeS);
        ActionLogHelper.buildPageViewLog(new PageInfo(protocol.getReqId(), pvId, ReportCodes.codeS, albumId, "1007"));
        if (isRefreshing) {
            columnAdapter.clearItems();
        }
        for (int i = 0; i < protocol.getContList().size(); i++) {
            // Each item is stamped with this response's reqId before it is added.
            protocol.getContList().get(i).setReqId(reqId);
            columnAdapter.addItem(protocol.getContList().get(i));
        }
        refreshLayout.setVisibility(View.VISIBLE);
        pageHelper.showContent();
        // Runs after showContent so that, when the list is empty, it can hide the list again and
        // show the tip instead.
        updateEmptyState(protocol);
        setNextUrl(protocol.getNextUrl());
        // Notifying after setNextUrl lets the grid and the load-more footer update in the same
        // pass.
        columnAdapter.notifyDataChanged();
        refreshLayout.refreshComplete();
    }

    public void setNextUrl(String url) {
        nextUrl = url;
        // TextUtils.isEmpty treats null and "" alike, so either one disables load-more and marks
        // it as having no more data.
        if (TextUtils.isEmpty(nextUrl)) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.loadMoreComplete(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.loadMoreComplete(true);
        }
    }

    public void updateEmptyState(ColumAlbumListProtocol protocol) {
        // Items are appended before this check. So a refresh that returns zero items leaves the
        // adapter at 0 and shows the tip. A load-more that returns zero items keeps the existing
        // list.
        if (columnAdapter.getItemCount() == 0 && protocol.getContList().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            pageHelper.showTip(R.drawable.column_no_data, CommonUtils.getStringRes(R.string.column_page_no_data));
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
