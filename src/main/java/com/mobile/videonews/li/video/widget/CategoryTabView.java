/*
 * Builds one category tab from a CategoryInfo. The home category, whose id equals
 * HOME_CATEGORY_TAG, shows only an icon, while any other category shows its name on a background
 * tinted with the category color.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;

public class CategoryTabView extends FrameLayout {
	public final static String HOME_CATEGORY_TAG = "HOME_CATEGORY_TAG";

	private Context context;
	private View contentView;
	private TextView titleView;

	private ImageView iconView;
	private RelativeLayout tabBackground;

	/** 栏目信息 **/
	private CategoryInfo categoryInfo;

	public CategoryTabView(Context context, CategoryInfo categoryInfo) {
		super(context);
		this.context = context;
		this.categoryInfo = categoryInfo;
		// initViews must run before updateTab, which reads the views it looks up.
		initViews();
		updateTab();
	}

	private void initViews() {
		contentView = View.inflate(context, R.layout.view_classify_tab, null);
		titleView = (TextView) contentView.findViewById(R.id.tv_classify_tab);
		iconView = (ImageView) contentView.findViewById(R.id.iv_classify_tab);
		tabBackground = (RelativeLayout) contentView.findViewById(R.id.rv_classify_tab);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(contentView, params);
	}

	public void refresh() {
	}

	protected TextView getTitleView() {
		return titleView;
	}

	private void updateTab() {
		// getCategoryId() must be non-null, since equals is called on it.
		if (!categoryInfo.getCategoryId().equals(HOME_CATEGORY_TAG)) {
			tabBackground.setVisibility(VISIBLE);
			iconView.setVisibility(GONE);
			titleView.setText(categoryInfo.getName());
			if (!TextUtils.isEmpty(categoryInfo.getColor())) {
				// Tinting casts the layout's background to GradientDrawable and recolors it in
				// place; an empty color leaves the layout's default fill, and the color string
				// goes through parseColorSafe.
				GradientDrawable drawable = (GradientDrawable) tabBackground.getBackground();
				drawable.setColor(SystemUtils.parseColorSafe(categoryInfo.getColor()));
			}
		} else {
			tabBackground.setVisibility(GONE);
			iconView.setVisibility(VISIBLE);
		}
	}

	public TextView getTv_classify_tab() {
		return titleView;
	}

}
