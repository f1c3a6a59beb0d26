/*
 * Lets the user choose one currently running activity from a paged list and returns its id and
 * name as the activity result. initListener sets up the list, refresh and load-more, then starts
 * the first load, and loadActivityList cancels any tracked request before it starts a new one. The
 * refreshing flag, set before each load, tells showActivityList whether to replace the list or
 * append to it. setNextUrl keeps load-more on only while the last response supplied a next URL.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.adapter.paike.PaikeRunActListAdapter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeActivityListProtocol;

import java.util.List;

/**
 * 选择当前正在进行的活动
 */
public class PaikeRunningListAty extends BaseDelayAty  {

	private RecyclerView recyclerView;
	private ImageView closeButton;

	private PaikeRunActListAdapter adapter;
	private PtrClassicFrameLayout refreshLayout;
	
	private ProtocolRequest pendingRequest;

	/**
	 * True for a first-page load, either the initial one or a pull refresh, and false for a
	 * next-page load; showActivityList reads it when the response arrives.
	 */
	private boolean refreshing = false;
	/**
	 * Next-page URL from the last successful response; an empty value turns load-more off in
	 * setNextUrl.
	 */
	private String nextUrl = "";

	private String selectedActivityId = "";


	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void initView() {
		recyclerView  = (RecyclerView) findViewById(R.id.recy_selec_runlist);
		closeButton = (ImageView) findViewById(R.id.iv_selec_run_close);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.frame_recycler_activity_paike_activity_list);
	}

	@Override
	public void initListener() {
		// The presenter's loading view is placed inside rl_act_running_select, and ensurePageInfo
		// is forced to false.
		pageHelper = new DefaultActionPresenter(this, null) {
			@Override
			protected boolean ensurePageInfo() {
				return false;
			}

			@Override
			public ViewGroup getContainer() {
				return (RelativeLayout) PaikeRunningListAty.this.findViewById(R.id.rl_act_running_select);
			}
		};
		/**关闭按钮事件**/
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.getItemAnimator().setChangeDuration(0);
		adapter = new PaikeRunActListAdapter(this);
		RecyclerAdapterWithHF cardWithHF = new RecyclerAdapterWithHF(adapter);
		recyclerView.setAdapter(cardWithHF);
		
		refreshLayout.setEnablePullToRefresh(false);
		refreshLayout.b(true);
		refreshLayout.setLoadMoreEnable(true);

		// Load-more continues from nextUrl, while a refresh always starts again from the fixed
		// first-page path.
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				refreshing = false;
				loadActivityList(nextUrl);
			}
		});

		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshing = true;
				loadActivityList("/clt/jsp/v4/getActivityList.jsp");
			}
		});
		adapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
			@Override
			public void onItemEvent(int type, int position, int pos, View view) {
				// An empty list is ignored; otherwise the picked item's id and name go back under
				// "activityId" and "activityName" with RESULT_OK, and the screen closes with the
				// fade transition.
				if (adapter.getItemCount()==0) return;
				ActivityInfo info = (ActivityInfo) adapter.getItem(position);
				selectedActivityId = info.getActivityId();
				Intent intent = new Intent();
				intent.putExtra("activityId",selectedActivityId);
				intent.putExtra("activityName", info.getName());
				setResult(RESULT_OK,intent);
				finish();
				overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
			}

			@Override
			public void onReachStart() {
			}
		});

		// The initial load counts as a refresh, so the adapter is cleared and fully notified when
		// it arrives.
		refreshing = true; 
		loadActivityList("/clt/jsp/v4/getActivityList.jsp");

	}

	private void loadActivityList(String url) {
		// At most one request is tracked: any earlier load is cancelled before a new one is
		// issued.
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}

		pendingRequest = ApiRequests.getPaikeActivityList(url, "1", new DataCallback<PaikeActivityListProtocol>() {

			@Override
			public void onSuccess(PaikeActivityListProtocol result) {
				showActivityList(result);
			}

			@Override
			public void onError(String resultCode, String desc) {
				showToast(desc);
				// On error nextUrl stays the same, and applying it again brings the load-more
				// state back in line with it.
				setNextUrl(nextUrl);
			}

			@Override
			public void onStart() {

			}
		});
	}

	/**
	 * Every item is stamped with the response's reqId. Example: with 10 items shown, a load-more
	 * that returns 5 gives startPos 10 and notifyItemRangeInserted(10, 5); a refresh clears first
	 * and notifies the whole list.
	 */
	private void showActivityList(PaikeActivityListProtocol result) {
		List<ActivityInfo> datas = result.getActivityList();
		if(refreshing) {
			adapter.clearItems();
		}
		int startPos = adapter.getItemCount();
		for(int i = 0; i < datas.size(); i++) {
			ActivityInfo data = datas.get(i);
			data.setReqId(result.getReqId());
			adapter.addItem(data);
		}

		refreshLayout.setVisibility(View.VISIBLE);
		pageHelper.hideLoadingView();

		setNextUrl(result.getNextUrl());

		if(refreshing) {
			adapter.notifyDataChanged();
		} else {
			adapter.notifyItemRangeInserted(startPos, adapter.getItemCount() - startPos);
		}
		refreshLayout.g();
	}

	/**
	 * A null or empty URL turns load-more off on the refresh layout, and any other value turns it
	 * on.
	 */
	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
		if (TextUtils.isEmpty(this.nextUrl)) {
			refreshLayout.setLoadMoreEnable(false);
			refreshLayout.c(false);
		} else {
			refreshLayout.setLoadMoreEnable(true);
			refreshLayout.c(true);
		}
	}

	@Override
	public void resumeWork() {
		ScreenUtils.setStatusBar(this, true, true);
	}

	@Override
	public void handleBack() {
		// The pending request is cancelled before closing, and the same fade transition is used as
		// when an activity is picked.
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}

		finish();
		overridePendingTransition(R.anim.fade_in_delay,R.anim.fade_out_delay);
	}

	@Override
	public void onDelayed() {
	}

	@Override
	public void startWork() {
	}

	@Override
	public void restartWork() {
	}

	@Override
	public void stopWork() {
	}

	@Override
	public void pauseWork() {
	}

	@Override
	public void destroyWork() {
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_paike_runing_acty;
	}
}
