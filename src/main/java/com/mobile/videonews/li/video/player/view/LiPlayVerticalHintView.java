/*
 * Plays a repeating gesture hint: the v_gesture view slides from 50dp above its resting place down
 * into it over one second and restarts forever. The animation starts as soon as the view is
 * constructed, and cancelAnimation stops it for good.
 */
package com.mobile.videonews.li.video.player.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

/**
 * 滑动提示动画
 */
public class LiPlayVerticalHintView extends RelativeLayout {

	private ObjectAnimator hintAnimator = null;

	public LiPlayVerticalHintView(Context context) {
		super(context);
		initView(context);
	}

	public LiPlayVerticalHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LiPlayVerticalHintView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_li_play_vertical_hint, this);

		// translationY runs from minus 50dp to 0, so each cycle moves downward into the resting
		// position.
		hintAnimator = ObjectAnimator.ofFloat(findViewById(R.id.v_gesture), "translationY", -ScreenUtils.dp2px(50), 0);
		hintAnimator.setDuration(1000);
		hintAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		hintAnimator.setRepeatMode(ObjectAnimator.RESTART);
		hintAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		hintAnimator.start();

	}
	
	/**
	 * Returns true only on the first call. The animator is dropped after cancelling, so later
	 * calls return false and nothing here can restart it.
	 */
	public boolean cancelAnimation() {
		boolean result = false;
		if (hintAnimator != null) {
			hintAnimator.cancel();
			hintAnimator = null;
			result = true;
		}
		return result;
	}
}
