/*
 * Wraps the inflated small-card layout in a RankSmallCardHolder sized to half the screen width and
 * passes binding, stroke labels and info expansion through to it. create inflates the layout
 * without attaching it and builds the holder. bind picks the card variant from whether the item's
 * small-card position is even or odd.
 */
package com.mobile.videonews.li.video.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.RankSmallCardHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * Description : V4小卡holder
 */
public class V4SmallCardHolder extends BaseRecyclerHolder
{
	public RankSmallCardHolder card;

	/**
	 * 创建holder
	 * 
	 * @param parent
	 * @return
	 */
	public static V4SmallCardHolder create(ViewGroup parent) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_small_card, parent, false);
		return new V4SmallCardHolder(parent.getContext(), root);
	}

	public V4SmallCardHolder(Context context, View v) {
		super(context, v);
		// The card width is half the screen, so a 1080 px wide screen gives 540 px per card.
		card = new RankSmallCardHolder(v, ScreenUtils.getScreenWidth() / 2);
	}

	/**
	 * 设置数据
	 * 
	 * @param bean
	 */
	public void bind(ItemDataBean bean) {
		// Any other payload skips binding entirely, so a recycled view keeps whatever it last
		// showed.
		if (bean.getObject() instanceof ListContInfo) {
			// Even positions pass variant 1 and odd ones pass 2; position 4 binds as 1 and
			// position 3 binds as 2.
			if (bean.getSmallCardPos() % 2 == 0) {
				card.bindData(1, bean.getObject(), false, false, "");
			} else {
				card.bindData(2, bean.getObject(), false, false, "");
			}

		}
	}

	/**
	 * 设置标签
	 * @param lastId
	 * @param nextId
	 */
	public void setLabels(String lastId, String nextId) {
		if (card != null) {
			card.updateStrokeVisibility(lastId, nextId);
		}
	}

	/**
	 * 设置信息展开
	 * @param expand 是否展开
	 */
	public void setSelected(boolean expand) {
		if (card != null) {
			card.setInfoExpanded(expand);
		}
	}
}
