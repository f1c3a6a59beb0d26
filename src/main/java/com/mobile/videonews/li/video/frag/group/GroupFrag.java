/*
 * Shows one community's posts in a pull-to-refresh list, first from a page cache keyed by
 * community and sort order, then from the post-list endpoint. initData reads the arguments, wires
 * the layout manager, adapters, handlers and listeners, then binds the cached details or shows
 * loading; lazyLoad then starts the network load. Every answer ends in bindDetails, which, while
 * refreshing is true, clears the list, saves the page to the cache and hands the community info to
 * a hosting GroupAty. It then appends top posts and posts, updates topItemCount and turns
 * load-more on or off from the next URL. The refreshing flag is shared state: it decides whether a
 * bind replaces the list or adds to it.
 */
package com.mobile.videonews.li.video.frag.group;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.b.a_2;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.act.group.GroupAty;
import com.mobile.videonews.li.video.adapter.group.PostListAdapter;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CommunityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.group.GroupDetailsProtocol;

public class GroupFrag extends BaseViewPagerRefreshFragment {
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;
    private a_2 wrapperAdapter;
    PostListAdapter adapter;
    /**
     * Holds the next-page URL from the last bind; setNextUrl allows load-more only when it is
     * non-empty.
     */
    String nextUrl = "";
    GroupDetailsProtocol detailsProtocol;
    CommunityInfo communityInfo;
    String pageTitle;
    private String communityId;
    int sort;
    String fromSource;
    PostInfo referencePost;
    private PostInfo firstPost;
    private HttpRequestHandle request;
    
    /**
     * Number of top posts at the head of the list; scrollPastTop uses it as the target position.
     */
    private int topItemCount = 0;
    
    /**
     * Starts true, so the cached bind in initData also clears the list, saves to the cache and
     * passes community info to the activity, as a network refresh does.
     */
    boolean refreshing = true;
    private int refreshViewTranY;
    LinearLayoutManager layoutManager;

    /**
     * initData reads these argument keys back, and communityId and sort together form the
     * page-cache key.
     */
    public static GroupFrag newInstance(String communityId, int refreshViewTranY, int sort) {
        Bundle args = new Bundle();
        args.putString("communityId", communityId);
        args.putInt("sort", sort);
        args.putInt("refreshViewTranY", refreshViewTranY);
        GroupFrag fragment = new GroupFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        
    }

    private boolean fromCache;

    @Override
    public void cancelLoad() {

    }
    
    
    @Override
    public void lazyLoad() {
        // When cached details were bound in initData, the load is posted on the refresh layout
        // with a 100 ms delay; otherwise the first page is requested now, with refreshing set so
        // its answer replaces the list.
        if(fromCache){
            refreshLayout.postDelayed(new RefreshTask(this),100L);
        } else {
            refreshing = true;
            requestPostList("/clt/jsp/v2/getPostList.jsp");
        }

    }
    
    
    @Override
    public RelativeLayout getContainer() {
        return (RelativeLayout) findView(R.id.rl_frag_group);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_group;
    }

    /**
     * Asks for the first page again; its answer replaces the list and the community head.
     */
    public void refreshData() {
        refreshing = true;
        requestPostList("/clt/jsp/v2/getPostList.jsp");
    }

    /**
     * The pull at the top reloads only while this is on.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnablePullToRefresh(enabled);
        }
    }

    public void scrollToTop() {
        // On an empty list nothing happens. If the first attached child is past position 5 (for
        // example 40), the list first jumps to 5, then the ScrollToTopTask is posted 50 ms later.
        if (adapter.getItemCount() != 0) {
            if (recyclerView.getLayoutManager().getPosition(recyclerView.getLayoutManager().getChildAt(0)) > 5) {
                recyclerView.scrollToPosition(5);
            }
            recyclerView.postDelayed(new ScrollToTopTask(this),50);
        }
    }

    /**
     * 滑动到置顶帖之后的位置
     */
    public void scrollPastTop() {
        // topItemCount is replaced, not summed, by a refresh bind or a page with top posts, and is
        // 0 before the first bind.
        layoutManager.scrollToPositionWithOffset(topItemCount,0);
    }

    public void reloadFromTop() {
        // Records the current first item as firstPost, which syncActivityTitle compares with
        // referencePost; refreshing is not changed here, so whether the answer replaces the list
        // depends on its current value.
        pendingRefresh =true;
        firstPost = adapter.getItem(0);
        requestPostList("/clt/jsp/v2/getPostList.jsp");
    }

    boolean pendingRefresh = false;
    /**
     * 首条帖子名称与参考帖子不一致时通知GroupAty
     */
    public void syncActivityTitle() {
        // Null posts are replaced by empty PostInfo objects that stay in the fields, so the name
        // checks below never dereference null.
        if(referencePost ==null){
            referencePost = new PostInfo();
        }
        if(firstPost ==null){
            firstPost = new PostInfo();
        }
        // Both names empty: nothing. First name empty but reference set: show the first tab. First
        // name set and unlike the reference, e.g. "A" vs "B": show the first tab. Equal names:
        // nothing. In every case the call needs a GroupAty host.
        if (!TextUtils.isEmpty(firstPost.getName()) || !TextUtils.isEmpty(referencePost.getName())) {
            if(TextUtils.isEmpty(firstPost.getName()) && !TextUtils.isEmpty(referencePost.getName())){
                if (getActivity() instanceof GroupAty) {
                    ((GroupAty) getActivity()).showFirstTab();
                }
            }else if (!TextUtils.isEmpty(firstPost.getName()) && !firstPost.getName().equals(referencePost.getName())) {
                if (getActivity() instanceof GroupAty) {
                    ((GroupAty) getActivity()).showFirstTab();
                }
            }
        }
    }

