/*
 * Runs a live room's chat list: a ChatAdapter in a RecyclerView inside a pull-to-refresh layout,
 * plus a comment button that slides in and out sideways. initView needs postId and contId in the
 * arguments; initData then builds the adapter, the layout manager and the item menu. Callers fill
 * the list through setList, which appends, addMoreList, which puts older messages on top, and
 * addComment, which adds a single message. The button's text and visibility show the newest
 * activity. Tapping a message opens a MenuPopup whose type and x position depend on whether the
 * logged-in user wrote it.
 */
package com.mobile.videonews.li.video.frag.detail;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mobile.videonews.li.sdk.adapter.listener.ItemClickListener;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.LiveDetailActivity;
import com.mobile.videonews.li.video.adapter.detail.ChatAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.db.model.ChatMessageModel;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.video.widget.MenuPopup;

import java.util.List;

public class LiveRoomFragment extends BaseViewPagerRefreshFragment implements View.OnClickListener {
	private RecyclerView recyclerView;
	private PtrClassicFrameLayout refreshLayout;
	ChatAdapter adapter;

	LinearLayoutManager layoutManager;
	/** 评论按钮 */
	TextView commentText;
	private TextView emptyTip;
	int unreadCount = 0;

	String postId;
	String contId;

	MenuPopup menuPopup;

	@Override
	public int getLayoutId() {
		return R.layout.frag_live_room;
	}

	@Override
	public void initView() {
		// Arguments are required; a null Bundle would throw on the next line.
		Bundle bundle = getArguments();
		postId = bundle.getString("postId");
		contId = bundle.getString("contId");

		recyclerView = (RecyclerView) findView(R.id.recycler_chat_room);
		refreshLayout = (PtrClassicFrameLayout) findView(R.id.refresh);
		refreshLayout.setPtrHandler(new RefreshListener(this));
		commentText = (TextView) findView(R.id.text_comment);
		commentText.setOnClickListener(this);
		emptyTip = (TextView) findView(R.id.text_empty_tip);
	}

	@Override
	public void initData() {
		adapter = new ChatAdapter();
		adapter.setOnItemClickListener(listener);
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// With no item animator, inserted and changed messages appear without animation.
		recyclerView.setItemAnimator(null);
		recyclerView.a(new ScrollListener(this));

		menuPopup = new MenuPopup(getActivity());

		refreshView.setLiReloadClick(new ReloadListener(this));
	}

	@Override
	public void lazyLoad() {
	}

	@Override
	public void cancelLoad() {
	}

	@Override
	public void onVisible() {
	}

