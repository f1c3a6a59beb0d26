/*
 * A title bar built by inflating a layout with a title and two image buttons into this
 * LinearLayout, sized by ScreenUtils.getTitleBarHeight() and coloured orange by default. Setters
 * pass images, text, listeners and visibility straight to the inflated child views.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;

public class CustomTitleBar extends LinearLayout{
	private Context				context;
	private View				rootView;
	private View				topBar;		//标题区域
	private TextView			titleText;	//标题
	private ImageButton			leftButton;		//左侧按钮
	private ImageButton			rightButton;		//右侧按钮

	public CustomTitleBar(Context context) {
		super(context);
		this.context = context;
		initViews();
		// 设置默认背景色
		setDefaultBackground();
	}

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		// 设置默认背景
		setDefaultBackground();
	}

	/**
	 * 初始化组件
	 */
	public void initViews(){
		// 初始化
		rootView = View.inflate(context, R.layout.view_custom_titlebar, null);
		// Both constructors already call initViews(); each further call inflates and adds another
		// copy of the layout and points the fields at the new one.
		topBar = rootView.findViewById(R.id.view_top_title_bar);
		titleText = (TextView) rootView.findViewById(R.id.tv_titlebar_title);
		leftButton = (ImageButton) rootView.findViewById(R.id.iv_titlebar_left_btn);
		rightButton = (ImageButton) rootView.findViewById(R.id.iv_titlebar_right_btn);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The inner top bar, not this layout, gets the title bar height; the added root wraps it.
		addView(rootView, lp);
		//调整TitleBar的大小,
		ViewUtils.setSize(topBar,LayoutParams.MATCH_PARENT, ScreenUtils.getTitleBarHeight());
	}

	/**
	 * 设置默认背景色
	 */
	public void setDefaultBackground(){
		// The default colour goes on the inflated root, so this LinearLayout's own background is
		// not touched.
		setBackGroundColor(rootView.getResources().getColor(R.color.li_common_orange_color));
	}

	/**
	 * 设置背景色
	 * @param color
	 */
	public void setBackGroundColor(int color){
		// A colour of 0, fully transparent, is ignored and the previous background stays.
		if(0!=color){
			rootView.setBackgroundColor(color);
		}
	}

	/**
	 * 设置左侧按钮图片
	 * @param id
	 */
	public void setLeftImageBtn(int id){
		leftButton.setImageResource(id);
	}

	/**
	 * 设置右侧按钮图片
	 * @param id
	 */
	public void setRightImageBtn(int id){
		rightButton.setImageResource(id);
	}

	/**
	 * 设置左侧按钮监听
	 * @param listener
	 */
	public void setLeftImageBtnClick(OnClickListener listener){
		leftButton.setOnClickListener(listener);
	}

	/**
	 * 设置右侧按钮监听
	 * @param listener
	 */
	public void setRightImageBtnClick(OnClickListener listener){
		rightButton.setOnClickListener(listener);
	}

	/**
	 * 设置标题监听
	 * @param listener
	 */
	public void setTitleClick(OnClickListener listener){
		titleText.setOnClickListener(listener);
	}
	
	/**
	 * 设置左侧按钮可见
	 * @param b
	 */
	public void setLeftImageBtnVisible(boolean b){
		if(b) {
			leftButton.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE, so a hidden button gives up its space.
			leftButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右侧按钮可见
	 * @param b
	 */
	public void setRightImageBtnVisible(boolean b){
		if(b) {
			rightButton.setVisibility(View.VISIBLE);
		}else{
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitleText(String title){
		titleText.setText(title);
	}

}
