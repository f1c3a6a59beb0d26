/*
 * Shows the videos of one activity as a list with pull-to-refresh and load-more, and places a
 * shared player from VideoPlayerController over the item being played. loadActivity sets
 * activityInfo, which the cache key and requestVideoList both read, so it must run before
 * lazyLoad. lazyLoad then either posts a delayed runnable when a cached page was shown or requests
 * the first page. Every response goes through onVideoListLoaded, which fills the adapter and
 * updates load-more through setNextUrl. Playback state in playIndex, attached, landscape,
 * portrait, stopped and resumed is shared by playCurrentVideo, updatePlayerPosition,
 * onConfigurationChanged, onInvisible and reset.
 */
package com.mobile.videonews.li.video.frag.paike;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.cache.DataCache;
import com.mobile.videonews.li.video.adapter.paike.PaikeActivityAdapter;
import com.mobile.videonews.li.video.controller.VideoPlayerController;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeActivityVideoListProtocol;
import com.mobile.videonews.li.video.player.model.VideoPlayModel;

public class PaikeActivityNewFrag extends BaseViewPagerRefreshFragment {

	RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	PaikeActivityAdapter adapter;
	PtrClassicFrameLayout refreshLayout;
	private HttpRequestHandle request;
	String url;
	String nextUrl = "";
	boolean firstLoad = false;
	private ActivityInfo activityInfo;
	/**
	 * Window y range that counts as visible in getVisibleFraction; initData sets it to the toolbar
	 * top padding plus 54.5dp.
	 */
	private int topBound;
	/**
	 * Screen height minus the tab bar height and 0.5dp.
	 */
	private int bottomBound;
	/**
	 * True once attachPlayer has run; it makes updatePlayerPosition call movePlayer instead of
	 * attaching again, and reset or landscape clears it.
	 */
	private boolean attached;
	/**
	 * While landscape or portrait is set, updatePlayerPosition leaves the player where it is.
	 */
	private boolean landscape;
	private boolean portrait;
	/**
	 * Set by onInvisible and cleared by tryLoad; while it is set, updatePlayerPosition hides the
	 * player.
	 */
	private boolean stopped;
	/**
	 * playCurrentVideo only plays between onResume and onPause and calls reset otherwise.
	 */
	private boolean resumed;
	private boolean hasCache;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Adapter position of the item being played; -1 means nothing is playing and turns off all
	 * player positioning.
	 */
	int playIndex = -1;

	private VideoPlayerController playerController;

	public static PaikeActivityNewFrag newInstance(int translationY) {
		Bundle bundle = new Bundle();
		// initData reads this value back into pageIndex and applies it as refreshView's
		// translationY.
		bundle.putInt("refreshViewTranY", translationY);
		PaikeActivityNewFrag frag = new PaikeActivityNewFrag();
		frag.setArguments(bundle);
		return frag;
	}

	String pageRef;

	public void setPlayerController(VideoPlayerController playerController) {
		this.playerController = playerController;
	}

	/**
	 * Returns early with no adapter, an empty list, no layout manager, or when layoutManager.B()
	 * is 0.
	 */
	public void scrollToTop() {
		if (adapter == null || adapter.getItemCount() == 0 || layoutManager == null
				|| layoutManager.B() == 0) {
			return;
		}
		if (layoutManager.e(layoutManager.h(0)) > 5) {
			recyclerView.a(5);
		}
		recyclerView.b(0);

	}

	@Override
	public RelativeLayout getContainer() {
		return (RelativeLayout) findView(R.id.rl_frag_paike_list);
	}

