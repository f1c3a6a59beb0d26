/*
 * Drives the subscribe page list: createItemHolder maps each card type to a holder, some inflated
 * here and others built by factory methods, and leaves unknown types to the base adapter.
 * bindItemHolder runs the base binding first and then fills the holders this file defines from the
 * ItemDataBean at that position. The users list is handed to every hot-column grid and is edited
 * when a tile is tapped, so its size sets the subscribe button style both at bind time and after
 * each tap. Holders report taps through listener with fixed event codes and their adapter
 * position.
 */
package com.mobile.videonews.li.video.adapter.subscribe;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.follow.UserListHotHolder;
import com.mobile.videonews.li.video.adapter.main.V4SmallCardHolder;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.UserCateInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.layoutmanager.ExpandGridLayoutManager;

import java.util.List;

public class SubscribeListAdapter extends V4BasePlayAdapter {

    private Context context;

    /**
     * Card types for items inside the hot-column grid; SubscribeHotColumnAdapter matches them when
     * creating holders.
     */
    public static final int TYPE_CATE = 10000;
    public static final int TYPE_HOT_USER = 10001;
    public static final int TYPE_DIVIDER = 10002;
    public static final int TYPE_EMPTY = 10003;

    /**
     * Card types for rows of this list itself, matched in createItemHolder.
     */
    public static final int TYPE_HOT = 10004;
    public static final int TYPE_LINE = 10006;

    public static final int TYPE_HOT_COLUMN = 10007;
    public static final int TYPE_LOGIN = 10008;

    public static final int TYPE_COLUMN = 10009;
    public static final int TYPE_REFRESH = 100010;

    /**
     * Selection shared with every SubscribeHotColumnAdapter this adapter creates; inner holders
     * reach it through the enclosing instance.
     */
    private List<UserInfo> users;

