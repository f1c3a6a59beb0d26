/*
 * Shows one node's posts as a list that can be pulled down to refresh and scrolled to load more,
 * inside a ViewPager page, with a publish bar that opens a rich-text editor. initData reads the
 * arguments and wires the views, adapters and listeners. It then binds a cached
 * PersonalPostsProtocol for this node and sort if one exists, and otherwise shows the loading
 * state. Every network load goes through requestPosts, whose success path ends in bindProtocol;
 * the shared refreshing flag tells bindProtocol whether to clear the list and rewrite the cache or
 * to append. nextUrl, taken from each response, is what load more requests and decides whether
 * load more stays enabled.
 */
package com.mobile.videonews.li.video.frag.author;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.adapter.group.GroupAdapter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalPostsProtocol;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * 栏目--话题Tab--评论列表，作为ViewPager的子页面。
 * 支持下拉刷新、加载更多，用户可以在该页面发表话题评论。
 */
public class ColumnCommentFrag extends BaseViewPagerFragment {
    private final String sourceId = "1001";
    private PtrClassicFrameLayout pullRefreshLayout;
    private RecyclerView recyclerView;
    private TextView replyView;
    private GroupAdapter adapter;
    private RecyclerAdapterWithHF headerAdapter;
    private LinearLayoutManager layoutManager;
    private UserInfo userInfo;
    /**
     * Filled from each response by setNextUrl; while it is empty or null, load more is switched
     * off.
     */
    private String nextUrl = "";
    private String nodeId;
    private PageInfo pageInfo;
    private int sort;
    private int translationY; // 刷新视图的y偏移
    /**
     * Starts true, so the first protocol bound clears the adapter, records userInfo and writes the
     * cache; load more sets it false so later pages append instead.
     */
    private boolean refreshing = true;
    /**
     * Set when the editor is opened and cleared in onResume after one reload, so returning from
     * the editor fetches the list once.
     */
    private boolean needsRefresh = false;

    private DefaultActionPresenter stateLayout;
    private View topLine;
    private RelativeLayout publishLayout;
    /**
     * Chosen in initData by whether the cache held data, and read by onFirstVisible to decide
     * between a request and the delayed call on the list.
     */
    private boolean loadedFromCache;

