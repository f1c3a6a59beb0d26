/*
 * Binds one feed row that shows a titled header above a horizontally scrolling list of cards,
 * driven by a ScrollMoreAdapter. bindData picks a card view type and item spacing from the row's
 * data, refills the adapter and scrolls back to the start. The shared SpaceItemDecoration reads
 * that spacing on the next layout. Taps on the header, a pull on the optional horizontal refresh
 * view and clicks on cards all reach the outer listener as numbered events that carry this row's
 * adapter position. bindPtrFrameLayout links the horizontal views to an enclosing pull-to-refresh
 * frame.
 */
package com.mobile.videonews.li.video.adapter.main.v4home.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.CommonHeadView;
import com.mobile.videonews.li.video.adapter.main.ScrollMoreAdapter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.HorRefreshTouchLayout;
import com.mobile.videonews.li.video.widget.RecyclerHoriaontalView;
import com.mobile.videonews.li.video.widget.horrefresh.HorRefreshCallback;
import com.mobile.videonews.li.video.widget.horrefresh.header.HorRefreshHeaderView;

import java.util.List;

public class V4HomeMoreHolder extends BaseHorRecyclerHolder implements BaseRecyclerHolder.ItemEventListener {

    public RecyclerHoriaontalView recyclerView;

    private CommonHeadView headView;


    public ScrollMoreAdapter moreAdapter;

    /**
     * Null when the inflated layout has no layout_hor_refresh view, and every use checks for that.
     */
    private HorRefreshTouchLayout refreshLayout;

