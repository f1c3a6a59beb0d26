/*
 * A horizontally scrolling row holder that lists users as columns. The parent constructor calls
 * initViews and then initRefresh, so the header, inner list, adapter and refresh layout exist as
 * soon as create returns. Inner item clicks and the horizontal refresh gesture become row-level
 * events on the listener, carrying this row's adapter position. Callers load data through setUsers
 * or setUsersWithReqId, which rebuild the adapter and by default scroll back to the first item.
 */
package com.mobile.videonews.li.video.adapter.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.follow.holder.RecommendColumnListHolder;
import com.mobile.videonews.li.video.adapter.main.CommonHeadView;
import com.mobile.videonews.li.video.adapter.subscribe.SubscribeColumnAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.HorRefreshTouchLayout;
import com.mobile.videonews.li.video.widget.RecyclerHoriaontalView;
import com.mobile.videonews.li.video.widget.horrefresh.HorRefreshCallback;
import com.mobile.videonews.li.video.widget.horrefresh.header.HorRefreshHeaderView;

import java.util.List;

public class UserListHotHolder extends RecommendColumnListHolder {

	/**
	 * These fields are set from initViews and initRefresh, which run inside the parent constructor
	 * before this class's field initializers, so they must stay without initializers or the found
	 * views would be reset to null.
	 */
	private CommonHeadView headView;
	private HorRefreshTouchLayout refreshLayout;
	private View topLine;
	private View topGrayLine;
	public static UserListHotHolder create(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frag_subscribe_hot, parent, false);
		return new UserListHotHolder(parent.getContext(), v);
	}

	public UserListHotHolder(Context context, View itemView) {
		super(context, itemView);
	}

	public void attachPtrFrameLayout(PtrFrameLayout frame) {
		if (refreshLayout != null) {
			refreshLayout.setPtrFrameLayout(frame);
		}
	}

	@Override
	public void initViews() {
		this.headView = (CommonHeadView) findView(R.id.view_common_head);
		if (headView != null) {
			headView.setData(CommonUtils.getStringRes(R.string.hot_column));
		}
		// recyclerView and adapter must be assigned here, because the parent constructor uses both
		// right after initViews returns.
		recyclerView = (RecyclerHoriaontalView) findView(R.id.recycler_frag_subscribe_hot_item);
		adapter = new SubscribeColumnAdapter(getContext(), false);
		recyclerView.setItemAnimator(null);
		// This runs after the parent's field initializers, so the 25dp value sticks and the last
		// item gets it instead of the leftSpace fallback.
		setRightSpace(ScreenUtils.dpToPx(25));
		topLine = findView(R.id.v_line_top);
		topGrayLine = findView(R.id.v_line_top_gray);

		adapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {
			@Override
			public void onItemEvent(int action, int position, int param, View view) {
				// Inner action 1 is reported as row action 14, with this row's position and the
				// inner position as param; action 15 passes through unchanged.
				if (action == 1 && listener != null) {
					listener.onItemEvent(14, getAdapterPosition(), position, view);
				}
				if (action == 15 && listener != null) {
					listener.onItemEvent(15, getAdapterPosition(), position, view);
				}
			}

			@Override
			public void onReachStart() {

			}
		});
	}

	public void setSubscribeMode(boolean isMine) {
		((SubscribeColumnAdapter) adapter).setShowMore(isMine);
	}

	public void setTopLinesVisible(boolean isVisible) {
		if (topLine != null && topGrayLine != null) {
			if (isVisible) {
				topLine.setVisibility(View.VISIBLE);
				topGrayLine.setVisibility(View.VISIBLE);
			} else {
				topLine.setVisibility(View.GONE);
				topGrayLine.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initRefresh() {
		refreshLayout = (HorRefreshTouchLayout) itemView.findViewById(R.id.layout_hor_refresh);
		if (refreshLayout != null) {
			refreshLayout.addRefreshHeader(new HorRefreshHeaderView(itemView.getContext()), 1);
			refreshLayout.setRefreshCallback(new HorRefreshCallback() {
				@Override
				public void onRefreshStart() {

				}

				@Override
				public void onRefresh() {
					if (listener != null) {
						// Reports a refresh as row action 27 with param -1 and no view, then
						// closes the refresh header at once.
						listener.onItemEvent(27, getAdapterPosition(), -1, null);
					}
					refreshLayout.finishRefresh();
				}
			});
		}
	}
	
	public void setUsersWithReqId(String reqId, List<UserInfo> users) {
		setUsersWithReqId(reqId, users, true);
	}

	/**
	 * Tags each user with a 1-based position, the list size and the request id, so three users get
	 * 1/3, 2/3 and 3/3. users must be non-null; an empty list leaves the adapter empty.
	 */
	public void setUsersWithReqId(String reqId, List<UserInfo> users, boolean autoScrollToFirst) {
		adapter.clearItems();
		int count = users.size();
		for (int i = 0; i < count; i++) {
			UserInfo item = users.get(i);
			item.setLogPosition(i + 1);
			item.setLogCount(count);
			item.setReqId(reqId);
			adapter.addItem(item);
		}
		adapter.notifyDataChanged();

		if (autoScrollToFirst) {
			recyclerView.scrollToPosition(0);
		}
	}
	
	public void setUsers(List<UserInfo> users) {
		setUsers(users, true);
	}

	/**
	 * Same rebuild, but the users' position, count and request id are left as they are.
	 */
	public void setUsers(List<UserInfo> users, boolean autoScrollToFirst) {
		adapter.clearItems();
		for (int i = 0; i < users.size(); i++) {
			UserInfo item = users.get(i);
			adapter.addItem(item);
		}
		adapter.notifyDataChanged();
		if (autoScrollToFirst) {
			recyclerView.scrollToPosition(0);
		}
	}

	public void setHeadLeftMargin(int headMarginLeft) {
		if (headView != null) {
			headView.setHeadMarginLeft(headMarginLeft);
			// leftSpace changes only when a header exists, and the decoration reads it at the next
			// layout.
			setLeftSpace(ScreenUtils.dpToPx(10));
		}
	}
}