    /**
     * All five values go into the arguments Bundle and are read back in initData. An intentTag
     * of "1001" turns off pull-to-refresh for this instance.
     */
    public static ColumnCommentFrag newInstance(String htmlId, int translationY, int sort, PageInfo pageInfo,String intentTag) {
        ColumnCommentFrag frag = new ColumnCommentFrag();
        Bundle b = new Bundle();
        b.putString("nodeId", htmlId);
        b.putInt("sort", sort);
        b.putInt("refreshViewTranY", translationY);
        b.putSerializable("PageInfo", pageInfo);
        b.putString("intentTag", intentTag);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_group;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        // initData uses topLine, publishLayout, recyclerView and the refresh layout without null
        // checks, so these lookups must run before it.
        pullRefreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_frag_group);
        recyclerView = (RecyclerView) findView(R.id.recycler_group_list);
        replyView = (TextView) findView(R.id.tv_topic_reply);
        topLine = findView(R.id.v_top_column_comment_line);
        publishLayout = (RelativeLayout) findView(R.id.rl_layout_topic_publish);
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void initData() {
        // Without arguments nodeId becomes empty, and requestPosts then shows the error state
        // instead of sending a request.
        Bundle args = getArguments();
        if (args != null) {
            nodeId = args.getString("nodeId");
            sort = args.getInt("sort");
            translationY = args.getInt("refreshViewTranY");
            pageInfo = (PageInfo) args.getSerializable("PageInfo");
            // setPullEnabled checks pullRefreshLayout for null, so this only takes effect if the
            // views were already looked up.
            if("1001".equals(args.getString("intentTag"))){
                setPullEnabled(false);
            }
        } else {
            nodeId = "";
        }

        // listener is an inherited field; the presenter supplies the state container and, on
        // reload, shows loading and requests the first page path again.
        listener = new DefaultActionPresenter(getActivity(), this) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) ColumnCommentFrag.this.findView(R.id.rl_frame_frag_content);
            }

            @Override
            public void onReloadClick() {
                showLoading(false);
                this.loading = true;
                requestPosts("/clt/jsp/v4/getUserPosts.jsp");
            }
        };
        // The same presenter object, kept under its own type so its state methods can be called
        // without casting each time.
        stateLayout = (DefaultActionPresenter) this.listener;

        // The publish bar starts visible; updateEmptyState hides it once any post is bound.
        topLine.setVisibility(View.VISIBLE);
        publishLayout.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Pulling down marks the load as a refresh, so bindProtocol replaces both the list and the
        // cached copy.
        pullRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ActionLogHelper.buildPullDownLog(pageInfo);
                refreshing = true;
                requestPosts("/clt/jsp/v4/getUserPosts.jsp");
            }
        });
        pullRefreshLayout.b(true);

        adapter = new GroupAdapter(getContext());
        // The RecyclerView holds the header/footer wrapper, while posts are added to the inner
        // GroupAdapter and notified through it.
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(headerAdapter);
        pullRefreshLayout.setLoadMoreEnable(true);
        // Load more requests the stored nextUrl with refreshing false, so the new page is appended
        // after the current items.
        pullRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ActionLogHelper.buildPullUpLog(pageInfo);
                refreshing = false;
                requestPosts(nextUrl);
            }
        });

        adapter.setItemListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int type, int position, int extra, View clickOn) {
                // A click on the publish-bar id opens the editor; any other clicked view logs a
                // click with this post's ids and opens the post.
                PostInfo postInfo = adapter.getTopPost(position);
                switch (clickOn.getId()) {
                    case R.id.rl_layout_topic_publish:
                        openCreateTopic();
                        break;
                    default:
                        AreaInfo areaInfo = new AreaInfo(postInfo.getReqId(), StatCode.CODE_106005);
                        ActionLogHelper.buildClickLog(pageInfo, "check_list", areaInfo, new ItemInfo(postInfo.getReqId(), postInfo.getPostId(), "2001", null));
                        IntentNavigator.openPostDefault(getActivity(), postInfo);
                        break;
                }
            }

            @Override
            public void onReachStart() {

            }
        });
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateTopic();
            }
        });

        // Only applied when the presenter has a refresh view; onPositionChanged keeps the same
        // offset up to date afterwards.
        if (stateLayout.getRefreshView() != null) {
            stateLayout.getRefreshView().setTranslationY(translationY);
        }
        // The key joins nodeId and sort, e.g. node "42" with sort 1 gives "COLUMN_PAGE_42_1";
        // bindProtocol saves under the same format, so each refresh replaces what is read here.
        String cacheKey = "COLUMN_PAGE_" + nodeId + "_" + sort;
        BaseProtocol cacheData = PageCache.load(cacheKey, PersonalPostsProtocol.class);
        // A hit shows the list at once and sets loadedFromCache; a miss hides the list and shows
        // loading until the first response arrives.
        if (cacheData != null) {
            loadedFromCache = true;
            pullRefreshLayout.setVisibility(View.VISIBLE);
            bindProtocol((PersonalPostsProtocol) cacheData);
        } else {
            loadedFromCache = false;
            pullRefreshLayout.setVisibility(View.GONE);
            stateLayout.showLoading(false);
        }
    }

    /**
     * Writes the node id, item type "1003", area and action into the shared pageInfo before
     * navigating, so the editor receives them; needsRefresh then makes onResume reload.
     */
    private void openCreateTopic() {
        pageInfo.setItem_id(nodeId);
        pageInfo.setItem_type_id("1003");
        pageInfo.setAreaInfo(new AreaInfo(pageInfo.getReq_id(), StatCode.CODE_106005));
        pageInfo.setActSemantic("create_topic");
        IntentNavigator.openRichTextForCommunity(getActivity(), nodeId, pageInfo);
        needsRefresh = true;
    }

    @Override
    public void onPositionChanged(int position) {
        // Stores the ViewPager offset and moves the presenter's refresh view by it when that view
        // exists.
        translationY = position;
        if (stateLayout.getRefreshView() != null) {
            stateLayout.getRefreshView().setTranslationY(position);
        }
    }


    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // request is overwritten by each requestPosts call, so only the most recent request is
        // cancelled here.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    private ProtocolRequest request;


    /**
     * action is either the fixed first-page path or the saved nextUrl; with no nodeId it shows the
     * error state and sends nothing.
     */
    private void requestPosts(String action) {
        if (TextUtils.isEmpty(nodeId)) {
            stateLayout.showError();
            return;
        }
        request = ApiRequests.getUserPosts(action, nodeId, new DataCallback<PersonalPostsProtocol>() {
            @Override
            public void onSuccess(PersonalPostsProtocol protocol) {
                bindProtocol(protocol);
            }

            @Override
            public void onError(String code, String msg) {
                try {
                    // An error shows the error state only while the presenter's refresh view is
                    // visible; otherwise it calls g on the list instead. After that it restores
                    // load more from the unchanged nextUrl and shows the server's message.
                    if (stateLayout.getRefreshView() != null && stateLayout.getRefreshView().getVisibility() == View.VISIBLE) {
                        stateLayout.showError();
                    } else {
                        pullRefreshLayout.g();
                    }
                    pullRefreshLayout.c(true);
                    setNextUrl(nextUrl);
                    showToast(msg);
                } catch (Exception e) {
                    // Any exception while handling the error is printed and not rethrown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void bindProtocol(PersonalPostsProtocol protocol) {
        // Only a refresh clears old items, takes the user info from the response and overwrites
        // the cached copy.
        if (refreshing) {
            adapter.clearItems();
            userInfo = protocol.getUserInfo();
            String cacheKey = "COLUMN_PAGE_" + nodeId + "_" + sort;
            PageCache.save(cacheKey, protocol);
        }
        // pageInfo is rebuilt from the response's request id, the previous page id and the user id
        // kept from the latest refresh; userInfo must already be set here, so the first protocol
        // bound has to be a refresh.
        pageInfo = ActionLogHelper.newPageInfo(protocol.getReqId(), pageInfo.getPage_id(), userInfo.getUserId(), "1003");
        ActionLogHelper.buildPageViewLog(pageInfo);
        pullRefreshLayout.setVisibility(View.VISIBLE);
        stateLayout.showContent();
        // Top posts are added before ordinary posts, each in response order.
        for (int i = 0; i < protocol.getTopList().size(); i++) {
            adapter.addTopPost(protocol.getTopList().get(i));
        }
        for (int i = 0; i < protocol.getPostList().size(); i++) {
            adapter.addPost(protocol.getPostList().get(i));
        }
        updateEmptyState(protocol);

        // An empty nextUrl in the response ends paging by disabling load more.
        setNextUrl(protocol.getNextUrl());
        adapter.notifyDataChanged();
        pullRefreshLayout.g();
    }


    /**
     * 根据数据显示列表或话题评论区的空状态
     */
    public void updateEmptyState(PersonalPostsProtocol protocol) {
        // Any item in the adapter or in this response counts as content, so an empty load-more
        // page after earlier results still leaves the list showing.
        if (adapter.getItemCount() != 0 || protocol.getTopList().size() != 0
                || protocol.getPostList().size() != 0) {
            pullRefreshLayout.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.GONE);
            publishLayout.setVisibility(View.GONE);
        } else {
            // With no posts at all, the list is hidden, the empty tip is shown and the publish bar
            // comes back.
            pullRefreshLayout.setVisibility(View.GONE);
            stateLayout.showEmptyTip(R.drawable.iv_column_comment_sofa, R.string.column_page_comment_no_data);
            topLine.setVisibility(View.VISIBLE);
            publishLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        // TextUtils.isEmpty treats null and "" alike, so a missing URL also disables load more.
        if (TextUtils.isEmpty(this.nextUrl)) {
            pullRefreshLayout.setLoadMoreEnable(false);
            pullRefreshLayout.c(false);
        } else {
            pullRefreshLayout.setLoadMoreEnable(true);
            pullRefreshLayout.c(true);
        }
    }

    public void scrollToTop() {
        // Nothing to scroll when the adapter is empty or the RecyclerView or its layout manager is
        // missing.
        if (adapter.getItemCount() == 0 || null == recyclerView || recyclerView.getLayoutManager() == null) {
            return;
        }
        View topChildView = recyclerView.getLayoutManager().getChildAt(0);
        if (null == topChildView) {
            return;
        }
        // Example: if the top child is at position 30, the list jumps to 5 first and then
        // smooth-scrolls to 0 after 50 ms, which keeps the animation short; at position 3 it
        // smooth-scrolls straight to 0.
        int currentPos = recyclerView.getLayoutManager().getPosition(topChildView);
        if (currentPos > 5) {
            recyclerView.scrollToPosition(5);
        }
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
            }
        }, 50);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after the request is sent, so the reload runs once per editor
        // visit.
        if (needsRefresh) {
            refreshing = true;
            requestPosts("/clt/jsp/v4/getUserPosts.jsp");
            needsRefresh = false;
        }
    }

    /**
     * hasLoaded is inherited; this request leaves refreshing as it already is.
     */
    public void loadIfNeeded() {
        if (!hasLoaded) {
            requestPosts("/clt/jsp/v4/getUserPosts.jsp");
        }
    }

    public boolean isListAtTop() {
        // True when there is no RecyclerView or it cannot scroll further up.
        return recyclerView == null || !recyclerView.canScrollVertically(-1);
    }

    public void refreshData() {
        // After a load, hasLoaded is reset and the first-visible logic runs again; otherwise it
        // calls onVisibleAgain, which does nothing here.
        if (hasLoaded) {
            hasLoaded = false;
            onFirstVisible();
        } else {
            onVisibleAgain();
        }
    }

    @Override
    public void onFirstVisible() {
        // With cached data it calls h on the list after 100 ms instead of requesting directly;
        // without it, it fetches the first page as a refresh.
        if (loadedFromCache) {
            pullRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullRefreshLayout.h();
                }
            }, 100);
        } else {
            refreshing = true;
            requestPosts("/clt/jsp/v4/getUserPosts.jsp");
        }
    }

    /**
     * 禁用下拉刷新（参数未使用）
     */
    private void setPullEnabled(boolean isOnvisible) {
        // Nothing happens if the refresh layout has not been looked up yet.
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setEnablePullToRefresh(false);
        }
    }

    @Override
    public void onVisibleAgain() {
    }
}
