/*
 * Shows the top video area of a detail page: a cover sized to screen width at 16:9, a duration
 * badge, live status overlays, off-Wi-Fi notices that depend on whether a finished download of the
 * content exists, and an auto-play toggle. bindData always goes through bindTopPic with isfulled
 * false. bindTopPic chooses normal detail content, UGC content or a bare content id, then fills
 * the overlays through handleFlowTip (directly or via showVideoInfo) and setRelatedTime. Public
 * getters expose the cover and temporary video views. The owner can call showCover,
 * showTempVideoCover and updateAutoVideo to switch overlays outside binding.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UgcContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.status.LiveStatus;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.LiveStatusUtil;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.util.VideoListFilter;

import java.util.List;

/**
 * 视频Holder
 */
public class VerDetailTopPicHolder extends
		BaseTypeRecyclerHolder<VerRecyclerItemBean> {

	private SimpleDraweeView coverImage;

	// 视频时长
	private TextView relatedTime;
	private View relatedTimeBg;

	private ImageView statusIcon;
	private TextView statusTitle;
	private ImageView tempVideoIcon;
	private SimpleDraweeView tempVideoImage;
	// 详情页视频截止时封面
	private TextView finishCover;
	/** ----------- 流量提示 start -----------------*/
	private View statusLayout;
	private TextView flowTip;
	private View freeFlowTipsLayout;
	private TextView flowTipNew;
	// 领流量布局
	private View flowGetLayout;
	private TextView flowGetText;
	private View underLine;
	private View flowTipsLayout;
	/** ----------- 流量提示 end -----------------*/

	// 自动播放视频
	private View autoVideoLayout;
	private View autoVideoIcon;
	private View autoVideoTips;
   /**
    * Log identifiers are copied from the item's presenter log on each bind. They start empty and
    * keep their previous values when an item has no presenter log.
    */
   private String logPageId = "";
   private String logBlockId = "";
   private String logRefer = "";

	public SimpleDraweeView getCoverView() {
		return coverImage;
	}

	public SimpleDraweeView getTempVideoView() {
		return tempVideoImage;
	}

	public VerDetailTopPicHolder(View itemView) {
		super(itemView.getContext(), itemView);
		relatedTimeBg = itemView.findViewById(R.id.tv_item_related_time_bg);
		coverImage = (SimpleDraweeView) findView(R.id.img_temp_video);
		relatedTime = (TextView) findView(R.id.tv_item_related_time);
		statusLayout = findView(R.id.include_status);
		statusTitle = (TextView) statusLayout
				.findViewById(R.id.tv_video_status_title);
		statusIcon = (ImageView) statusLayout
				.findViewById(R.id.img_video_status_icon);
		tempVideoIcon = (ImageView) findView(R.id.img_temp_video_icon);
		tempVideoImage = (SimpleDraweeView) findView(R.id.img_temp_video_iv);
		finishCover = (TextView) findView(R.id.tv_video_finish_cover);
		flowTip = (TextView) findView(R.id.tv_flow_tip);
		flowTipsLayout = findView(R.id.layout_flow_tips);
		flowTipNew = (TextView) findView(R.id.tv_flow_tip_new);
		autoVideoLayout = findView(R.id.layout_auto_video);
		autoVideoIcon = findView(R.id.iv_auto_video);
		autoVideoTips = findView(R.id.tv_auto_video_tips);

		freeFlowTipsLayout = findView(R.id.layout_free_flow_tips);
		flowGetLayout = findView(R.id.layout_flow_get);
		flowGetText = (TextView) findView(R.id.tv_flow_get);
		underLine = findView(R.id.v_under_line);
		// Height is screen width * 9 / 16 in integer math, so a 1080 px wide screen gives 607 px.
		// The temporary video view gets the same height with an explicit screen width.
		ViewUtils.setSize(coverImage, LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() * 9 / 16);
		ViewUtils.setSize(tempVideoImage, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 9 / 16);

		showCover();

		// The underline takes flowGetText's measured width so it spans that label.
		ViewUtils.setSize(underLine, ViewUtils.getMeasuredSize(flowGetText)[0],LayoutParams.MATCH_PARENT);
		updateAutoVideo();

	}

	/**
	 * Resets the row to the plain 16:9 cover: transparent background, temporary video image
	 * hidden, cover shown.
	 */
	public void showCover() {
		setViewSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 9 / 16);
		itemView.setBackgroundResource(R.color.transparent);
		tempVideoImage.setVisibility(View.GONE);
		coverImage.setVisibility(View.VISIBLE);
	}
	/**
	 * After the stream was handed elsewhere (VR player, finished local play) the row goes back to
	 * its plain cover.
	 */
	public void resetStreamUrl() {
		showCover();
	}

	/**
	 * With a translucent status bar, the row grows by the bar height and pads its top by the same
	 * amount, so the 16:9 area sits below the bar. For example, 607 px plus a 72 px bar gives a
	 * 679 px row.
	 */
	public void setViewSize(int width, int height) {
        if(ScreenUtils.isStatusBarTranslucent()) {
        	itemView.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        	ViewUtils.setSize(itemView, width, height + ScreenUtils.getStatusBarHeight());
        } else {
        	ViewUtils.setSize(itemView, width, height);
        }
    }
	@Override
	public void bindData(VerRecyclerItemBean item) {
		bindTopPic(item, false);
	}

	/**
	 * isfulled only matters for live items that have not finished: when it is true, the live
	 * status overlay is hidden.
	 */
	public void bindTopPic(VerRecyclerItemBean item, boolean isfulled) {
		// 容错处理，有些条目给的无用数据特殊处理
		if (item.getDetailProtocol() == null
				&& item.getUgcDetailProtocol() == null) {
			// With neither protocol, a bare content id can still show a finished download. The row
			// stays visible only if handleFlowTip returns true, which happens only off Wi-Fi with
			// a finished download; on Wi-Fi the row is hidden.
			if (!TextUtils.isEmpty(item.getContId())) {
				flowTipsLayout.setVisibility(View.GONE);
				flowTip.setVisibility(View.GONE);
				flowGetLayout.setVisibility(View.GONE);
				tempVideoIcon.setVisibility(View.VISIBLE);
				if (!handleFlowTip(item.getContId(), null, false)) {
					itemView.setVisibility(View.GONE);
				}
			} else {
				// 完全没法处理，直接隐藏
				itemView.setVisibility(View.GONE);
			}
			return;
		}
		if (item.getPresenterLog() != null) {
			logPageId = item.getPresenterLog().getPageId();
			logBlockId = item.getPresenterLog().getBlockId();
			logRefer = item.getPresenterLog().getRefer();
		}
		ContentInfo contentInfo = null;
		UgcContentInfo ugcContentInfo = null;
		if (null != item.getDetailProtocol()) {
			contentInfo = item.getDetailProtocol().getContent();
		}

		// 没有普通内容时使用UGC内容
		if (contentInfo == null || TextUtils.isEmpty(contentInfo.getContId())) {
			if (item.getUgcDetailProtocol() == null) {
				// 完全没法处理，直接隐藏
				itemView.setVisibility(View.GONE);
				return;
			}
			ugcContentInfo = item.getUgcDetailProtocol().getContent();
		}

		// Each bind first shows the row and hides all flow notices, so a recycled holder does not
		// keep notices from its last item. handleFlowTip shows them again when needed.
		itemView.setVisibility(View.VISIBLE);
		flowTipsLayout.setVisibility(View.GONE);
		flowTip.setVisibility(View.GONE);
		flowGetLayout.setVisibility(View.GONE);
		if (LiveStatusUtil.isLiveDetail(item.getDetailProtocol())) {
			// 直播已结束
			if (LiveStatusUtil.isLiveFinished(item.getDetailProtocol().getContent()
					.getLiveInfo(), item.getDetailProtocol().getContent()
					.getVideos())) {
				finishCover.setVisibility(View.VISIBLE);
				finishCover.setText(R.string.live_finish);
				statusLayout.setVisibility(View.GONE);
				statusTitle.setVisibility(View.GONE);
				statusIcon.setVisibility(View.GONE);
				tempVideoIcon.setVisibility(View.GONE);
				setRelatedTime((String) null);
			} else {
				String status = item.getDetailProtocol().getContent()
						.getLiveInfo().getStatus();
				if (isfulled) {
					statusLayout.setVisibility(View.GONE);
				} else {
					statusLayout.setVisibility(View.VISIBLE);
					statusTitle.setVisibility(View.VISIBLE);
					statusIcon.setVisibility(View.VISIBLE);
					statusTitle.setText(LiveStatus.getStatusText(status,
							item.getDetailProtocol().getContent().getLiveInfo()
									.getStartTime()));
					statusIcon.setImageResource(LiveStatus.getStatusIconRes(status));
				}

				// Duration is shown when the live info asks for it or for a replay; otherwise the
				// badge is hidden.
				if (LiveStatusUtil.isShowDuration(item.getDetailProtocol().getContent()
						.getLiveInfo())
						|| LiveStatusUtil.isReplay(item.getDetailProtocol()
								.getContent().getLiveInfo())) {
					setRelatedTime(item.getDetailProtocol().getContent()
							.getDuration());
				} else {
					setRelatedTime((String) null);
				}
				tempVideoIcon.setVisibility(View.VISIBLE);
				// Items with a video or a replay get the normal size-based notice. An ongoing live
				// without either gets the live notice text, and any other state only hides the
				// finish cover.
				if (LiveStatusUtil.hasVideo(item.getDetailProtocol())
						|| LiveStatusUtil.isReplay(item.getDetailProtocol()
								.getContent().getLiveInfo())) {
					showVideoInfo(item.getDetailProtocol().getContent()
							.getContId(), item.getDetailProtocol().getContent()
							.getVideos());
				} else if (LiveStatusUtil.isLiving(item.getDetailProtocol()
						.getContent().getLiveInfo())) {
					handleFlowTip(item.getDetailProtocol().getContent()
							.getContId(), item.getDetailProtocol().getContent()
							.getVideos(), true);
				} else {
					finishCover.setVisibility(View.GONE);
				}
			}

		} else {
			statusLayout.setVisibility(View.GONE);
			finishCover.setVisibility(View.GONE);
			tempVideoIcon.setVisibility(View.VISIBLE);
			// A null ugcContentInfo here means normal content was chosen above. An empty UGC
			// content id skips both calls, leaving the notices hidden by the reset and the
			// duration badge as it was.
			if (ugcContentInfo == null) {
				showVideoInfo(item.getDetailProtocol().getContent().getContId(),
						item.getDetailProtocol().getContent().getVideos());
				setRelatedTime(item.getDetailProtocol().getContent()
						.getDuration());
			} else {
				if (!TextUtils.isEmpty(ugcContentInfo.getContId())) {
					showVideoInfo(ugcContentInfo.getContId(),
							ugcContentInfo.getVideos());
					setRelatedTime(ugcContentInfo.getDuration());
				}
			}
		}

	}

	// 流量提示
	private void showVideoInfo(String contId, List<VideoInfo> videos) {
		handleFlowTip(contId, videos, false);
	}

	// 返回是否有已下载完成的视频可播放
	private boolean handleFlowTip(String contId, List<VideoInfo> videos,
			boolean isLive) {
		boolean isFinish = false;
		// 非WiFi网络时显示流量提示
		if (!NetworkUtils.isWifiConnected(itemView.getContext())) {
			DownloadVideo download = DownloadDao.getInstance()
					.findAnyFinishedByContId(contId);
			freeFlowTipsLayout.setVisibility(View.VISIBLE);
			// Off Wi-Fi, the free-flow notice is shown on every bind, its click listener is
			// removed, and the finish cover is shown with empty text.
			freeFlowTipsLayout.setOnClickListener(null);

			flowTip.setVisibility(View.VISIBLE);
			finishCover.setVisibility(View.VISIBLE);
			finishCover.setText("");

			// With a finished download, flowTip shows the no-flow text and the download's own
			// duration. Otherwise the play icon is hidden and flowTipNew gets one of three texts:
			// the live text, the size-formatted text, or the no-size text when VideoListFilter
			// yields an empty size.
			if (null != download) {
				isFinish = true;
				flowTip.setText(R.string.video_flow_use_no);
				setRelatedTime(download.duration);
			} else {
				flowTip.setVisibility(View.GONE);
				flowTipsLayout.setVisibility(View.VISIBLE);
				tempVideoIcon.setVisibility(View.GONE);
				if (isLive) {
					flowTipNew.setText(R.string.video_flow_use_live);
				} else {
					String size = VideoListFilter.getVideoSizeText(videos);
					if (TextUtils.isEmpty(size)) {
						flowTipNew.setText(R.string.video_flow_use_no_size);
					} else {
						flowTipNew.setText(String.format(CommonUtils
								.getStringRes(R.string.video_flow_use), size));
					}
				}
				isFinish = false;
			}
		} else {
			freeFlowTipsLayout.setVisibility(View.GONE);
			flowTip.setVisibility(View.GONE);
			finishCover.setVisibility(View.GONE);
		}
		// The free-flow notice sits below the play icon when that icon is visible, and below the
		// flow tips block otherwise. addRule with BELOW replaces the previous anchor, so a
		// recycled row can switch between the two.
		RelativeLayout.LayoutParams lp = (LayoutParams) freeFlowTipsLayout
				.getLayoutParams();
		if (tempVideoIcon.getVisibility() != View.VISIBLE) {
			lp.addRule(RelativeLayout.BELOW, R.id.layout_flow_tips);
		} else {
			lp.addRule(RelativeLayout.BELOW, R.id.img_temp_video_icon);
		}
		freeFlowTipsLayout.setLayoutParams(lp);

		return isFinish;
	}

	/**
	 * Empty or null text hides both the duration label and its background together.
	 */
	private void setRelatedTime(String relatedTimeText) {

		if (!TextUtils.isEmpty(relatedTimeText)) {
			relatedTime.setVisibility(View.VISIBLE);
			relatedTimeBg.setVisibility(View.VISIBLE);
			relatedTime.setText(relatedTimeText);
		} else {
			relatedTime.setVisibility(View.GONE);
			relatedTimeBg.setVisibility(View.GONE);
		}
	}

	public void updateAutoVideo() {
		// The null checks cover layouts that lack the auto-play views. When isOperaNetOpen is
		// true, the toggle gets its pressed drawables but is hidden. Otherwise it is visible with
		// normal drawables and a cleared tag, and the tips are INVISIBLE so they keep their space.
		if (autoVideoLayout == null || autoVideoIcon == null) {
			return;
		}
		if (AppSettings.getInstance().isOperaNetOpen()) {
			autoVideoLayout.setBackgroundResource(R.drawable.bg_auto_video_press);
			autoVideoIcon
					.setBackgroundResource(R.drawable.icon_auto_video_press);
			autoVideoLayout.setVisibility(View.GONE);
			autoVideoTips.setVisibility(View.GONE);
		} else {
			autoVideoLayout
					.setBackgroundResource(R.drawable.bg_auto_video_normal);
			autoVideoIcon
					.setBackgroundResource(R.drawable.icon_auto_video_normal);
			autoVideoLayout.setVisibility(View.VISIBLE);
			autoVideoLayout.setTag(null);
			autoVideoTips.setVisibility(View.INVISIBLE);
		}
	}

	public void showTempVideoCover() {
		// Shows the temporary video image on a black background and hides the play icon over it.
		if (null != tempVideoImage) {
			tempVideoImage
					.setBackgroundColor(tempVideoImage.getContext()
							.getResources()
							.getColor(R.color.li_common_black));
			tempVideoImage.setVisibility(View.VISIBLE);
			tempVideoIcon.setVisibility(View.GONE);
		}
	}

}
