/*
 * Shows a feedback conversation as a RecyclerView of SuggestInfo messages, each placed on a left
 * or right layout according to its message type. getItemViewType chooses the side, createHolder
 * inflates the matching layout, and bindHolder sets the message text and up to four images, sizing
 * each image from the width and height carried with it. prependItems inserts a batch of items at
 * the head of the item list.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.SuggestInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.List;

public class FeedbackAdapter extends BaseRecyclerAdapter {
	
	/**
	 * The context argument is not stored; the holders here extend the plain
	 * RecyclerView.ViewHolder and take only a view.
	 */
	public FeedbackAdapter(Context context) {

	}
	
	private static final int TYPE_LEFT = 1;
	private static final int TYPE_RIGHT = 2;

	@Override
	public int getItemViewType(int position) {
		// Only a SuggestInfo with message type "1" goes on the left; every other SuggestInfo goes
		// on the right, and an item that is not a SuggestInfo defaults to the left.
		if (getItem(position) instanceof SuggestInfo) {
			if (((SuggestInfo)getItem(position)).getMsgType().equals("1")) {
				return TYPE_LEFT;
			} else {
				return TYPE_RIGHT;
			}
					
		} 
		return TYPE_LEFT;
		
	}
	
	@Override
	public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View view = null;
		switch (viewType) {
		case TYPE_LEFT:// 左侧
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_feed_text_left, parent, false);
			holder = new LeftReplyHolder(view);
			break;
		case TYPE_RIGHT:// 右侧
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_feed_text_right, parent, false);
			holder = new RightReplyHolder(view);
			break;
		
		default:
			break;
			
		}
		
		return holder;
	}

	@Override
	public void bindHolder(RecyclerView.ViewHolder holder, int position) {
		// Every item is cast to SuggestInfo here, so the list must hold only SuggestInfo items
		// when it is bound.
		SuggestInfo suggestInfo = (SuggestInfo) getItem(position);
		if (holder instanceof LeftReplyHolder) {
			LeftReplyHolder holder2 = (LeftReplyHolder) holder;
			holder2.replyView.setText(suggestInfo.getMsg());
			// All four image slots are hidden first, since a recycled holder may still show images
			// from another message, and bindImage shows again only the slots it fills. A list of 1
			// to 4 images fills that many slots in order; 0 images, or more than 4, leaves all of
			// them hidden.
			holder2.imageView1.setVisibility(View.GONE);
			holder2.imageView2.setVisibility(View.GONE);
			holder2.imageView3.setVisibility(View.GONE);
			holder2.imageView4.setVisibility(View.GONE);
			if (suggestInfo.getImages().size() ==1) {
				bindImage(holder2.imageView1, suggestInfo.getImages().get(0));
			}
			if (suggestInfo.getImages().size() ==2) {
				bindImage(holder2.imageView1, suggestInfo.getImages().get(0));
				bindImage(holder2.imageView2, suggestInfo.getImages().get(1));
			}
			if (suggestInfo.getImages().size() ==3) {
				bindImage(holder2.imageView1, suggestInfo.getImages().get(0));
				bindImage(holder2.imageView2, suggestInfo.getImages().get(1));
				bindImage(holder2.imageView3, suggestInfo.getImages().get(2));
			}
			if (suggestInfo.getImages().size() ==4) {
				bindImage(holder2.imageView1, suggestInfo.getImages().get(0));
				bindImage(holder2.imageView2, suggestInfo.getImages().get(1));
				bindImage(holder2.imageView3, suggestInfo.getImages().get(2));
				bindImage(holder2.imageView4, suggestInfo.getImages().get(3));
			}
		} 
		if (holder instanceof RightReplyHolder) {
			RightReplyHolder holder2 = (RightReplyHolder) holder;
			holder2.replyView.setText(suggestInfo.getMsg());
			// Same slot reset and fill as in the left branch, applied to the right layout's views.
			holder2.imageView1.setVisibility(View.GONE);
			holder2.imageView2.setVisibility(View.GONE);
			holder2.imageView3.setVisibility(View.GONE);
			holder2.imageView4.setVisibility(View.GONE);
			if (suggestInfo.getImages().size() ==1) {
				bindImage(holder2.imageView1, suggestInfo.getImages().get(0));
			}
			if (suggestInfo.getImages().size() ==2) {
				bindImage(holder2.imageView1, suggestInfo.getImages().get(0));
				bindImage(holder2.imageView2, suggestInfo.getImages().get(1));
			}
			if (suggestInfo.getImages().size() ==3) {
				bindImage(holder2.imageView1, suggestInfo.getImages().get(0));
				bindImage(holder2.imageView2, suggestInfo.getImages().get(1));
				bindImage(holder2.imageView3, suggestInfo.getImages().get(2));
			}
			if (suggestInfo.getImages().size() ==4) {
				bindImage(holder2.imageView1, suggestInfo.getImages().get(0));
				bindImage(holder2.imageView2, suggestInfo.getImages().get(1));
				bindImage(holder2.imageView3, suggestInfo.getImages().get(2));
				bindImage(holder2.imageView4, suggestInfo.getImages().get(3));
			}
		}
	}
	
	/**
	 * Shows the view and loads the image URL, then sizes it: landscape or square images take half
	 * the screen width and portrait ones 35%, with the height scaled by the image's own ratio. On
	 * a 1080 px screen, an 800×600 image gets width 540 and height 540*600/800 = 405, and a
	 * 600×800 image gets width 378 and height 378*800/600 = 504.
	 */
	protected void bindImage(SimpleDraweeView iv_channel_carditem_pic, ImageInfo imageInfo) {
		try {
			iv_channel_carditem_pic.setVisibility(View.VISIBLE);
			CommonUtils.loadBigImageOrDefault(iv_channel_carditem_pic, imageInfo.getUrl());
			// Parsing happens after the load, so a non-numeric width or height, or a zero width
			// that divides by zero, jumps to the empty catch with the image already visible and
			// loaded but not resized.
			int width = Integer.parseInt(imageInfo.getWidth());
			int height = Integer.parseInt(imageInfo.getHeight());
			
			if (width >= height) {

				ViewUtils.setSize(iv_channel_carditem_pic, ScreenUtils.getScreenWidth()/2, ScreenUtils.getScreenWidth()/2 * height / width);
			} else {
				ViewUtils.setSize(iv_channel_carditem_pic, ScreenUtils.getScreenWidth() * 35/ 100, ScreenUtils.getScreenWidth() * 35/ 100 * height / width);
				
			}

		} catch (Exception e) {
		}

	}

	/**
	 * 
	 * 将数据插入到列表头部
	 */
	public void prependItems(List<Object> items) {
		// Inserts the whole batch at index 0 of the list returned by getItems(), keeping the
		// batch's own order ahead of the existing items.
		getItems().addAll(0, items);
	}
	
	/**
	 * Holder for messages on the left: one text view and four image slots, which bindHolder fills
	 * in order.
	 */
	class LeftReplyHolder extends RecyclerView.ViewHolder {
		private TextView replyView;
		private SimpleDraweeView imageView1;
		private SimpleDraweeView imageView2;
		private SimpleDraweeView imageView3;
		private SimpleDraweeView imageView4;
		
		public LeftReplyHolder(View view) {
			super(view);
			replyView = (TextView) view.findViewById(R.id.tv_left_reply);
			imageView1 = (SimpleDraweeView) view.findViewById(R.id.iv_image_left1);
			imageView2 = (SimpleDraweeView) view.findViewById(R.id.iv_image_left2);
			imageView3 = (SimpleDraweeView) view.findViewById(R.id.iv_image_left3);
			imageView4 = (SimpleDraweeView) view.findViewById(R.id.iv_image_left4);
		}
	}
	
	class RightReplyHolder extends RecyclerView.ViewHolder {
		private TextView replyView;
		private  SimpleDraweeView imageView1;
		private  SimpleDraweeView imageView2;
		private  SimpleDraweeView imageView3;
		private  SimpleDraweeView imageView4;
		
		public RightReplyHolder(View view) {
			super(view);
			replyView = (TextView) view.findViewById(R.id.tv_rignt_reply);
			imageView1 = (SimpleDraweeView) view.findViewById(R.id.iv_image_right1);
			imageView2 = (SimpleDraweeView) view.findViewById(R.id.iv_image_right2);
			imageView3 = (SimpleDraweeView) view.findViewById(R.id.iv_image_right3);
			imageView4 = (SimpleDraweeView) view.findViewById(R.id.iv_image_right4);
		}
	}

}