	@Override
	public RelativeLayout getContainer() {
		return (RelativeLayout) findView(R.id.layout_fragment_root);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_comment:
				openComments();
				break;
		}
	}

	public void scrollToBottom() {
		setRefreshEnabled(false);
	}

	public void hideCommentButton() {
		setLoadMoreEnabled(false);
	}

	public boolean isAtBottom() {
		// True only when the recycler exists and the position from the layout manager equals the
		// last data index. With no messages that index is -1.
		return recyclerView != null && layoutManager.r() == adapter.getData().size() - 1;
	}

	public void showCommentBottom() {
		// Text is set only when the button is hidden, together with the slide-in; a button already
		// showing keeps its current text.
		if (commentText != null && commentText.getVisibility() != View.VISIBLE) {
			commentText.setText(ImageUtils.getString(R.string.live_comment_bottom));
			animateComment(false);
		}
	}

	/**
	 * Unlike showCommentBottom, the text is always replaced, and the slide-in runs only if the
	 * button is hidden.
	 */
	public void showNewComment() {
		if (commentText != null) {
			commentText.setText(ImageUtils.getString(R.string.live_comment_bottom_new));
			if (commentText.getVisibility() != View.VISIBLE) {
				animateComment(false);
			}
		}
	}

	public void showUpdated() {
		if (commentText != null) {
			commentText.setText(ImageUtils.getString(R.string.comment_update));
			commentText.postDelayed(new CommentUpdateTask(this), 1000);
		}
	}

	public void openComments() {
		if (getActivity() instanceof LiveDetailActivity) {
			((LiveDetailActivity) getActivity()).showComments(adapter.getData());
		}
	}

	/**
	 * Hiding slides from 0 to minus half the screen width; showing first makes the view visible,
	 * then slides from minus half to 0. On a 1080 px screen that is 0 to -540 or -540 to 0 over
	 * 300 ms.
	 */
	private void animateComment(final boolean isHide) {
		float startX;
		float endX;
		if (isHide) {
			startX = 0;
			endX = -(ScreenUtils.getScreenWidth() / 2);
		} else {
			commentText.setVisibility(View.VISIBLE);
			startX = -(ScreenUtils.getScreenWidth() / 2);
			endX = 0;
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(commentText, "translationX", startX,
				endX).setDuration(300);

		animator.addListener(new AnimatorListener(this, isHide));
		animator.start();
	}

	public void scrollToLatest() {
		if (recyclerView != null && adapter != null && adapter.d_() > 0) {
			layoutManager.a(adapter.d_() - 1, 0);
			layoutManager.a(false);
		}
	}

	public void addMoreList(List<ChatMessageModel> chatMessageModels, boolean error) {
		if (adapter != null) {
			if (chatMessageModels != null && chatMessageModels.size() > 0) {
				int oldCount = adapter.d_();
				adapter.addToHead(chatMessageModels);
				// oldCount is read before the insert, so the first batch into an empty list takes
				// a different scroll path from later batches.
				if (oldCount == 0) {
					recyclerView.a(adapter.d_() - 1);
				} else {
					// older messages are inserted on top; keep the previous first message in view
					layoutManager.a(chatMessageModels.size(), ScreenUtils.dpToPx(30));
					layoutManager.a(false);
				}
				adapter.e_();
				emptyTip.setVisibility(View.GONE);
			} else {
				// For an empty batch, the empty tip shows only when the list has no messages at
				// all; otherwise a toast tells a failed load from the end of history.
				if (adapter.d_() == 0) {
					emptyTip.setVisibility(View.VISIBLE);
				} else {
					if (error) {
						ImageUtils.showToast(R.string.net_connect_error);
					} else {
						ImageUtils.showToast(R.string.no_more_content);
					}
				}
				// An empty or null batch always turns load-more off through hideCommentButton.
				hideCommentButton();
			}
			refreshLayout.f();
		}
	}

	public void setList(List<ChatMessageModel> chatMessageModels) {
		if (adapter != null) {
			if (chatMessageModels != null && chatMessageModels.size() > 0) {
				adapter.addAll(chatMessageModels);
				emptyTip.setVisibility(View.GONE);
				// A batch of one message from the current user hides the button; any other
				// non-empty batch shows the updated text for a moment.
				if (chatMessageModels.size() == 1 && MelsaNorApplication.getInstance().isCurrentUser(chatMessageModels.get(0).getUserInfo())) {
					animateComment(true);
				} else {
					showUpdated();
				}
			} else {
				animateComment(true);
			}
			recyclerView.b(adapter.getData().size() - 1);
		}
	}

	public void addComment(ChatMessageModel chatMessageModel) {
		// The message is added unless the button is visible with the new-comment text; while that
		// prompt shows, this message is not put into the list.
		if (commentText == null || commentText.getVisibility() != View.VISIBLE
				|| !ImageUtils.getString(R.string.live_comment_bottom_new).equals(commentText.getText())) {
			if (adapter != null && chatMessageModel != null) {
				emptyTip.setVisibility(View.GONE);
				adapter.add(chatMessageModel);
				adapter.e_();
				recyclerView.a(adapter.getData().size() - 1);
			}
		}
	}

	public void showLoading2() {
		refreshView.showLoading();
	}

	public void hideLoading() {
		refreshView.hideLoading();
	}

	public void showItemMenu(View view, final int position) {
		if (menuPopup != null) {
			// position must be a valid index into the adapter's data.
			final ChatMessageModel model = adapter.getData().get(position);
			boolean isOwner = false;
			if (MelsaNorApplication.getInstance().getUserInfo() != null
					&& MelsaNorApplication.getInstance().getUserInfo().getUserId().equals(model.getUserInfo().getUserId())) {
				isOwner = true;
			}
			int[] loc = new int[2];
			view.getLocationInWindow(loc);
			// Only x is replaced: two thirds of the screen width for the owner, one third
			// otherwise, so 720 or 360 on a 1080 px screen. y keeps the view's position in the
			// window.
			loc[0] = isOwner ? ScreenUtils.getScreenWidth() / 3 * 2 : ScreenUtils.getScreenWidth() / 3;
			int type = isOwner ? 2 : 3;
			menuPopup.show(view, type, loc);
			// Both listeners are set after show and capture the tapped view; the action listener
			// also gets the model and position.
			menuPopup.setDismissListener(new MenuDismissListener(this, view));
			menuPopup.setActionListener(new MenuActionListener(this, view, model, position));
		}
	}

	/** 评论列表 Item的点击监听器 */
	ItemClickListener listener = new ItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			// A tap opens the menu for that message; long presses do nothing.
			showItemMenu(view, position);
		}

		@Override
		public void onItemLongClick(View view, int position) {
		}
	};

}
