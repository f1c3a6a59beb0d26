/*
 * Feeds a RecyclerView of task entries (BiankePitchInfo items), choosing one of eight row layouts
 * per position. getItemViewType picks the type from the adapter-wide status string given to the
 * constructor and, when that leaves the choice open, from each item's own status.
 * createItemViewHolder inflates the matching layout and hands each holder it builds the adapter's
 * itemListener, and bindItemViewHolder then fills the holder according to its runtime class. Every
 * holder reports clicks through the same onItemClick call with the clicked view, so the receiver
 * tells rows and buttons apart by position and view.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.BiankePitchInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.DateUtils;

public class EditerTaskHoAdapter extends V4BasePlayAdapter {

	/**
	 * View-type ids returned by getItemViewType and switched on in createItemViewHolder; they must
	 * stay distinct, and TYPE_LEFT_SEVEN maps to FinishContentHolder rather than to a Left-named
	 * holder.
	 */
	public static final int TYPE_LEFT_ONE = 1;
	public static final int TYPE_LEFT_TWO = 2;
	public static final int TYPE_LEFT_THREE = 3;
	public static final int TYPE_LEFT_FOUR = 4;
	public static final int TYPE_LEFT_FIVE = 5;
	public static final int TYPE_LEFT_SIX = 6;
	public static final int TYPE_LEFT_SEVEN = 7;
	public static final int TYPE_RIGHT_ONE = 11;
	private Context mContext;
	/**
	 * Fixed at construction; it decides whether each item's own status is consulted at all, as
	 * traced in getItemViewType.
	 */
	private String mStatus;
	
	public EditerTaskHoAdapter(Context context, String status) {
		mContext = context;
		mStatus = status;
	}

	@Override
	public int getItemViewType(int position) {
		// An empty or null mStatus returns before any item is read, so every row uses the LEFT_ONE
		// layout whatever the data holds.
		if (TextUtils.isEmpty(mStatus)) {
			return TYPE_LEFT_ONE;
		} else if(mStatus.equals("2")){
			// When mStatus is "2", every row gets the right-hand layout, again without looking at
			// the item.
			return TYPE_RIGHT_ONE;
		}else {
			
			// Only this branch inspects the item, and its status must be non-null because equals
			// is called on it. The mapping is "1" to TWO, "2" to THREE or ONE, "3", "6" and "9" to
			// FIVE, "4" to FOUR, "5" to ONE, "7" to SIX, and "10" to SEVEN.
			BiankePitchInfo mineTaskInfo = (BiankePitchInfo) getItem(position);
			String status = mineTaskInfo.getStatus();
			if (status.equals("1")) {
				return TYPE_LEFT_TWO;
			} else if (status.equals("2")) {
				// Status "2" splits on the user id: an item with an empty user id gets LEFT_THREE,
				// and one with a user id gets LEFT_ONE.
				if(TextUtils.isEmpty(mineTaskInfo.getUserId())){
					return TYPE_LEFT_THREE;
				}else{
					return TYPE_LEFT_ONE;
				}
			} else if (status.equals("3")) {
				// Statuses "3", "6" and "9" share LEFT_FIVE; bindItemViewHolder later tells them
				// apart by writing a different tag label for each.
				return TYPE_LEFT_FIVE;
			} else if (status.equals("4")) {
				return TYPE_LEFT_FOUR;
			} else if (status.equals("5")) {
				
				return TYPE_LEFT_ONE;
			} else if (status.equals("6")) {
				return TYPE_LEFT_FIVE;
			} else if (status.equals("7")) {
				return TYPE_LEFT_SIX;
			} else if (status.equals("9")) {
				return TYPE_LEFT_FIVE;
			} else if (status.equals("10")) {
				return TYPE_LEFT_SEVEN;
			}
			// Any status not listed above, including unexpected strings, falls back to the
			// LEFT_ONE layout.
			return TYPE_LEFT_ONE;
		}
	}
	
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		// Each case inflates its own layout against parent without attaching it, then passes
		// itemListener so that clicks reach the adapter's listener; a viewType outside the listed
		// constants leaves holder null.
		RecyclerView.ViewHolder holder = null;
		View view = null;
		switch (viewType) {
		case TYPE_LEFT_ONE:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_task_left_one, parent, false);
			holder = new LeftOneHolder(mContext, view);
			((LeftOneHolder)holder).setListener(itemListener);
			break;
		case TYPE_LEFT_TWO:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_task_left_two, parent, false);
			holder = new LeftTwoHolder(mContext, view);
			((LeftTwoHolder)holder).setListener(itemListener);
			break;
		case TYPE_LEFT_THREE:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_task_left_three, parent, false);
			holder = new LeftThreeHolder(mContext, view);
			((LeftThreeHolder)holder).setListener(itemListener);
			break;
		case TYPE_LEFT_FOUR:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_task_left_four, parent, false);
			holder = new LeftFourHolder(mContext, view);
			((LeftFourHolder)holder).setListener(itemListener);
			break;
		case TYPE_LEFT_FIVE:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_task_left_five, parent, false);
			holder = new LeftFiveHolder(mContext, view);
			((LeftFiveHolder)holder).setListener(itemListener);
			break;
		case TYPE_LEFT_SIX:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_task_left_six, parent, false);
			holder = new LeftSixHolder(mContext, view);
			((LeftSixHolder)holder).setListener(itemListener);
			break;
		case TYPE_LEFT_SEVEN:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_task_left_seven, parent, false);
			holder = new FinishContentHolder(mContext, view);
			((FinishContentHolder)holder).setListener(itemListener);
			break;
		case TYPE_RIGHT_ONE:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_task_rignt_one, parent, false);
			holder = new RightOneHolder(mContext, view);
			((RightOneHolder)holder).setListener(itemListener);
			break;
		default:
			break;
			
		}
		
		return holder;
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Binding dispatches on the holder's class rather than on the view type, so a single item
		// cast serves every branch. Each branch colours the tag and sets the title, then adds
		// content specific to its type.
		BiankePitchInfo mineTaskInfo = (BiankePitchInfo) getItem(position);
		if (holder instanceof LeftOneHolder) {
			LeftOneHolder holder2 = (LeftOneHolder) holder;
				applyUpdateColor(mineTaskInfo, holder2.tagView);
				holder2.titleView.setText(mineTaskInfo.getTitle());
		}
		if (holder instanceof LeftTwoHolder) {
			LeftTwoHolder holder2 = (LeftTwoHolder) holder;
				applyUpdateColor(mineTaskInfo, holder2.tagView);
				holder2.titleView.setText(mineTaskInfo.getTitle());
		}
		
		if (holder instanceof LeftThreeHolder) {
			LeftThreeHolder holder2 = (LeftThreeHolder) holder;
				applyUpdateColor(mineTaskInfo, holder2.tagView);
				holder2.titleView.setText(mineTaskInfo.getTitle());
		}
		
		if (holder instanceof LeftFourHolder) {
			LeftFourHolder holder2 = (LeftFourHolder) holder;
				applyUpdateColor(mineTaskInfo, holder2.tagView);
				holder2.titleView.setText(mineTaskInfo.getTitle());
				// The message block is hidden when there is no message, and its text is set in
				// either case, replacing any text left from a previous binding of this recycled
				// holder.
				if (TextUtils.isEmpty(mineTaskInfo.getMsg())) {
					holder2.contentLayout.setVisibility(View.GONE);
				} else {
					holder2.contentLayout.setVisibility(View.VISIBLE);
				}
				holder2.contentView.setText(mineTaskInfo.getMsg());
		}
		
		if (holder instanceof LeftFiveHolder) {
			LeftFiveHolder holder2 = (LeftFiveHolder) holder;
				applyUpdateColor(mineTaskInfo, holder2.tagView);
				// The time tag is hidden first because holders are recycled. It is shown again
				// only for status "3" when a last time exists and DateUtils.isBeforeNow returns
				// false for it.
				holder2.tagTimeView.setVisibility(View.GONE);
				// Each of the three statuses routed to LEFT_FIVE gets its own fixed label in
				// tagView, overwriting whatever the layout or a previous binding showed.
				if (mineTaskInfo.getStatus().equals("3")) {
					holder2.tagView.setText("\u5f85\u4ea4\u7a3f");
					if (!TextUtils.isEmpty(mineTaskInfo.getLastTime()) && !DateUtils.isBeforeNow(mineTaskInfo.getLastTime())) {
						holder2.tagTimeView.setVisibility(View.VISIBLE);
					}
				} else if (mineTaskInfo.getStatus().equals("6")) {
					holder2.tagView.setText("\u53d6\u6d88\u7533\u8bf7\u4e2d");
				} else if (mineTaskInfo.getStatus().equals("9")) {
					holder2.tagView.setText("\u7a3f\u4ef6\u5904\u7406\u4e2d");
				}
				holder2.titleView.setText(mineTaskInfo.getTitle());
		}
		
		if (holder instanceof LeftSixHolder) {
			LeftSixHolder holder2 = (LeftSixHolder) holder;
				applyUpdateColor(mineTaskInfo, holder2.tagView);
				holder2.titleView.setText(mineTaskInfo.getTitle());
		}
		if (holder instanceof FinishContentHolder) {
			FinishContentHolder holder2 = (FinishContentHolder) holder;
				applyUpdateColor(mineTaskInfo, holder2.tagView);
				holder2.titleView.setText(mineTaskInfo.getTitle());
				// The published-content block appears only when getPubCont() has a non-empty
				// content id; then its name, publish time and picture (scaled with "center_crop")
				// are filled in. getPubCont() must be non-null here.
				if (TextUtils.isEmpty(mineTaskInfo.getPubCont().getContId())) {
					holder2.contentLayout.setVisibility(View.GONE);
				} else {
					holder2.contentLayout.setVisibility(View.VISIBLE);
					holder2.contentTitleView.setText(mineTaskInfo.getPubCont().getName());
					holder2.contentTimeView.setText(mineTaskInfo.getPubCont().getPubTime());
					CommonUtils.loadImageWithScaleType(holder2.imageView, mineTaskInfo.getPubCont().getPic(), "center_crop");
				}
		}
		if (holder instanceof RightOneHolder) {
				RightOneHolder holder2 = (RightOneHolder) holder;
				applyUpdateColor(mineTaskInfo, holder2.tagView);
				holder2.titleView.setText(mineTaskInfo.getTitle());
		}
	}

	/**
	 * Colours a row's tag: an item whose isUpdated is "1" gets the red colour resource, and any
	 * other value gets the secondary assist text colour. getIsUpdated() must not return null,
	 * because equals is called on it.
	 */
	protected void applyUpdateColor(BiankePitchInfo mineTaskInfo, TextView tagView) {
		if (mineTaskInfo.getIsUpdated().equals("1")) {
			tagView.setTextColor(mContext.getResources().getColor(R.color.li_common_red_color));
		} else {
			tagView.setTextColor(mContext.getResources().getColor(R.color.li_secondary_assist_text_color));
		}
	}
	
	/**
	 * Row for TYPE_LEFT_ONE; the whole container and the separate click text both forward to the
	 * listener, so the receiver sees the same position with two different views.
	 */
	class LeftOneHolder extends BaseRecyclerHolder implements View.OnClickListener {

		private TextView titleView;
		private TextView tagView;
		private TextView clickView;
		private RelativeLayout containerLayout;
		public LeftOneHolder(Context context, View view) {
			super(context, view);
			titleView = (TextView) view.findViewById(R.id.tv_ye_flag_title);
			tagView = (TextView) view.findViewById(R.id.tv_edit_mine_task_tag);
			clickView = (TextView) view.findViewById(R.id.tv_edit_mine_task_click);
			containerLayout = (RelativeLayout) view.findViewById(R.id.rl_item_edit_container);
			containerLayout.setOnClickListener(this);
			clickView.setOnClickListener(this);
			
		}
		@Override
		public void onClick(View v) {
			// All holders in this adapter pass 1 and -1 as the first and third arguments, so only
			// the position and the clicked view vary between calls.
			if (listener != null) {
				listener.onItemClick(1, getAdapterPosition(), -1, v);
			}
		}
	}
	
	/**
	 * Row for TYPE_LEFT_TWO; only the container is clickable, because this holder looks up no
	 * separate click text.
	 */
	class LeftTwoHolder extends BaseRecyclerHolder implements View.OnClickListener {

		private TextView titleView;
		private TextView tagView;
		private RelativeLayout containerLayout;
		public LeftTwoHolder(Context context, View view) {
			super(context, view);
			titleView = (TextView) view.findViewById(R.id.tv_ye_flag_title);
			tagView = (TextView) view.findViewById(R.id.tv_edit_mine_task_tag);
			containerLayout = (RelativeLayout) view.findViewById(R.id.rl_item_edit_container);
			containerLayout.setOnClickListener(this);
			
		}
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(1, getAdapterPosition(), -1, v);
			}
		}
	}
	
	/**
	 * Row for TYPE_LEFT_THREE (status "2" without a user id); the container and the click text
	 * both forward clicks.
	 */
	class LeftThreeHolder extends BaseRecyclerHolder implements View.OnClickListener {

		private TextView titleView;
		private TextView tagView;
		private TextView clickView;
		private RelativeLayout containerLayout;
		public LeftThreeHolder(Context context, View view) {
			super(context, view);
			titleView = (TextView) view.findViewById(R.id.tv_ye_flag_title);
			tagView = (TextView) view.findViewById(R.id.tv_edit_mine_task_tag);
			clickView = (TextView) view.findViewById(R.id.tv_edit_mine_task_click);
			containerLayout = (RelativeLayout) view.findViewById(R.id.rl_item_edit_container);
			containerLayout.setOnClickListener(this);
			clickView.setOnClickListener(this);
			
		}
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(1, getAdapterPosition(), -1, v);
			}
		}
	}
	
	/**
	 * Row for TYPE_LEFT_FOUR; besides the shared title, tag and click text, it holds contentLayout
	 * and contentView, which bindItemViewHolder shows or hides according to the item's message.
	 */
	class LeftFourHolder extends BaseRecyclerHolder implements View.OnClickListener {

		private TextView titleView;
		private TextView tagView;
		private TextView clickView;
		private RelativeLayout contentLayout;
		private TextView contentView;
		private RelativeLayout containerLayout;
		public LeftFourHolder(Context context, View view) {
			super(context, view);
			titleView = (TextView) view.findViewById(R.id.tv_ye_flag_title);
			tagView = (TextView) view.findViewById(R.id.tv_edit_mine_task_tag);
			clickView = (TextView) view.findViewById(R.id.tv_edit_mine_task_click);
			contentLayout = (RelativeLayout) view.findViewById(R.id.rl_edit_mine_task_content);
			contentView = (TextView) view.findViewById(R.id.tv_edit_mine_task_content);
			containerLayout = (RelativeLayout) view.findViewById(R.id.rl_item_edit_container);
			containerLayout.setOnClickListener(this);
			clickView.setOnClickListener(this);
			
		}
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(1, getAdapterPosition(), -1, v);
			}
		}
	}
	
	/**
	 * Row for TYPE_LEFT_FIVE, shared by statuses "3", "6" and "9"; tagTimeView is the extra time
	 * tag toggled during binding.
	 */
	class LeftFiveHolder extends BaseRecyclerHolder implements View.OnClickListener {

		private TextView titleView;
		private TextView tagView;
		private RelativeLayout containerLayout;
		private TextView tagTimeView;
		public LeftFiveHolder(Context context, View view) {
			super(context, view);
			titleView = (TextView) view.findViewById(R.id.tv_ye_flag_title);
			tagView = (TextView) view.findViewById(R.id.tv_edit_mine_task_tag);
			tagTimeView = (TextView) view.findViewById(R.id.tv_edit_mine_task_tag_time);
			containerLayout = (RelativeLayout) view.findViewById(R.id.rl_item_edit_container);
			containerLayout.setOnClickListener(this);
			
		}
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(1, getAdapterPosition(), -1, v);
			}
		}
	}
	
	/**
	 * Row for TYPE_LEFT_SIX (status "7"); only the container takes clicks.
	 */
	class LeftSixHolder extends BaseRecyclerHolder implements View.OnClickListener {

		private TextView titleView;
		private TextView tagView;
		private RelativeLayout containerLayout;
		public LeftSixHolder(Context context, View view) {
			super(context, view);
			titleView = (TextView) view.findViewById(R.id.tv_ye_flag_title);
			tagView = (TextView) view.findViewById(R.id.tv_edit_mine_task_tag);
			containerLayout = (RelativeLayout) view.findViewById(R.id.rl_item_edit_container);
			containerLayout.setOnClickListener(this);
			
		}
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(1, getAdapterPosition(), -1, v);
			}
		}
	}
	
	/**
	 * Row for TYPE_LEFT_SEVEN (status "10"); the published-content block is clickable on its own,
	 * so the listener receives either the container or contentLayout as the view.
	 */
	class FinishContentHolder extends BaseRecyclerHolder implements View.OnClickListener {

		private TextView titleView;
		private TextView tagView;
		private SimpleDraweeView imageView;
		private TextView contentTitleView;
		private TextView contentTimeView;
		private RelativeLayout contentLayout;
		private RelativeLayout containerLayout;
		public FinishContentHolder(Context context, View view) {
			super(context, view);
			titleView = (TextView) view.findViewById(R.id.tv_ye_flag_title);
			tagView = (TextView) view.findViewById(R.id.tv_edit_mine_task_tag);
			imageView = (SimpleDraweeView) view.findViewById(R.id.iv_finish_content_image);
			contentTitleView = (TextView) view.findViewById(R.id.tv_finish_content_title);
			contentTimeView = (TextView) view.findViewById(R.id.tv_finish_content_time);
			contentLayout = (RelativeLayout) view.findViewById(R.id.rl_finish_content_contain);
			containerLayout = (RelativeLayout) view.findViewById(R.id.rl_item_edit_container);
			containerLayout.setOnClickListener(this);
			contentLayout.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(1, getAdapterPosition(), -1, v);
			}
		}
	}
	/**
	 * Row used for every item when the adapter status is "2"; only the container takes clicks.
	 */
	class RightOneHolder extends BaseRecyclerHolder implements View.OnClickListener {

		private TextView titleView;
		private TextView tagView;
		private RelativeLayout containerLayout;
		public RightOneHolder(Context context, View view) {
			super(context, view);
			titleView = (TextView) view.findViewById(R.id.tv_ye_flag_title);
			tagView = (TextView) view.findViewById(R.id.tv_edit_mine_task_tag);
			containerLayout = (RelativeLayout) view.findViewById(R.id.rl_item_edit_container);
			containerLayout.setOnClickListener(this);
			
		}
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(1, getAdapterPosition(), -1, v);
			}
		}
	}

}
