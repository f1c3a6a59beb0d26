/*
 * Shows the user's collected topic posts in a pull-to-refresh list that pages through a
 * LikePostListPage presenter. initData builds the presenter, adapter and listeners from the views
 * that initListeners looked up, so it needs those views to exist first. The first page loads on
 * first visibility. Each load result goes through onDataLoaded, which fills the adapter and lets
 * refreshEmptyState switch between the list and the empty view and report the count to CollectAty.
 * Tapping a row opens comments, removes the collection, or opens the post.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.presenter.BaseListPresenter;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.act.mine.CollectAty;
import com.mobile.videonews.li.video.adapter.mine.CollectTopicAdapter;
import com.mobile.videonews.li.video.likes.LikePostListPage;
import com.mobile.videonews.li.video.net.http.protocol.mine.LikePostInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.List;

/**
 * 收藏 - 话题
 */

public class CollectTopicFrag extends BaseViewPagerFragment {
	/**
	 * Stays hidden until a load succeeds and whenever the list is empty, so loadData's error path
	 * reads its visibility to tell whether a list is already on screen.
	 */
	private PtrClassicFrameLayout frame;
	private RecyclerView recycler;
	private CollectTopicAdapter adapter;

	/**
	 * The same object as the inherited listener field, kept under its concrete type.
	 */
	private LikePostListPage presenter;
	public static CollectTopicFrag newInstance() {
		CollectTopicFrag fragment = new CollectTopicFrag();
		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void initViews() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_collect_topic;
	}

	@Override
	public void onFragmentHide() {
	}

	@Override
	public void onFirstVisible() {
		// The first page is only requested once the page becomes visible, and it replaces whatever
		// the adapter holds.
		loadData(true);
	}

	public void scrollToTop() {
		recycler.smoothScrollToPosition(0);
	}
	@Override
	public void initListeners() {

		frame = (PtrClassicFrameLayout) findView(R.id.frame_frag_collect_topic);
		recycler = (RecyclerView) findView(R.id.recycler_frame_frag_collect_topic);

	}

