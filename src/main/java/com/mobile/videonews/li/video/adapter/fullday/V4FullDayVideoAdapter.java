/*
 * Adds a title row to the play adapter: view type 10000 gets a title holder, and items with that
 * card type are bound as titles while all others go to the parent.
 */
package com.mobile.videonews.li.video.adapter.fullday;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.fullday.holder.V4FullDayTitleHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;

public class V4FullDayVideoAdapter extends V4BasePlayAdapter {

	public static final int FULL_DAY_TITLE_TYPE = 10000;

	@Override
	public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
		if (viewType == FULL_DAY_TITLE_TYPE) {
			return V4FullDayTitleHolder.create(parent);
		} else {
			return super.createItemHolder(parent, viewType);
		}
	}

	@Override
	public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItem(position) instanceof ItemDataBean) {
			ItemDataBean item = (ItemDataBean) getItem(position);
			// The cast relies on card type 10000 items having been given view type 10000, so that
			// createItemHolder built a title holder for them.
			if (item.getCardType() == FULL_DAY_TITLE_TYPE) {
				((V4FullDayTitleHolder) holder).bind(item);
				return;
			}
		}
		super.bindItemHolder(holder, position);
	}
}
