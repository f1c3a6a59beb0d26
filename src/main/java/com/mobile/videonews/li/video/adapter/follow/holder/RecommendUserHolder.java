/*
 * Row holder that shows a user in a card and reports taps on the card's subscribe view as action
 * 15, with the row position, param -1 and the tapped view.
 */
package com.mobile.videonews.li.video.adapter.follow.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

public class RecommendUserHolder extends BaseRecyclerHolder {
	public SubscribeCardViewHolder cardHolder;
	private TextView subscribeButton;

	public RecommendUserHolder(Context context, View itemView) {
		super(context, itemView);
		cardHolder = new SubscribeCardViewHolder(itemView);
		// The card holder sets this same view's text and selected state; this holder only handles
		// its clicks.
		subscribeButton = (TextView) itemView.findViewById(R.id.tv_li_common_item_subscribe_card_subscribe);
		subscribeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemEvent(15, getAdapterPosition(), -1, v);
				}
			}
		});
	}

	public void bindUser(UserInfo user) {
		cardHolder.bindData(user);
	}
}