	@Override
	public void initData() {

		// getContainer gives the presenter the layout that hosts its loading, error and empty
		// views, and the reload button starts a fresh first-page load.
		listener = new LikePostListPage(getContext(), this) {

			@Override
			public ViewGroup getContainer() {
				return (RelativeLayout) CollectTopicFrag.this.findView(R.id.rl_frag_collect_topic);
			}

			@Override
			public void onReloadClick() {
				presenter.showLoading(false);
				loadData(true);
			}
		};
		presenter = (LikePostListPage) listener;
		frame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadData(true);
			}
		});

		// Starts hidden so the presenter's loading view, shown at the end of initData, is what the
		// user sees until data arrives.
		frame.setVisibility(View.GONE);
		adapter = new CollectTopicAdapter(getActivity());
		recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		recycler.setAdapter(new RecyclerAdapterWithHF(adapter));
		adapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {
			@Override
			public void onItemEvent(int type, final int position, int clickItem,
									View view) {

				final LikePostInfo likePostInfo = (LikePostInfo)adapter.getItem(position);

				switch (view.getId()) {
					case R.id.iv_frag_collect_topic_item_comment:
					case R.id.tv_frag_collect_topic_item_comment:
						// Stops here when the login check fails, so neither the presenter nor the
						// rich text page is reached.
						if (!IntentNavigator.checkCommentLoginFull(getActivity(), false, presenter.getPageInfo(), likePostInfo.getAreaInfo(), likePostInfo.getItemInfo())) {
							return;
						}
						presenter.onCommentClick(likePostInfo);

						IntentNavigator.openRichTextFragmentById(CollectTopicFrag.this,likePostInfo.getPostId());

						break;

					case R.id.tv_frag_collect_topic_item_delete:
						// Captures the tapped position, so a successful removal deletes exactly
						// that row. When it was the last row, the page waits 1000 ms with a
						// loading view and reloads from the first page instead of just showing
						// empty.
						DataCallback dataCallback = new DataCallback() {
							@Override
							public void onStart() {
								presenter.showLoading(true);
							}

							@Override
							public void onSuccess(Object object) {
								presenter.showTip(R.string.collect_un_success);
								adapter.removeItem(position);
								adapter.notifyDataChanged();
								if (adapter.getItemCount() == 0) {
									recycler.postDelayed(new Runnable() {
										@Override
										public void run() {
											presenter.showLoading(false);
											loadData(true);
										}
									}, 1000);

								}
							}

							@Override
							public void onError(String errCode, String desc) {
								// Dismisses the loading view started in onStart and keeps the list
								// unchanged.
								presenter.showContent();
								showToast(desc);
							}
						};
						presenter.unCollect(likePostInfo.getPostId(), "2", dataCallback);

						break;
					default:
						// Resets the item's recent comment count to "0" and redraws the list
						// before handing the item to the presenter and opening the post.
						likePostInfo.setRecentComments("0");
						adapter.notifyDataChanged();
						presenter.onItemClick(likePostInfo);
						IntentNavigator.openPostDefault(getActivity(),likePostInfo);
						break;
				}
			}

			@Override
			public void onReachStart() {

			}

		});

		frame.setLoadMoreEnable(true);
		frame.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				loadData(false);
			}
		});
		// The loading view stays until onDataLoaded or the error path replaces it.
		presenter.showLoading(false);
	}


	/**
	 * Passing true reloads from the first page and replaces the list, and false appends the next
	 * page. Both the success and error callbacks end by updating load-more from isHasMore.
	 */
	private void loadData(final boolean refresh) {
		presenter.load(refresh, new BaseListPresenter.LoadCallback() {
			@Override
			public void onListResult(List<Object> result, boolean isHasMore) {
				onDataLoaded(result, refresh, isHasMore);
			}

			@Override
			public void onResult(String errCode, boolean isHasMore) {
				showToast(errCode);
				// With a list already visible, the error only shows a toast and the list is kept.
				// Otherwise the error view replaces the loading view.
				if (frame.getVisibility() == View.VISIBLE) {
					frame.g();
					setLoadMoreEnabled(isHasMore);
				} else {
					presenter.showErrorView();
				}

			}
		});
	}

	@Override
	public void lazyLoad() {
		super.lazyLoad();
		// Guards against a call before initData has created the adapter. It tells CollectAty the
		// current edit mode and whether any item exists.
		if (adapter != null && getActivity() instanceof CollectAty) {
			((CollectAty) getActivity()).updateManageMode(adapter.isEditMode(), adapter.getItemCount() != 0);
		}
	}

	/**
	 * Flips edit mode, redraws, then reuses lazyLoad to push the new mode to CollectAty.
	 */
	public void toggleEditMode() {
		adapter.setEditMode(!adapter.isEditMode());
		adapter.notifyDataChanged();
		lazyLoad();
	}

	/**
	 * Each result entry is cast to LikePostInfo. For example, a refresh returning 10 items leaves
	 * 10 rows, while a later append of 10 makes 20.
	 */
	public void onDataLoaded(List<Object> result, boolean refresh, boolean isHasMore) {
		if (refresh) {
			adapter.clearItems();
		}

		frame.setVisibility(View.VISIBLE);

		//浏览主题收藏页面后，主题收藏tab上的红点消失。
		UnReadMsgManager.getInstance().setPostFavoritesMark("0");

		for (int i = 0; i < result.size(); i++) {
			LikePostInfo topicCollectInfo = (LikePostInfo) result.get(i);
			adapter.addItem(topicCollectInfo);
		}
		presenter.showContent();
		setLoadMoreEnabled(isHasMore);
		refreshEmptyState();
		adapter.notifyDataChanged();
		frame.g();

	}
	/**
	 * Runs after items are added but before the adapter is notified, so CollectAty's tabs and
	 * manage button see the new count.
	 */
	public void refreshEmptyState() {
		if (getActivity() instanceof CollectAty) {
			CollectAty collectAty = (CollectAty) getActivity();
			collectAty.refreshTabs();
			collectAty.updateManageMode(adapter.isEditMode(),adapter.getItemCount() != 0);
		}
		if (adapter.getItemCount() == 0) {
			frame.setVisibility(View.GONE);
			presenter.showEmptyView(R.drawable.no_collect, R.string.no_collect);
		} else {
			frame.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sets the pull frame's load-more flag to isHasMore, so scrolling to the end stops calling
	 * loadData(false) once the last page is reached.
	 */
	public void setLoadMoreEnabled(boolean isHasMore) {
		if (!isHasMore) {
			frame.setLoadMoreEnable(false);
			frame.c(false);
		} else {
			frame.setLoadMoreEnable(true);
			frame.c(true);
		}
	}

	@Override
	public void onVisibleAgain() {
	}

}
