/*
 * Holds a title row that shows an item's title and, when used as a click listener, reports action
 * 1 with its adapter position and param -1.
 */
package com.mobile.videonews.li.video.adapter.fullday.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.ItemDataBean;

public class V4FullDayTitleHolder extends BaseRecyclerHolder implements View.OnClickListener {

	private ItemDataBean currentItem;

	private TextView timeView;

	public static V4FullDayTitleHolder create(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fullday_title_list, parent, false);
		return new V4FullDayTitleHolder(parent.getContext(), v);
	}

	public V4FullDayTitleHolder(Context context, View itemView) {
		super(context, itemView);
		timeView = (TextView) itemView.findViewById(R.id.tv_item_video_list_video_time);
	}

	/**
	 * Keeps the bound item and shows its title in the time text view; item must be non-null.
	 */
	public void bind(ItemDataBean item) {
		currentItem = item;
		timeView.setText(currentItem.getTitle());
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onItemEvent(1, getAdapterPosition(), -1, v);
		}
	}
}