    public SubscribeListAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * Inserts directly into the inherited items list with no notify call, so the caller has to
     * refresh the list afterwards.
     */
    public void addItem(int position, Object item) {
        items.add(position, item);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Type 3 builds a hot-user row that is tied to refreshLayout, indents its header by
            // 15dp and runs in non-subscribe mode.
            case 3:
                UserListHotHolder hotHolder = UserListHotHolder.create(parent);
                hotHolder.setSubscribeMode(false);
                hotHolder.setHeadLeftMargin(ScreenUtils.dp2px(15));
                hotHolder.attachPtrFrameLayout(refreshLayout);
                hotHolder.setListener(itemListener);
                return hotHolder;
            // Type 5 is a small content card whose ll1 container is hidden at bind time.
            case 5:
                View contentView = LayoutInflater.from(context).inflate(R.layout.li_v2_item_small_card, parent, false);
                SubscribeHotContHolder contHolder = new SubscribeHotContHolder(contentView);
                contHolder.setListener(itemListener);
                return contHolder;
            case TYPE_HOT:
                View view = LayoutInflater.from(context).inflate(R.layout.head_subscribe_hot, parent, false);
                SubscribeHotHolder hotHolderOne = new SubscribeHotHolder(parent.getContext(), view);
                hotHolderOne.setListener(itemListener);
                return hotHolderOne;
            case TYPE_LINE:
                View view2 = LayoutInflater.from(context).inflate(R.layout.head_subscribe_line, parent, false);
                return new SubscribeHotLineHolder(view2);
            case TYPE_HOT_COLUMN:
                View view3 = LayoutInflater.from(context).inflate(R.layout.head_subscribe_column_hot, parent, false);
                SubscribeHotColumnHolder columnHolder = new SubscribeHotColumnHolder(parent.getContext(), view3);
                columnHolder.setListener(itemListener);
                return columnHolder;
            case TYPE_LOGIN:
                View view4 = LayoutInflater.from(context).inflate(R.layout.head_subscribe_login, parent, false);
                return new SubscribeHotLineTVHolder(view4);
            case TYPE_COLUMN:
                return SubscribeListColumnViewHolder.create(context, parent);
            case TYPE_REFRESH:
                View refreshView = LayoutInflater.from(context).inflate(R.layout.item_subscribe_refresh, parent, false);
                return new SubscribeRefreshHolder(parent.getContext(), refreshView);
            // Type 11 is the recommendation card with its own horizontal list.
            case 11:
                SubscribeListGuessHolder guessHolder = SubscribeListGuessHolder.create(context, parent);
                guessHolder.setListener(itemListener);
                return guessHolder;
            default:
                return super.createItemHolder(parent, viewType);
        }
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item of this list must be an ItemDataBean, because the cast happens before any
        // holder check.
        ItemDataBean itemDataBean = (ItemDataBean) getItem(position);
        super.bindItemHolder(holder, position);
        if (holder instanceof SubscribeListGuessHolder) {
            ((SubscribeListGuessHolder) holder).bind((UserInfo) itemDataBean.getObject(), autoPlayEnabled);
            // The first guess card binds with whatever autoPlayEnabled holds; after that the flag
            // stays true, so every later bind scrolls that card's inner list back to its start.
            autoPlayEnabled = true;
        }
        if (holder instanceof SubscribeHotHolder) {
            UserInfo userInfo = (UserInfo) itemDataBean.getObject();
            SubscribeHotHolder hotHolder = (SubscribeHotHolder) holder;
            hotHolder.nameText.setText(userInfo.getNickname());
            hotHolder.descText.setText(userInfo.getSignature());
            CommonUtils.loadColumnImageDefault(hotHolder.avatar, userInfo.getPic());
            // Only the string "0" counts as not followed; any other value, null included, shows
            // the followed state.
            if ("0".equals(userInfo.getIsFollow())) {
                hotHolder.subscribeButton.setText(R.string.follow);
                hotHolder.subscribeButton.setSelected(false);
            } else {
                hotHolder.subscribeButton.setText(R.string.followed);
                hotHolder.subscribeButton.setSelected(true);
            }
        }
        if (holder instanceof SubscribeHotColumnHolder) {
            SubscribeHotColumnHolder columnHolder = (SubscribeHotColumnHolder) holder;
            // For this card the wrapped object is a list of categories, not a single user.
            List<UserCateInfo> userCateInfos = (List<UserCateInfo>) itemDataBean.getObject();
            // The inner grid is rebuilt from nothing on every bind, so rows from an earlier bind
            // never pile up.
            columnHolder.adapter.clearItems();
            for (int i = 0; i < userCateInfos.size(); i++) {
                UserCateInfo userCateInfo = userCateInfos.get(i);
                ItemDataBean item1 = new ItemDataBean();
                // Each category becomes one full-width title row, then its users, then a
                // full-width divider, so every category's users start on a fresh row of the
                // three-column grid.
                item1.setCardType(TYPE_CATE);
                item1.setObject(userCateInfo);
                columnHolder.adapter.addItem(item1);
                for (int j = 0; j < userCateInfo.getUserList().size(); j++) {
                    ItemDataBean item2 = new ItemDataBean();
                    item2.setCardType(TYPE_HOT_USER);
                    item2.setObject(userCateInfo.getUserList().get(j));
                    // Because the title fills a whole row, user j lands in column j % 3: column 0
                    // gets showTopLine and column 2 gets bottomTopLine, which the grid decoration
                    // turns into 20dp left or right insets. Example with 5 users: j=0 and j=3 get
                    // the left flag, j=2 the right flag, and j=1 and j=4 neither.
                    if (j % 3 == 0) {
                        item2.setShowTopLine(true);
                    }
                    if (j % 3 == 2) {
                        item2.setBottomTopLine(true);
                    }
                    columnHolder.adapter.addItem(item2);
                }
                ItemDataBean item3 = new ItemDataBean(TYPE_DIVIDER);
                columnHolder.adapter.addItem(item3);
            }
            columnHolder.adapter.notifyDataChanged();
            // Same styling as the tile click handler in SubscribeHotColumnHolder, and the two must
            // change together: muted when nothing is selected, normal once any user is.
            if (users.size() == 0) {
                columnHolder.subscribeButton.setBackgroundResource(R.drawable.one_subscribe_unsel);
                columnHolder.subscribeButton.setTextColor(CommonUtils.getColorRes(R.color.li_assist_text_color));
            } else {
                columnHolder.subscribeButton.setBackgroundResource(R.drawable.one_subscribe);
                columnHolder.subscribeButton.setTextColor(CommonUtils.getColorRes(R.color.li_common_text_color));
            }
        }
        if (holder instanceof SubscribeHotContHolder) {
            SubscribeHotContHolder contHolder = (SubscribeHotContHolder) holder;
            // The small-card layout is shared with other lists; in this list its ll1 container is
            // always hidden.
            contHolder.llContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Single recommended column row; only its subscribe button listens for taps.
     */
    class SubscribeHotHolder extends BaseRecyclerHolder implements View.OnClickListener {
        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView descText;
        public TextView subscribeButton;

        public SubscribeHotHolder(Context context, View itemView) {
            super(context, itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_head_subscribe_hot);
            nameText = (TextView) itemView.findViewById(R.id.tv_head_subscribe_hot_name);
            descText = (TextView) itemView.findViewById(R.id.tv_head_subscribe_hot_desc);
            subscribeButton = (TextView) itemView.findViewById(R.id.tv_head_subscribe_hot_subscribe);
            subscribeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Reports event code 10003 with this row's adapter position and -1 in the third
                // slot.
                listener.onItemEvent(10003, getAdapterPosition(), -1, view);
            }
        }
    }

