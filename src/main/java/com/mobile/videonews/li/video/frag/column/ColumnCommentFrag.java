/*
 * Shows a column's post list in a pull-to-refresh RecyclerView on one view pager page. initData
 * reads the node id, sort and refresh-view offset from the arguments, wires the list and its
 * listeners, and binds any protocol cached under a key built from node id and sort. onLazyLoad
 * then either posts a delayed runnable over that cached data or requests the first page, with
 * results handled by ColumnCommentRequestCallback. bindProtocol adds top posts before ordinary
 * posts, caches first pages, reports a page view, and updates the empty view and load-more state.
 * The isRefresh flag must be set before binding, since it chooses between clearing the list and
 * appending to it.
 */
package com.mobile.videonews.li.video.frag.column;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.column.ColumnAty;
import com.mobile.videonews.li.video.adapter.post.ColumnPostAdapter;
import com.mobile.videonews.li.video.cache.ProtocolCache;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.net.http.api.ClassifyRequester;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.NodeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.group.GroupDetailsProtocol;
import com.mobile.videonews.li.video.net.http.request.RequestHandle;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExposureConfig;
import com.mobile.videonews.li.video.statistics.ExposureReporter;
import com.mobile.videonews.li.video.util.CommentUtils;

public class ColumnCommentFrag extends BaseViewPagerRefreshFragment {
    /**
     * Next page address as last passed to updateNextUrl; an empty or null value means there is no
     * further page, and load-more is then switched off.
     */
    String nextUrl = "";

    RecyclerView recyclerView;
    ColumnPostAdapter adapter;
    private com.chanven.lib.cptr.b.a_2 wrapperAdapter;
    PtrClassicFrameLayout refreshLayout;

    /**
     * True makes the next bind replace the list: bindProtocol clears the adapter, caches the
     * protocol and passes node info to ColumnAty, while false appends. It starts true, so the
     * cached bind in initData also clears and re-caches.
     */
    boolean isRefresh = true;
    /**
     * Set in initData when a cached protocol was bound; onLazyLoad reads it to skip the network
     * request.
     */
    private boolean hasCachedData;
    private int sort;
    private int refreshViewTranY;
    private TextView topicReplyView;
    private RequestHandle request;
    private String nodeId;
    private LinearLayoutManager layoutManager;
    private NodeInfo nodeInfo;
    private RelativeLayout publishLayout;
    private View topLineView;
    /**
     * Set by publishTopic after topic creation is opened, so that the next onResume reloads the
     * first page once.
     */
    private boolean pendingRefresh = false;
    /**
     * Request id and trace id of the most recent bind, reused by the click report in publishTopic.
     */
    String reqId;
    String traceId;

    /**
     * Packs the node id, sort and refresh-view offset under the keys initData reads back; the
     * first parameter is stored under "nodeId".
     */
    public static ColumnCommentFrag newInstance(String nodeInfo, int tranY, int sort) {
        Bundle bundle = new Bundle();
        bundle.putString("nodeId", nodeInfo);
        bundle.putInt("sort", sort);
        bundle.putInt("refreshViewTranY", tranY);
        ColumnCommentFrag frag = new ColumnCommentFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
    }

