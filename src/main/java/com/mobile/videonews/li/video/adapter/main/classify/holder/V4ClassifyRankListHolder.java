/*
 * Hosts a horizontal rank list inside one row of a vertical feed, with a sideways pull-to-refresh
 * header. The constructor builds the inner adapter and layout manager, adds the spacing
 * decoration, and forwards scroll state changes to onScrollIdle. The inner adapter's event 1 is
 * passed to the outer listener as event 17, carrying both the outer row position and the inner
 * item position. A sideways pull reports event 27 and closes the header straight away. bindData
 * replaces the whole inner list on each bind.
 */
package com.mobile.videonews.li.video.adapter.main.classify.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.classify.V3ClassifyRankListAdapter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.widget.HorRefreshTouchLayout;
import com.mobile.videonews.li.video.widget.RecyclerHoriaontalView;
import com.mobile.videonews.li.video.widget.horrefresh.HorRefreshCallback;
import com.mobile.videonews.li.video.widget.horrefresh.header.HorRefreshHeaderView;

import java.util.List;

/**
 * 分类-排行榜横向列表，支持横向拉动刷新
 */
public class V4ClassifyRankListHolder extends BaseHorRecyclerHolder {

    private HorRefreshTouchLayout refreshLayout;
    public RecyclerHoriaontalView recyclerView;

    public V4ClassifyRankListHolder(Context activity, View itemView, PtrFrameLayout ptrFrameLayout) {
        super(activity, itemView);
        recyclerView = (RecyclerHoriaontalView) findView(R.id.recycler_view_toppage_item);
        adapter = new V3ClassifyRankListAdapter();
        // Only inner event 1 is forwarded, so all other inner events are dropped here.
        adapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int event, int position, int viewType, View view) {
                if (event == 1) {
                    if (listener != null) {
                        listener.onItemEvent(17, getAdapterPosition(), position, view);
                    }
                }
            }

            @Override
            public void onReachStart() {

            }
        });
        recyclerView.setAdapter(adapter);
        layoutManager = new RecyclerLayoutManager(context, 1, 0, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollIdle(recyclerView, newState);
            }
        });
        refreshLayout = (HorRefreshTouchLayout) itemView.findViewById(R.id.layout_hor_refresh);
        // The outer PtrFrameLayout is handed to the refresh layout along with the header view.
        refreshLayout.setPtrFrameLayout(ptrFrameLayout);
        refreshLayout.setRefreshView(new HorRefreshHeaderView(itemView.getContext()), 1);
        refreshLayout.setRefreshCallback(new HorRefreshCallback() {
            @Override
            public void onPullStart() {
            }

            @Override
            public void onRefresh() {
                if (null != listener) {
                    listener.onItemEvent(27, getAdapterPosition(), -1, null);
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    public void bindData(Object data) {
        if (data instanceof ItemDataBean) {
            ItemDataBean dataBean = (ItemDataBean) data;
            List<ListContInfo> listInfo = (List<ListContInfo>) dataBean.getObject();
            // Clearing before adding keeps a recycled holder from mixing in items from its last
            // bind, and one notifyDataChanged after the loop refreshes the list once.
            adapter.clearItems();
            for (int i = 0; i < listInfo.size(); i++) {
                adapter.addItem(listInfo.get(i));
            }
            adapter.notifyDataChanged();
        }
    }

    /**
     * Left gap of 7dp for the first card and 5dp for the others, plus a 25dp right gap after the
     * last card only. With a single item, the first-item branch wins, so it gets no 25dp right
     * gap.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int firstItemLeft = ScreenUtils.dpToPx(7);
        private int itemLeft = ScreenUtils.dpToPx(5);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The adapter position is used rather than the child index, because the child index
            // changes as views scroll and get recycled.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = firstItemLeft;
                outRect.right = 0;
            } else if (position == adapter.getItemCount() - 1) {
                outRect.left = itemLeft;
                outRect.right = ScreenUtils.dpToPx(25);
            } else {
                outRect.left = itemLeft;
                outRect.right = 0;
            }
        }

    }


}