    /**
     * Inflates item_video_list_more. createWithoutRefresh differs only in the layout it inflates,
     * and the constructor copes with either by null-checking the refresh view.
     */
    public static V4HomeMoreHolder createWithRefresh(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list_more, parent, false);
        return new V4HomeMoreHolder(parent.getContext(), view);
    }

    public static V4HomeMoreHolder createWithoutRefresh(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list_more_no_refresh, parent, false);
        return new V4HomeMoreHolder(parent.getContext(), view);
    }

    /**
     * Compared against ItemDataBean.getScrollMoreType() in bindData to choose the title, card type
     * and spacing.
     */
    public static int TYPE_RANKING = 1;  //奖金榜
    public static int TYPE_MY_WORKS = 2;  //我的作品
    public static int TYPE_NEARBY_NEWS = 3;   //身边的新鲜事
    public static int TYPE_TOPIC = 4;

    /**
     * Adds horizontal gaps: 10dp before the first card, 20dp after the last, and the configurable
     * spacing before every other card. With three cards and 5dp spacing, the left offsets are 10,
     * 5 and 5 dp, and only the third card gets a 20dp right offset. A single card is both first
     * and last, so it gets 10dp on the left and 20dp on the right.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Stays 0 until setSpacing is called; bindData sets it for each row type.
         */
        private int spacing;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = ScreenUtils.dpToPx(20);
            } else {
                outRect.right = 0;
            }
            if (position == 0) {
                outRect.left = ScreenUtils.dpToPx(10);
            } else {
                outRect.left = spacing;
            }


        }

        public void setSpacing(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Reports the left offset that getItemOffsets would give the card at this position,
         * without needing a laid-out view.
         */
        public int getSpacingAt( int position) {
            if (position == 0) {
                return ScreenUtils.dpToPx(10);
            }else {
                return spacing;
            }
        }
    }

    /**
     * A single instance is added once in the constructor. bindData changes its spacing rather than
     * adding decorations, so offsets do not pile up across rebinds.
     */
    private SpaceItemDecoration spaceDecoration;

    /**
     * Returns the header to its image state through showImage, the same call bindData makes for
     * topic rows. It does nothing when the header view is absent.
     */
    public void stopHeadAnimation(){
        if (headView != null) {
                headView.showImage();
        }
    }

    public V4HomeMoreHolder(Context context, View view) {
        super(context, view);

        recyclerView = view.findViewById(R.id.recycler_view_toppage_item);

        headView = view.findViewById(R.id.view_common_head);

        spaceDecoration = new SpaceItemDecoration();

        recyclerView.addItemDecoration(spaceDecoration);


        // Assigned to the inherited field before setAdapter. moreAdapter below is the same instance,
        // cast so ScrollMoreAdapter-only calls can be made.
        adapter = new ScrollMoreAdapter(this.context);

        // The holder listens to its own cards, so onItemEvent can turn card clicks into events for
        // the outer listener.
        adapter.setItemEventListener(this);

        moreAdapter = (ScrollMoreAdapter) adapter;

        recyclerView.setAdapter(adapter);

        layoutManager = new RecyclerLayoutManager(this.context, 1, 0, false);
        recyclerView.setLayoutManager(layoutManager);

        // Scroll state changes go to the inherited onScrollIdle; onScrolled adds nothing beyond
        // the default.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollIdle(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Header taps are forwarded as event 11 with this row's adapter position, and -1 as the
        // child because no card is involved.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemEvent(11, getAdapterPosition(), -1, v);
                }
            }
        });
        // findViewById returns null when the layout lacks this view, so the refresh setup below
        // only runs for a layout that contains it.
        refreshLayout = view.findViewById(R.id.layout_hor_refresh);
        if (refreshLayout != null) {
            refreshLayout.setHeaderView(new HorRefreshHeaderView(view.getContext()), 1);
            // A completed pull reports event 27 for this row, and stopRefresh is called right
            // after without waiting for any result from the listener. A cancel needs no action.
            refreshLayout.setRefreshCallback(new HorRefreshCallback() {
                @Override
                public void onRefresh() {
                    if (listener != null) {
                        listener.onItemEvent(27, getAdapterPosition(), -1, null);
                    }
                    refreshLayout.stopRefresh();
                }

                @Override
                public void onRefreshCancel() {

                }
            });

        }

    }

    /**
     * Hands the outer pull-to-refresh frame to both the horizontal refresh view and the list, each
     * only if present, so both know the enclosing frame.
     */
    public void bindPtrFrameLayout(PtrFrameLayout ptrFrameLayout) {
        if (refreshLayout != null) {
            refreshLayout.setPtrFrameLayout(ptrFrameLayout);
        }

        if (this.recyclerView != null) {
            this.recyclerView.setPtrFrameLayout(ptrFrameLayout);
        }

    }

    /**
     * Clears the cards first, so any input that none of the branches below handles leaves the row
     * empty; this includes a bare V4HomeInfo. The checks are separate ifs, and each matching
     * branch sets the title, view type and spacing and then appends its cards in order.
     */
    public void bindData(Object object) {

        adapter.clearItems();
        if (!(object instanceof V4HomeInfo)) {
            if (object instanceof ItemDataBean) {

                // Ranking rows always use view type 10010 with 5dp spacing, whatever the card
                // count.
                if (((ItemDataBean) object).getScrollMoreType() == TYPE_RANKING) {
                    headView.setTitle("奖金榜", true);
                    List card = (List)((ItemDataBean) object).getObject();
                    moreAdapter.setViewType(10010);
                    spaceDecoration.setSpacing(ScreenUtils.dpToPx(5));
                    for (int i = 0; i < card.size(); i++) {
                        adapter.addItem(card.get(i));
                    }
                }
                if (((ItemDataBean) object).getScrollMoreType() == TYPE_MY_WORKS) {
                    headView.setTitle("我的作品", true);
                    List card = (List)((ItemDataBean) object).getObject();
                    // A single work uses the small hot card with no extra gap. Any other count,
                    // including zero, uses the large card with 5dp between cards.
                    if (card.size() == 1) {
                        spaceDecoration.setSpacing(0);
                        moreAdapter.setViewType(ScrollMoreAdapter.TYPE_HOT_SMALL);
                    }else{
                        spaceDecoration.setSpacing(ScreenUtils.dpToPx(5));
                        moreAdapter.setViewType(ScrollMoreAdapter.TYPE_HOT_LARGE);
                    }
                    for (int i = 0; i < card.size(); i++) {
                        adapter.addItem(card.get(i));
                    }
                }
                if (((ItemDataBean) object).getScrollMoreType() == TYPE_NEARBY_NEWS) {
                    headView.setTitle("身边的新鲜事", false);
                    List card = (List)((ItemDataBean) object).getObject();

                    // The same one-card rule as for works applies here, with the location card
                    // types.
                    if (card.size() == 1) {
                        spaceDecoration.setSpacing(0);
                        moreAdapter.setViewType(ScrollMoreAdapter.TYPE_LOCATION_SMALL);
                    }else{
                        spaceDecoration.setSpacing(ScreenUtils.dpToPx(5));
                        moreAdapter.setViewType(ScrollMoreAdapter.TYPE_LOCATION_LARGE);
                    }
                    for (int i = 0; i < card.size(); i++) {
                        adapter.addItem(card.get(i));
                    }
                }
                if (((ItemDataBean) object).getScrollMoreType() == TYPE_TOPIC) {
                    // The title fills the user_topic_title format string with the item's title,
                    // and showImage puts the header into its image state.
                    headView.setTitle(String.format(CommonUtils.getStringRes(R.string.user_topic_title),((ItemDataBean) object).getTitle()), true);
                    headView.showImage();
                    moreAdapter.setViewType(ScrollMoreAdapter.TYPE_SCROLL_CARD);
                    spaceDecoration.setSpacing(ScreenUtils.dpToPx(5));
                    // For topic rows the payload is a TagInfo, and its content list supplies the
                    // cards.
                    TagInfo info = (TagInfo)((ItemDataBean) object).getObject();
                    List<ListContInfo> card = info.getContList();
                    for (int i = 0; i < card.size(); i++) {
                        adapter.addItem(card.get(i));
                    }
                }

                // Independently of the scroll-more type, a wrapped V4HomeInfo is handled by its
                // node type. Only "2" and "4" add cards; any other node type leaves the row empty.
                if (((ItemDataBean) object).getObject() instanceof V4HomeInfo) {
                    V4HomeInfo v4HomeInfo = (V4HomeInfo) ((ItemDataBean) object).getObject();
                    if (v4HomeInfo.getNodeType().equals("2")) {
                        headView.setTitle("直播", false);
                        // One card shows as a medium card with no gap; otherwise the row uses
                        // scroll cards with 5dp spacing.
                        if (v4HomeInfo.getContList().size() == 1) {
                            moreAdapter.setViewType(ScrollMoreAdapter.TYPE_MEDIUM_CARD);
                            spaceDecoration.setSpacing(0);
                        }else {

                            moreAdapter.setViewType(ScrollMoreAdapter.TYPE_SCROLL_CARD);
                            spaceDecoration.setSpacing(ScreenUtils.dpToPx(5));
                        }

                        for (int i = 0; i < v4HomeInfo.getContList().size(); i++) {
                            adapter.addItem(v4HomeInfo.getContList().get(i));
                        }
                    }
                    if (v4HomeInfo.getNodeType().equals("4")) {
                        headView.setTitle(String.format(CommonUtils.getStringRes(R.string.user_topic_title),((V4HomeInfo) ((ItemDataBean) object).getObject()).getNodeName()), true);
                        headView.showImage();
                        moreAdapter.setViewType(ScrollMoreAdapter.TYPE_SCROLL_CARD);
                        spaceDecoration.setSpacing(ScreenUtils.dpToPx(5));
                        for (int i = 0; i < v4HomeInfo.getContList().size(); i++) {
                            adapter.addItem(v4HomeInfo.getContList().get(i));
                        }
                    }

                }

            }
        }
        // The adapter is notified once after all the adds. Scrolling to 0 keeps a reused holder
        // from keeping the previous row's horizontal offset.
        adapter.notifyDataChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Does nothing when the list reaches its start.
     */
    @Override
    public void onReachStart() {

    }


    /**
     * Turns a card click into an outer event. The clicked card's view type decides between event
     * 17 and event 18 and which sub-view of the card is passed on. The outer position is this
     * row's adapter position, and the child position is the card's. The incoming eventType is not
     * used. Card types not listed here produce no outer event, and nothing is sent when no outer
     * listener is set.
     */
    @Override
    public void onItemEvent(int eventType, int position, int childPosition, View view) {

        if (listener == null) {
            return;
        }

        if (moreAdapter.getItemViewType(position)==ScrollMoreAdapter.TYPE_SCROLL_CARD){
            listener.onItemEvent(17, getAdapterPosition(), position, view.findViewById(R.id.rv_v2_small_card_content));
        }
        if (moreAdapter.getItemViewType(position)==ScrollMoreAdapter.TYPE_MEDIUM_CARD){
            listener.onItemEvent(18, getAdapterPosition(), position, view.findViewById(R.id.rv_v2_medium_card_content));
        }
        if (moreAdapter.getItemViewType(position)==ScrollMoreAdapter.TYPE_LOCATION_SMALL){
            listener.onItemEvent(18, getAdapterPosition(), position, view.findViewById(R.id.rl_item_paike_list_cont_location1));
        }
        if (moreAdapter.getItemViewType(position)==ScrollMoreAdapter.TYPE_LOCATION_LARGE){

            listener.onItemEvent(17, getAdapterPosition(), position, view.findViewById(R.id.rl_item_paike_list_cont_location1));
        }
        if (moreAdapter.getItemViewType(position)==ScrollMoreAdapter.TYPE_HOT_SMALL){
            listener.onItemEvent(18, getAdapterPosition(), position, view.findViewById(R.id.iv_item_paike_list_cont1));
        }
        if (moreAdapter.getItemViewType(position)==ScrollMoreAdapter.TYPE_HOT_LARGE){

            listener.onItemEvent(17, getAdapterPosition(), position, view.findViewById(R.id.iv_item_paike_list_cont1));
        }

        // 10009 and 10010 are raw view type values rather than named ScrollMoreAdapter constants;
        // 10010 is the type bindData sets for ranking rows.
        if (moreAdapter.getItemViewType(position)==10009){
            listener.onItemEvent(18, getAdapterPosition(), position, view.findViewById(R.id.iv_item_paike_list_cont1));
        }

        if (moreAdapter.getItemViewType(position)==10010){
            listener.onItemEvent(18, getAdapterPosition(), position, view.findViewById(R.id.rl_item_paike_list_cont));
        }


    }

}
