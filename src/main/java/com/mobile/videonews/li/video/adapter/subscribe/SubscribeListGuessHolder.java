/*
 * Shows one recommended column with a fixed header, the column's picture, name and signature, a
 * follow button, and a horizontal list of its content items under a sideways pull-to-refresh. The
 * constructor sets the inherited adapter and layoutManager fields, and scrollAdapter is a typed
 * alias of that same adapter. bind fills everything from a UserInfo, and it is also what gives the
 * spacing decoration any width. Taps, inner item clicks and refreshes all go to listener as event
 * codes with this holder's adapter position.
 */
package com.mobile.videonews.li.video.adapter.subscribe;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.CommonHeadView;
import com.mobile.videonews.li.video.adapter.main.ScrollMoreAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.HorRefreshTouchLayout;
import com.mobile.videonews.li.video.widget.horrefresh.HorRefreshCallback;
import com.mobile.videonews.li.video.widget.horrefresh.header.HorRefreshHeaderView;

public class SubscribeListGuessHolder extends BaseHorRecyclerHolder implements View.OnClickListener {

    /**
     * Spacing stays zero until bind sets it.
     */
    private GuessSpaceDecoration decoration;

    private CommonHeadView headView;

    private View columnLayout;
    private SimpleDraweeView columnImage;
    private TextView columnName;
    private TextView columnDesc;
    private RecyclerView itemRecycler;
    private TextView subscribeButton;

    private HorRefreshTouchLayout refreshLayout;

    /**
     * The same object as the inherited adapter, kept with its ScrollMoreAdapter type so its own
     * methods can be called.
     */
    private ScrollMoreAdapter scrollAdapter;

    public static SubscribeListGuessHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_frag_subscribe_guess, parent, false);
        return new SubscribeListGuessHolder(context, view);
    }

    public SubscribeListGuessHolder(Context context, View itemView) {
        super(context, itemView);
        headView = (CommonHeadView) findView(R.id.view_common_head);
        headView.setData("为你推荐");
        headView.setHeadMarginLeft(ScreenUtils.dp2px(15));

        columnLayout = itemView.findViewById(R.id.rl_subscribe_frag_guess_column);
        columnImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_subscribe_frag_guess_column);
        columnName = (TextView) itemView.findViewById(R.id.tv_subscribe_frag_guess_column);
        columnDesc = (TextView) itemView.findViewById(R.id.tv_subscribe_frag_guess_column_desc);
        itemRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_frag_subscribe_guess_item);
        subscribeButton = (TextView) itemView.findViewById(R.id.tv_subscribe_frag_guess_subscribe);
        subscribeButton.setOnClickListener(this);

        adapter = new ScrollMoreAdapter(context);
        scrollAdapter = (ScrollMoreAdapter) adapter;
        layoutManager = new RecyclerLayoutManager(context, 1, 0, false);
        itemRecycler.setLayoutManager(layoutManager);
        itemRecycler.setItemAnimator(null);
        decoration = new GuessSpaceDecoration();
        itemRecycler.addItemDecoration(decoration);
        itemRecycler.setAdapter(scrollAdapter);
        // Every scroll state change is handed to onScrollIdle from the base holder.
        itemRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollIdle(recyclerView, newState);
            }
        });
        scrollAdapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int type, int position, int pos, View view) {
                if (listener != null) {
                    // An inner click becomes event 18 carrying both this card's position and the
                    // tapped item's position, plus the view with id iv_item_paike_list_cont1
                    // inside the tapped item.
                    listener.onItemEvent(18, getAdapterPosition(), position, view.findViewById(R.id.iv_item_paike_list_cont1));
                }
            }

            @Override
            public void onReachStart() {

            }
        });

        columnLayout.setOnClickListener(this);

        refreshLayout = (HorRefreshTouchLayout) itemView.findViewById(R.id.layout_hor_refresh);
        refreshLayout.setHeaderView(new HorRefreshHeaderView(itemView.getContext()), 1);
        refreshLayout.setRefreshCallback(new HorRefreshCallback() {
            @Override
            public void onPullStart() {

            }

            @Override
            public void onRefresh() {
                // Reports event 27 and ends the refresh straight away, so the header returns
                // without waiting for any result.
                if (listener != null) {
                    listener.onItemEvent(27, getAdapterPosition(), -1, null);
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Rebuilds the card from userInfo, whose getContList must return a list. When scrollEnable is
     * true the horizontal list jumps back to its first item; SubscribeListAdapter passes its
     * autoPlayEnabled flag here.
     */
    public void bind(UserInfo userInfo, boolean scrollEnable) {
        columnName.setText(userInfo.getNickname());
        columnDesc.setText(userInfo.getSignature());
        CommonUtils.loadColumnImageDefault(columnImage, userInfo.getPic());
        scrollAdapter.clearItems();
        // Only the string "0" means not followed; any other value shows the followed state.
        if ("0".equals(userInfo.getIsFollow())) {
            subscribeButton.setText(R.string.follow);
            subscribeButton.setSelected(false);
        } else {
            subscribeButton.setText(R.string.followed);
            subscribeButton.setSelected(true);
        }
        // Every inner item is shown with view type 10009.
        scrollAdapter.setViewType(10009);
        // At 5dp the first item gets 15dp on its left, the others 5dp, and the last one also gets
        // 25dp on its right.
        decoration.setSpacing(ScreenUtils.dp2px(5));
        for (int i = 0; i < userInfo.getContList().size(); i++) {
            ListContInfo contInfo = userInfo.getContList().get(i);
            scrollAdapter.addItem(contInfo);
        }
        scrollAdapter.notifyDataChanged();
        if (scrollEnable) {
            itemRecycler.scrollToPosition(0);
        }
    }

    /**
     * Short form that always resets the scroll position.
     */
    public void bind(UserInfo userInfo) {
        bind(userInfo, true);
    }

    @Override
    public void onClick(View view) {
        // Taps on the column area send 10001 and taps on the subscribe button send 10000, each
        // with this card's position.
        switch (view.getId()) {
            case R.id.rl_subscribe_frag_guess_column:
                if (listener != null) {
                    listener.onItemEvent(10001, getAdapterPosition(), -1, view);
                }
                break;
            case R.id.tv_subscribe_frag_guess_subscribe:
                if (listener != null) {
                    listener.onItemEvent(10000, getAdapterPosition(), -1, view);
                }
                break;
        }
    }

    /**
     * Turns one spacing value into gaps around the horizontal items.
     */
    class GuessSpaceDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public GuessSpaceDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets spacing on its left, the first gets three times that, and the last
            // gets five times it on its right; a single item is both first and last, so it gets
            // both.
            outRect.left = spacing;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = spacing * 3;
            }
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = spacing * 5;
            }
        }

        public void setSpacing(int spacing) {
            this.spacing = spacing;
        }
    }
}