    public class SubscribeHotLineHolder extends RecyclerView.ViewHolder {

        public SubscribeHotLineHolder(View itemView) {
            super(itemView);
        }
    }

    public class SubscribeRefreshHolder extends BaseRecyclerHolder {

        public SubscribeRefreshHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    public class SubscribeHotLineTVHolder extends RecyclerView.ViewHolder {

        public SubscribeHotLineTVHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Card holding a three-column grid of categories and users plus one subscribe button; it owns
     * a SubscribeHotColumnAdapter built with the shared users list.
     */
    public class SubscribeHotColumnHolder extends BaseRecyclerHolder implements View.OnClickListener {

        private RecyclerView recyclerView;
        private TextView subscribeButton;
        public SubscribeHotColumnAdapter adapter;
        private GridLayoutManager layoutManager;

        public SubscribeHotColumnHolder(Context context, View itemView) {
            super(context, itemView);
            recyclerView = (RecyclerView) findView(R.id.rv_head_subscribe_column_hot);
            subscribeButton = (TextView) findView(R.id.iv_head_subscribe_hot);
            layoutManager = new ExpandGridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
            // The lookup reads the adapter field only when layout asks, which happens after the
            // adapter is set below. User tiles and empty cells take one of three columns; titles
            // and dividers take the whole row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);
                    if (itemDataBean.getCardType() == TYPE_HOT_USER || itemDataBean.getCardType() == TYPE_EMPTY) {
                        return 1;
                    }
                    return layoutManager.getSpanCount();
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            adapter = new SubscribeHotColumnAdapter(context, users);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(null);
            adapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
                @Override
                public void onItemEvent(int type, int position, int eventType, View view) {
                    // Every tap inside the grid lands here; only items wrapping a UserInfo toggle,
                    // and titles and dividers are ignored.
                    ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);
                    if (itemDataBean.getObject() instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) itemDataBean.getObject();
                        // Toggles membership in the shared list, so a second tap on the same user
                        // removes them again.
                        if (users.contains(userInfo)) {
                            users.remove(userInfo);
                        } else {
                            users.add(userInfo);
                        }
                        // A full rebind redraws every tick from the updated list before the button
                        // style is refreshed.
                        adapter.notifyDataChanged();
                        if (users.size() == 0) {
                            subscribeButton.setBackgroundResource(R.drawable.one_subscribe_unsel);
                            subscribeButton.setTextColor(CommonUtils.getColorRes(R.color.li_assist_text_color));
                        } else {
                            subscribeButton.setBackgroundResource(R.drawable.one_subscribe);
                            subscribeButton.setTextColor(CommonUtils.getColorRes(R.color.li_common_text_color));
                        }
                    }
                }

                @Override
                public void onReachStart() {

                }
            });
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Only ItemDataBean items are inspected; the column flags set in
                    // SubscribeListAdapter become 20dp insets on the first and third grid columns.
                    if (adapter.getItem(parent.getChildAdapterPosition(view)) instanceof ItemDataBean) {
                        ItemDataBean itemData = (ItemDataBean) adapter.getItem(parent.getChildAdapterPosition(view));
                        if (itemData.isShowTopLine()) {
                            outRect.left = ScreenUtils.dp2px(20);
                        }
                        if (itemData.isBottomTopLine()) {
                            outRect.right = ScreenUtils.dp2px(20);
                        }
                    }
                }
            });
            subscribeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Reports event code 10002 with this card's adapter position.
                listener.onItemEvent(10002, getAdapterPosition(), -1, view);
            }
        }
    }

    /**
     * Small content card laid out at half the screen width.
     */
    public class SubscribeHotContHolder extends V4SmallCardHolder {

        private View llContainer;
        private View cardView;

        public SubscribeHotContHolder(View itemView) {
            super(itemView.getContext(), itemView);
            llContainer = findView(R.id.ll1);
            cardView = findView(R.id.lv_v2_small_card);
            // Height follows a 16:9 picture plus 70dp: on a 1080px screen with a 20px space
            // dimension, width = 540 - 20 = 520 and 520 * 9 / 16 = 292 after truncation, then 70dp
            // in pixels is added. The card itself still gets the full half width, 540.
            int width = (int) (ScreenUtils.getScreenWidth() / 2 - MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.li_v2_small_card_space));
            int height = (int) (1D * width * 9 / 16);
            height += ScreenUtils.dp2px(70);
            ViewUtils.setSize(cardView, ScreenUtils.getScreenWidth() / 2, height);
        }
    }
}