    @Override
    public void initViews() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_frag_group);
        recyclerView = (RecyclerView) findView(R.id.recycler_group_list);

    }

    @Override
    public void initData() {
        // Without arguments communityId becomes "", and sort and refreshViewTranY stay 0.
        if(getArguments()!=null){
            communityId = getArguments().getString("communityId");
            sort = getArguments().getInt("sort");
            refreshViewTranY = getArguments().getInt("refreshViewTranY");
        }else{
            communityId = "";
        }
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setPtrHandler(new RefreshHandler(this));
        refreshLayout.b(true);

        adapter = new PostListAdapter(getContext());
        // The recycler shows the wrapper around the post adapter, while bindDetails adds items to
        // the inner adapter and notifies it.
        wrapperAdapter = new a_2(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new LoadMoreHandler(this));
        
        adapter.setListener(new PostAdapterListener(this));
        
        recyclerView.addOnScrollListener(new ScrollCallback(this));
        
        // Offsets the base class refresh view; onPageSelected later replaces this offset.
        refreshView.setTranslationY(refreshViewTranY);
        
        // Key format is GROUP_PAGE_<communityId>_<sort>, for example id "12" and sort 1 give
        // "GROUP_PAGE_12_1", the same key bindDetails saves under.
        BaseProtocol details = PageCache.load("GROUP_PAGE_" + communityId + "_" + sort, GroupDetailsProtocol.class);
        if (details != null) {
            fromCache = true;
            refreshLayout.setVisibility(View.VISIBLE);
            bindDetails((GroupDetailsProtocol) details);
        } else {
            fromCache = false;
            refreshLayout.setVisibility(View.GONE);
            // With no cache the list stays hidden and loading is shown until the first answer
            // reaches bindDetails.
            showLoading(false);
        }

    }

    /**
     * 设置刷新view的位置
     */
    @Override
    public void onPageSelected(int refreshViewTranY){
        this.refreshViewTranY = refreshViewTranY;
        refreshView.setTranslationY(refreshViewTranY);
    }

    
    @Override
    public void onHide() {
        
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest handle can be cancelled, because each requestPostList overwrites this
        // field.
        if(request !=null){
            request.cancel();
            request = null;
        }
    }

    void requestPostList(String postList){
        request = AuthorRequests.getPostList(postList, communityId, sort, new RequestCallback(this));
    }

    void bindDetails(GroupDetailsProtocol details) {
        if(refreshing){
            adapter.clear();
            
            // Only refresh answers are written to the cache, so the cache keeps the first page
            // only, never appended pages.
            PageCache.save("GROUP_PAGE_" + communityId + "_" + sort, details);
            
            if (getActivity() instanceof GroupAty) {
                // The answer's reqId is copied onto the community info, and communityInfo is
                // updated only when the host is a GroupAty.
                details.getCommunityInfo().setReqId(details.getReqId());
                ((GroupAty) getActivity()).bindCommunity(details.getCommunityInfo(),fromSource);
                communityInfo = details.getCommunityInfo();
            }
            
        }
        refreshLayout.setVisibility(View.VISIBLE);
        showContent();

        // Each item takes the answer's reqId before it is added; top posts are added before the
        // regular posts.
        for (int i = 0; i < details.getTopList().size(); i++) {
            details.getTopList().get(i).setReqId(details.getReqId());
            adapter.addTopPost(details.getTopList().get(i));
            
        }
        for (int i = 0; i < details.getPostList().size(); i++) {
            details.getPostList().get(i).setReqId(details.getReqId());
            adapter.addPost(details.getPostList().get(i));
        }
        
        // A further page without top posts keeps the count; otherwise it equals the size of the
        // latest top list, so the count never adds up across pages.
        if(details.getTopList().size() == 0){
            // A refresh without top posts resets the count to 0, so scrollPastTop then targets the
            // first item.
            if(refreshing){
                topItemCount = 0;
            }
        }else {
            topItemCount = details.getTopList().size();
        }
        
        
        // An empty adapter after binding hides the list and shows the no-data icon; on an appended
        // page this happens only if nothing was listed before.
        if (adapter.getItemCount() == 0) {
            refreshLayout.setVisibility(View.GONE);
            showIcon(R.drawable.no_data_default, R.string.group_message_tdefa);
        }else {
            refreshLayout.setVisibility(View.VISIBLE);
        }

        setNextUrl(details.getNextUrl());

        adapter.notifyDataSetChanged();
        refreshLayout.f();
    }

    
    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        // A null or empty URL turns load-more off.
        if (TextUtils.isEmpty(this.nextUrl)) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }


}
