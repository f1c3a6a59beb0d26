/*
 * Fills a horizontal RecyclerView of small history cards from CollectAndHistoryInfo items. Each
 * card is a fixed 96 dp wide with a 16:9 picture area. bindHolder takes the picture and name from
 * the content info when the item's otype is "1" and from the video info when it is "8". Clicks on
 * the picture or the title go to the adapter's itemListener.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.net.http.protocol.collectandhistory.CollectAndHistoryInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 观看历史页横向适配器
 * 
 */
public class HistoryHorAdapter extends V4BasePlayAdapter {

	private Context mContext;
	
	public HistoryHorAdapter(Context context) {
		mContext = context;
	}

	@Override
	public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
		// Every card uses the same layout and a width of 96 dp converted to pixels, which
		// SmallCardHolder turns into a 16:9 image size.
		int width = ScreenUtils.dp2px(96);
		
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_his_hor_small_card,  null);
		SmallCardHolder holder2 = new SmallCardHolder(view, width);
		holder2.setListener(itemListener);
		return holder2;
	}
	
	@Override
	public void bindHolder(RecyclerView.ViewHolder holder, int position) {
		super.bindHolder(holder, position);
		if (holder instanceof SmallCardHolder) {
			SmallCardHolder holder2 = (SmallCardHolder) holder;
			CollectAndHistoryInfo info = (CollectAndHistoryInfo) getItem(position);
			// For any otype other than "1" or "8", picture and name keep these empty defaults.
			String pic = "";
			String name = "";
			if("1".equals(info.getOtype())){
				ListContInfo contInfo=info.getContInfo();
				pic = contInfo.getPic();
				name = contInfo.getName();
			}
			
			if("8".equals(info.getOtype())){
				//拍客视频
				PaikeVideoInfo videoInfo=info.getVideoInfo();
				pic = videoInfo.getPic();
				name = videoInfo.getName();
			}
			CommonUtils.loadHistoryImage(holder2.contentImageView, pic, "transparent");
			holder2.titleView.setText(name);
		}
			
	}
	
	class SmallCardHolder extends BaseRecyclerHolder implements View.OnClickListener {

		private SimpleDraweeView contentImageView;
		private SimpleDraweeView backgroundImageView;
		private TextView titleView;
		
		public SmallCardHolder(View view, int width) {
			super(mContext, view);
			contentImageView = (SimpleDraweeView) findView(R.id.iv_his_sma_card_item_content);
			backgroundImageView = (SimpleDraweeView) findView(R.id.iv_his_sma_card_item_background);
			titleView = (TextView) findView(R.id.tv_his_sma_card_item_title);
			// The height keeps a 16:9 ratio: at 3x density, 96 dp is 288 px wide and 288*9/16 =
			// 162 px high, and the background and content images are both given that size.
			int hei = width * 9 / 16;
			ViewUtils.setSize(backgroundImageView, width, hei);
			ViewUtils.setSize(contentImageView, width, hei);
			contentImageView.setOnClickListener(this);
			titleView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Clicks on the picture and on the title report the same position, with 1 and -1 as
			// the other arguments.
			if (listener != null) {
				listener.onItemClick(1, getAdapterPosition(), -1, v);
			}
		}

	}

}