    @Override
    public RelativeLayout getContentLayout() {
        return (RelativeLayout) findView(R.id.rl_frame_frag_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_group;
    }

    @Override
    public void initViews() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_frag_group);
        recyclerView = (RecyclerView) findView(R.id.recycler_group_list);
        topicReplyView = (TextView) findView(R.id.tv_topic_reply);
        topLineView = findView(R.id.v_top_column_comment_line);
        publishLayout = (RelativeLayout) findView(R.id.rl_layout_topic_publish);
    }

    @Override
    public void initData() {
        // Without arguments, nodeId becomes empty while sort and refreshViewTranY keep their
        // default 0, so the cache key becomes "COLUMN_PAGE__0".
        if (getArguments() != null) {
            nodeId = getArguments().getString("nodeId");
            sort = getArguments().getInt("sort");
            refreshViewTranY = getArguments().getInt("refreshViewTranY");
        } else {
            nodeId = "";
        }
        // The divider and publish bar start visible; updateEmptyView hides both once the list has
        // content.
        topLineView.setVisibility(View.VISIBLE);
        publishLayout.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setPtrHandler(new ColumnCommentPtrHandler(this));
        refreshLayout.b(true);
        adapter = new ColumnPostAdapter(getContext());
        wrapperAdapter = new com.chanven.lib.cptr.b.a_2(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new ColumnCommentLoadMoreListener(this));

        adapter.setOnItemClickListener(new ColumnCommentItemListener(this));

        topicReplyView.setOnClickListener(new ColumnCommentReplyClickListener(this));
        setOnReloadListener(new ColumnCommentReloadListener(this));
        // refreshView belongs to the base class; its offset is applied here and again whenever
        // setRefreshViewTranY is called.
        refreshView.setTranslationY(refreshViewTranY);
        // For example, nodeId "12" with sort 1 gives "COLUMN_PAGE_12_1", the same key bindProtocol
        // writes on a refresh, so a previously stored first page is shown at once.
        BaseProtocol cache = ProtocolCache.get("COLUMN_PAGE_" + nodeId + "_" + sort, GroupDetailsProtocol.class);
        if (cache != null) {
            hasCachedData = true;
            refreshLayout.setVisibility(View.VISIBLE);
            bindProtocol((GroupDetailsProtocol) cache);
        } else {
            hasCachedData = false;
            refreshLayout.setVisibility(View.GONE);
            // With nothing cached, the list stays hidden behind the loading state until the
            // request from onLazyLoad answers.
            showLoadingView(false);
        }
    }

    @Override
    public void setRefreshViewTranY(int dy) {
        this.refreshViewTranY = dy;
        if (null != refreshView) {
            refreshView.setTranslationY(dy);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onLazyLoad() {
        // When cached data is already on screen, the delayed runnable is posted instead of a
        // request; otherwise the first page is fetched as a refresh.
        if (hasCachedData) {
            refreshLayout.postDelayed(new ColumnCommentLoadRunnable(this), 100);
        } else {
            isRefresh = true;
            requestPostList("/clt/jsp/v3/getNodePostList.jsp");
        }
    }

    @Override
    public void onPageInvisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != request) {
            request.cancel();
            request = null;
        }
    }

    /**
     * 请求列表
     */
    final void requestPostList(String url) {
        // The new handle overwrites any earlier one and the callback receives this fragment;
        // callers set isRefresh beforehand to choose between replacing and appending.
        request = ClassifyRequester.requestNodePostList(url,
                nodeId,
                new ColumnCommentRequestCallback(this));
    }

    /**
     * 填充数据
     */
    private void bindProtocol(GroupDetailsProtocol protocol) {
        reqId = protocol.getReqId();
        // A fresh trace id is made and a page view is reported on every bind, appended pages
        // included.
        traceId = ExposureReporter.newTraceId(ExposureConfig.PAGE_COLUMN);
        ExposureReporter.reportPageView(protocol.getReqId(), traceId, ExposureConfig.PAGE_COLUMN);
        if (isRefresh) {
            adapter.clear();
            nodeInfo = protocol.getNodeInfo();
            ProtocolCache.put("COLUMN_PAGE_" + nodeId + "_" + sort, protocol);
            if (getActivity() instanceof ColumnAty) {
                ((ColumnAty) getActivity()).setNodeInfo(protocol.getNodeInfo(), traceId);
            }
        }
        refreshLayout.setVisibility(View.VISIBLE);
        hideStatusView();
        // Pinned top posts are added before ordinary posts, so they lead each bound page.
        int topSize = protocol.getTopList().size();
        for (int i = 0; i < topSize; i++) {
            PostInfo info = protocol.getTopList().get(i);
            adapter.addTopPost(protocol.getTopList().get(i));
        }
        for (int i = 0, n = protocol.getPostList().size(); i < n; i++) {
            PostInfo info = protocol.getPostList().get(i);
            adapter.addPost(protocol.getPostList().get(i));
        }
        // Runs after the posts are added, so getItemCount already counts this page.
        updateEmptyView(protocol);
        updateNextUrl(protocol.getNextUrl());
        adapter.notifyDataChanged();
        refreshLayout.f();
    }

    public void updateEmptyView(GroupDetailsProtocol protocol) {
        // The list counts as empty only when the adapter holds nothing and this response carried
        // neither top nor ordinary posts. The list is then hidden, the sofa empty view is shown
        // and the publish bar stays visible.
        if (adapter.getItemCount() == 0
                && protocol.getTopList().size() == 0
                && protocol.getPostList().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            showEmptyView(R.drawable.iv_column_comment_sofa,
                    R.string.column_page_comment_no_data
                                      );
            topLineView.setVisibility(View.VISIBLE);
            publishLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            topLineView.setVisibility(View.GONE);
            publishLayout.setVisibility(View.GONE);
        }
    }

    public void updateNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        // TextUtils.isEmpty treats null and "" alike, so either one ends paging.
        if (TextUtils.isEmpty(nextUrl)) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        if (adapter.getItemCount() != 0) {
            // When the first attached row is past position 5, the list jumps to 5 before the
            // runnable posted 50 ms later runs; for example, a first row of 40 jumps to 5.
            if (recyclerView.getLayoutManager().getPosition(recyclerView.getLayoutManager()
                                                                        .getChildAt(0)) > 5) {
                recyclerView.scrollToPosition(5);
            }
            recyclerView.postDelayed(new ColumnCommentScrollTopRunnable(this), 50);
        }
    }

    final void publishTopic() {
        // The click is reported, topic creation opened and a refresh queued only when
        // CommentUtils.checkLogin returns true.
        if (CommentUtils.checkLogin(getActivity())) {
            AreaInfo areaInfo = new AreaInfo(reqId, AreaConstants.AREA_COLUMN_COMMENT);
            ExposureReporter.reportClick(reqId,
                    traceId,
                    ExposureConfig.PAGE_COLUMN,
                    "create_topic",
                    areaInfo,
                    new ItemInfo(reqId, nodeId, "1004", null));
            CommentUtils.startCreateTopic(getActivity(), nodeId);
            pendingRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRefresh is set before the request so the result replaces the list, and the flag is
        // cleared so later resumes don't reload again.
        if (pendingRefresh) {
            isRefresh = true;
            requestPostList("/clt/jsp/v3/getNodePostList.jsp");
            pendingRefresh = false;
        }
    }
}
