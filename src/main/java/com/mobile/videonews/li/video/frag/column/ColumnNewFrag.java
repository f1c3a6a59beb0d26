/*
 * Shows one column's content list in a two-column grid, filled from a cached first page or from
 * paged network requests. initView reads the node id, sort and refresh-view offset from the
 * arguments, wires pull-to-refresh, load-more and retry to requestPage, and shows any cached first
 * page. loadData then either acts on the cached layout or requests the first page. Every response
 * goes through showProtocol, which replaces or appends items depending on firstPage, caches first
 * pages, updates nextUrl and schedules exposure logging. firstPage, nextUrl and reqId are shared
 * across these callbacks, so firstPage must be set before each requestPage call.
 */
package com.mobile.videonews.li.video.frag.column;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.column.ColumnListAdapter;
import com.mobile.videonews.li.video.cache.CacheManager;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.net.http.api.HttpApi;
import com.mobile.videonews.li.video.net.http.base.BaseRequest;
import com.mobile.videonews.li.video.net.http.base.RequestCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.columes.ColumnProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.statistics.AreaIds;
import com.mobile.videonews.li.video.statistics.ExpLogHelper;
import com.mobile.videonews.li.video.statistics.PageIds;

import java.util.ArrayList;
import java.util.List;

public class ColumnNewFrag extends BaseViewPagerRefreshFragment {

	RecyclerView recyclerView;
	ColumnListAdapter adapter;
	private GridLayoutManager layoutManager;
	PtrClassicFrameLayout ptrLayout;
	private String nodeId;
	private int sort;
	private boolean hasCache;
	private com.chanven.lib.cptr.b.a_2 wrapperAdapter;
	private int translationY;
	private BaseRequest dataRequest;
	String reqId;
	String expId;

	/**
	 * The Bundle keys "nodeId", "sort" and "refreshViewTranY" must match the keys initView reads
	 * back.
	 */
	public static ColumnNewFrag newInstance(String nodeId, int refreshViewTranY, int sort) {
		Bundle bundle = new Bundle();
		bundle.putString("nodeId", nodeId);
		bundle.putInt("sort", sort);
		bundle.putInt("refreshViewTranY",refreshViewTranY);
		ColumnNewFrag dailyList = new ColumnNewFrag();
		dailyList.setArguments(bundle);
		return dailyList;
	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_rank_list;
	}

