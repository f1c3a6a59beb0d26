/*
 * A compact two-state switch: a fixed 30x16 dp LinearLayout holding one 12 dp thumb image. Touches
 * call toggle, which flips switchOn, starts a thumb slide, and notifies the listener at once. When
 * the slide ends, setSwitchStatus applies the final images and toggling is re-enabled.
 * setSwitchStatus alone changes the state without animation or listener calls.
 */
package com.mobile.videonews.li.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

public class SwitchView extends LinearLayout {
	protected boolean switchOn = true;
	/**
	 * Cleared by toggle and set again only when the slide animation ends, so no second toggle can
	 * start mid-slide.
	 */
	protected boolean toggleEnabled = true;
	private ImageView thumb;
	/**
	 * Set by toggle and cleared on ACTION_UP or ACTION_CANCEL, limiting each touch gesture to one
	 * toggle.
	 */
	protected boolean busy = false;
	protected SwitchChangeListener changeListener;
	/**
	 * The pixel x of the last ACTION_DOWN, compared against later move and up positions.
	 */
	private float touchDownX;

	public SwitchView(Context context) {
		super(context);
		initViews();
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setBackgroundResource(R.drawable.my_page_switch_backgroubd);
		thumb = new ImageView(getContext());
		thumb.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dp(12), ScreenUtils.dp(12)));
		thumb.setImageResource(R.drawable.my_page_switch_on);
		addView(thumb);
		setSwitchStatus(switchOn);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		View childView = getChildAt(0);
		if (switchOn)
			childView.layout(ScreenUtils.dp(16), ScreenUtils.dp(2), ScreenUtils.dp(28), ScreenUtils.dp(14));
		else
			childView.layout(ScreenUtils.dp(2), ScreenUtils.dp(2), ScreenUtils.dp(14), ScreenUtils.dp(14));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the switch is always 30x16 dp whatever its layout
		// params say.
		setMeasuredDimension(ScreenUtils.dp(30), ScreenUtils.dp(16));
	}

	public boolean getSwitchStatus() {
		return switchOn;
	}

	public void setSwitchStatus(boolean on) {
		switchOn = on;
		if (switchOn) {
			setGravity(Gravity.RIGHT);
			setBackgroundResource(R.drawable.my_page_switch_backgroubd_on);
			thumb.setImageResource(R.drawable.my_page_switch_on);
		} else {
			setGravity(Gravity.LEFT);
			setBackgroundResource(R.drawable.my_page_switch_backgroubd);
			thumb.setImageResource(R.drawable.my_page_switch_off);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A drag of more than 5 px toward the opposite side toggles during the move, and a release
		// within 5 px of the press counts as a tap. For example, a press at x=10 and a move to 17
		// while off toggles on; busy then blocks the up event from toggling back.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getX() - touchDownX > 5 && !switchOn) {
				toggle();
			} else if (event.getX() - touchDownX < -5 && switchOn) {
				toggle();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - touchDownX) <= 5)
				toggle();
			busy = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			busy = false;
			break;
		}
		// Consuming every event keeps the whole gesture coming to this view.
		return true;
	}

	protected void toggle() {
		if (!toggleEnabled || busy) {
			return;
		}
		busy = true;
		switchOn = !switchOn;
		toggleEnabled = false;
		animateSwitch(switchOn);
		if (changeListener != null) {
			changeListener.onSwitchChanged(switchOn);
		}
	}

	/**
	 * The slide distance is the switch width minus the thumb width minus 5 dp. With a 30 dp width
	 * and a 12 dp thumb that is 13 dp; the thumb then snaps to its layout position when the
	 * animation ends.
	 */
	protected void animateSwitch(boolean on) {
		if (on) {
			TranslateAnimation moven = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, getWidth()
					- thumb.getWidth() - ScreenUtils.dp(5), Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			moven.setDuration(300);
			moven.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@SuppressLint("RtlHardcoded")
				@Override
				public void onAnimationEnd(Animation animation) {
					// Clearing the animation lets the thumb snap to the position onLayout gives
					// the current state, which setSwitchStatus may have changed meanwhile.
					thumb.clearAnimation();
					setSwitchStatus(switchOn);
					toggleEnabled = true;
				}
			});
			thumb.startAnimation(moven);
		} else {
			TranslateAnimation moven = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, thumb.getWidth()
					- getWidth() + ScreenUtils.dp(5), Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			moven.setDuration(300);
			moven.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@SuppressLint("RtlHardcoded")
				@Override
				public void onAnimationEnd(Animation arg0) {
					thumb.clearAnimation();
					setSwitchStatus(switchOn);
					toggleEnabled = true;
				}
			});
			thumb.startAnimation(moven);
		}
	}

	public SwitchChangeListener getSwitchChangeListener() {
		return changeListener;
	}

	public void setOnSwitchChangeListener(SwitchChangeListener listener) {
		this.changeListener = listener;
	}

	/**
	 * Called by toggle with the new state, and by the stiff subclass with the unchanged state.
	 */
	public interface SwitchChangeListener {
		/**
		 * 开关状态变化事件
		 *
		 * @param isSwitchOn
		 *            开关如果为打开状态，则是true，反之为false
		 */
		public void onSwitchChanged(boolean isSwitchOn);
	}
}
