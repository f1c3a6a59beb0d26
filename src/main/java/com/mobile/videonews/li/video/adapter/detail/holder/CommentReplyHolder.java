/*
 * Holder for one reply row that doubles as a "load more replies" row. bind shows the reply layout
 * when the bean carries CommentInfo, and otherwise hands off to bindLoadMore, which shows the
 * bean's reply load state. The expandable content reads a shared SparseBooleanArray and a position
 * that setExpandState must supply before bind. Clicks are routed by view id to a
 * CommentReplyListener with the adapter position. Without a listener, clicks are ignored.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.ExpandableTextView;

public class CommentReplyHolder extends BaseTypeRecyclerHolder<VerRecyclerItemBean> implements View.OnClickListener {

	private View replyLayout;
	private ImageView userIconView;
	private ImageView weiboIconView;
	private TextView userView;
	private TextView atUserView;
	private TextView timeView;
	private ExpandableTextView contentView;
	private View clickReplyView;
	private View replyView;
	private View lineView;
	private View clickFavorView;
	private TextView favorNumView;
	private CheckBox favorCheckBox;

	/**
	 * After each bind, exactly one of replyLayout and loadMoreLayout is visible.
	 */
	private View loadMoreLayout;
	private TextView loadMoreView;
	private View arrowView;

	private CommentReplyListener actionListener;

	public static CommentReplyHolder create(ViewGroup parent) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_detail, parent, false);
		return new CommentReplyHolder(root);
	}

	public CommentReplyHolder(View view) {
		super(view.getContext(), view);

		bindViews(view);
	}

	private void bindViews(View view) {
		replyLayout = view.findViewById(R.id.layout_reply);
		userView = (TextView) view.findViewById(R.id.tv_user);
		timeView = (TextView) view.findViewById(R.id.tv_comment_time);
		favorNumView = (TextView) view.findViewById(R.id.tv_item_favor_num);
		replyView = view.findViewById(R.id.v_item_reply);
		favorCheckBox = (CheckBox) view.findViewById(R.id.v_item_favor);
		lineView = view.findViewById(R.id.line_item);
		userIconView = (ImageView) view.findViewById(R.id.img_user_icon);
		weiboIconView = (ImageView) view.findViewById(R.id.img_user_icon_weibo);
		atUserView = (TextView) view.findViewById(R.id.tv_at_user);
		contentView = (ExpandableTextView) view.findViewById(R.id.tv_reply_content);

		clickReplyView = view.findViewById(R.id.click_reply);
		clickFavorView = view.findViewById(R.id.click_favor);
		// Click listeners are attached once here. onClick tells the views apart by id.
		clickReplyView.setOnClickListener(this);
		clickFavorView.setOnClickListener(this);
		favorNumView.setOnClickListener(this);
		userView.setOnClickListener(this);
		userIconView.setOnClickListener(this);
		contentView.setOnClickListener(this);

		loadMoreLayout = view.findViewById(R.id.layout_load_more);
		arrowView = view.findViewById(R.id.tv_arrow);
		loadMoreView = (TextView) view.findViewById(R.id.tv_load_more);
		loadMoreLayout.setOnClickListener(this);
	}

	/**
	 * Position given by the adapter at bind time. It is used only as the key for the expand state;
	 * clicks use getAdapterPosition instead.
	 */
	int position;
	/**
	 * Stays null until setExpandState is called, and is passed to bindText unchanged.
	 */
	SparseBooleanArray expandedStates = null;

	public void setExpandState(SparseBooleanArray expandedStates, int position) {
		this.expandedStates = expandedStates;
		this.position = position;
	}

	@Override
	public void bind(VerRecyclerItemBean bean) {

		CommentInfo commentInfo = bean.getCommentInfo();
		// A bean with no CommentInfo is treated as the load-more row.
		if (commentInfo == null) {
			bindLoadMore(bean);
			return;
		}

		loadMoreLayout.setVisibility(View.GONE);
		replyLayout.setVisibility(View.VISIBLE);
		// userInfo must be non-null; its nickname and user id are read below.
		UserInfo userInfo = commentInfo.getUserInfo();
		userView.setText(userInfo.getNickname());
		timeView.setText(commentInfo.getPubTime());
		favorNumView.setText(commentInfo.getTopTimes());
		contentView.bindText(commentInfo.getContent(), expandedStates, position);

		if (bean.isTitleBottomLine()) {
			lineView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the row keeps the same height with or without the
			// divider.
			lineView.setVisibility(View.INVISIBLE);
		}
		// 微薄图标状态处理
		if (commentInfo.getSinaComment() == null || TextUtils.isEmpty(commentInfo.getSinaComment().getId())) {
			// The icon shows only when there is a sina comment with a non-empty id.
			weiboIconView.setVisibility(View.GONE);
		} else {
			weiboIconView.setVisibility(View.VISIBLE);
		}
		//作者头像处理
		if (!TextUtils.isEmpty(bean.getPostUserId()) && bean.getPostUserId().equals(userInfo.getUserId())) {
			// The icon shows only when the reply's user id equals the bean's non-empty post user
			// id.
			userIconView.setVisibility(View.VISIBLE);
		} else {
			userIconView.setVisibility(View.GONE);
		}
		// At用户处理
		if (TextUtils.isEmpty(commentInfo.getAtId()) || commentInfo.getAtUser() == null
				|| TextUtils.isEmpty(commentInfo.getAtUser().getNickname())) {
			// Needs a non-empty at id, a non-null at user and a non-empty nickname. For a nickname
			// "abc", the label reads "@abc".
			atUserView.setVisibility(View.GONE);
		} else {
			atUserView.setVisibility(View.VISIBLE);
			String atUserName = "@" + commentInfo.getAtUser().getNickname();
			atUserView.setText(atUserName);
		}

		// 点赞状态
		if (bean.isFavorAndHate()) {
			// Disables both the checkbox and its wider click area. favorNumView is not changed
			// here and keeps its click listener.
			favorCheckBox.setEnabled(false);
			favorCheckBox.setClickable(false);
			clickFavorView.setEnabled(false);
			clickFavorView.setClickable(false);
		} else {
			favorCheckBox.setEnabled(true);
			favorCheckBox.setClickable(true);
			clickFavorView.setEnabled(true);
			clickFavorView.setClickable(true);
		}
	}

	private void bindLoadMore(VerRecyclerItemBean item) {
		replyLayout.setVisibility(View.GONE);
		loadMoreLayout.setVisibility(View.VISIBLE);
		// 回复加载状态：1 可加载更多，2 加载中，3 加载失败，4 没有更多
		if (1 == item.getReplyLoadType()) {
			arrowView.setVisibility(View.VISIBLE);
			loadMoreView.setText(CommonUtils.getStringRes(R.string.reply_load_more));
			loadMoreLayout.setClickable(true);
		} else if (2 == item.getReplyLoadType()) {
			arrowView.setVisibility(View.GONE);
			loadMoreView.setText(CommonUtils.getStringRes(R.string.reply_load_more_ing));
			loadMoreLayout.setClickable(false);
		} else if (3 == item.getReplyLoadType()) {
			arrowView.setVisibility(View.GONE);
			loadMoreView.setText(CommonUtils.getStringRes(R.string.reply_load_more_error));
			loadMoreLayout.setClickable(true);
		} else if (4 == item.getReplyLoadType()) {
			arrowView.setVisibility(View.GONE);
			loadMoreView.setText(CommonUtils.getStringRes(R.string.reply_load_no_more));
			loadMoreLayout.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (actionListener != null) {
			// Unknown ids fall through and nothing happens.
			switch (v.getId()) {
				case R.id.click_reply:
					// Briefly disabled so repeated taps do not send several callbacks.
					ViewDelayUtils.disableViewTemporarily(v);
					actionListener.onReplyClick(v, getAdapterPosition());
				break;

				case R.id.click_favor:
				case R.id.tv_item_favor_num:
					// Unlike the other actions, favor taps are not throttled.
					actionListener.onFavorClick(v, getAdapterPosition());
				break;

				case R.id.tv_reply_content:
					ViewDelayUtils.disableViewTemporarily(v);
					actionListener.onContentClick(v, getAdapterPosition());
				break;

				case R.id.tv_user:
				case R.id.img_user_icon:
					ViewDelayUtils.disableViewTemporarily(v);
					actionListener.onUserClick(v, getAdapterPosition());
				break;

				case R.id.layout_load_more:
					ViewDelayUtils.disableViewTemporarily(v);
					actionListener.onLoadMoreClick(v, getAdapterPosition());
				break;
			}
		}
	}

	public void setActionListener(CommentReplyListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Each callback gets the clicked view and the holder's adapter position.
	 */
	public interface CommentReplyListener {
		void onReplyClick(View view, int position);

		void onFavorClick(View view, int position);

		void onContentClick(View view, int position);

		void onUserClick(View view, int position);

		void onLoadMoreClick(View view, int position);
	}

}
