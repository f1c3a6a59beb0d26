/*
 * Shows the communities the user follows as a two-column grid with a single request and no paging.
 * The list request starts from lazyLoad and again whenever an RxBus event tagged
 * ATTEND_COMMUNITY_PAGE arrives. showCommunityList replaces the adapter contents and switches
 * between the grid and an empty-state icon. The fragment registers on RxBus in initViews and
 * unregisters in onDestroy, where it also cancels any request still in flight.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.b.a_2;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.mine.CommunityListAdapter;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.video.net.http.protocol.mine.CommunityListProtocol;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;

public class AttendCommunityFrag extends BaseViewPagerRefreshFragment {
    PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    String pvId;
    String sourceId;
    CommunityListAdapter adapter;
    /**
     * Holds the in-flight list request so that a newer request or destruction of the fragment can
     * cancel it.
     */
    private HttpRequestHandle pendingRequest;
    HttpRequestHandle pageRequest;

    /**
     * Stores pvId in the arguments bundle so it survives fragment recreation; initViews reads it
     * back.
     */
    public static AttendCommunityFrag newInstance(String pvId) {
        AttendCommunityFrag fragment = new AttendCommunityFrag();
        Bundle args = new Bundle();
        args.putString("pvId", pvId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_subscribe_manage;
    }

    @Override
    public void lazyLoad() {
        requestCommunityList();
    }

    @Override
    public void onPageReset() {
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void cancelLoad() {
    }

    @Override
    public RelativeLayout getContainer() {
        return (RelativeLayout) findView(R.id.rl_frag_subscribe_manage);
    }

    @Override
    public void bindViews() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_frag_subscribe_manage);
        recyclerView = (RecyclerView) findView(R.id.recycle_frame_frag_subscribe_manage);
    }

    @Override
    public void initViews() {
        // Without arguments, as when the fragment is created without newInstance, pvId stays null.
        if (getArguments() != null) {
            pvId = getArguments().getString("pvId");
        }
        // Must stay paired with the unregister call in onDestroy, or the bus keeps delivering
        // events to a destroyed fragment.
        RxBus.get().register(this);

        refreshLayout.setPtrHandler(new RefreshHandler(this));
        // Stays hidden until showCommunityList receives a non-empty list.
        refreshLayout.setVisibility(View.GONE);
        adapter = new CommunityListAdapter(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(ScreenUtils.dip2px(15)));
        // The RecyclerView gets the wrapping adapter, while items are added and change
        // notifications are sent through the inner adapter kept in the field.
        a_2 wrappedAdapter = new a_2(adapter);
        recyclerView.setAdapter(wrappedAdapter);
        adapter.setOnItemClickListener(new CommunityItemClickListener(this));
        // Paging is off because each response replaces the whole grid.
        refreshLayout.setLoadMoreEnable(false);
        setReloadClick(new ProtocolCallback(this));
        setRefreshEnabled(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here means a response that arrives after destruction is not handled against
        // released views.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        if (pageRequest != null) {
            pageRequest.cancel();
            pageRequest = null;
        }
        RxBus.get().unregister(this);
    }


    /**
     * 发送协议
     */
    final void requestCommunityList() {
        // Only the latest request can reach showCommunityList; for example, a bus event during the
        // first load cancels that first load.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        pendingRequest = AuthorRequests.getAttendCommunityList(new CommunityListCallback(this));
    }

    /**
     * The payload is ignored, so any post on this tag reloads the whole list.
     */
    @Subscribe(tags = {@Tag("ATTEND_COMMUNITY_PAGE")})
    public void refreshCommunity(Object urlInfo) {
        setRefreshEnabled(false);
        requestCommunityList();
    }

    public void showCommunityList(CommunityListProtocol protocol) {
        // Clearing first makes each response replace the grid instead of appending to it;
        // getCommunityList must not return null.
        adapter.clear();
        if (protocol.getCommunityList().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            showIcon(R.drawable.no_data_default, R.string.no_attend_group);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < protocol.getCommunityList().size(); i++) {
                adapter.add(protocol.getCommunityList().get(i));
            }
            showContent();
        }
        // Notifying in both branches makes an emptied list redraw as well.
        adapter.notifyDataSetChanged();
        refreshLayout.f();
    }

    /**
     * Splits a fixed spacing so that outer margins and the gap between the two columns match: with
     * spacing 30px an even position gets left 30 and right 15, and an odd position gets left 15
     * and right 30, giving a 30px middle gap. Parity of the adapter position selects the column,
     * which holds while every item spans one column.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = spacing;
                outRect.right = spacing / 2;
            }
            if (parent.getChildAdapterPosition(view) % 2 == 1) {
                outRect.left = spacing / 2;
                outRect.right = spacing;
            }
            // Positions 0 and 1 form the first row and get an extra 22dp top margin.
            if (parent.getChildAdapterPosition(view) == 1 || parent.getChildAdapterPosition(view) == 0) {
                outRect.top = ScreenUtils.dip2px(22);
            }
        }
    }
}
