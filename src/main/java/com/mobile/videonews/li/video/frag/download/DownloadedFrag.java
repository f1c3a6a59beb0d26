/*
 * Lists finished downloads in a two-column grid. loadData reads the finished tasks on an io thread
 * and fills the adapter on the main thread, or shows the empty state when there are none. A tap on
 * a row deletes one download, opens the player or opens the detail page, and each is logged with
 * the page info from setPageInfo. clearAll deletes every listed file and task in the background,
 * and onRecordFinished reloads the whole list whenever the download manager reports a finished
 * download. initData creates the adapter and registers with the manager, and the other steps
 * depend on it.
 */
package com.mobile.videonews.li.video.frag.download;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.download.V2DownloadedListAdapter;
import com.mobile.videonews.li.video.ads.VideoDownloadManager;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.download.task.DownloadProgress;
import com.mobile.videonews.li.video.net.download.task.DownloadStateListener;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.model.PlaySceneInfo;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadedFrag extends DownloadBaseFrag implements DownloadStateListener {

		
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_clear) {
			showClearDialog();
		}
		
	}

	@Override
	public void initData() {
		super.initData();
		clearView.setOnClickListener(this);
		adapter = new V2DownloadedListAdapter(getActivity());
		adapter.setHasStableIds(false);
		adapter.setItemEventListener(this);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Registering makes this fragment receive the manager's record callbacks; the base
		// onDestroy unregisters it.
		dataLoader = new VideoDownloadManager(this);
		dataLoader.register();
	}

	@Override
	public void onItemEvent(int eventType, final int position, int viewType, View view) {
		super.onItemEvent(eventType, position, viewType, view);
		DownloadVideo item;
		// The case is chosen by the id of the tapped child view, not by eventType.
		switch (view.getId()) {
		case R.id.rl_v2_small_card_delete:
		    // File and task deletion run off the main thread. A failed file delete is ignored, so
		    // the task record is still removed. The item is captured now and its row is found
		    // again when the deletion has finished, so a shifted list does not matter.
		    final DownloadVideo video = (DownloadVideo) adapter.getItems().get(position);
		    Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> t) {
                    try {
                        FileUtils.deleteFile(video.getLocalPath());
                    } catch (Exception e) {
                    }
                    VideoDownloadManager.deleteTask(video);
                    t.onNext(new Object());
                };
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object t) {
                    int index = adapter.getItems().indexOf(video);
                    if (index >= 0) {
                        adapter.removeItem(index);
                        adapter.notifyItemRemoved(index);
                    }
                    // Waiting 400 ms keeps notifyDataSetChanged from cutting short the removal
                    // animation started just above.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                if (adapter.getItems().isEmpty()) {
                                    showEmptyState();
                                } else {
                                    adapter.notifyDataSetChanged();
                                    // Items remain, so the activity is told to keep its edit
                                    // button, with position 0.
                                    refreshEmptyState(0);
                                }
                                refreshSpaceInfo();
                            }
                        };
                    }, 400);
                }
            });
			break;
		case R.id.iv_v2_small_card_item_content:
			item = (DownloadVideo) adapter.getItem(position);
			int videoType;
			try {
				// aspectRatio is a string: a null or non-numeric value falls back to type 0, while
				// "2" gives 2.
				videoType = Integer.valueOf(item.aspectRatio);
			} catch (Exception e) {
				videoType = 0;
			}
			
			PlayData playData = item.toPlayerContent();
			
			// The logged position pairs the item count with the tapped position as strings, for
			// example "6" and "2" for the third of six downloads.
			playData.setPageAreaItem(new PageInfo(sourceId, pageName, pageType), new AreaInfo(sourceId,StatCode.CODE_304001), new ItemInfo(sourceId, playData.getContentId(), "1001", new ItemPositionInfo(""+adapter.getItemCount(), ""+position)));

            // The scene fields carry display and share data into the player, not ids.
            PlaySceneInfo sceneInfo = new PlaySceneInfo();
            sceneInfo.setPageId(item.contName);//标题
            sceneInfo.setAreaId(item.downloadSummary); //描述
            sceneInfo.setItemId(item.downloadShareUrl);//分享地址
            sceneInfo.setContentId(item.downloadSharePic);//分享图
            sceneInfo.setAreaInfo(new AreaInfo(sourceId, StatCode.CODE_304005));//推荐点击区域信息
            playData.setSceneInfo(sceneInfo);

			// Only the exact string "1" opens the VR player; null or any other value uses the
			// normal player.
			boolean isVR = "1".equals(item.downloadVr);
			if(isVR){
				IntentNavigator.openVRVideoPlayer(getContext(),playData, videoType, false);
			}else {
				IntentNavigator.openVideoPlayer(getContext(),playData, videoType);
			}
			break;
		case R.id.tv_v2_small_card_title:
			item = (DownloadVideo) adapter.getItem(position);
			String contId = item.contId;

			// Logs the detail click and then opens the detail page; the RectBean is built from the
			// title view's grandparent.
			ActionLogHelper.buildClickLog(new PageInfo(sourceId, pageName, pageType), "check_detail", new AreaInfo(sourceId,StatCode.CODE_304001),
					new ItemInfo(sourceId, contId, "1001", new ItemPositionInfo(""+adapter.getItemCount(), ""+position)), null);
			// 打开详情页
			IntentNavigator.dispatchForwordType(getContext(), "1",
					"", "", 1, contId,
					item.pic, false, new RectBean((View) view.getParent().getParent(), 2), 2, false, false, null, null, "", "");
			break;
		}

	}

	@Override
	protected Observable<List<DownloadVideo>> loadItems() {
		// Reads the finished tasks when subscribed. A null or empty result is sent as an error
		// with an empty message, so loadData's onError shows the empty state instead of an empty
		// grid.
		return Observable.create(new Observable.OnSubscribe<List<DownloadVideo>>() {

			@Override
			public void call(Subscriber<? super List<DownloadVideo>> subscriber) {
				subscriber.onStart();
				try {
					List<DownloadVideo> data = VideoDownloadManager.getFinishedTasks();
					if (data == null || data.isEmpty()) {
						subscriber.onError(new Throwable(""));
					} else {
						subscriber.onNext(data);
					}
				} catch (Exception e) {
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		});
	}

	@Override
	protected void loadData() {
		// Loading runs on an io thread, and results come back on the main thread, where the views
		// are touched.
		loadItems().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DownloadVideo>>() {

			@Override
			public void onError(Throwable e) {
				showEmptyState();
				refreshSpaceInfo();
			}

			@Override
			public void onNext(List<DownloadVideo> data) {
				// the loaded list shows: the page's state view (an overlay that takes every touch) hides
				emptyView.showContent();
				adapter.setItems((List) data);
				recyclerView.setVisibility(View.VISIBLE);
				adapter.notifyDataChanged();
				// Asks the hosting DownloadAty to reload its badge count, then updates its edit
				// button and the storage bar.
				refreshActivity();
				refreshEmptyState(0);
				refreshSpaceInfo();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onCompleted() {
			}

		});
	}

	/**
	 * Clears the adapter and hides the grid under the empty view. refreshAfterDelete then reports
	 * an empty list to the activity and hides the clear button.
	 */
	private void showEmptyState() {
		emptyView.showEmptyView(R.drawable.no_data_default, R.string.empty);
		adapter.clearItems();
		recyclerView.setVisibility(View.GONE);
		refreshActivity();
		refreshAfterDelete(0);
	}

	@Override
	public void onRecordFinished(DownloadVideo item) {
		// A newly finished download appears by reloading the whole list, not by inserting a single
		// row.
		loadData();
		RxBus.get().post("DOWN_LOAD_MARK", Boolean.valueOf(false));
	}

	@Override
	protected void clearAll() {
		super.clearAll();
		ActionLogHelper.buildClickLog(new PageInfo(sourceId, pageName, pageType), null, new AreaInfo(sourceId,StatCode.CODE_304002),
				null, null);
		// The copy gives the background loop a list that main-thread changes to the adapter's list
		// cannot affect.
		final List<Object> snapshot = new ArrayList<Object>(adapter.getItems());
		Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {
				subscriber.onStart();
				try {
					// Each file is deleted before its task record. The first exception stops the
					// loop, which leaves earlier items deleted and later ones intact.
					for (Object o : snapshot) {
						DownloadVideo video = (DownloadVideo) o;
						FileUtils.deleteFile(video.getLocalPath());
						VideoDownloadManager.deleteTask(video);
					}
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(new Throwable());
				}

			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {

			@Override
			public void onStart() {
				super.onStart();
				// Runs when subscribe is called, before the background work starts, so the loading
				// state shows at once.
				emptyView.setLoadingState(true);
			}

			@Override
			public void onError(Throwable e) {
				// Reloading shows whatever finished downloads are left after a partial clear.
				loadData();
				CommonUtils.showToastRes(R.string.file_clear_error);
			}

			@Override
			public void onNext(Object o) {

			}

			@Override
			public void onCompleted() {
				// The success message stays for one second before the empty state replaces it,
				// while the storage bar updates right away.
				emptyView.showMessage(R.string.file_clear_success);
				emptyView.getRootView().postDelayed(new Runnable() {
					@Override
					public void run() {
						showEmptyState();
					}
				}, 1000);
				refreshSpaceInfo();
			}

		});
	}

	/**
	 * This list reacts only to finished records; updates, deletions, progress and additions are
	 * ignored.
	 */
	@Override
	public void onRecordUpdated(DownloadVideo item, String reason) {

	}

	@Override
	public void onRecordDeleted(String contId) {

	}

	@Override
	public void onItemProgress(DownloadProgress progress) {

	}

	@Override
	public void onRecordAdded(DownloadVideo item) {
	}

}
