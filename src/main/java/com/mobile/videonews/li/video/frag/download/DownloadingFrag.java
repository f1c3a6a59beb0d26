/*
 * Lists downloads that are still in progress in a two-column grid and lets the user pause, resume,
 * cancel or delete them. The list comes from VideoDownloadManager.loadTasks. Actions on a row
 * arrive as RxBus events carrying an Integer adapter position, so initData registers this fragment
 * on RxBus and onDestroy unregisters it. Manager callbacks then keep the rows current: progress is
 * written straight into the visible progress bar, status updates copy the new state, and a
 * finished download is removed from the grid. A tip bar links to the settings page when mobile
 * data is in use but downloading over it is not allowed.
 */
package com.mobile.videonews.li.video.frag.download;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.download.V2DownloadingListAdapter;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.VideoDownloadManager;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.download.task.DownloadProgress;
import com.mobile.videonews.li.video.net.download.task.DownloadStateListener;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.util.RecycleAnim;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadingFrag extends DownloadBaseFrag implements DownloadStateListener {
	
	/**
	 * RxBus tags whose payload is a row position: the first deletes that download, and the second
	 * steps its state through toggleDownload.
	 */
	public static final String ACTION_EMPTY = "DOWNLOAD_ACTION_EMPTY";
	public static final String ACTION_UPDATE_STATUS = "DOWNLOAD_ACTION_UPDATE_STATUS";

	/**
	 * Found in initListeners; updateNetTips shows or hides it, and tapping it opens the settings
	 * page.
	 */
	private TextView netTipsView;

	@Override
	public void initListeners() {
		super.initListeners();
		netTipsView = (TextView) rootView.findViewById(R.id.tv_net_tips);
	}
	
	@Override
	public void onClick(View v) {
		Logger.e(tag, "onClick >>>>> "+v.getClass().getSimpleName());
		switch (v.getId()) {
		case R.id.tv_clear:
			showClearDialog();
			break;
		case R.id.tv_net_tips:
			IntentNavigator.openSettingPage(v.getContext());
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		clearView.setOnClickListener(this);
		adapter = new V2DownloadingListAdapter(getActivity());
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		// The grid gets the adapter wrapped for headers and footers, while the notify calls in
		// this class go to the inner adapter.
		recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));
		recyclerView.setItemAnimator(new RecycleAnim());
		netTipsView.setOnClickListener(this);
		dataLoader = new VideoDownloadManager(this);
		dataLoader.register();
		// Registration exceptions are dropped; without registration, the delete and status events
		// never arrive.
		try {
			RxBus.get().register(this);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the RxBus registration made in initData, after the base class has unregistered
		// from the download manager.
		try {
			RxBus.get().unregister(this);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onVisibleAgain() {
		super.onVisibleAgain();
		// The tip bar is checked again each time the page returns, since the network may have
		// changed while it was hidden.
		updateNetTips();
	}

	private void updateNetTips() {
		if (netTipsView != null) {
			// On mobile data with mobile-traffic downloads disallowed the tip shows; on Wi-Fi,
			// with no network, or with the setting allowed, it is hidden.
			if (NetworkUtils.isNetworkAvailable(getContext())
					&& !NetworkUtils.isWifiConnected(getContext())
					&& !AppSettings.getInstance().isAllowDownUploadMobileTraffic()) {
				netTipsView.setVisibility(View.VISIBLE);
			} else {
				netTipsView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void loadData() {
		VideoDownloadManager.loadTasks(new VideoDownloadManager.TaskInitListener() {
			@Override
			public void onInitLoaded(List<DownloadVideo> data) {
				Logger.e(tag, "loadData onNext");
				// Only this path sets the shared items field. The 1 passed to refreshEmptyState is
				// forwarded to the activity's refreshEditButton, where DownloadedFrag forwards 0.
				items = data;
				adapter.setItems((List) data);
				recyclerView.setVisibility(View.VISIBLE);
				adapter.notifyDataChanged();
				refreshActivity();
				refreshEmptyState(1);
				refreshSpaceInfo();
			}

			@Override
			public void onInitEmpty() {
				showEmptyState();
				refreshSpaceInfo();
			}
		});

	}

	/**
	 * Shows the downloading empty text and clears the grid. Through refreshAfterDelete(1) it
	 * reports an empty list to the activity and hides the clear button.
	 */
	private void showEmptyState() {
		Logger.e(tag, "loadData onError");
		emptyView.showEmptyView(R.drawable.no_data_default, R.string.empty_downloading);
		adapter.clearItems();
		recyclerView.setVisibility(View.GONE);
		refreshActivity();
		refreshAfterDelete(1);
	}
	
	/**
	 * Steps a row's statusType and tells the manager. From 0 it pauses and becomes 2. From 2 it
	 * resumes and becomes 1 when isDownloadPaused is true, otherwise it cancels and becomes 0.
	 * From 1 it pauses and becomes 2 when isDownloadPaused is true, otherwise it cancels and
	 * becomes 0. Any other value is left alone, but the row is still refreshed.
	 */
	private void toggleDownload(int position, DownloadVideo item) {
		if (item.statusType == 0) {
			VideoDownloadManager.pauseTask(item);
			item.statusType = 2;
		} else if (2 == item.statusType) {
            if(VideoDownloadManager.isDownloadPaused()){
				// 手动暂停状态
				VideoDownloadManager.resumeTask(item, false);
				item.statusType = 1;
			}else {
            	// 取消下载
				VideoDownloadManager.cancelTask(item);
				item.statusType = 0;
            }
		} else if (1 == item.statusType) {
			// 手动暂停状态
			if (VideoDownloadManager.isDownloadPaused()) {
				VideoDownloadManager.pauseTask(item);
				item.statusType = 2;
			} else {
				VideoDownloadManager.cancelTask(item);
				item.statusType = 0;
			}
		}
		adapter.refreshItem(position);
	}
	
	@Subscribe(tags = { @Tag(ACTION_EMPTY) }, thread = EventThread.MAIN_THREAD)
	public void delete(Integer pos) {
    	int position = pos.intValue();
		// A position outside the current list, such as one posted before a reload shrank it, is
		// ignored.
		if (position < 0 || position >= adapter.getItemCount()) {
			return;
		}
        DownloadVideo item = (DownloadVideo) adapter.getItems().get(position );
        // The task is paused before its record is deleted. The file path is read before the row is
        // removed, because removeItem shifts the indices.
        VideoDownloadManager.pauseTask(item);
        VideoDownloadManager.deleteTask(item);
        try {
			FileUtils.deleteFile(((DownloadVideo) adapter.getItems().get(position)).getLocalPath());
		} catch (Exception e) {
		}
        adapter.notifyItemRemoved(position);
        adapter.removeItem(position);
        // After 400 ms, which leaves time for the removal animation, the grid is fully rebound, or
        // replaced by the empty state if it is now empty.
        recyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (adapter != null) {
					if (adapter.getItems().isEmpty()) {
						showEmptyState();
					} else {
						adapter.notifyDataSetChanged();
						refreshActivity();
					}
					refreshSpaceInfo();
				}
			};
		}, 400);
    }
	
	@Subscribe(tags = { @Tag(ACTION_UPDATE_STATUS) }, thread = EventThread.MAIN_THREAD)
	public void updateStatus(Integer pos) {
		int position = pos.intValue();
		if (position < 0 || position >= adapter.getItemCount()) {
			return;
		}
		DownloadVideo item = (DownloadVideo) adapter.getItems().get(position );
		toggleDownload(position, item);
		// Only the state reached is logged: reaching 2 logs pause_download and reaching 0 logs
		// continue_download, while reaching 1 through resumeTask or keeping an unknown value logs
		// nothing. For example, a row at 0 becomes 2 and logs pause_download.
		String actionString = "";
		if (2 == item.statusType) {
			actionString = "pause_download";
		} else if (item.statusType == 0) {
			actionString = "continue_download";
		}
		if(TextUtils.isEmpty(actionString)){
			return;
		}
		ActionLogHelper.buildClickLog(new PageInfo(sourceId, pageName, pageType), actionString, new AreaInfo(sourceId,StatCode.CODE_304003), new ItemInfo(sourceId, item.contId, "1001", new ItemPositionInfo(""+adapter.getItemCount(), ""+position)), null);
	}
	

	@Override
	protected void clearAll() {
		super.clearAll();
		ActionLogHelper.buildClickLog(new PageInfo(sourceId, pageName, pageType), null, new AreaInfo(sourceId,StatCode.CODE_304004),
				null, null);
		// The copy keeps the background loop from being affected by main-thread changes to the
		// adapter's list.
		final List<Object> snapshot = new ArrayList<Object>(adapter.getItems());
		Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {
				subscriber.onStart();
				try {
					// Each task is paused, then its record is deleted, then its file is deleted.
					// The first exception stops the loop, and the error path reloads whatever is
					// left.
					for (Object o : snapshot) {
						DownloadVideo video = (DownloadVideo) o;
						VideoDownloadManager.pauseTask(video);
						VideoDownloadManager.deleteTask(video);
						FileUtils.deleteFile(video.getLocalPath());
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
				// Shows the loading state on the main thread when subscribe is called, before the
				// io work starts.
				emptyView.setLoadingState(true);
			}

			@Override
			public void onError(Throwable e) {
				loadData();
				CommonUtils.showToastRes(R.string.file_clear_error);
			}

			@Override
			public void onNext(Object o) {

			}

			@Override
			public void onCompleted() {
				// The success message shows for one second before the empty state replaces it.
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

	@Override
	public void onItemProgress(DownloadProgress progress) {

		// Skipped while onRecordFinished is removing a row, so a progress update cannot touch a
		// list that is being changed.
		if (suppressUpdates)return;

		// progress.fileName is looked up with the same findPositionById that the other callbacks
		// use with contId.
		int position = ((V2DownloadingListAdapter) adapter).findPositionById(progress.fileName);
		if (position != -1 && recyclerView != null) {
			GridLayoutManager layout = (GridLayoutManager) recyclerView.getLayoutManager();
			if (layout != null) {
				// Child views are indexed from the first visible row: position 7 with row 4 first
				// visible gives child 3. A row off screen yields no child, so only the stored
				// percent and size on the item are updated, which a later rebind will show.
				View view = layout.getChildAt(position - layout.findFirstVisibleItemPosition());
				if (view != null) {
					ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_download);
					if (progressBar != null) {
						// The bar fills inversely: with a max of 100 and progress 30, it is set to
						// 70.
						progressBar.setProgress(progressBar.getMax() - progress.progress);
					}
				}
				((DownloadVideo) adapter.getItems().get(position)).downloadPercent = progress.progress;
				((DownloadVideo) adapter.getItems().get(position)).totalSize = progress.size;
			}
		}

	}

	@Override
	public void onRecordUpdated(DownloadVideo item, String reason) {
		// The tip bar is checked again on each update, before the row's new statusType is copied
		// in.
		updateNetTips();
		updateItem(item);
	}

    @Override
    public void onRecordFinished(DownloadVideo item) {
    	// A finished download leaves this list; records that are not listed here are ignored.
    	int position = ((V2DownloadingListAdapter) adapter).findPositionById(item.contId);
    	if (position != -1) {
    		Logger.e(this.tag, "downloadType:" + item.downloadType);
    		// The flag is raised around the removal so that onItemProgress skips its work during
    		// it.
    		suppressUpdates = true;
    		adapter.notifyItemRemoved(position);
    		adapter.removeItem(position);
    		adapter.notifyDataChanged();
    		suppressUpdates = false;
    		// If rows remain, only the storage bar is refreshed; if the list is now empty, it is
    		// reloaded from the manager.
    		if (!(adapter.getItems() == null || adapter.getItems().isEmpty())) {
    			refreshSpaceInfo();
    		}else {
    			loadData();
			}
    		// DOWN_LOAD_MARK false is posted only when a listed row was actually removed.
    		RxBus.get().post("DOWN_LOAD_MARK", Boolean.valueOf(false));
		}
    }

	@Override
	public void onRecordDeleted(String contId) {
		updateNetTips();

		// A failed lookup is printed and treated as not listed.
		int position = -1;
		try {
			position = ((V2DownloadingListAdapter) adapter).findPositionById(contId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (position == -1) {
			return;
		}
		((DownloadVideo) adapter.getItem(position)).statusType = 0;

		// A deletion reported for a listed record resets its statusType to 0 and starts the task
		// again, then rebinds the grid.
		VideoDownloadManager.startTask((DownloadVideo) adapter.getItem(position));
		adapter.notifyDataChanged();

	}

	@Override
	public void onRecordAdded(DownloadVideo item) {
		Logger.e(tag, "loadingFrag onErrorItem contId=" + item.contId);
		// The new record object replaces the listed one with the same contId; records that are not
		// already listed are not added.
		int position = ((V2DownloadingListAdapter) adapter).findPositionById(item.contId);
		if (position < 0 || position >= adapter.getItemCount()) {
			return;
		}
		adapter.getItems().set(position, item);
		adapter.notifyDataChanged();
	}

	/**
	 * Copies only statusType from the incoming record into the listed one; null records and
	 * unlisted contIds are ignored.
	 */
	private void updateItem(DownloadVideo item) {
		if (item == null) {
			return;
		}
        int position = ((V2DownloadingListAdapter) adapter).findPositionById(item.contId);
		if (position < 0 || position >= adapter.getItemCount()) {
			return;
		}
        ((DownloadVideo) adapter.getItems().get(position)).statusType = item.statusType;
        adapter.notifyDataChanged();
    }
}