	@Override
	public void initViews() {
		refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_recycler_frag_paike_activity);
		recyclerView = (RecyclerView) findView(R.id.recycler_frag_paike_activity);
	}

	@Override
	public void initData() {
		if (getArguments() != null) {
			pageIndex = getArguments().getInt("refreshViewTranY");
		}
		refreshView.setTranslationY(pageIndex);
		refreshLayout.setPtrHandler(new PaikeActivityPtrHandler(this));
		refreshLayout.setmHeaderChangeInterface(new PaikeActivityHeaderChangeListener(this));
		recyclerView.a(new PaikeActivityScrollListener(this));
		// Items are the screen width minus 56dp, at 16:9. On a 1080px screen at 3x density that is
		// 1080 - 168 = 912 wide and 912 * 9 / 16 = 513 high.
		itemWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(56);
		itemHeight = itemWidth * 9 / 16;
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new PaikeActivityAdapter(getActivity(), itemWidth, itemHeight);
		recyclerView
				.setAdapter(new com.chanven.lib.cptr.b.a_2(adapter));
		refreshLayout.setLoadMoreEnable(true);
		refreshLayout.setOnLoadMoreListener(new PaikeActivityLoadMoreListener(this));
		adapter.setItemListener(new PaikeActivityItemListener(this));
		topBound = (int) (MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.toolbar_padding_top) + ScreenUtils.dp2pxFloat(54.5f));
		bottomBound = ScreenUtils.getScreenHeight()
				- (int) MelsaNorApplication.getAppContext().getResources().getDimension(R.dimen.main_tab_aty_tabibar_height) - (int) ScreenUtils.dp2pxFloat(0.5f);
		setReloadClick(new PaikeActivityReloadClickListener(this));

	}

	/**
	 * The cache key is "PAIKE_ACTIVITY_NEW_" plus the activity id. hasCache picks the lazyLoad
	 * path. A cached page is passed with fromCache true, so refreshLayout.f() is skipped for it.
	 */
	public void loadActivity(ActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
		BaseProtocol baseProtocol = DataCache.getCache("PAIKE_ACTIVITY_NEW_"
				+ activityInfo.getActivityId(),
				PaikeActivityVideoListProtocol.class);
		if (baseProtocol != null) {
			hasCache = true;
			refreshLayout.setVisibility(View.VISIBLE);
			onVideoListLoaded(((PaikeActivityVideoListProtocol) baseProtocol),
					true);
		} else {
			hasCache = false;
			// On a miss nothing is shown yet; lazyLoad will fetch the first page.
			stopRefresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void lazyLoad() {
		if (hasCache) {
			refreshLayout.postDelayed(new PaikeActivityLazyLoadRunnable(this), 100);
		} else {
			// firstLoad makes onVideoListLoaded clear the adapter and store the response in
			// DataCache under the activity key.
			firstLoad = true;
			requestVideoList("/clt/jsp/v2/getActivityVideoList.jsp");
		}
	}

	@Override
	public void cancelLoad() {

	}

	@Override
	public void onPageSelected(int pageIndex) {
		super.onPageSelected(pageIndex);
		this.pageIndex = pageIndex;
		if (refreshView != null) {
			refreshView.setTranslationY(pageIndex);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getActivity().findViewById(R.id.rl_main_frag_title)
					.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * playIndex must already hold a valid adapter position. Aspect ratio "1" sends the player to
	 * full screen and sets portrait, so inline positioning stops. Any other value, including
	 * empty, places the player over the list item.
	 */
	final void playCurrentVideo() {
		if (!resumed) {
			reset();
			return;
		}
		PaikeVideoInfo paikeVideoInfo = (PaikeVideoInfo) (adapter
				.getItem(playIndex));
		VideoPlayModel playModel = createPlayModel(paikeVideoInfo);

		if (!TextUtils.isEmpty(paikeVideoInfo.getAspectRatio())
				&& paikeVideoInfo.getAspectRatio().equals("1")) {
			portrait = true;
			if (playerController != null) {
				playerController.enterFullScreen();
			}
		} else {
			portrait = false;
			updatePlayerPosition();
		}
		if (playerController != null) {
			playerController.setPlayType(0);
			playerController.play(playModel, 1);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Acts only while a video plays: landscape detaches the inline player, and portrait puts
		// it back over its item.
		if (playIndex != -1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				landscape = true;
				if (playerController != null && attached) {
					playerController.detachPlayer();
					attached = false;
				}
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				landscape = false;
				updatePlayerPosition();
			}
		}
	}

	/**
	 * The player is hidden when the item has no child view or is not visible. Otherwise it is
	 * attached or moved to the window location of rl_paike_list_cont, at itemWidth by itemHeight.
	 */
	public void updatePlayerPosition() {
		if (landscape || portrait || playIndex == -1) {
			return;
		}
		if (stopped) {
			if (playerController != null) {
				playerController.hidePlayer();
			}
			return;
		}

		if (playerController == null || stopped) {
			return;
		}
		// Turns the adapter position into a child index. For example, playIndex 7 with p()
		// returning 5 gives child 2. A negative result hides the player.
		int position = playIndex - layoutManager.p();
		if (position < 0) {
			if (playerController != null) {
				playerController.hidePlayer();
			}
			return;
		}
		View view = layoutManager.h(position);
		if (view == null) {
			if (playerController != null) {
				playerController.hidePlayer();
			}
			return;
		} else {
			if (getVisibleFraction(view) <= 0) {
				if (playerController != null) {
					playerController.hidePlayer();
				}
				return;
			}
		}
		int[] screenPosition = new int[2];
		view.findViewById(R.id.rl_paike_list_cont).getLocationInWindow(
				screenPosition);
		if (attached) {
			playerController.movePlayer(screenPosition[0],
					screenPosition[1], itemWidth,
					itemHeight);
		} else {
			playerController.attachPlayer(screenPosition[0],
					screenPosition[1], itemWidth,
					itemHeight);
			attached = true;
		}
	}

	public void reset() {

		attached = false;
		landscape = false;
		portrait = false;
		playIndex = -1;
	}

	/**
	 * 条目图片的顶部或底部位于可见区域内时返回1，否则返回0
	 */
	public float getVisibleFraction(View view) {
		if (view != null) {
			View listItemView = view.findViewById(R.id.iv_paike_list_cont);
			if (listItemView != null) {
				int[] position = new int[2];
				listItemView.getLocationInWindow(position);
				// Example with topBound 200, bottomBound 1800 and itemHeight 513: an image top at
				// -300 has its bottom at 213 and returns 1; a top at -400 puts the bottom at 113
				// and returns 0.
				if ((topBound <= position[1] && position[1] <= bottomBound)
						|| (topBound <= position[1] + itemHeight && position[1]
								+ itemHeight <= bottomBound)) {
					return 1;
				}
			}

		}
		return 0;
	}

	private VideoPlayModel createPlayModel(PaikeVideoInfo videoInfo) {
		VideoPlayModel model = new VideoPlayModel(videoInfo);
		// The request id, page reference, list area and video id are attached to the model as
		// logging info.
		model.setLogInfo(videoInfo.getReqId(), pageRef, ExpPage.PAIKE_ACTIVITY_NEW, new AreaInfo(
				videoInfo.getReqId(), AreaConstants.PAIKE_ACTIVITY_NEW_LIST), new ItemInfo(
				videoInfo.getReqId(), videoInfo.getVideoId(),
				"2003", null));
		return model;
	}

	public void setPageRef(String pageRef) {
		this.pageRef = pageRef;
	}

	/**
	 * Each item is tagged with the response's reqId before it is added. An empty adapter hides the
	 * list and shows the no-data icon. The whole response is cached only when firstLoad is set.
	 */
	private void onVideoListLoaded(PaikeActivityVideoListProtocol response,
			boolean fromCache) {
		if (firstLoad) {
			adapter.clear();
			DataCache.putCache("PAIKE_ACTIVITY_NEW_"
					+ activityInfo.getActivityId(), response);
		}

		for (int i = 0; i < response
				.getVideoList().size(); i++) {
			PaikeVideoInfo lvie = (PaikeVideoInfo) response
					.getVideoList().get(i);
			lvie.setReqId(response.getReqId());
			adapter.addItem(lvie);
		}
		if (adapter.getItemCount() == 0) {
			refreshLayout.setVisibility(View.GONE);
			showIcon(R.drawable.paike_activity_no_data, R.string.activity_no_data);
		} else {
			showContent();
			refreshLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		setNextUrl(response.getNextUrl());
		if (!fromCache) {
			refreshLayout.f();
		}
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.cancel();
			request = null;
		}
	}

	/**
	 * Cancels any pending request first, so at most one list request is outstanding; page argument
	 * "0".
	 */
	private void requestVideoList(String loadingType) {
		if (request != null) {
			request.cancel();
			request = null;
		}
		request = AuthorRequests.getActivityVideoList(
				loadingType, activityInfo.getActivityId(), "0",
				new PaikeActivityVideoListCallback(this));
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
		// A null or empty next URL turns load-more off; any other value turns it back on.
		if (TextUtils.isEmpty(this.nextUrl)) { // 没有更多了
			refreshLayout.setLoadMoreEnable(false);
			refreshLayout.c(false);
		} else {
			refreshLayout.setLoadMoreEnable(true);
			refreshLayout.c(true);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_paike_activity;
	}

	@Override
	public void tryLoad() {
		super.tryLoad();
		stopped = false;

	}

	/**
	 * Hides the player only if a video is playing; the stopped flag also keeps later
	 * updatePlayerPosition calls hiding it until tryLoad.
	 */
	@Override
	public void onInvisible() {
		stopped = true;
		if (stopped && playIndex != -1) {
			if (playerController != null) {
				playerController.hidePlayer();
			}
		}
	}

}
