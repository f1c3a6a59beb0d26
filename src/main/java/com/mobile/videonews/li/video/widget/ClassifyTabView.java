package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.widget.TextView;

import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;

/**
 * CategoryTabView under the name the category picker uses, with its title for the fade
 * animations.
 */
public class ClassifyTabView extends CategoryTabView {

	public ClassifyTabView(Context context, CategoryInfo categoryInfo) {
		super(context, categoryInfo);
	}

	public TextView getTv_classify_tab() {
		return getTitleView();
	}

	/**
	 * Stops what still animates on the tab when the picker closes.
	 */
	public void release() {
		animate().cancel();
		clearAnimation();
		getTitleView().animate().cancel();
	}
}
