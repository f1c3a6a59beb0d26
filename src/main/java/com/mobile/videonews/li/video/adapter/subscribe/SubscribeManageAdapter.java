/*
 * Shows a list of UserInfo entries as cards, each with an avatar image, a name cut to ten
 * characters, a signature and a follow toggle. createItemHolder inflates one card layout for every
 * view type and hands the adapter's itemListener to the holder. bindItemHolder then reads the
 * UserInfo at that position and fills the holder's views. Taps on the card or its button come back
 * through that listener, carrying the adapter position and the tapped view.
 */
package com.mobile.videonews.li.video.adapter.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class SubscribeManageAdapter extends V4BasePlayAdapter {
    /**
     * Used to inflate card layouts and passed on to each holder.
     */
    private Context context;

    public SubscribeManageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup myParent, int viewType) {
        // Every viewType gets this same card layout; the parent supplies layout params, but
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.li_common_item_subscribe_card_new, myParent, false);
        SubscribeManageHolder holder = new SubscribeManageHolder(context, view);
        holder.setListener(itemListener);
        return holder;
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        SubscribeManageHolder subscribeManageHolder = (SubscribeManageHolder) holder;
        // The item at every position must be a UserInfo, or this cast fails.
        UserInfo userInfo = (UserInfo) getItem(position);

        CommonUtils.loadColumnImageDefault(subscribeManageHolder.logo, userInfo.getPic());
        // Names longer than ten characters are cut to their first ten, so a 12-character name
        // shows only characters 0 to 9; names of ten or fewer show in full.
        if (userInfo.getNickname().length() > 10) {
            subscribeManageHolder.title.setText(userInfo.getNickname().substring(0, 10));
        } else {
            subscribeManageHolder.title.setText(userInfo.getNickname());
        }
        subscribeManageHolder.desc.setText(userInfo.getSignature());
        // Only the exact string "0" counts as not followed, and any other value, null included,
        // shows the followed text; both branches set text and selected state together, so a
        // recycled row never keeps a stale mix.
        if ("0".equals(userInfo.getIsFollow())) {
            subscribeManageHolder.subscribeButton.setText(R.string.follow);
            subscribeManageHolder.subscribeButton.setSelected(false);
        } else {
            subscribeManageHolder.subscribeButton.setText(R.string.followed);
            subscribeManageHolder.subscribeButton.setSelected(true);
        }
    }

    /**
     * Looks up the card's views once and reports clicks on two of them.
     */
    class SubscribeManageHolder extends BaseRecyclerHolder implements View.OnClickListener {
        private SimpleDraweeView logo;
        private TextView title, desc, subscribeButton;
        private RelativeLayout container;
        public SubscribeManageHolder(Context context, View itemView) {
            super(context, itemView);
            logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_li_common_item_subscribe_card_logo);
            subscribeButton = (TextView) itemView.findViewById(R.id.tv_li_common_item_subscribe_card_subscribe);
            title = (TextView) itemView.findViewById(R.id.iv_li_common_item_subscribe_card_title);
            desc = (TextView) itemView.findViewById(R.id.iv_li_common_item_subscribe_card_desc);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_li_common_item_subscribe_card_con);
            // The whole card and the follow button share one handler, and the receiver tells them
            // apart by the view argument.
            container.setOnClickListener(this);
            subscribeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener!=null){
                // Sends the fixed values 1 and -1 around the current adapter position, plus the
                // view that was tapped.
                listener.onItemClick(1, getAdapterPosition(), -1, view);
            }
        }
    }
}
