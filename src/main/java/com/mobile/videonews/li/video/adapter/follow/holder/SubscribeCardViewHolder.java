/*
 * Binds a user to a card: avatar image, nickname, signature and a subscribe label whose text and
 * selected state follow the user's follow flag.
 */
package com.mobile.videonews.li.video.adapter.follow.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.BaseCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class SubscribeCardViewHolder extends BaseCardHolder {

	private UserInfo user;

	private TextView titleView;

	private TextView descView;

	private TextView subscribeView;

	private SimpleDraweeView logoView;

	public SubscribeCardViewHolder(View itemView) {
		// Passes two fixed dp sizes, converted to pixels, to the base card holder.
		super(itemView, ScreenUtils.dpToPx(146), ScreenUtils.dpToPx(186));
	}

	@Override
	public void bindData(int position, Object data) {
		// Data that is not a UserInfo, null included, is ignored and the views keep their previous
		// contents.
		if (data instanceof UserInfo) {
			user = (UserInfo) data;
		} else {
			return;
		}
		CommonUtils.loadColumnImageDefault(logoView, user.getPic());
		titleView.setText(user.getNickname());
		descView.setText(user.getSignature());
		// Any flag other than the string "0", null included, counts as followed: "0" shows the
		// subscribe label unselected, "1" shows the subscribed label selected.
		if (!"0".equals(user.getIsFollow())) {
				subscribeView.setText(R.string.column_subscribed);
				subscribeView.setSelected(true);
		} else {
			subscribeView.setText(R.string.column_subscribe);
			subscribeView.setSelected(false);
		}
	}

	@Override
	protected void initSize() {

	}

	@Override
	protected void initViews() {
		logoView = (SimpleDraweeView) itemView.findViewById(R.id.iv_li_common_item_subscribe_card_logo);
		titleView = (TextView) itemView.findViewById(R.id.iv_li_common_item_subscribe_card_title);
		descView = (TextView) itemView.findViewById(R.id.tv_li_common_item_subscribe_card_desc);
		subscribeView = (TextView) itemView.findViewById(R.id.tv_li_common_item_subscribe_card_subscribe);
	}

	@Override
	public void setItemVisible(boolean visible) {

	}
}
