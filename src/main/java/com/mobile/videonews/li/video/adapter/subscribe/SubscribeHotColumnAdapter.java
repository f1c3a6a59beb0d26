/*
 * Fills the grid inside the hot-column card from ItemDataBean wrappers built by
 * SubscribeListAdapter. Each wrapper's card type picks a category title, a user tile, a divider
 * line or an empty cell, and any other type falls through to the base adapter. The users list is
 * the same list object the enclosing adapter holds and the tile click handler edits, so each user
 * tile shows the selected or unselected tick only by membership in it. The three holder classes
 * only look up their views; all data is set in bindItemHolder.
 */
package com.mobile.videonews.li.video.adapter.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.UserCateInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.List;

/**
 * describe:热门专栏多列网格
 */
public class SubscribeHotColumnAdapter extends V4BasePlayAdapter {

    private Context context;
    /**
     * Shared selection list, stored as given rather than copied; it is read here and changed by
     * SubscribeHotColumnHolder.
     */
    private List<UserInfo> users;

    public SubscribeHotColumnAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == SubscribeListAdapter.TYPE_CATE) {
            View view = LayoutInflater.from(context).inflate(R.layout.head_subscribe_column_hot_item_cate, parent, false);
            return new SubscribeCateHolder(context, view);
        }
        if (viewType == SubscribeListAdapter.TYPE_HOT_USER) {
            View view = LayoutInflater.from(context).inflate(R.layout.head_subscribe_column_hot_item, parent, false);
            return new SubscribeHotUserHolder(context, view);
        }
        if (viewType == SubscribeListAdapter.TYPE_DIVIDER) {
            View view = LayoutInflater.from(context).inflate(R.layout.head_subscribe_column_hot_item_line, parent, false);
            return new SubscribeDividerHolder(context, view);
        }
        // An empty cell reuses the bare divider holder because nothing is bound to it; only its
        // inflated layout differs.
        if (viewType == SubscribeListAdapter.TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.head_subscribe_column_hot_item_empty, parent, false);
            return new SubscribeDividerHolder(context, view);
        }
        return super.createItemHolder(parent, viewType);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindItemHolder(holder, position);
        // The cast expects every item to be an ItemDataBean; divider and empty items are cast too,
        // but their object is never read.
        ItemDataBean itemDataBean = (ItemDataBean) getItem(position);
        if (holder instanceof SubscribeHotUserHolder) {
            UserInfo userInfo = (UserInfo) itemDataBean.getObject();
            SubscribeHotUserHolder userHolder = (SubscribeHotUserHolder) holder;
            CommonUtils.loadColumnImageDefault(userHolder.avatar, userInfo.getPic());
            userHolder.nameText.setText(userInfo.getNickname());
            userHolder.descText.setText(userInfo.getSignature());
            // Membership goes through List.contains, so matching follows UserInfo's equals; a tap
            // toggles the list and a full rebind then flips this icon.
            if (users.contains(userInfo)) {
                userHolder.selectedIcon.setImageResource(R.drawable.iv_head_subscribe_column_hot_item_sel);
            } else {
                userHolder.selectedIcon.setImageResource(R.drawable.iv_head_subscribe_column_hot_item_unsel);
            }

        }
        if (holder instanceof SubscribeCateHolder) {
            UserCateInfo userCateInfo = (UserCateInfo) itemDataBean.getObject();
            ((SubscribeCateHolder) holder).cateNameText.setText(userCateInfo.getCateName());
        }
    }

    /**
     * Category title row, which the grid's span lookup stretches over the whole row.
     */
    class SubscribeCateHolder extends BaseRecyclerHolder {

        private TextView cateNameText;

        public SubscribeCateHolder(Context context, View itemView) {
            super(context, itemView);
            cateNameText = (TextView) findView(R.id.cate_name);
        }
    }

    /**
     * One user tile, one grid column wide; its fields are public so bindItemHolder can set them
     * directly.
     */
    class SubscribeHotUserHolder extends BaseRecyclerHolder {

        public SimpleDraweeView avatar;
        public ImageView selectedIcon;
        public TextView nameText;
        public TextView descText;

        public SubscribeHotUserHolder(Context context, View itemView) {
            super(context, itemView);
            avatar = (SimpleDraweeView) findView(R.id.iv_head_subscribe_column_hot_item);
            selectedIcon = (ImageView) findView(R.id.iv_head_subscribe_column_hot_item_sel);
            nameText = (TextView) findView(R.id.tv_head_subscribe_column_hot_item);
            descText = (TextView) findView(R.id.tv_head_subscribe_column_hot_item_desc);
        }
    }

    class SubscribeDividerHolder extends BaseRecyclerHolder {

        public SubscribeDividerHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }


}
