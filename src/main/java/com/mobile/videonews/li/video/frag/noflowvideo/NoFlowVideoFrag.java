/*
 * Shows one downloaded video per pager page in the no-flow video screen: a cover with title,
 * source and duration, collect, like and share buttons and page arrows, or, when the record has no
 * content id, a footer page with a status icon and an optional clickable tip. initData reads the
 * page number, page total and DownloadVideo record from the fragment arguments, registers the
 * preference listener, wires clicks and sizes each view as a fraction of the screen size. Page
 * turns, reloading, playback stop, refresh state and error display are handed to the host
 * NoFlowVideoAty, and only when the context is that activity. layoutPlayer moves a given player
 * over the cover image, and collect requests keep one pending handle that is cancelled before a
 * new one starts.
 */
package com.mobile.videonews.li.video.frag.noflowvideo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.video.act.detail.RelatedVideoView;
import com.mobile.videonews.li.video.act.noflowvideo.NoFlowVideoAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.video.widget.ActionSheet;
import com.mobile.videonews.li.video.widget.VideoListHelper;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.storage.StoragePaths;

public class NoFlowVideoFrag extends BaseViewPagerRefreshFragment implements
		View.OnClickListener {

	/**
	 * Record for this page, read from the arguments in initData; its contId decides between the
	 * video page and the footer page, and its contCollect holds the collect state that the
	 * checkbox mirrors.
	 */
	DownloadVideo videoRecord;

	/**
	 * Total shown as the counter's denominator and sent as position info in logs; layoutPlayer
	 * treats page modalTotal+1 as one past the last video.
	 */
	private int modalTotal;
	
	/**
	 * One-based page index: updatePageButtons hides the previous arrow only when it is 1.
	 */
	private int modalNum;
	/**
	 * Screen size is read once in initData; every layout offset below is a fraction of these, so
	 * they stay 0 if the arguments were null.
	 */
	private float screenWidth;
	private float screenHeight;
	
	/**
	 * Scene, page type and source go unchanged into every BehaviorLogger call and into share, so
	 * they should be set before the user can click.
	 */
	public void setLogInfo(String sceneId, String pageType, String pageSource) {
        this.sceneId = sceneId;
        this.pageType = pageType;
        this.pageSource = pageSource;
	}

	private String sceneId;
	private String pageType;
	private String pageSource;
	
	/**
	 * Created only for pages with a contId; sharing goes through it, with shareListener as its
	 * callback.
	 */
	private RelatedVideoView relatedView;
	
	ActionSheet actionSheet;
	/**
	 * Handle of the pending collect request, or null; cancelCollectRequest clears it before a new
	 * request replaces it.
	 */
	private HttpRequestHandle requestHandle;
	
	private SimpleDraweeView tempImageView;
	private TextView titleView; // 当前标题
	private TextView timeView;
	private View divider;
	
	private CheckBox collectCheckBox;
	private CheckBox likeCheckBox;
	private Button shareButton;
	private TextView pageNumView;
	private TextView messageView;
	
	View contentLayout;
	private View tempVideoLayout; // 播放器中间层
	
	private ImageButton pagePreButton;
	private ImageButton pageNextButton;

	ImageView animView;
	private AnimationDrawable animDrawable; 	// 帧动画
	private AnimationDrawableHelper frameAnimController; 	// 帧动画控制类
	
	ActionSheet.OnActionListener actionSheetListener = new ActionSheetCallback(this);
	
	VideoListHelper.OnRelatedListener videoListListener = new VideoListCallback(this);
	VideoListHelper.OnShareListener shareListener = new VideoShareCallback(this);

	/**
	 * Registered in initData only when arguments exist, and removed in onDestroy.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener pcl = new PrefChangeCallback(this);
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here stops the shared preferences from calling back into a destroyed
		// fragment.
		SharedHelper2.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(pcl);
	}
	
	/**
	 * Nothing is loaded lazily: all content comes from the arguments in initData.
	 */
	@Override
	public void lazyLoad() {

	}

	@Override
	public void cancelLoad() {

	}

	@Override
	public RelativeLayout getContainer() {
		// The root view is cast to RelativeLayout because footer tips are added to it with
		// RelativeLayout rules.
		return (RelativeLayout) getView();
	}

	@Override
	public void initViews() {
		contentLayout = findView(R.id.layout_content);
		tempVideoLayout = findView(R.id.include_temp_video);
		tempImageView = (SimpleDraweeView) tempVideoLayout.findViewById(R.id.img_temp_video);
		titleView = (TextView) findView(R.id.tv_cont_title);
		timeView = (TextView) findView(R.id.tv_cont_time);
		divider = findView(R.id.line);
		collectCheckBox = (CheckBox) findView(R.id.btn_collect);
		likeCheckBox = (CheckBox) findView(R.id.btn_like);
		shareButton = (Button) findView(R.id.btn_share);
		pageNumView = (TextView) findView(R.id.tv_page_num);
		pagePreButton = (ImageButton) findView(R.id.btn_page_pre);
		pageNextButton = (ImageButton) findView(R.id.btn_page_next);
	}

	@Override
	public void initData() {
		Bundle arg = getArguments();
		// Without arguments nothing is bound, the listener is not registered and the views keep
		// their layout defaults.
		if (arg != null) {
			modalTotal = arg.getInt("ModalTotal");
			modalNum = arg.getInt("ModalNum");
			
			SharedHelper2.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(pcl);
			
			screenWidth = ScreenUtils.getScreenWidth();
			screenHeight = ScreenUtils.getScreenHeight();

			videoRecord = (DownloadVideo) arg.getSerializable("DownLoadVideoModal");
			if (videoRecord != null) {
				actionSheet = new ActionSheet((Activity) getContext(), getString(R.string.flow_video_clear_dialog), new String[] { getString(R.string.sure),
                        getString(R.string.cancel) });
				// The clear confirmation offers sure and cancel and cannot be dismissed without
				// picking one.
				actionSheet.setCancelable(false);
				actionSheet.setOnActionListener(actionSheetListener);
				tempImageView.setOnClickListener(this);
				titleView.setOnClickListener(this);
				likeCheckBox.setOnClickListener(this);
				collectCheckBox.setOnClickListener(this);
				shareButton.setOnClickListener(this);
				pagePreButton.setOnClickListener(this);
				pageNextButton.setOnClickListener(this);
				// A null or empty contId marks the footer page: the content block is hidden and
				// only the footer status and tip are built.
				if (TextUtils.isEmpty(videoRecord.contId)) {
					contentLayout.setVisibility(View.GONE);
					updateFooter(arg.getInt("ModalTotal"));
				} else {
					contentLayout.setVisibility(View.VISIBLE);

					// The collect state is reset to "0" here, so the checkbox starts unchecked
					// until a collect request changes it.
					videoRecord.contCollect = "0";

                    // Cover keeps a 16:9 frame across the full width; on a 1080 x 1920 screen it
                    // is 1080 x 607 with a top offset of 460.
                    LayoutUtils.setLayout(tempVideoLayout, (int) screenWidth, (int) (screenWidth / 16.0f * 9.0f), 0, (int) (0.24f * screenHeight));
					
					LayoutUtils.setLayout(titleView, -1, -1, 0, (int) (0.089f * screenHeight));
					LayoutUtils.setLayout(timeView, -1, -1, 0, (int) (screenHeight * 0.03f));
					LayoutUtils.setLayout(divider, -1, -1, 0, (int) (screenHeight * 0.058f));
					
					LayoutUtils.setLayout(collectCheckBox, -1, -1, 0, (int) (screenHeight * 0.067f));
					// Like and share get a side margin of 0.107 of the width, about 115 px on a
					// 1080 px screen.
					LayoutUtils.setLayoutMargins(likeCheckBox, -1, -1, 0, (int) (screenHeight * 0.067f), (int) (screenWidth * 0.107f), 0);
					LayoutUtils.setLayout(shareButton, -1, -1, (int) (screenWidth * 0.107f), (int) (screenHeight * 0.067f));
					
					LayoutUtils.setLayoutMargins(pageNumView, -1, -1, 0, (int) (screenHeight * 0.19f), (int) (screenWidth * 0.04f), (int) (screenHeight * 0.03f));
					LayoutUtils.setLayout(pagePreButton, -1, -1, 0, (int) (screenHeight * 0.045f));
					LayoutUtils.setLayout(pageNextButton, -1, -1, 0, (int) (screenHeight * 0.045f));
					refreshCollectState();
					updatePageNum();
					updatePageButtons();
					CommonUtils.loadBigImageOrDefaultWithListener(tempImageView, videoRecord.pic, (ControllerListener) null);
					
					tempVideoLayout.findViewById(R.id.img_temp_video_icon)
							.setVisibility(View.VISIBLE);

					titleView.setText(videoRecord.contName);

					// 封面：时长
					timeView.setText(videoRecord.nodeName + " / "
							+ videoRecord.duration);
					// The animation view is attached to the root now, so playLikeAnim only has to
					// position and start it.
					setupLikeAnim((ViewGroup) getView(), R.drawable.anim_like);
					relatedView = new RelatedVideoView(this, videoListListener);
				}
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_download_no_flow;
	}

	@Override
	public void initListeners() {

	}

	/**
	 * 设置页尾
	 */
	void updateFooter(int modalTotal) {
		// refreshView's message line, when present, is restyled with a 30 dp offset, centered text
		// and 16 dp extra line spacing.
		if (refreshView.getTv_li_message() != null) {
			LayoutUtils.setLayout(refreshView.getTv_li_message(), -1, -1, 0, ScreenUtils.dp2px(30));
			refreshView.getTv_li_message().setGravity(Gravity.CENTER_HORIZONTAL);
			refreshView.getTv_li_message().setLineSpacing(ScreenUtils.dp2px(16),
					1.0f);
		}
		// Any earlier tip is removed first, so calling this again replaces the tip instead of
		// stacking a second one.
		if (messageView != null) {
			this.getContainer().removeView(messageView);
		}
		// Three outcomes: disabled shows a hard face with a yellow settings tip; enabled with
		// videos shows a smile with a clear tip; enabled with none shows no tip, a smile if
		// deleted videos exist, else the no cache text.
		if (!AppSettings.getInstance().isNoFlowEnabled()) {
			showIcon(R.drawable.exp_hard, R.string.flow_video_setting_close);
			addFooterTip(0, R.string.flow_video_setting, 16,
					R.color.li_common_yellow_color, 12, 12, 8,
					R.drawable.arrow_right_yellow, 125,
					new SettingClickListener(this));
		} else {
			if (modalTotal > 0) {
				showIcon(R.drawable.exp_smile, R.string.flow_video_finish);
				// 提示清除流量视频
				addFooterTip(1, R.string.flow_video_clear, 12,
						R.color.li_secondary_assist_text_color, 16, 18, 10,
						R.drawable.clear_flow_video, 106,
						new ClearClickListener(this));
			} else {// 无流量视频
				if (DownloadDao.getInstance().hasDeletedVideos()) {
					showIcon(R.drawable.exp_smile, R.string.flow_video_finish);
				} else {
					showIcon(R.drawable.exp_hard, R.string.flow_video_no_cache);
				}
			}
		}
	}
	
	/**
	 * 添加页尾提示
	 * 
	 * @param side
	 *            图片位置，0为右，1为左
	 * @param textResId
	 *            文字资源ID
	 * @param textSize
	 *            字体大小
	 * @param textColorResId
	 *            文字颜色
	 * @param iconWidth
	 *            图片长宽
	 * @param iconHeight
	 *            图片长宽
	 * @param iconPadding
	 *            图片padding
	 * @param iconResId
	 *            图片资源ID
	 * @param marginBottom
	 *            距底部距离
	 * @param listener
	 *            监听器
	 */
	private void addFooterTip(int side, int textResId, int textSize,
			int textColorResId, int iconWidth, int iconHeight, int iconPadding,
			int iconResId, int marginBottom, View.OnClickListener listener) {

		// The new view is kept in messageView so the next updateFooter can remove it.
		messageView = new TextView(this.getContext());
		messageView.setTextColor(getResources().getColor(textColorResId));
		messageView.setTextSize(textSize);
		messageView.setText(textResId);
		messageView.setGravity(Gravity.CENTER_VERTICAL);
		Drawable drawable = getResources().getDrawable(iconResId);
		// Bounds must be set because setCompoundDrawables draws with the drawable's own bounds.
		drawable.setBounds(0, 0, ScreenUtils.dp2px(iconWidth),
				ScreenUtils.dp2px(iconHeight));
		if (side == 0) {
			messageView.setCompoundDrawables(null, null, drawable, null);
		} else {
			messageView.setCompoundDrawables(drawable, null, null, null);
		}
		messageView.setCompoundDrawablePadding(ScreenUtils.dp2px(iconPadding));
		messageView.setOnClickListener(listener);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The tip sits centered at the container's bottom, raised by marginBottom dp: 125 for the
		// settings tip, 106 for the clear tip.
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.bottomMargin = ScreenUtils.dp2px(marginBottom);
		getContainer().addView(messageView, lp);
	}

	/**
	 * 更新翻页按钮
	 */
	private void updatePageButtons() {
		// Only the first page hides the previous arrow; the next arrow shows on every page,
		// including the last.
		if (modalNum == 1) {
			pagePreButton.setVisibility(View.GONE);
			pageNextButton.setVisibility(View.VISIBLE);
		} else {
			pagePreButton.setVisibility(View.VISIBLE);
			pageNextButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新页数
	 */
	private void updatePageNum() {
		if (pageNumView != null) {
			// Shows position over total, so modalNum 3 and modalTotal 10 read 3/10.
			pageNumView.setText(modalNum + "/" + modalTotal);
		}
	}

	/**
	 * Places the player over the cover image with the same 16:9 size from the screen width and the
	 * cover's screen position; on page modalTotal+1 the player is hidden instead.
	 */
	public void layoutPlayer(LiMediaPlayerView player) {
		if (modalNum == modalTotal+1 && player != null) {
			player.setVisibility(View.GONE);
			return;
		}
		int[] srcPositon = new int[2];
		if (tempImageView != null && player != null
				&& player.getPlayMode() != PlayerConstants.PlayMode.VERTICAL) {
			tempImageView.getLocationOnScreen(srcPositon);
			int y = srcPositon[1];
			// Below KitKat the status bar height is taken off the screen y, so y 300 with a 50 px
			// status bar becomes 250.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				y = y - ScreenUtils.getStatusBarHeight();
			}
            LayoutUtils.setLayoutMargins(player, (int) screenWidth, (int) (screenWidth / 16.0f * 9.0f), srcPositon[0], y, -(int)screenWidth, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 顶部大标题
		case R.id.tv_cont_title:
			// Tapping the title logs a check_detail action, then opens the detail page for this
			// contId with the cover's bounds as a RectBean.
			String videoId = videoRecord.contId;
			BehaviorLogger.logAction(sceneId, pageType, pageSource, "check_detail", new AreaInfo(sceneId, AreaConstants.AREA_NO_FLOW_VIDEO), new ItemInfo(sceneId, videoId, "1001", new ItemPositionInfo(modalTotal+"", modalNum+"")), null);
            IntentNavigator.openManuscriptDetail(getContext(), 1, videoId, videoRecord.pic, false, new RectBean(tempImageView), 0, false, "1", "");
			break;
		case R.id.btn_collect:
			onCollectClicked();
			break;
		case R.id.btn_like:
			onLikeClicked();
			break;
		case R.id.btn_share:
            // Share sends the record's share url, summary and picture with the logging context;
            // total and number go as strings for position info.
            relatedView.share(getActivity(), videoRecord.contId, videoRecord.contCollect, v, videoRecord.contName, videoRecord.downloadShareUrl, videoRecord.downloadSummary, videoRecord.downloadSharePic, pageSource, sceneId,
					pageType, AreaConstants.AREA_NO_FLOW_VIDEO, "1001", String.valueOf(modalTotal), String.valueOf(modalNum), shareListener);
			break;
		case R.id.btn_page_pre:
			// Page turns are delegated to the host: true for previous, false for next; outside
			// NoFlowVideoAty the click does nothing.
			if (getContext() instanceof NoFlowVideoAty) {
				((NoFlowVideoAty) getContext()).turnPage(true);
			}
			break;
		case R.id.btn_page_next:
			if (getContext() instanceof NoFlowVideoAty) {
				((NoFlowVideoAty) getContext()).turnPage(false);
			}
			break;
		// 中间小封面，重新加载
		case R.id.img_temp_video:
			if (getContext() instanceof NoFlowVideoAty) {
				((NoFlowVideoAty) getContext()).reloadCurrent(true);
			}
			break;
		}
	}
	
	/**
	 * 删除流量视频
	 */
	final void clearFlowVideo() {
		// Records of type "1" are marked deleted before the auto video directory is removed, then
		// ACTION_FLOW_VIDEO_CLEAR is posted on RxBus with an empty record.
		DownloadDao.getInstance().markDeletedByType("1");
		FileUtils.deleteDirectory(StoragePaths.getAutoVideoDir(MelsaNorApplication.getInstance().getApplicationContext()));
		RxBus.get().post("ACTION_FLOW_VIDEO_CLEAR", new DownloadVideo());
	}
	
	/**
	 * 点赞的效果
	 */
	private void ensureAnimView() {
		// Creates the animation view once and reuses it on each setupLikeAnim.
		if (animView == null) {
			animView = new ImageView(getContext());
		}
	}

	protected void setupLikeAnim(ViewGroup rootLayout, int resId) {
		ensureAnimView();
		if (rootLayout != null) {
			// Removing first avoids adding a view that already has this parent, which addView
			// rejects; -2 is WRAP_CONTENT.
			rootLayout.removeView(animView);
			rootLayout.addView(animView, -2, -2);
			if (animView != null) {
				animView.setVisibility(View.GONE);
				animView.setBackgroundResource(resId);
				// The background must be an animation-list since it is cast to AnimationDrawable;
				// the controller is made once and keeps the first drawable.
				animDrawable = (AnimationDrawable) animView.getBackground();
				if (frameAnimController == null) {
					frameAnimController = new AnimationDrawableHelper(animDrawable,
							new FrameAnimCallback(this));
				}
			}
		}
	}

	protected void playLikeAnim() {
		if (likeCheckBox != null) {
			int[] loc = new int[2];
			likeCheckBox.getLocationOnScreen(loc);
			// The box is three times the checkbox size, shifted left one width and up one height
			// so the checkbox sits at its center: a 40 x 40 box at (200, 800) gives 120 x 120 at
			// (160, 760).
			int y = loc[1] - likeCheckBox.getHeight();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				y = y - ScreenUtils.getStatusBarHeight();
			}
			LayoutUtils.setLayout(animView, likeCheckBox.getWidth() * 3,
					likeCheckBox.getHeight() * 3, loc[0]
							- likeCheckBox.getWidth(), y);
		}
		// Relies on setupLikeAnim having run, since animView and frameAnimController are used
		// without checks.
		if (animView.getVisibility() != View.VISIBLE) {
			animView.setVisibility(View.VISIBLE);
		}
		frameAnimController.start();
	}
	
	/**
	 * 点赞
	 */
	private void onLikeClicked() {
		
		Extrainfo extra = new Extrainfo();
		extra.setVideoid("");
		extra.setResolution("sd");

		BehaviorLogger.logAction(sceneId, pageType, pageSource, "like", new AreaInfo(sceneId, AreaConstants.AREA_NO_FLOW_VIDEO), new ItemInfo(sceneId, videoRecord.contId, "1001", new ItemPositionInfo(
                String.valueOf(modalTotal), String.valueOf(modalNum))), extra);
		// Like is one-way: the box is checked and disabled, and the praise request gets a null
		// callback.
		likeCheckBox.setChecked(true);
		likeCheckBox.setEnabled(false);
		playLikeAnim();
		ApiRequests.praiseCont(videoRecord.contId, null);
	}
	
	/**
	 * 收藏
	 */
	final void onCollectClicked(){
		
		Extrainfo extra = new Extrainfo();
		extra.setVideoid("");
		extra.setResolution("sd");

		BehaviorLogger.logAction(sceneId, pageType, pageSource, "collect", new AreaInfo(sceneId, AreaConstants.AREA_NO_FLOW_VIDEO), new ItemInfo(sceneId, videoRecord.contId, "1001", new ItemPositionInfo(
                String.valueOf(modalTotal), String.valueOf(modalNum))), extra);
		// The action is logged before the login check; without login the checkbox, already toggled
		// by the click, is reset to the stored state.
		if (IntentNavigator.checkLogin(getContext())) {
			// Any pending collect request is cancelled first and its handle replaced by the new
			// one.
			cancelCollectRequest();
			String videoId = videoRecord.contId;
			String collectState = videoRecord.contCollect;
			// The state from before the click is passed both to the request and to
			// CollectCallback.
			requestHandle = ApiRequests.optContLikeWithState(videoId, collectState,
					new CollectCallback(this, collectState));
		} else {
			refreshCollectState();
		}
	}
	
	/**
	 * 刷新收藏状态
	 */
	final void refreshCollectState(){
		if(collectCheckBox != null && videoRecord != null){
			// Only "1" counts as collected; null or any other value unchecks the box.
			collectCheckBox.setChecked("1".equals(videoRecord.contCollect));
		}
	}
	
	/**
	 * Passes the type to the host's showRefreshError; onItemStateChanged routes here.
	 */
	final void notifyItemChanged(int type){
		if (getContext() instanceof NoFlowVideoAty) {
			((NoFlowVideoAty) getContext()).showRefreshError(type);
		}
	}
	
	/**
	 * 取消收藏请求
	 */
	public boolean cancelCollectRequest() {
		// Returns true only when a pending request existed and was cancelled.
		boolean isCanceled = false;
		if (requestHandle != null) {
			requestHandle.cancel();
			requestHandle = null;
			isCanceled = true;
		}
		return isCanceled;
	}
	
	/**
	 * Forwards the state to the host activity's refreshing indicator.
	 */
	public void changePlayState(boolean state) {
		if (getContext() instanceof NoFlowVideoAty) {
			((NoFlowVideoAty) getContext()).setRefreshing(state);
		}
	}

	public void stopPlayback() {
		if (getContext() instanceof NoFlowVideoAty) {
			((NoFlowVideoAty) getContext()).stopPlayback();
		}
	}

	public void onShareStart() {
		
	}

	public void onShareEnd() {
		
	}

	public void onItemStateChanged(int state) {
		notifyItemChanged(state);
	}

	public void showToastRes(int type) {
		CommonUtils.showToastRes(type);
	}
	
	public void showToast(String state) {
		CommonUtils.showToast(state);
	}

}
