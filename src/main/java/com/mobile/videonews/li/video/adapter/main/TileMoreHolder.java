/*
 * List row for an activity section: a clickable CommonHeadView title above a horizontal
 * RecyclerView of activity cards, inside a layout that supports horizontal pull-to-refresh.
 * bindData unwraps its data into a list of ActivityInfo, refills the inherited adapter and scrolls
 * back to the start. Header taps, card events and refresh pulls go to this holder's listener as
 * events 11, 19 and 27 with the row's adapter position. SpaceItemDecoration spaces the cards, and
 * setPtrFrameLayout hands the outer pull-to-refresh container to both the refresh layout and the
 * strip.
 */
package com.mobile.videonews.li.video.adapter.main;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.widget.HorRefreshTouchLayout;
import com.mobile.videonews.li.video.widget.RecyclerHoriaontalView;
import com.mobile.videonews.li.video.widget.horrefresh.HorRefreshCallback;
import com.mobile.videonews.li.video.widget.horrefresh.header.HorRefreshHeaderView;

import java.util.List;

/**
 * 活动
 *
 */
public class TileMoreHolder extends BaseHorRecyclerHolder {

    private CommonHeadView headView;

    private RecyclerHoriaontalView recyclerView;

    private HorRefreshTouchLayout refreshLayout;

    /**
     * Holds the last object given to bindData, kept even when it had no activities.
     */
    private Object data;

    private SpaceItemDecoration spaceDecoration;


    public static TileMoreHolder create(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_list_activity, parent, false);
        return new TileMoreHolder(parent.getContext(), inflate);

    }

    public TileMoreHolder(Context context, View itemView) {
        super(context, itemView);

        //标题
        headView = (CommonHeadView) itemView.findViewById(R.id.view_common_head);

        recyclerView = (RecyclerHoriaontalView) itemView.findViewById(R.id.recycler_frag_paike_list_activity);
        // adapter and layoutManager are fields inherited from BaseHorRecyclerHolder. The adapter
        // is created once per holder and refilled on each bind.
        adapter = new TileMoreAdapter(context);
        recyclerView.setAdapter(adapter);
        layoutManager = new RecyclerLayoutManager(context, 1, 0, false);
        recyclerView.setLayoutManager(layoutManager);


        // A card event is raised again as event 19. The group position becomes this row's
        // position, the card's index stays as childPosition, and the card's own event type is
        // dropped.
        adapter.setListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int eventType, int groupPosition, int childPosition, View view) {
                if (TileMoreHolder.this.listener != null) {
                    TileMoreHolder.this.listener.onItemEvent(19, TileMoreHolder.this.getAdapterPosition(), childPosition, view);
                }
            }

            @Override
            public void onReachStart() {

            }
        });
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemEvent(11, TileMoreHolder.this.getAdapterPosition(), -1, v);
                }
            }
        });


        spaceDecoration = new SpaceItemDecoration();
        recyclerView.addItemDecoration(spaceDecoration);
        // Only scroll state changes are passed on, to the base onScrollIdle; onScrolled does
        // nothing beyond the default.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                TileMoreHolder.this.onScrollIdle(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });


        refreshLayout = (HorRefreshTouchLayout) itemView.findViewById(R.id.layout_hor_refresh);
        refreshLayout.addHeaderView(new HorRefreshHeaderView(itemView.getContext()), 1);
        refreshLayout.setRefreshCallback(new HorRefreshCallback() {

            @Override
            public void onRefreshStart() {

            }

            // A completed pull reports event 27 with no view and then finishes the refresh at
            // once, so the header does not wait for any loading the listener starts.
            @Override
            public void onRefresh() {


                if (listener != null) {
                    listener.onItemEvent(27, TileMoreHolder.this.getAdapterPosition(), -1, null);
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Accepts three forms: an ItemDataBean wrapping a V4HomeInfo (activity list and node name), an
     * ItemDataBean wrapping the list itself with its own title, or a V4HomeInfo directly. Anything
     * else leaves the list null.
     */
    public void bindData(Object object) {
        data = object;
        String headTitle = "";
        List<ActivityInfo> videoInfos = null;
        if (object instanceof ItemDataBean) {
            ItemDataBean itemDataBean = (ItemDataBean) object;
            if (itemDataBean.getObject() instanceof V4HomeInfo) {
                V4HomeInfo mInfoBean = (V4HomeInfo) itemDataBean.getObject();
                videoInfos = mInfoBean.getActivityList();
                headTitle = mInfoBean.getNodeName();
            } else {
                // Unchecked cast: when the wrapped object is not a V4HomeInfo, it is assumed to be
                // a List of ActivityInfo.
                videoInfos = (List<ActivityInfo>) itemDataBean.getObject();
                headTitle = itemDataBean.getTitle();

            }

        }

        if (object instanceof V4HomeInfo) {
            V4HomeInfo mInfoBean = (V4HomeInfo) object;
            videoInfos = mInfoBean.getActivityList();
            headTitle = mInfoBean.getNodeName();
        }
        //设置数据
        if (videoInfos == null || videoInfos.size() == 0) {
            // A null or empty list returns before the header and adapter are touched, so the views
            // keep what an earlier bind put there.
            return;
        }
        headView.setTitle(headTitle, true);

        adapter.clearItems();
        // Each item gets the list size and its 1-based position; for example, three activities get
        // count 3 and positions 1, 2 and 3.
        for (int i = 0; i < videoInfos.size(); i++) {
            videoInfos.get(i).setLogCount(videoInfos.size());
            videoInfos.get(i).setLogPosition(i + 1);
            adapter.addItem(videoInfos.get(i));
        }

        adapter.notifyDataChanged();

        // Scrolling to 0 after the refill makes a recycled row start at the first card instead of
        // its old scroll offset.
        recyclerView.scrollToPosition(0);
    }


    /**
     * Both calls are null-guarded and pass the same outer container to the refresh layout and to
     * the strip.
     */
    public void setPtrFrameLayout(PtrFrameLayout frameLayout) {
        if (refreshLayout != null) {
            refreshLayout.setPtrFrameLayout(frameLayout);
        }

        if (recyclerView != null) {
            recyclerView.setPtrFrameLayout(frameLayout);
        }
    }

    /**
     * Gives the first card 10dp on the left, every other card 5dp, and the last card 20dp on the
     * right. A single card gets both 10dp left and 20dp right.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftSpace;


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);


            // 第一个左边间距是10，其他的左边间距是5，最后一个右边间距是20
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = ScreenUtils.dpToPx(10);
            } else {
                outRect.left = ScreenUtils.dpToPx(5);
            }

            // Reads the count from this holder's adapter, so the last-card check follows the list
            // currently bound.
            if (parent.getChildLayoutPosition(view) == adapter.getItemCount() - 1) {
                outRect.right = ScreenUtils.dpToPx(20);
            }


        }

        /**
         * Returns the same left spacing that getItemOffsets applies for a position: 10dp at 0 and
         * 5dp otherwise.
         */
        public int getSpace(int position) {
            if (position == 0) {
                return ScreenUtils.dpToPx(10);
            } else {
                return ScreenUtils.dpToPx(5);

            }
        }
    }
}
