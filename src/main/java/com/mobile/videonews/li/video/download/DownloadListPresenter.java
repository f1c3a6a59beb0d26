/*
 * Builds the list of finished downloads from local data rather than the network. setLoading reads
 * the completed tasks from VideoDownloadManager and keeps those whose local file still exists. It
 * converts each kept task to a ListContInfo card with log info, reports the exposure and passes
 * the cards to notifyList. A refresh and a load-more both run the same full rebuild. The
 * message-view helpers show an icon and a text through the base class's refresh view.
 */
package com.mobile.videonews.li.video.download;

import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.video.ads.VideoDownloadManager;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 * 
 * 
 */
public class DownloadListPresenter extends ContentActionPresenter {

	public DownloadListPresenter(Context context, PresenterCallback callback) {
		super(context, callback);
	}

	@Override
	public void setLoading(boolean refresh) {
		// Posts a "TIP_CANCEL_NO_FLOW" event on RxBus each time the list is rebuilt.
		RxBus.get().post("TIP_CANCEL_NO_FLOW",new Object());
		// No server reply supplies a request id here, so it is read from shared preferences, with
		// an empty string as the default.
		reqId = SharedHelper2.getInstance().getString("KEY_DOWNLOAD_REQ_ID", "");
		List<Object> data = new ArrayList<Object>();
		List<DownloadVideo> dbList = VideoDownloadManager.getCompletedTasks();
		if (null != dbList && dbList.size() > 0) {
			// Positions count only kept downloads, while the total stays dbList.size(). With three
			// tasks and the second file gone, the two cards are logged as 1 of 3 and 2 of 3.
			int i = 1;
			for (int n = 0; n < dbList.size(); n++) {
				ItemDataBean bean = new ItemDataBean();
				DownloadVideo info = dbList.get(n);
				// 只展示本地文件仍存在的下载
				if (FileUtils.fileExists(info.getLocalPath())) {
					ListContInfo listInfo = info.toListContInfo();
					listInfo.createLogInfo(reqId, StatCode.CODE_312001, listInfo.getContId(), "1001", dbList.size(), i++);
					bean.setObject(listInfo);
					bean.setNoFlowVideo(true);
					bean.setCardType(1);
					data.add(bean);
				}
			}
		}
		// Trailing card 10000 is added only when at least one download is shown, so an empty list
		// stays empty.
		if (!data.isEmpty()) {
			ItemDataBean bean = new ItemDataBean();
			bean.setCardType(10000);
			data.add(bean);
		}
		reportPageExposure();
		notifyList(data);
	}

	/**
	 * The view showing the list's messages (empty state), i.e. the refresh view.
	 */
	public LiRefreshView getMessageView() {
		return getRefreshView();
	}

	/**
	 * Shows an icon and a text in the message view, in place of the list.
	 */
	public void showEmptyMessage(int iconId, int textId) {
		// Does nothing when there is no refresh view.
		if (getMessageView() != null) {
			getMessageView().showMessage(iconId, textId);
		}
	}

	@Override
	protected String getPageName() {
		return ReportCodes.PAGE_DOWNLOAD;
	}

	@Override
	public String getKey() {
		return null;
	}
}
