/*
 * Bare recycler holder that adds nothing; all its behaviour comes from BaseRecyclerHolder.
 */
package com.mobile.videonews.li.video.adapter.follow.holder;

import android.content.Context;
import android.view.View;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;


public class RecommendColumnMoreHolder extends BaseRecyclerHolder {
	public RecommendColumnMoreHolder(Context context, View itemView) {
		super(context, itemView);
	}
}
