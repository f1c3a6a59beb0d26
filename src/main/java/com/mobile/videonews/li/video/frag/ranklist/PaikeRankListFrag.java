/*
 * Shows a ranked list of content items fetched page by page from the URL and type given to
 * newInstance. initData reads both arguments and wires the list, load-more, reload and item
 * listeners. lazyLoad hides the list and requests originalUrl as the first page. The callback's
 * data reaches onContentLoaded, which fills the adapter, moves nextUrl forward and shows the list
 * again. For type "1" it also marks the first item ranked above 20.
 */
package com.mobile.videonews.li.video.frag.ranklist;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.ranklist.PaikeRankListAdapter;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.AppShareInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.ranklist.PaikeRankListProtocol;

public class PaikeRankListFrag extends BaseViewPagerRefreshFragment {
	PtrClassicFrameLayout refreshLayout;
	private RecyclerView recyclerView;
	PaikeRankListAdapter adapter;
	private HttpRequestHandle request;
	String originalUrl;
	String type = "";
	String nextUrl;
	private LinearLayoutManager layoutManager;
	/**
	 * When true, the next response replaces the list instead of extending it; lazyLoad sets it
	 * before the first request.
	 */
	boolean firstPage = true;
	String shareTitle = "";
	String shareUrl = "";
	AppShareInfo shareInfo;

	public static PaikeRankListFrag newInstance(String url, String type) {
		Bundle bundle = new Bundle();
		bundle.putString("originalUrl", url);
		bundle.putString("type", type);
		PaikeRankListFrag frag = new PaikeRankListFrag();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public RelativeLayout getContainer() {
		return (RelativeLayout) findView(R.id.rl_frag_paike_rank_list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_paike_rank_list;
	}

	@Override
	public void lazyLoad() {
		refreshLayout.setVisibility(View.GONE);
		firstPage = true;
		requestContent(originalUrl);

	}

	@Override
	public void cancelLoad() {
	}

	@Override
	public void onInvisible() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.cancel();
			request = null;
		}

	}

	@Override
	public void initViews() {
		refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_paike_rank_list_recycler);
		recyclerView = (RecyclerView) findView(R.id.recycler_paike_rank_list);
	}

	@Override
	public void initData() {

		if (getArguments() != null) {
			originalUrl = getArguments().getString("originalUrl");
			type = getArguments().getString("type");
		}
		// Paging starts from the URL passed in, until a response supplies its own next URL.
		nextUrl = originalUrl;
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new PaikeRankListAdapter(getContext());
		recyclerView
				.setAdapter(new com.chanven.lib.cptr.b.a_2(adapter));
		refreshLayout.setPtrHandler(new PaikeRankListPtrHandler(this));
		refreshLayout.b(true);
		refreshLayout.setLoadMoreEnable(true);
		refreshLayout.setOnLoadMoreListener(new PaikeRankListLoadMoreListener(this));
		setReloadClick(new PaikeRankListReloadClickListener(this));
		setRefreshEnabled(false);
		adapter.setItemListener(new PaikeRankListItemListener(this));
	}

	/**
	 * Cancels the previous request so only one is pending; type is sent along with the URL.
	 */
	private void requestContent(String orgUrl) {
		if (request != null) {
			request.cancel();
			request = null;
		}
		request = AuthorRequests.getPaikeRankList(orgUrl,type, new PaikeRankListCallback(this));
	}

	/**
	 * Items get the response's reqId before they are added. The list is made visible and
	 * refreshLayout.f() is called after each page, whether or not it was the first.
	 */
	private void onContentLoaded(PaikeRankListProtocol response) {
		if (firstPage) {
			adapter.clear();
		}
		for (int i = 0; i < response.getContList().size(); i++) {
			PaikeListContInfo contListInfo = response.getContList().get(i);
			contListInfo.setReqId(response.getReqId());
			adapter.addItem(contListInfo);
		}
		showContent();
		setNextUrl(response.getNextUrl());
		// Scans this page in order for the first ranking above 20. Rankings "19", "20", "21" mark
		// the third item's contId; empty rankings are skipped.
		if (!TextUtils.isEmpty(type) && type.equals("1")) {
			adapter.setOrderType("award_order");
			// 记录第一个排名超过20的内容
			for (int i = 0; i < response.getContList().size(); i++) {
				PaikeListContInfo contListInfo = response.getContList().get(i);
				String rankNum = contListInfo.getRanking();
				if (!TextUtils.isEmpty(rankNum)) {
					int num = Integer.parseInt(rankNum);
					if (num > 20) {
						String contId = contListInfo.getContId();
						adapter.setOutOfTopContId(contId);
						break;
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.f();

	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
		// Besides disabling load-more, an empty next URL also hides the load-more view, and a
		// later non-empty URL does not show it again here.
		if (TextUtils.isEmpty(this.nextUrl)) { // 没有更多了
			refreshLayout.setLoadMoreEnable(false);
			refreshLayout.c(false);
			refreshLayout.setLoadMoreVisible(false);
		} else {
			refreshLayout.setLoadMoreEnable(true);
			refreshLayout.c(true);
		}
	}

	public void scrollToTop() {
		// Returns on an empty list; unlike the activity list, there is no null check on adapter or
		// layoutManager.
		if (adapter.getItemCount() == 0) {
			return;
		}
		if (layoutManager.e(layoutManager.h(0)) > 5) {
			recyclerView.a(5);
		}
		recyclerView.b(0);

	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareUrl() {

		return shareUrl;
	}

	public AppShareInfo getShareInfo() {
		return shareInfo;
	}
}
