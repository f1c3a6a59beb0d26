/*
 * Lays out tag TextViews left to right in rows that wrap at the available width, with side
 * padding, gaps between tags and a fixed gap between rows. onMeasure measures each child and
 * counts rows to set the height, then onLayout repeats the same wrap walk to place each child. The
 * spacing fields start as dp values and are converted to pixels once, in the constructors.
 */
package com.mobile.videonews.li.video.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;

public class WordWrapView3 extends ViewGroup {

	private int SIDE_PADDING = 15;// 两边缘距离

	private int TEXT_PADDING_HOR = 10;// 单个文字间横向间距
	private int TEXT_PADDING_VERTICAL = 5;// 单个文字上下间距

	private int TEXT_HOR_MARGIN = 10;// 每行文字间隔
	private int TEXT_VER_MARGIN = 10;
	
	private int maxRows = -1;// -1为不限制，否则限制最大行数

	public WordWrapView3(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WordWrapView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyDimensions(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public WordWrapView3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr,defStyleRes);
		applyDimensions(context);
	}

	public WordWrapView3(Context context) {
		this(context, null);
	}

	/**
	 * Runs once per instance; the setters below store values unchanged, so they expect pixels.
	 */
	private void applyDimensions(Context context) {
		TEXT_PADDING_HOR = ScreenUtils.dp2px(TEXT_PADDING_HOR);
		TEXT_PADDING_VERTICAL = ScreenUtils.dp2px(TEXT_PADDING_VERTICAL);

		SIDE_PADDING = ScreenUtils.dp2px(SIDE_PADDING);

		TEXT_HOR_MARGIN = ScreenUtils.dp2px(TEXT_HOR_MARGIN);
		TEXT_VER_MARGIN = ScreenUtils.dp2px(TEXT_VER_MARGIN);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int maxWidth = r - l - SIDE_PADDING * 2;// 末尾预留边缘距离
		int xpos = SIDE_PADDING;// 横坐标初始预留边缘距离
		int lineNum = 1;// 有几行
		// xpos tracks the right edge of the current child. As in onMeasure, the first child adds
		// no margin, so it wraps only when it alone is too wide, and each later child starts
		// TEXT_HOR_MARGIN after the previous one.
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			xpos += childWidth + (i == 0 ? 0 : TEXT_HOR_MARGIN);

			if (xpos > maxWidth) {
				xpos = SIDE_PADDING + childWidth;
				lineNum++;
			}

			// Row n ends at (TEXT_VER_MARGIN + childHeight) * n - TEXT_VER_MARGIN: with height 100
			// and margin 30, row 1 spans 0 to 100, row 2 spans 130 to 230 and row 3 spans 260 to
			// 360, each row 30 below the last.
			int ypos;
			if (lineNum == 1)
				// 起始纵坐标
				ypos = childHeight;
			else
				// 起始纵坐标
				ypos = ((TEXT_VER_MARGIN + childHeight) * lineNum) - TEXT_VER_MARGIN;

			// 子view坐标轴
			child.layout(xpos - childWidth, ypos - childHeight, xpos, ypos);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int xpos = SIDE_PADDING;// 横坐标初始预留边缘距离
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxWidth = width - SIDE_PADDING * 2;// 末尾预留边缘距离

		int childCount = getChildCount();
		int totalHeight = 0;

		int lineNum = 1;// 有几行
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.setPadding(TEXT_PADDING_HOR, TEXT_PADDING_VERTICAL, TEXT_PADDING_HOR, TEXT_PADDING_VERTICAL);
			// A zero spec is UNSPECIFIED mode, so each child is measured at its natural size after
			// the tag padding is applied.
			child.measure(0, 0);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			xpos += childWidth + TEXT_HOR_MARGIN;

			if (i == 0) {
				// 第一个不需要间隔
				xpos -= TEXT_HOR_MARGIN;
			}

			// Example with width 1080, side padding 45 and margin 30: maxWidth is 990 and xpos
			// starts at 45. Children 400 wide bring xpos to 445, then 875, then 1305, which
			// exceeds 990, so the third child starts row 2 with xpos 445.
			if (xpos > maxWidth) {
				xpos = childWidth + SIDE_PADDING;
				lineNum++;
			}
			
			//用户限制最大行数后
			if (maxRows != -1 && lineNum > maxRows) {
				lineNum = maxRows;
			}
			// The height counts a row gap after every row, the last one included, and uses the
			// current child's height for all rows; with no children it stays 0.
			totalHeight = (childHeight + TEXT_VER_MARGIN) * lineNum;
		}
		setMeasuredDimension(width, totalHeight);
	}

	public void addTag(TagInfo tagInfo, OnClickListener onClickListener){
		//设置标签
		final TextView tv = new TextView(getContext());
		tv.setText(SystemUtils.truncateByWidth(tagInfo.getName(), 18, true));
		// The tag holds the TagInfo so a click listener shared by all tags can tell which one was
		// tapped.
		tv.setTag(tagInfo);
		tv.setTextSize(14);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getContext().getResources().getColor(R.color.search_hotword_tv_selector));
		// Press or move shows the secondary color and any other action shows white; returning
		// false leaves the tap to the click listener.
		tv.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					tv.setTextColor(WordWrapView3.this.getContext().getResources().getColor(R.color.li_secondary_assist_text_color));
				} else {
					tv.setTextColor(WordWrapView3.this.getContext().getResources().getColor(R.color.white));
				}
				return false;
			}
		});
		tv.setBackgroundResource(R.drawable.cornor_search_his_tag);
		tv.setOnClickListener(onClickListener);
		addView(tv);
	}
	public void setGroupMarginBottom(int margin) {
		MarginLayoutParams mp = (MarginLayoutParams) getLayoutParams();
		// The bottom margin is given in dp and reduced by TEXT_VER_MARGIN, offsetting the gap
		// onMeasure adds after the last row; the current layout params must be MarginLayoutParams.
		mp.setMargins(mp.leftMargin , mp.topMargin , mp.rightMargin , ScreenUtils.dp2px(margin)-TEXT_VER_MARGIN);
		setLayoutParams(mp);
	}
	/**
	 * Caps the row count used for the measured height; -1 means no limit.
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	
	public void setTEXT_HOR_MARGIN(int tEXT_HOR_MARGIN) {
		TEXT_HOR_MARGIN = tEXT_HOR_MARGIN;
	}

	public void setTEXT_VER_MARGIN(int tEXT_VER_MARGIN) {
		TEXT_VER_MARGIN = tEXT_VER_MARGIN;
	}

	public void setTEXT_PADDING_HOR(int tEXT_PADDING_HOR) {
		TEXT_PADDING_HOR = tEXT_PADDING_HOR;
	}

	public void setTEXT_PADDING_VERTICAL(int tEXT_PADDING_VERTICAL) {
		TEXT_PADDING_VERTICAL = tEXT_PADDING_VERTICAL;
	}

	public void setSIDE_PADDING(int sIDE_PADDING) {
		SIDE_PADDING = sIDE_PADDING;
	}

}
