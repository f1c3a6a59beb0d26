/*
 * Maps feed items to card holders for a play list. getItemViewType reads each ItemDataBean's card
 * type, and createItemHolder builds the matching holder and gives it the shared itemListener, plus
 * refreshLayout for some types. bindItemHolder then casts the holder back using the same card type
 * and fills it. Because both steps key on getCardType, a holder built for one type is bound only
 * with data of that type. The playPosition and playing fields decide which type 1 row binds as the
 * active player. Every bind also reattaches a whole-row click listener.
 */
package com.mobile.videonews.li.video.adapter.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.DefaultRecyclerHolder;
import com.mobile.videonews.li.sdk.log.LiLog;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.ad.V4HardAdViewHolder2;
import com.mobile.videonews.li.video.adapter.base.holder.V3SeprateLineHolder;
import com.mobile.videonews.li.video.adapter.base.holder.V4LineHolder;
import com.mobile.videonews.li.video.adapter.base.holder.V4PLayHolder;
import com.mobile.videonews.li.video.adapter.follow.UserListHotHolder;
import com.mobile.videonews.li.video.adapter.main.CommonHeadViewHolder;
import com.mobile.videonews.li.video.adapter.main.TileMoreHolder;
import com.mobile.videonews.li.video.adapter.main.V4SmallCardHolder;
import com.mobile.videonews.li.video.adapter.main.V4SoftAdHolder;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.V4HomeMoreHolder;
import com.mobile.videonews.li.video.bean.CommonHeadBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.List;

public class V4BasePlayAdapter extends BasePlayRecyclerAdapter{
	@Override
	public int getItemViewType(int position) {
		// Items that are not ItemDataBean fall through to type 0. createItemHolder turns that into
		// a DefaultRecyclerHolder, and bindItemHolder leaves it unbound.
		if(getItem(position) instanceof ItemDataBean){
			return ((ItemDataBean) getItem(position)).getCardType();
		}else{
			LiLog.e(tag,"V4BasePlayAdapter is recognition holder error");
		}
		return 0;
	}

	/**
	 * Types 10, 13, 14 and any unlisted number get DefaultRecyclerHolder.create. Types 6 and 7
	 * get a holder here, but bindItemHolder has no case for them.
	 */
	@Override
	public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
		if (viewType == 1) {
			// 横竖屏视频
			V4PLayHolder v4PlayHolder = V4PLayHolder.create(parent);
			v4PlayHolder.setListener(itemListener);
			return v4PlayHolder;
		}
		if (viewType == 2) {
			// 头部栏目标头
			CommonHeadViewHolder commonHeadViewHolder = CommonHeadViewHolder.create(parent);
			commonHeadViewHolder.setListener(itemListener);
			return commonHeadViewHolder;

		}

		if (viewType == 3) {
			// 热门用户
			UserListHotHolder userListHotHolder = UserListHotHolder.create(parent);
			// Types 3, 9, 11 and 12 get the adapter's refreshLayout as well as itemListener; the
			// other custom types get only itemListener, and types 6 and 7 get neither.
			userListHotHolder.attachPtrFrameLayout(refreshLayout);
			userListHotHolder.setListener(itemListener);
			return userListHotHolder;
		}
		if (viewType == 4) {
			// 硬广
			V4HardAdViewHolder2 adViewHolder = V4HardAdViewHolder2.create(parent);
			adViewHolder.setListener(itemListener);
			return adViewHolder;
		}
		if (viewType == 5) {
			// 小卡片
			V4SmallCardHolder v4SmallCardHolder = V4SmallCardHolder.create(parent);
			v4SmallCardHolder.setListener(itemListener);
			return v4SmallCardHolder;
		}

		if (viewType == 6) {
			// 分割线
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(R.layout.item_seprate_line, parent, false);
			return new V3SeprateLineHolder(itemView);
		}
		if (viewType == 7) {
			// 间距线
			return V4LineHolder.create(parent);
		}
		// The cover is screen width minus 30 dp wide and 9/16 of that tall. On a 1080 px screen at
		// density 3 that is 1080 - 90 = 990 px wide and 990 * 9 / 16 = 556 px tall after integer
		// division.
		if (viewType == 8) {
			// 关注
			// 播放页强制占据窄屏
			V4PlayFollowHolder v4PlayFollowHolder = V4PlayFollowHolder.createHolderWithWidth(parent, ScreenUtils.getScreenWidth()-ScreenUtils.dpToPx(30));
			v4PlayFollowHolder.setListener(itemListener);
			return v4PlayFollowHolder;
		}

