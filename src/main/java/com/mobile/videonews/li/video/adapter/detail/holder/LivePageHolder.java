/*
 * Holder for a live-stream page. The constructor finds the background, the player container and
 * the VerticalCoverView, loads a fixed background drawable, and adds a back button to the item
 * root in code. setData, updateProgress and setCoverTitle forward to the cover view. A Handler
 * splits taps on the cover into a single tap, which toggles the overlay after 200 ms, and a double
 * tap, which pauses through the PlayerEventListener. The back button calls the Activity's
 * onBackPressed.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.LiveDetailActivity;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.player.view.vertical.VerticalCoverView;
import com.mobile.videonews.li.video.player.view.vertical.VerticalMediaPlayView;
import com.mobile.videonews.li.video.util.CommonUtils;

public class LivePageHolder extends BaseRecyclerHolder implements View.OnClickListener{


	private SimpleDraweeView bgImage;

	private VerticalCoverView coverPlayer;
	private ViewGroup playerContainer;

	private PlayerEventListener playContainerCallback;
	private ImageView backButton;

	public LivePageHolder(View view) {
		super(view.getContext(), view);

		bgImage = (SimpleDraweeView) findView(R.id.img_video_bg);
		playerContainer = (ViewGroup) findView(R.id.layout_player);
		coverPlayer = (VerticalCoverView) findView(R.id.cover_player);

		CommonUtils.loadUriImageScaled(bgImage, CommonUtils.toResUri(R.drawable.bg_zbbg, context), 0,
				ScalingUtils.ScaleType.FIT_XY);

		// 添加返回按钮
		backButton = new ImageView(context);
		backButton.setId(R.id.iv_back);
		ViewGroup parent = (ViewGroup) view;
		// A 48dp square with 10dp padding on each side leaves a 28dp icon.
		parent.addView(backButton, ScreenUtils.dp2px(48), ScreenUtils.dp2px(48));
		backButton.setPadding(ScreenUtils.dp2px(10), ScreenUtils.dp2px(10), ScreenUtils.dp2px(10), ScreenUtils.dp2px(10));
		backButton.setScaleType(ImageView.ScaleType.FIT_XY);
		backButton.setImageResource(R.drawable.back);
		backButton.setOnClickListener(this);

		coverPlayer.setOnClickListener(this);
		coverPlayer.setBackView(backButton);

		ViewUtils.setTopMarginWithStatusBar(backButton, 0.0F);
	}

	/**
	 * Kept for the double-tap pause and also handed to the cover view.
	 */
	public void setPlayContainerCallback(PlayerEventListener callback) {
		this.playContainerCallback = callback;
		if (coverPlayer != null) {
			coverPlayer.setPlayContainerInterface(callback);
		}
	}

	public static LivePageHolder create(ViewGroup parent) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_page, parent, false);
		return new LivePageHolder(root);
	}

	public void setData(ItemDataBean item) {
		// An item without a DetailProtocol leaves the cover unchanged.
		if (item != null && item.getObject() instanceof DetailProtocol) {
			DetailProtocol protocol = (DetailProtocol) item.getObject();
			coverPlayer.setData(protocol);
		} else {
			return;
		}

	}

	public void updateProgress(ItemDataBean item) {
		if (null != coverPlayer) {
			// item must be non-null.
			coverPlayer.updateProgress(item.getCurrentTime(), item.getTotalTime(), item.getLoadProgress());
		}
	}

	public void setCoverTitle(String title) {
		if (coverPlayer != null) {
			coverPlayer.setCommentText(title);
		}
	}

	/**
	 * 0 means no tap is pending. Both handler messages reset it to 0.
	 */
	private long lastClickTime = 0; // 上次点击的时间
	private final int doubleClickInterval = 200; // 双击的间隔时间(ms)
	private final int hideCoverMsg = 2;
	private final int pauseMsg = 3;

	/**
	 * Handler(Callback) binds to the Looper of the thread that builds the holder.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Resetting lastClickTime makes the next tap count as a new first tap.
			if (msg.what == hideCoverMsg) {
				// 单击隐藏封面浮层
				lastClickTime = 0;
				if (coverPlayer == null) {
					return true;
				}
				coverPlayer.toggleOverlay();
			} else if (msg.what == pauseMsg) {
				lastClickTime = 0;
				if (playContainerCallback != null) {
					playContainerCallback.onPause();
				}
			}
			return true;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cover_player:
				// While the player's no-network view is showing, a tap only tells
				// LiveDetailActivity and skips tap timing.
				View playView = playerContainer.getChildAt(0);
				if (playView instanceof VerticalMediaPlayView) {
					VerticalMediaPlayView pv = (VerticalMediaPlayView) playView;
					if (pv.getNoNetView() != null && pv.getNoNetView().getVisibility() == View.VISIBLE) {
						if (context instanceof LiveDetailActivity) {
							((LiveDetailActivity) context).setNoNetVisible(true);
						}
						return;
					}
				}
				// Example: a tap at 1000 queues the hide for 1200. A second tap at 1150 is 150 ms
				// later, under 200, so the hide is cancelled and a pause is sent. If the second
				// tap is at 1250, the hide has already run and reset lastClickTime to 0, so it
				// starts a new single tap.
				if (lastClickTime > 0) {
					if (System.currentTimeMillis() - lastClickTime < doubleClickInterval) {
						// 双击暂停
						handler.removeMessages(hideCoverMsg);
						handler.sendEmptyMessage(pauseMsg);
					}
				} else {
					// 单击隐藏封面
					handler.sendEmptyMessageDelayed(hideCoverMsg, doubleClickInterval);
				}
				lastClickTime = System.currentTimeMillis();
			break;

			case R.id.iv_back:
				// Briefly disabled so a double tap does not go back twice.
				ViewDelayUtils.disableViewTemporarily(v);
				if (context instanceof Activity) {
					((Activity) context).onBackPressed();
				}
			break;
		}
	}
}
