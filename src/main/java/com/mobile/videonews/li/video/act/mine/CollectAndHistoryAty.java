/*
 * Base screen for a two-column list of content items, where subclasses fetch pages by implementing
 * requestData. initViews must run before initData, because initData configures the title bar, list
 * and refresh layout that initViews looks up. A loaded CollectAndHistoryProtocol page goes to
 * bindProtocol. It appends the items, after a reset when refreshing is set. It then stores the
 * next-page URL, which switches load-more on or off, and replaces the list with an empty-state
 * message when no items remain.
 */
package com.mobile.videonews.li.video.act.mine;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.b.a_2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDetailReviewAcy;
import com.mobile.videonews.li.video.adapter.list.ListContAdapter;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.protocol.collectandhistory.CollectAndHistoryProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.widget.ActionSheet;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.List;

/**
 * 我的收藏，足跡
 */
public abstract class CollectAndHistoryAty extends BaseDetailReviewAcy {


    protected CustomTitleBar2 titleBar;

    protected PtrClassicFrameLayout refreshLayout;

    protected RecyclerView recyclerView;

    protected TextView clearAllView;

    protected ListContAdapter adapter;

    protected HttpRequestHandle requestHelper;

    /**
     * Page identifier kept for subclasses; nothing in this class reads it.
     */
    protected String pageId;

    /**
     * Next-page URL from the last bound protocol. It is empty when there is nothing more to load,
     * and only setNextUrl should change it so the load-more state stays in step.
     */
    protected String nextUrl;

    /**
     * When true, the next bindProtocol call discards the current items before adding the new ones,
     * so a pull-to-refresh replaces the list instead of appending to it.
     */
    protected boolean refreshing;

    protected String pageTitle;

    protected ActionSheet loadingDialog;

    /**
     * Text shown under the empty-state picture; it stays empty unless a subclass sets it.
     */
    protected String emptyHint = "";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_collect_and_history;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(R.id.rl_activity_collect_and_history);
    }

    @Override
    public List<String> getMenuItems() {
        return null;
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    public void onMenuItemClick(String tag) {

    }

    @Override
    public void loadDelayedContent() {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * Only looks views up and keeps references, so initData, which uses every one of them, has to
     * run afterwards.
     */
    @Override
    public void initViews() {
        ScreenUtils.adaptStatusBar((Activity) this, (View) findViewById(R.id.rl_activity_collect_and_history), false);
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_collect_and_history);
        titleBar.setBackGroundColor(ImageUtils.getColor(R.color.li_common_white));
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.frame_recycler_activity_collect_and_history);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_activity_collect_and_history);
        clearAllView = (TextView) findViewById(R.id.tv_activity_collect_and_history_clear_all);
    }

    @Override
    public void initData() {
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setLeftImageViewClick(new BackClickListener(this));
        titleBar.setRightText(R.string.list_manager);
        titleBar.setRightTextColor(ImageUtils.getColor(R.color.li_assist_text_color));
        titleBar.setTitleClick(new TitleClickListener(this));
        adapter = new ListContAdapter();
        // Two columns, so items are laid out in pairs: five items fill three rows, and the last
        // row holds one.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The list adapter is wrapped before it is attached, and the RecyclerView holds the
        // wrapper, not ListContAdapter itself.
        a_2 adapterWrapper = new a_2(adapter);
        recyclerView.setAdapter(adapterWrapper);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Load-more starts enabled; the first bindProtocol call then turns it on or off through
        // setNextUrl.
        refreshLayout.setLoadMoreEnable(true);
        setRefreshCallback(new DataLoadCallback(this));
    }

    /**
     * Subclasses load one page and hand the result to bindProtocol. The argument is named for the
     * next-page case.
     */
    public abstract void requestData(String more);

    /**
     * Every item is stamped with the page's request id before it is added, so each item keeps the
     * id of the request that delivered it.
     */
    protected void bindProtocol(CollectAndHistoryProtocol protocol) {
        if (refreshing) {
            adapter.clearData();
        }
        for (int i = 0; i < protocol.getContList().size(); i++) {
            ListContInfo info = protocol.getContList().get(i);
            info.setReqId(protocol.getReqId());
            adapter.addData(info);
        }
        // Must come before updateEmptyState. The empty branch there sets the URL to "" and so
        // overrides this value; in the other order, an empty list could keep load-more enabled.
        setNextUrl(protocol.getNextUrl());
        updateEmptyState();
        adapter.notifyDataChanged();
        refreshLayout.f();
    }


   /**
    * With no items, the manage text, clear-all button and list are hidden and load-more is
    * switched off. Otherwise only the list is made visible again, and the title bar and clear-all
    * button are left as they were.
    */
   protected void updateEmptyState() {
        if (adapter.getDataCount() == 0) {
            titleBar.setRightText(R.string.list_manager);
            titleBar.setRightTextVisible(View.INVISIBLE);
            clearAllView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            setNextUrl("");
            // The subclass type picks the picture: CollectAty gets the no-collect image, and every
            // other subclass gets the default no-data image.
            if ((Object) this instanceof CollectAty) {
                showMessage(R.drawable.no_collect, emptyHint);
            } else {
                showMessage(R.drawable.no_data_default, emptyHint);
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty or null URL disables load-more; any other value enables it. The same flag is passed
     * to refreshLayout.c.
     */
    protected void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        if(TextUtils.isEmpty(this.nextUrl)){
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        }else{
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleDestroy() {

    }

    @Override
    public void handleRestart() {

    }

    @Override
    public void handleStop() {

    }

    @Override
    public void handleStart() {

    }

    @Override
    public void handleBackPressed() {
        finish();
    }
}
