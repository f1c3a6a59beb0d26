/*
 * Shows a full-screen picker: a wrapping wheel of string items and an optional title row whose
 * right-hand icon confirms the choice. onChanged keeps selectedIndex in step with the wheel, and a
 * click on the icon passes that index to the OptionSelectListener before dismissing. A Handler
 * switches the root background color after a delay on request, and the dismiss listener drops any
 * pending switch and restores the normal color.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.widget.wheelview.OnWheelChangedListener;
import com.mobile.videonews.li.video.widget.wheelview.WheelView;
import com.mobile.videonews.li.video.widget.wheelview.adapter.ArrayWheelAdapter;

public class OptionPopupWindow extends PopupWindow implements
		android.view.View.OnClickListener, OnWheelChangedListener {

	private View contentView;
	private Activity activity;

	private static final int MSG_HIGHLIGHT = 0x01;
	private static final int MSG_UNHIGHLIGHT = 0x02;

	private WheelView wheelView;
	private ArrayWheelAdapter<String> wheelAdapter;
	private RelativeLayout rootLayout;
	private Handler handler;

	/**
	 * Starts at 0 and is updated only by onChanged, so confirming before any wheel change reports
	 * 0.
	 */
	private int selectedIndex;
	private OptionSelectListener selectionListener;
	private String[] items;
	private LayoutInflater inflater;

	public void setSelectionListener(OptionSelectListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public OptionPopupWindow(Activity activity, String title, String[] items) {
		this.activity = activity;
		this.items = items;
		// The wheel is created before the layout is inflated so initWheel can add it; addTitle and
		// initWheel both return early if inflation gave no view.
		wheelView = new WheelView(this.activity);
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			contentView = inflater.inflate(R.layout.ppw_settings_new_bottom,
					null);
		}
		addTitle(title);
		initWheel();
		final int screenWidth = ScreenUtils.getScreenWidth();
		final int screenHeight = ScreenUtils.getScreenHeight();
		setContentView(contentView);
		// Full-screen size plus focus makes the popup take touch input over the whole window.
		setWidth(screenWidth);
		setHeight(screenHeight);
		setFocusable(true);
		setAnimationStyle(R.style.custom_popup);
		setBackgroundDrawable(new ColorDrawable(this.activity.getResources()
				.getColor(R.color.li_read_btn)));
		// Any release whose y coordinate is within the screen height dismisses, which in this
		// full-screen popup covers taps the icon does not consume; a press resets the background
		// to the normal color. rootLayout is read only on touch, after the constructor has
		// assigned it.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				contentView.findViewById(R.id.rv_ppw);
				int h = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (h < screenHeight) {
						dismiss();
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rootLayout.setBackgroundColor(OptionPopupWindow.this.activity.getResources().getColor(R.color.li_read_btn));
				}
				return true;
			}
		});

		rootLayout = (RelativeLayout) contentView.findViewById(R.id.rv_ppw_bg);

		// The no-argument Handler binds to the looper of the constructing thread, so the
		// constructor must run on the UI thread for these color changes to happen there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == MSG_HIGHLIGHT) {
					rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.sswitch_bg2));
				} else if (msg.what == MSG_UNHIGHLIGHT) {
					rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.li_read_btn));
				}
			}
		};

		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Removing pending highlight messages stops a delayed highlight from recoloring
				// the root after dismissal.
				handler.removeMessages(MSG_HIGHLIGHT);
				rootLayout.setBackgroundColor(OptionPopupWindow.this.activity
						.getResources().getColor(R.color.li_read_btn));
			}
		});
	}

	private void addTitle(String title) {
		// With a null title, neither the title row nor the confirm icon is added, and the icon is
		// the only view wired to onClick here, so no selection can be reported.
		if (title == null)
			return;
		if (contentView == null)
			return;
		LinearLayout lv = (LinearLayout) contentView
				.findViewById(R.id.lv_pop_new_title);
		lv.setPadding(ScreenUtils.dp2px(20), ScreenUtils.dp2px(0),
				ScreenUtils.dp2px(20), ScreenUtils.dp2px(0));
		lv.setClickable(true);
		RelativeLayout rl = new RelativeLayout(activity);
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param1.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView tv = new TextView(activity);
		tv.setText(title);
		tv.setTextColor(activity.getResources().getColor(
				R.color.li_common_text_color));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setGravity(Gravity.CENTER);
		rl.addView(tv, param1);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView iv = new ImageView(activity);
		param3.addRule(RelativeLayout.CENTER_VERTICAL);
		// Tag 1 marks the confirm icon; onClick reads the tag back as an Integer.
		iv.setTag(1);
		iv.setImageResource(R.drawable.my_page_right);
		iv.setPadding(ScreenUtils.dp2px(10), ScreenUtils.dp2px(5),
				ScreenUtils.dp2px(0), ScreenUtils.dp2px(5));
		iv.setOnClickListener(this);
		// Returning false lets the click still reach onClick after the press resets the
		// background.
		iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rootLayout.setBackgroundColor(OptionPopupWindow.this.activity.getResources().getColor(R.color.li_read_btn));
				}
				return false;
			}
		});
		rl.addView(iv, param3);
		lv.addView(rl, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
	}

	private void initWheel() {
		if (contentView == null)
			return;
		if (wheelView == null)
			return;
		// An empty items array leaves the content area without a wheel.
		if (items.length <= 0)
			return;
		LinearLayout lv = (LinearLayout) contentView
				.findViewById(R.id.lv_pop_new_content);
		RelativeLayout.LayoutParams p0 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		p0.setMargins(ScreenUtils.dp2px(0), ScreenUtils.dp2px(30),
				ScreenUtils.dp2px(0), ScreenUtils.dp2px(0));
		lv.setLayoutParams(p0);
		lv.setPadding(ScreenUtils.dp2px(0), ScreenUtils.dp2px(35),
				ScreenUtils.dp2px(0), ScreenUtils.dp2px(35));
		lv.setClickable(false);

		LinearLayout wl = new LinearLayout(activity);
		wl.setOrientation(LinearLayout.VERTICAL);
		wl.setGravity(Gravity.CENTER);
		lv.addView(wl, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

		wheelAdapter = new ArrayWheelAdapter<String>(activity, items);
		wheelAdapter.setTextColor(activity.getResources().getColor(
				R.color.li_assist_text_color));
		wheelAdapter.setTextSize(16);
		wheelView.setViewAdapter(wheelAdapter);
		// Cyclic, so scrolling past the last item wraps to the first; five rows are visible at
		// once.
		wheelView.setCyclic(true);
		wheelView.setVisibleItems(5);
		wheelView.setOnWheelChangedListener(this);
		wl.addView(wheelView, new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onClick(View v) {
		int t = (Integer) v.getTag();
		selectionListener.onOptionSelected(selectedIndex);
		dismiss();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		this.selectedIndex = newValue;
	}

	public void selectItem(int position) {
		wheelView.setCurrentItem(position);
	}

	/**
	 * Only the delayed form does anything: true posts a highlight 450 ms later, and false does
	 * nothing.
	 */
	public void highlightBackground(boolean delay) {
		if (delay) {
			handler.sendEmptyMessageDelayed(MSG_HIGHLIGHT, 450);
		}
	}

	public interface OptionSelectListener {
		void onOptionSelected(int optionIndex);
	}

}