		if (viewType == 9){
			// 更多区域
			TileMoreHolder tileMoreHolder = TileMoreHolder.create(parent);
			tileMoreHolder.setListener(itemListener);
			tileMoreHolder.setPtrFrameLayout(refreshLayout);
			return tileMoreHolder;
		}
		if (viewType == 11){
			//自带下拉刷新的item
			V4HomeMoreHolder v4HomeMoreHolder = V4HomeMoreHolder.createWithRefresh(parent);
			v4HomeMoreHolder.bindPtrFrameLayout(refreshLayout);
			v4HomeMoreHolder.setListener(itemListener);
			return v4HomeMoreHolder;
		}
		// Types 11 and 12 differ only in the factory used; the same case below binds both.
		if (viewType == 12){
			V4HomeMoreHolder v4HomeMoreHolder = V4HomeMoreHolder.createWithoutRefresh(parent);
			v4HomeMoreHolder.bindPtrFrameLayout(refreshLayout);
			v4HomeMoreHolder.setListener(itemListener);
			return v4HomeMoreHolder;
		}

		if (viewType == 15) {
			// 软广
			V4SoftAdHolder v4SoftAdHolder = V4SoftAdHolder.create(parent);
			v4SoftAdHolder.setListener(itemListener);
			return v4SoftAdHolder;
		}
		return DefaultRecyclerHolder.create(parent);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// setOnClickListener replaces any earlier listener, so a recycled holder that is bound
		// again still has exactly one row listener.
		setItemClickListener(holder);
		super.onBindViewHolder(holder, position);
	}

	@Override
	public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItem(position) instanceof ItemDataBean) {
			ItemDataBean item = (ItemDataBean) getItem(position);
			// Each cast assumes createItemHolder built this holder from the same card type. Cases
			// 2, 5, 11 and 12 also check the payload or holder type and skip binding when it does
			// not match.
			switch (item.getCardType()) {
				case 1:
					// 横竖屏视频播放
					V4PLayHolder v4PLayHolder = (V4PLayHolder) holder;
					v4PLayHolder.setShowLocation(item.isLocalChannel());
					v4PLayHolder.setWideLayout(item.isNoFlowVideo());
					// Only the row whose position equals playPosition binds as active, and playing
					// tells it whether playback runs. For example, playPosition 3 gives row 3 true
					// and every other row false.
					v4PLayHolder.bindItem(item,playPosition == position ? true : false,playing);
					break;
				case 2:
					// 头部栏目标头
					if (item.getObject() instanceof CommonHeadBean) {
						CommonHeadBean bean = (CommonHeadBean) item.getObject();
						((CommonHeadViewHolder) holder).bindTitle(bean.getTitle(),!TextUtils.isEmpty(bean.getMoreId()) ? true : false);
					}
					break;
				case 3:
					// 热门用户
					UserListHotHolder userListHotHolder = (UserListHotHolder) holder;
					userListHotHolder.setTopLinesVisible(item.isShowTopLine());
					userListHotHolder.setSubscribeMode(item.isShowAddMore());
					userListHotHolder.setUsers((List) item.getObject(),autoPlayEnabled);
					// autoPlayEnabled is used once: a false value affects only the next type 3
					// bind, and it then resets to true.
					autoPlayEnabled = true;
					break;
				case 4:
					// 硬广
					V4HardAdViewHolder2 v4HardAdViewHolder = (V4HardAdViewHolder2) holder;
					v4HardAdViewHolder.bind(item);
					break;
				case 5:
					if (item.getObject() instanceof ListContInfo){
						V4SmallCardHolder smallCardHolder = (V4SmallCardHolder) holder;
						smallCardHolder.bind(item);
					}
					break;
				// The raw payload is passed through; V4PlayFollowHolder.bindData fills the card
				// only for ListContInfo or PaikeVideoInfo and ignores anything else.
				case 8:
					((V4PlayFollowHolder) holder).bindData(item.getObject());
					break;
				case 9:
					TileMoreHolder tileMoreHolder = (TileMoreHolder) holder;
					tileMoreHolder.bindData(item);
					break;
				case 11:
				case 12:
					if (holder instanceof V4HomeMoreHolder){
						V4HomeMoreHolder moreHolder = (V4HomeMoreHolder) holder;
						moreHolder.bindData(item);
					}
					break;
				case 15:
					// 软广
					V4SoftAdHolder soft = (V4SoftAdHolder) holder;
					soft.bind(item);
					break;

			}
		}
	}

	@Override
	public void setItemClickListener(final RecyclerView.ViewHolder holder){
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tapped view is disabled for 1000 ms before the event is sent.
				ViewDelayUtils.disableViewForMillis(view, 1000L);
				if (itemListener != null){
					// The position is read when the click happens, not when the row was bound, so
					// it reflects moves since then. It is RecyclerView.NO_POSITION (-1) if the row
					// has been removed.
					itemListener.onItemEvent(1,holder.getAdapterPosition(),-1,view);
				}
			}
		});
	}

	@Override
	public void setPlayPosition(int position) {
		// This only stores the value and makes no notify call, so the active row changes only when
		// rows are bound again.
		this.playPosition = position;
	}

	@Override
	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}


}