	@Override
	public void loadData() {
		// hasCache is set by initView, so initView must run first. With a cached page, no request
		// is made here and ptrLayout.g() is posted after 100 ms. Otherwise the first page is
		// requested with firstPage set, so the result replaces the list.
		if (hasCache) {
			ptrLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptrLayout.g();
				}
			}, 100);
		} else {
			firstPage = true;
			requestPage("/clt/jsp/v3/getNodeConts.jsp");
		}
	}

	@Override
	public void onShowLoading() {

	}

	@Override
	public void onHideLoading() {

	}

	@Override
	public RelativeLayout getRootLayout() {
		return (RelativeLayout) findView(R.id.rl_frag_rank_list);
	}

	@Override
	public void findViews() {
		ptrLayout = (PtrClassicFrameLayout) findView(R.id.frame_rank_list_recycler);
		recyclerView = (RecyclerView) findView(R.id.recycler_rank_list);
	}

	@Override
	public void initView() {
		// Without arguments nodeId becomes empty, which makes the retry listener skip its request.
		// sort and translationY stay 0.
		if(getArguments() != null){
			nodeId = getArguments().getString("nodeId");
			sort = getArguments().getInt("sort");
			translationY = getArguments().getInt("refreshViewTranY");
		}else{
			nodeId = "";
		}
		layoutManager = new GridLayoutManager(getContext(), 2);
		recyclerView.setLayoutManager(layoutManager);
		ptrLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				firstPage = true;
				requestPage("/clt/jsp/v3/getNodeConts.jsp");
			}
		});
		ptrLayout.b(true);
		adapter = new ColumnListAdapter();
		// The wrapper, not ColumnListAdapter itself, is set on the RecyclerView, while
		// reportExposure reads items from adapter using layout-manager positions.
		wrapperAdapter = new com.chanven.lib.cptr.b.a_2(adapter);
		recyclerView.setAdapter(wrapperAdapter);
		ptrLayout.setLoadMoreEnable(true);
		// Both this listener and the wrapper's hook below request nextUrl with firstPage false, so
		// results append. An empty nextUrl means there is no further page.
		ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				if (!TextUtils.isEmpty(nextUrl)) {
					firstPage = false;
					requestPage(nextUrl);
				}
			}
		});

		wrapperAdapter.a(new com.chanven.lib.cptr.b.a_2.a() {

			@Override
			public void onLoadMore() {
				if (!TextUtils.isEmpty(nextUrl)) {
					firstPage = false;
					requestPage(nextUrl);
				}
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Exposure is reported only once scrolling stops, so it covers the items left
				// resting on screen.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					reportExposure();
				}
			}
		});
		setOnRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				firstPage = true;
				if (!TextUtils.isEmpty(nodeId)) {
					requestPage("/clt/jsp/v3/getNodeConts.jsp");
				}
			}
		});
		refreshView.setTranslationY(translationY);
		// Show the cached first page of this column, if any
		ColumnProtocol columnProtocol = (ColumnProtocol) CacheManager.readCache(
				"COLUMN_PAGE_" + nodeId + "_" + sort,
				ColumnProtocol.class);
		// The cache key joins nodeId and sort. For example, node "12" with sort 1 reads
		// "COLUMN_PAGE_12_1", the same key showProtocol writes for first pages. Without a cache,
		// the list stays hidden behind the loading view until the first response.
		if (null != columnProtocol) {
			hasCache = true;
			ptrLayout.setVisibility(View.VISIBLE);
			showProtocol(columnProtocol);
		} else {
			hasCache = false;
			ptrLayout.setVisibility(View.GONE);
			showLoadingView(false);
		}
	}

	
	/**
	 * Any in-flight request is cancelled first, so only the latest response reaches showProtocol.
	 * A refresh started during a load-more discards the load-more.
	 */
	final void requestPage(String url) {
		if (dataRequest != null) {
			dataRequest.cancel();
			dataRequest = null;
		}
		dataRequest = HttpApi.requestNodeConts(url, nodeId, sort,
				new RequestCallback<ColumnProtocol>() {

					@Override
					public void onSuccess(ColumnProtocol result) {
						// Responses that arrive after the fragment is no longer attached are
						// dropped before any view is touched.
						if (!isAdded() || isDetached())
							return;
						ptrLayout.f();
						if (BaseProtocol.isValidate(result)) {
							showProtocol(result);
						} else {
							// An invalid result is reported with a flag telling whether the list
							// is already visible, which is the same flag the failure path passes.
							toastServerErrorOrNoNetInfo(result,
									ptrLayout.getVisibility() == View.VISIBLE);
						}
					}

					@Override
					public void onFailure(Exception error, String msg) {
						if (!isAdded() || isDetached())
							return;
						ptrLayout.f();

						toastServerErrorOrNoNetInfo(null,
								ptrLayout.getVisibility() == View.VISIBLE);
					}
				});
	}

	
	public void scrollToTop() {
		if (null != adapter && adapter.getItemCount() != 0
				&& recyclerView.getLayoutManager() != null) {
			// If the first visible child is past position 5, the list jumps to 5 first so the
			// smooth scroll animates only a few rows. From position 40, for example, it jumps to 5
			// and then animates to 0.
			if (recyclerView.getLayoutManager().getPosition(
					recyclerView.getLayoutManager().getChildAt(0)) > 5) {
				recyclerView.scrollToPosition(5);
			}
			recyclerView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void setRefreshViewTranY(int refreshViewTranY) {

		this.translationY = refreshViewTranY;
		// refreshView may still be null before the view exists. The value kept in translationY is
		// applied later in initView.
		if(null != refreshView){
			refreshView.setTranslationY(translationY);
		}
	}

	private void showProtocol(ColumnProtocol columnProtocol) {

		// Each shown page gets a fresh expId and overwrites reqId, so exposure logs use the latest
		// page's ids.
		reqId = columnProtocol.getReqId();
		expId = ExpLogHelper.createExpId(PageIds.COLUMN);
		ExpLogHelper.recordPage(columnProtocol.getReqId(), expId, PageIds.COLUMN);
		// Only first pages clear the list and are cached, so the cache never holds appended pages.
		if (firstPage) {
			adapter.clear();
			CacheManager.saveCache("COLUMN_PAGE_" + nodeId + "_" + sort, columnProtocol);
		}
		for (int i = 0; i < columnProtocol.getContList().size(); i++) {
			ListContInfo listContInfo = columnProtocol.getContList().get(i);
			adapter.addItem(columnProtocol.getContList().get(i));
		}
		ptrLayout.setVisibility(View.VISIBLE);
		hideErrorView();
		checkEmpty(columnProtocol);
		setNextUrl(columnProtocol.getNextUrl());
		adapter.notifyDataChanged();
		ptrLayout.f();
		// A new first page has not been laid out yet, so visible positions are read after the next
		// layout. The listener removes itself so it fires only once.
		if(firstPage){
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					reportExposure();
				}
			});
		}else {
			reportExposure();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dataRequest != null) {
			dataRequest.cancel();
			dataRequest = null;
		}
	}
	public void checkEmpty(ColumnProtocol columnProtocol) {
		// items have already been added before this check, so the empty view appears only when the
		// column holds no items at all.
		if(adapter.getItemCount() == 0 && columnProtocol.getContList().size() == 0){
			ptrLayout.setVisibility(View.GONE);
			showEmptyView(R.drawable.column_no_data,R.string.column_page_no_data);
		}else{
			ptrLayout.setVisibility(View.VISIBLE);
		}
	}
	
	String nextUrl = "";

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
		// An empty or null URL turns load-more off in the layout. Both load-more hooks also check
		// it.
		if (TextUtils.isEmpty(this.nextUrl)) {
			ptrLayout.setLoadMoreEnable(false);
			ptrLayout.c(false);
		} else {
			ptrLayout.setLoadMoreEnable(true);
			ptrLayout.c(true);
		}
	}

	boolean firstPage = true;

	final void reportExposure() {
		// Nothing is reported until a page has set reqId. The layout manager returns negative
		// positions when no item is visible.
		if (reqId != null) {
			int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
			int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
			if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0){
				List<ExpItemsInfo> itemInfoList = new ArrayList<>();
				// The walk is also capped by the adapter count. Items are grouped by their own
				// reqId, so four visible items from two pages give two ExpItemsInfo groups. Each
				// item is tagged "1001" with its log count and position as strings.
				while (firstVisibleItemPosition <= lastVisibleItemPosition
						&& firstVisibleItemPosition < adapter.getItemCount()){
					ListContInfo contInfo = (ListContInfo) adapter.getItem(firstVisibleItemPosition);
					ExpItemsInfo expItemsInfo = findExpItem(itemInfoList, AreaIds.COLUMN_LIST,contInfo.getReqId());
					List<ItemInfo> itemInfos;
					if (expItemsInfo == null){
						AreaInfo areaInfo = new AreaInfo(contInfo.getReqId(),AreaIds.COLUMN_LIST);
						itemInfos = new ArrayList<>();
						itemInfoList.add(new ExpItemsInfo(areaInfo,itemInfos));
					}else {
						itemInfos = expItemsInfo.getItemInfoList();
					}
					itemInfos.add(new ItemInfo(contInfo.getReqId(),contInfo.getContId(), "1001",new ItemPositionInfo(contInfo.getLogCount()+"",contInfo.getLogPosition()+"") ));
					firstVisibleItemPosition++;
				}
				// The built exposure log uses the page-level reqId and expId and is written only
				// through LogUtils.e.
				LogUtils.e("jktag==column=new","==exp=="+ExpLogHelper.buildExpLog(reqId, expId, PageIds.COLUMN, itemInfoList));
			}
		}
	}

	private ExpItemsInfo findExpItem(List<ExpItemsInfo> expItemsInfoList, String apiId, String reqId) {
		// This is a linear search that needs both the request id and the area id to match. It
		// returns null when no group matches.
		if (expItemsInfoList.size() == 0) return null;
		for (ExpItemsInfo expItemsInfo :
				expItemsInfoList) {
			if (expItemsInfo.getAreaInfo().getReq_id().equals(reqId) && expItemsInfo.getAreaInfo().getArea_id().equals(apiId)){
				return expItemsInfo;
			}
		}
		return null;
	}

}
