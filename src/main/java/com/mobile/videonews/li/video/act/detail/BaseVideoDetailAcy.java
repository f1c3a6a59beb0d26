/*
 * Base activity for a video detail page. It builds the cover and player views through subclass
 * factories, reads the content id and other extras from the launch intent, and loads the cover
 * image in one of three display modes. A play request goes from playVideo through
 * playVideoWithOptions, which binds the PlayData (swapping in a downloaded file when one exists)
 * and either opens the VR player or hands off to DetailPlayerHelper. Player callbacks then switch
 * between cover and player, enter or leave full screen, and refresh live details. The inherited
 * isOrientationEnabled flag doubles as the marker for whether the page is on screen, and it gates
 * play, pause and resume.
 */
package com.mobile.videonews.li.video.act.detail;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.c_2;
import com.mobile.li.mobilelog.util.device.ImeiUtils;
import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseVideoAcy;
import com.mobile.videonews.li.video.act.detail.DetailInfoAdapter;
import com.mobile.videonews.li.video.act.detail.RelatedVideoView;
import com.mobile.videonews.li.video.act.player.VRVideoPlayerActivity;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.HeadAnimBean;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.li.libaseplayer.base.PlayerConstants.PlayMode;
import com.mobile.videonews.li.video.player.view.BackHandler;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.util.LiveStatusUtil;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.util.SizeUtils;
import com.mobile.videonews.li.video.widget.LoadingDialog;

import com.li.libaseplayer.base.StreamItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 详情页基类
 */
public abstract class BaseVideoDetailAcy extends BaseVideoAcy {

	public static final String VIDEO_PAUSE_ACTION = "ACTION_VIDEO_PAUSE";
	public static final String VIDEO_RESUME_ACTION = "ACTION_VIDEO_RESUME";
	public static final String LEAVE_ACTIVITY_ACTION = "ACTION_LEAVE_ACTIVITY";
	public static final String INTO_ACTIVITY_ACTION = "ACTION_INTO_ACTIVITY";
	public static final String FLOW_VIDEO_CLEAR_ACTION = "ACTION_FLOW_VIDEO_CLEAR";
	public static final String TOP_BAR_VIDEO_PLAY_ACTION = "ACTION_TOP_BAR_VIDEO_PLAY";

	/**
	 * Log tag used by handleResume and goOnPlay.
	 */
	static String TAG2 = "BaseVideoDetailActivity";

	protected String channelId;
	protected String detailSource;
	protected DetailProtocol detailProtocol;
	protected PlayData currentPlayModel;

	protected ImageView tempImageView;

	protected View headerView;

	protected View footerView;

	protected AnimationDrawableHelper animController;

	protected AnimationDrawable animDrawable;

	protected DetailPlayerHelper playerHelper;

	protected HttpRequestHandle httpRequestHandle;

	protected LoadingDialog loadingDialog;

	protected DetailInfoAdapter detailInfoAdapter;

	protected RelatedVideoView relatedVideoView;

	/**
	 * Set by each play request and read back from the player at the end of adjustPlayerLayout.
	 * applyPlayerState pushes it into the player before loading.
	 */
	private PlayMode playMode;
	/**
	 * playVideoWithOptions sets this to isPlaying() just before a full-screen stop.
	 * applyPlayerState forces it to true on the non-full-screen path.
	 */
	private boolean resumePlaying = false;
	/**
	 * True only between onPlayerPrepared finding a live that has not started and the next
	 * updatePlayerVisibility or onFullScreenChanged. playNext branches on it.
	 */
	private boolean liveWaiting = false;
	/**
	 * Set to true when playback completes and to false on a player error.
	 */
	private boolean headerLocked = false;
	/**
	 * Set once goOnPlay resumes the player, so a back press that finishes the page returns
	 * RESULT_OK.
	 */
	private boolean resultOk = false;
	/**
	 * 是否是全屏播放状态
	 */
	private boolean fullScreen = false;
	/**
	 * Cleared by every play request and set by onPlayerPaused.
	 */
	protected boolean paused = false;

	/**
	 * When true, handleBackPressed does nothing, and goOnPlay and onFullScreenChanged skip
	 * enterFullScreen.
	 */
	protected boolean locked = false;

	protected boolean started = false;

	protected boolean loaded = false;

	/**
	 * 播放器
	 */
	protected LiMediaPlayerView playerView = null;
	/**
	 * 封面图片
	 */
	protected SimpleDraweeView coverView = null;

	/**
	 * 内容Id
	 */
	protected String contId = "";

	/**
	 * 封面图的url
	 */
	protected String coverUrl = "";

	/**
	 * 封面图的显示模式 0、1、2
	 */
	protected int coverMode = 0;

	/**
	 * The value -1 means no position. With coverMode 1 and a position set, the temp video icon
	 * inside include_temp_video stands in for the cover when showing and enabling clicks.
	 */
	protected int tempPosition = -1;

	/**
	 * 自动播放flag
	 */

	private boolean autoPlayFlag = false;

	/**
	 * While true, startActivityForResult returns a landscape page to portrait before launching.
	 * onPlayerResumed turns it off.
	 */
	private boolean swipeBackEnabled = true;

	/**
	 * 离开页面时是否暂停播放
	 */
	private boolean resumePlayEnabled = true;

	/**
	 * Installed on playerHelper in initData.
	 */
	private BackHandler.PlayListener playerCallback = new DetailPlayerCallback(this);

	/**
	 * 是否播放的是已下载的本地视频。
	 */
	public boolean playingLocal = false;

	/**
	 * Called once from initViews. loadDelayedContent sizes the result to 16:9 and attaches
	 * clickListener to it.
	 */
	protected abstract SimpleDraweeView createCoverView();

	/**
	 * Called once from initViews, right after the cover. loadDelayedContent gives the result the
	 * same 16:9 size and the player listener.
	 */
	protected abstract LiMediaPlayerView createPlayerView();

	/**
	 * Attached to the cover view in loadDelayedContent.
	 */
	private View.OnClickListener clickListener = new DetailClickListener(this);

	/**
	 * The last related item handed to showRelatedEnd.
	 */
	View relatedItemView = null;

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Leaving for another screen while in landscape first restores portrait. The flag is kept
		// on for the next launch.
		if (isLandscape() && swipeBackEnabled) {
			restorePortrait();
			setSwipeBackEnabled(true);
		}
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onPlayerResumed() {
		super.onPlayerResumed();
		setSwipeBackEnabled(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch anywhere on the page is reported to the player as user activity before the
		// normal dispatch runs.
		if (playerView != null)
			playerView.onUserAction();
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void initViews() {
		// Both views exist before initListeners runs, so a subclass can wire listeners to them
		// there.
		coverView = createCoverView();
		playerView = createPlayerView();
		initListeners();
	}

	public void initListeners() {
		// NO OP
	}

	@Override
	public void loadDelayedContent() {
		if (coverView != null) {
			// Height is screenWidth / 16 × 9 using float division. For example, 1080 gives 67.5 ×
			// 9 = 607.5, truncated to 607.
			LayoutUtils.setSize(coverView, (int) screenWidth, (int) ((screenWidth / 16.0f) * 9));
			coverView.setOnClickListener(clickListener);
		}
		if (playerView != null) {
			LayoutUtils.setSize(playerView, (int) screenWidth, (int) ((screenWidth / 16.0f) * 9));
			playerView.setVideoPlayCallback(getPlayerListener());
		}
	}

	@Override
	public void initData() {
		super.initData();
		// handleDestroy unregisters this.
		RxBus.get().register(this);
		Bundle extra = this.getIntent().getExtras();
		if (extra != null) {
			// contId stays an empty string when there are no extras. With extras but no "contId"
			// key it becomes null.
			contId = extra.getString("contId");

			initDetailAdapter(extra.getString("contId"));
			// Runs before loadImage below, so a subclass can set coverUrl and coverMode from the
			// extras before the cover loads.
			onExtrasReceived(extra);
		}
		playerHelper = new DetailPlayerHelper(this, this);
		playerHelper.setActive(true);
		playerHelper.setCallback(playerCallback);
		loadImage(new DetailImageListener(this));

		// The second argument is the same 16:9 height that loadDelayedContent gives the cover and
		// player.
		c_2.a(this).a(0, (int) ((screenWidth / 16.0f) * 9));
	}

	protected void initDetailAdapter(String contId) {
		// Any request still running for the previous content is cancelled before the adapter is
		// replaced. The new adapter takes getCategory(), which is null unless a subclass overrides
		// it.
		if (httpRequestHandle != null) {
			httpRequestHandle.cancel();
			httpRequestHandle = null;
		}
		detailInfoAdapter = new DetailInfoAdapter(getCategory());
	}

	protected void onDetailReady() {
		// NO OP
	}

	protected void applyDetail(DetailProtocol result) {
		detailInfoAdapter.setDetail(result);
		String adUrl = result.getContent().getAdMonitorUrl();
		if (!TextUtils.isEmpty(adUrl) && !"http://".equals(adUrl)) {
			adUrl = adUrl.replace("__IMEI__", ImeiUtils.getImei(this));
			LogUtils.e("*****", "第三方监控url: " + adUrl);
			// 第三方广告监控上报
			HttpRequest.sendRequest(adUrl, new HashMap());
		}
	}

	protected void onStringPair(String key, String value) {
	}

	protected void onExtrasReceived(Bundle extras) {
	}

	protected void showTempVideoIcon(HeadAnimBean headAnimBean) {
		View vTemp = findViewById(R.id.include_temp_video);
		View imgTempIcon = vTemp.findViewById(R.id.img_temp_video_icon);
		imgTempIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * onPlayerPaused and onOrientationChanged compare this with ExpPage.SPECIAL_PAGE to choose the
	 * reporting area.
	 */
	protected String getCategory() {
		return null;
	}

	protected void loadImage(ControllerListener controllerListener) {
		// Only modes 0, 1 and 2 load anything. Any other value leaves the cover unloaded. A page
		// without a cover (createCoverView gives null) loads nothing.
		if (coverView == null)
			return;
		if (coverMode == 0) {
			CommonUtils.loadBigImageOrDefaultWithListener(coverView, coverUrl, controllerListener);
		} else if (coverMode == 1) {
			CommonUtils.loadCenterCropImageWithListener(coverView, coverUrl, controllerListener);
		} else if (coverMode == 2) {
			CommonUtils.loadSmallImageWithListener(coverView, coverUrl, controllerListener);
		}
	}

	@Override
	protected boolean isError404Enabled() {
		return true;
	}

	/**
	 * 确保tempImageView不为空。
	 */
	private void ensureTempImageView() {
		if (tempImageView == null)
			tempImageView = new ImageView(this);
	}

	/**
	 * A null container attaches the image to the activity's content. Otherwise the image is
	 * removed from that container first, so adding it again does not fail for already having a
	 * parent. The background resource must be an AnimationDrawable, or the cast throws. The view
	 * starts hidden, and a controller is built only when none exists.
	 */
	protected void setupTempAnimation(ViewGroup includeContainer, int backgroundId) {
		ensureTempImageView();

		if (includeContainer == null)
			addContentView(tempImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		else {
			includeContainer.removeView(tempImageView);
			includeContainer.addView(tempImageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		if (tempImageView != null) {
			tempImageView.setVisibility(View.GONE);
			tempImageView.setBackgroundResource(backgroundId);
			animDrawable = (AnimationDrawable) tempImageView.getBackground();
			if (animController == null) {
				animController = new AnimationDrawableHelper(animDrawable, new AnimFrameListener(this));

			}
		}
	}

	/**
	 * Needs setupTempAnimation to have run since the last stopTempAnim, because both tempImageView
	 * and animController are used without null checks.
	 */
	protected void startTempAnim() {
		onTempAnimStart();
		if (tempImageView.getVisibility() != View.VISIBLE)
			tempImageView.setVisibility(View.VISIBLE);
		animController.start();
	}

	protected void onTempAnimStart() {
	}

	/**
	 * Acts only when a drawable is held. It drops the view, drawable and controller, so the next
	 * setupTempAnimation builds a fresh ImageView and controller.
	 */
	protected void stopTempAnim() {
		if (animDrawable != null) {
			animController.stop();
			animDrawable = null;
			animController = null;
			tempImageView = null;
		}
	}

	@Override
	public void handleStart() {

	}

	@Override
	public void handleStop() {
	}

	@Override
	public void handleDestroy() {
		// The player is hidden while playerView is still set, so updatePlayerVisibility can
		// refresh it before the reference is dropped.
		RxBus.get().unregister(this);
		hidePlayerAndShowCover();
		playerView = null;
		if (httpRequestHandle != null) {
			httpRequestHandle.cancel();
			httpRequestHandle = null;
		}
	}

	@Override
	public void handlePause() {
		// The leave-screen pause is skipped only while resumePlayEnabled is false. handleResume
		// sets it back to true on every resume.
		if (resumePlayEnabled)
			onLeaveScreen();
		if (playerView != null)
			playerView.setStartFinishAnim(false);
		disableOrientationListener();
	}

	@Override
	public void handleResume() {
		LogUtils.e(TAG2, "onActResume");
		setResumePlayEnabled(true);
		onEnterScreen();
		if (playerView != null) {
			playerView.setStartFinishAnim(true);
		}
		// The orientation listener comes back only for a player that is playing, finished, or
		// attached to a window.
		if (isPlayingOrFinished() || isPlayerAttached()) {
			enableOrientationListener();
		}
	}

	protected void onEnterScreen() {
		if (playerHelper != null)
			playerHelper.onResume();
		resumePlayerIfPaused();
	}

	protected void onLeaveScreen() {
		if (playerHelper != null)
			playerHelper.onPause();
		pausePlayerIfPlaying();
	}

	/**
	 * Uses the orientation flag as an on-screen marker. Only the first call after a resume pauses
	 * rendering, and repeated calls do nothing. Expects playerView to be non-null whenever the
	 * flag is true.
	 */
	protected void pausePlayerIfPlaying() {
		if (isOrientationEnabled) {
			isOrientationEnabled = false;
			playerView.pauseRender();
		}
	}

	/**
	 * Rendering resumes only when no related video is playing and no loading dialog is showing. A
	 * full restart through playerHelper also needs the player to be visible with destroyed status
	 * 3 or 1.
	 */
	protected void resumePlayerIfPaused() {
		if (!isOrientationEnabled) {
			isOrientationEnabled = true;
			if (playerView != null && (relatedVideoView == null || !relatedVideoView.isPlaying()) && (loadingDialog == null || !loadingDialog.isShowing())) {
				playerView.resumeRender();
				if (playerView.getVisibility() == View.VISIBLE && (playerView.getDestroyedStatus() == 3 || playerView.getDestroyedStatus() == 1)) {
					playerHelper.play();
				}
			}
		}
	}

	public void setResumePlayEnabled(boolean enabled) {
		resumePlayEnabled = enabled;
	}

	@Override
	public void handleBackPressed() {
		if (playerView != null)
			playerView.onUserAction();
		// Three outcomes. In landscape the page returns to portrait, hiding the player first when
		// the full-screen flag is set. In portrait, a vertical video that is playing or finished,
		// or a visible player taller than it is wide, is collapsed while the page stays open.
		// Otherwise the page finishes, returning RESULT_OK once playback has begun.
		if (!isUnlocked()) {
			c_2.a(BaseVideoDetailAcy.this).c(false);
			if (isLandscape()) {
				if (getFullScreen())
					hidePlayerAndShowCover();
				restorePortrait();
			} else if ((isVerticalVideo() && isPlayingOrFinished()) || (playerView != null && playerView.getVisibility() == View.VISIBLE && playerView.getHeight() > playerView.getWidth())) {
				updatePlayerVisibility(true);
				exitFullScreen();
			} else {
				updatePlayerVisibility(false);
				if (getResultOk())
					setResult(RESULT_OK);
				finish();
			}
		}
	}

	protected boolean isUnlocked() {
		return !locked;
	}

	/**
	 * Called when full screen is left. The cover becomes INVISIBLE rather than GONE, so it keeps
	 * its layout space. The temp gif next to it is hidden only for horizontal videos.
	 */
	private void goOnPlay() {
		LogUtils.e(TAG2, "LiMediaPlayHelper goOnPlay");
		if (coverView != null) {
			coverView.setVisibility(View.INVISIBLE);
			if (!isVerticalVideo()) {
				((View) coverView.getParent()).findViewById(R.id.img_temp_video_iv).setVisibility(View.GONE);
			}
		}
		if (playerView != null) {
			playerView.startOrResume();
			if (!locked) {
				enterFullScreen();
			}
			setResultOk(true);
		}
	}

	@Override
	protected boolean initRefreshView() {
		return true;
	}

	@Override
	protected void enterFullScreen() {
		// Only horizontal videos are affected. Rotation is locked while such a video is not
		// playing and unlocked while it plays. Vertical videos leave the rotation setting
		// unchanged.
		if (!isPlaying() && !isVerticalVideo())
			ScreenUtils.disableRotation(this);
		else {
			if (!isVerticalVideo()) {

				ScreenUtils.enableRotation(this);
			}
		}
	}

	/**
	 * 是否播放结束
	 *
	 * @return 是否结束
	 */
	protected boolean isPlayFinished() {
		// The status checks compare getPlayStatus with fixed codes: 4 here, 3 in isPlaying, 1 or 2
		// in isBuffering and 5 in isPlayError. Each check returns false when there is no player
		// view.
		return playerView != null && playerView.getPlayStatus() == 4;
	}

	/**
	 * 视频是否正在播放
	 *
	 * @return 是否播放中
	 */
	protected boolean isPlaying() {
		return playerView != null && playerView.getPlayStatus() == 3;
	}

	/**
	 * 是否正在加载视频
	 *
	 * @return 是否正在加载视频
	 */
	protected boolean isBuffering() {
		return playerView != null && (playerView.getPlayStatus() == 1 || playerView.getPlayStatus() == 2);
	}

	/**
	 * 是否正在播放或者已结束
	 *
	 * @return 是否
	 */
	protected boolean isPlayingOrFinished() {
		return isPlayFinished() || isPlaying();
	}

	protected boolean isPlayerAttached() {
		// View.isAttachedToWindow needs API level 19.
		return playerView != null && playerView.isAttachedToWindow();
	}

	public boolean isInFullOrVerticalMode() {
		// True only for a visible player in FULLSCREEN or VERTICAL mode.
		if (playerView != null && playerView.getVisibility() == View.VISIBLE && (playerView.getPlayMode() == PlayMode.FULLSCREEN || playerView.getPlayMode() == PlayMode.VERTICAL)) {
			return true;
		} else {
			return false;
		}
	}

	protected boolean isPlayError() {
		return playerView != null && playerView.getPlayStatus() == 5;
	}

	protected void replayCurrent() {
		// Needs a non-null playerView, whose current mode is reused.
		playVideo(currentPlayModel, playerView.getPlayMode());
	}

	public void playVideo(PlayData model, PlayMode mode) {
		playVideoAutoStart(model, mode, false);
	}

	public void playVideoAutoStart(PlayData model, PlayMode mode, boolean autoPlayFlag) {
		playVideoWithOptions(model, mode, false, autoPlayFlag);
	}

	/**
	 * playVideo(m, mode) reaches here as playVideoWithOptions(m, mode, false, false). The flags
	 * and model are stored before any check. While the app is in the background or the page is off
	 * screen, the player is hidden and nothing plays.
	 */
	public void playVideoWithOptions(PlayData model, PlayMode mode, boolean fullscreen, boolean autoPlayFlag) {
		setFullScreen(fullscreen);
		setPlayModel(model);
		playMode = mode;
		paused = false;
		if (!MelsaNorApplication.getInstance().isInBackground() && isOrientationEnabled) {
			if (playerView != null && model != null) {
				onPrepareToPlay();
				// A full-screen request records whether playback was running, then stops the
				// helper and refreshes the view before replaying.
				if (fullscreen && playerHelper != null) {
					resumePlaying = isPlaying();
					playerHelper.stop(false);
					playerView.refreshView();
				}
				boolean showLoading = true;
				// Only a manual, non-full-screen request with loaded details checks the live
				// status. If a toast is shown, loading is skipped.
				if (!autoPlayFlag && !fullscreen && detailProtocol != null && detailProtocol.getContent() != null) {
					if (LiveStatusUtil.showLiveStatusToast(BaseVideoDetailAcy.this, detailProtocol.getContent().getLiveInfo(), LiveStatusUtil.getVideoList(detailProtocol))) {
						showLoading = false;
					}
				}
				if (showLoading) {
					// With no stream items the method returns silently, after onPrepareToPlay has
					// already run.
					if (model.getStreamItems() == null || model.getStreamItems().isEmpty())
						return;
					if (isVrVideo()) {
						Intent intent = new Intent(BaseVideoDetailAcy.this, VRVideoPlayerActivity.class);
						intent.putExtra("video", model);
						startActivity(intent);
					} else {
						// Kept so applyPlayerState can pass it to setAutoPlay.
						this.autoPlayFlag = autoPlayFlag;
						playerHelper.setLocalVideo(playingLocal);
						playerHelper.play();
					}

				}
			}
		} else
			hidePlayerAndShowCover();
	}

	protected void onPrepareToPlay() {
	}

	/**
	 * 显示播放器并按当前状态开始播放
	 */
	protected void applyPlayerState() {
		// Needs a non-null playerView.
		if (playerView.getVisibility() != View.VISIBLE)
			playerView.setVisibility(View.VISIBLE);

		playerView.setPlayMode(playMode);

		// Full screen keeps the orientation listener off. Otherwise the listener is enabled and
		// resumePlaying is marked.
		if (this.getFullScreen()) {
			disableOrientationListener();
		} else {
			enableOrientationListener();
			resumePlaying = true;
		}

		// The current player keeps the live flag on the video it holds, so it gets the video first.
		playerView.setVideo(currentPlayModel);
		// The player is marked live only for a live detail that is currently on air and not in
		// full screen.
		if (LiveStatusUtil.isLiveDetail(detailProtocol) && LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo()) && !getFullScreen()) {
			playerView.setLive(true);
		} else {
			playerView.setLive(false);
		}
		// A player that has finished (status 4) outside full screen just restarts. Any other state
		// gets a full reload: refresh, auto-play flag, layout, video and URL load. If a related
		// video is already playing, rendering is paused at once.
		if (playerView.getPlayStatus() == 4 && !getFullScreen()) {
			playerView.startOrResume();
		} else {
			playerView.refreshView();
			playerView.setAutoPlay(autoPlayFlag);
			refreshPlayerLayout();
			playerView.setVideo(currentPlayModel);
			playerView.loadVideoUrl();
			if (isRelatedPlaying()) {
				playerView.pauseRender();
			}
		}

	}

	/**
	 * 隐藏播放器
	 */
	public void hidePlayerAndShowCover() {
		updatePlayerVisibility(true);
	}

	/**
	 * @param pauseRetryThread 是否隐藏播放器并显示封面
	 */
	public void updatePlayerVisibility(boolean pauseRetryThread) {
		// The argument only decides whether the player is set to GONE and the cover to VISIBLE.
		// Every call clears liveWaiting, makes the cover clickable, shows the menu for vertical
		// videos, clears the translucent navigation flag on KitKat and later, and turns off the
		// orientation listener.
		liveWaiting = false;
		if (playerView != null) {
			playerView.refreshView();
			if (pauseRetryThread && playerView.getVisibility() != View.GONE)
				playerView.setVisibility(View.GONE);
		}
		if (coverView != null) {
			// With coverMode 1 and a temp position, the temp gif is shown instead of the cover,
			// and the cover's visibility is left as it is.
			if (1 == coverMode && tempPosition != -1) {
				View vTemp = findViewById(R.id.include_temp_video);
				View imgTempIconGif = vTemp.findViewById(R.id.img_temp_video_iv);
				imgTempIconGif.setVisibility(View.VISIBLE);
			} else if (pauseRetryThread && coverView.getVisibility() != View.VISIBLE) {
				coverView.setVisibility(View.VISIBLE);
			}
			setCoverClickable(true);
		}

		if (isVerticalVideo() && getMenuView() != null) {
			getMenuView().setVisibility(View.VISIBLE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		disableOrientationListener();
	}

	protected void setCoverClickable(boolean clickable) {
		// In temp-position mode the temp gif gets the same clickable state as the cover. Expects
		// coverView to be non-null, which every caller checks.
		if (1 == coverMode && tempPosition != -1) {
			View vTempIcon = findViewById(R.id.include_temp_video);
			vTempIcon.findViewById(R.id.img_temp_video_iv).setClickable(clickable);
		}
		coverView.setClickable(clickable);
	}

	protected boolean isRelatedPlaying() {
		return relatedVideoView != null && relatedVideoView.isPlaying();
	}

	@Override
	protected void onPlayerPrepared() {
		// For a live that has not started yet, the page marks itself as waiting and fetches fresh
		// details with auto set to false.
		if (LiveStatusUtil.isLiveDetail(detailProtocol) && LiveStatusUtil.isNotStarted(detailProtocol.getContent().getLiveInfo())) {
			liveWaiting = true;
			loadLiveDetail(false);
		}

		if (getFullScreen()) {
			hidePlayerAndShowCover();
			restorePortrait();
		}
	}

	@Override
	protected void onPlayerReleased() {
		super.onPlayerReleased();
	}

	@Override
	protected void onFullScreenChanged(boolean fullScreen) {
		// The cover is made unclickable during the switch. Entering full screen replays through
		// the helper, and leaving it resumes in place through goOnPlay.
		super.onFullScreenChanged(fullScreen);
		liveWaiting = false;

		if (coverView != null) {
			setCoverClickable(false);
		}

		if (playerView != null && playerHelper != null) {
			if (fullScreen) {
				playerHelper.play();
			} else {
				goOnPlay();
			}
		}

		if (!isLandscape() && !isVerticalVideo() && playerView != null && !locked) {
			enterFullScreen();
		}
	}

	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
		if (coverView != null)
			setCoverClickable(true);
	}

	@Override
	protected void onPlayerCompleted() {
		// Completion locks the header and asks for fresh live details with auto set to true.
		setHeaderLocked(true);
		loadLiveDetail(true);
	}

	@Override
	protected void onPlayerPaused() {
		super.onPlayerPaused();
		// The helper is stopped after the view is refreshed. The reporting area is SPECIAL_AREA
		// only when getCategory() equals SPECIAL_PAGE.
		paused = true;
		if (playerView != null)
			playerView.refreshView();
		if (playerHelper != null)
			playerHelper.stop(false);
		if (detailInfoAdapter != null)
			detailInfoAdapter.reportDetailView(ExpPage.SPECIAL_PAGE.equals(getCategory()) ? AreaConstants.SPECIAL_AREA : AreaConstants.DETAIL_AREA);
	}

	@Override
	protected void onPlayerError() {
		setHeaderLocked(false);
		// Runs the full pause path only when the page is already marked off screen.
		if (!this.isOrientationEnabled)
			handlePause();
	}

	@Override
	protected void onOrientationChanged(int orientation) {
		super.onOrientationChanged(orientation);
		if (detailInfoAdapter != null)
			detailInfoAdapter.reportDetailView(ExpPage.SPECIAL_PAGE.equals(getCategory()) ? AreaConstants.SPECIAL_AREA : AreaConstants.DETAIL_AREA);
	}

	/**
	 * The model's own contId decides which download to look for. When it is empty, the page contId
	 * is used, except in full screen, where local playback is simply cleared. A null model is
	 * stored and playingLocal is left unchanged.
	 */
	public void setPlayModel(PlayData model) {
		currentPlayModel = model;
		if (currentPlayModel != null) {
			if (TextUtils.isEmpty(model.getContId())) {
				if (getFullScreen())
					playingLocal = false;
				else
					loadLocalVideo(contId);
			} else
				loadLocalVideo(model.getContId());
		}
	}

	/**
	 * Expects currentPlayModel to be non-null, as setPlayModel ensures. For example, a record
	 * whose file exists replaces every stream with one item, with definition "local", the file
	 * path as URL and the video id as name.
	 */
	public void loadLocalVideo(String id) {
		// Any record is looked up first, then a record with status "1". If a record exists but its
		// file is missing, playingLocal is turned off.
		DownloadVideo record = DownloadDao.getInstance().findFinishedByContId(id);
		if (record == null)
			record = DownloadDao.getInstance().findFinishedByContIdAndType(id, "1");
		if (record != null) {
			File f = new File(record.getLocalPath());
			if (f.exists()) {
				if (currentPlayModel.getStreamItems() != null)
					currentPlayModel.getStreamItems().clear();
				else
					currentPlayModel.setStreamItems(new ArrayList<StreamItem>());
				StreamItem local = new StreamItem();
				local.setDefinition("local");
				local.setUrl(record.getLocalPath());
				local.setName(record.videoId);
				currentPlayModel.getStreamItems().add(local);
				playingLocal = true;
			} else
				playingLocal = false;
		} else
			playingLocal = false;
	}

	protected void onPlayFinished() {
		// NO OP
	}

	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();
		if (getFullScreen())
			hidePlayerAndShowCover();
	}

	/**
	 * Landscape forces a vertical video back to portrait. Portrait with the full-screen flag
	 * switches to landscape. Otherwise the portrait layout is applied.
	 */
	protected void refreshPlayerLayout() {
		if (isLandscape()) {
			if (isVerticalVideo())
				restorePortrait();
		} else if (getFullScreen()) {
			switchToLandscape();
		} else {
			adjustPlayerLayout(false);
		}
	}

	protected void adjustPlayerLayout(boolean landscape) {

		if (landscape) {
			// The height passed is the screen width w, and the width comes from scaling the height
			// h, which includes the navigation bar.
			float h = ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight();
			float w = ScreenUtils.getScreenWidth();
			float width = SizeUtils.scaleToRatio(h, w);
			playerView.setPlayMode(PlayMode.FULLSCREEN);
			LayoutUtils.setSizeWithMargins(playerView, (int) width, (int) w, 0, 0);
			c_2.a(this).c(true);
		} else if (!getFullScreen() && isVerticalVideo()) {
			// Vertical portrait layout uses screenWidth / 9 × 16. For example, 1080 gives 120 × 16
			// = 1920.
			playerView.setPlayMode(PlayMode.VERTICAL);
			LayoutUtils.setSizeWithMargins(playerView, (int) screenWidth, (int) ((screenWidth / 9) * 16), 0, 0);
			if (getMenuView() != null)
				getMenuView().setVisibility(View.GONE);
			disableOrientationListener();
			onFullScreenExit();
			c_2.a(this).c(true);
		} else {
			playerView.setPlayMode(PlayMode.NORMAL);
			LayoutUtils.setSizeWithMargins(playerView, (int) screenWidth, (int) ((screenWidth / 16) * 9), 0, 0);
			if (getMenuView() != null)
				getMenuView().setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			if (!getFullScreen() && isAutoRestart())
				enableOrientationListener();
			// Full screen is left only while the secondary player is not playing.
			if (!PlayerProvider.getSecondaryPlayer().isPlaying()) {
				exitFullScreen();
			}

			c_2.a(this).c(false);
		}
		// Keeps playMode in step with whichever branch ran.
		playMode = playerView.getPlayMode();
	}

	protected boolean isAutoRestart() {
		return true;
	}

	protected void onFullScreenExit() {
		// NO OP
	}

	protected boolean isVerticalVideo() {
		// An aspect ratio of "1" marks a vertical video. Without loaded details the result is
		// false.
		return detailProtocol != null && detailProtocol.getContent() != null && "1".equals(detailProtocol.getContent().getAspectRatio());
	}

	protected boolean isVrVideo() {
		return detailProtocol != null && detailProtocol.getContent() != null && "1".equals(detailProtocol.getContent().getIsVr());
	}

	protected boolean isAdAllowed() {
		// All four conditions must hold: Wi-Fi connected, ads enabled, not vertical and not VR.
		return NetworkUtils.isWifiConnected(this) && CommonUtils.isAdEnabled() && !isVerticalVideo() && !isVrVideo();
	}

	protected PlayMode getPlayModeForDetail() {
		// Vertical takes precedence over the current orientation.
		if (isVerticalVideo())
			return PlayMode.VERTICAL;
		return isLandscape() ? PlayMode.FULLSCREEN : PlayMode.NORMAL;
	}

	@Override
	protected void onLandscape() {
		super.onLandscape();
		if (playerView != null) {
			adjustPlayerLayout(true);
			if (isPlayingOrFinished()) {
				playerView.setVisibility(View.VISIBLE);
			}
		}
		if (coverView != null)
			coverView.setVisibility(View.GONE);
		if (getMenuView() != null)
			getMenuView().setVisibility(View.GONE);
	}

	@Override
	protected void onPortrait() {
		super.onPortrait();
		if (playerView != null) {
			adjustPlayerLayout(false);
			if (isPlayingOrFinished()) {
				playerView.setVisibility(View.VISIBLE);
			}
		}
		if (!isVerticalVideo() && getMenuView() != null)
			getMenuView().setVisibility(View.VISIBLE);
		if (coverView != null && isVrVideo()) {
			coverView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected boolean isTranslucentStatusEnabled() {
		return !isVerticalVideo() && super.isTranslucentStatusEnabled();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {


		// Share results are handled before the base class. A RESULT_OK for request code 1 hides
		// the player.
		ShareUtils.handleActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode && requestCode == 1) {
			hidePlayerAndShowCover();
		}
	}


	// Related Video
	protected void showRelatedEnd(View item, boolean isUpdate) {
		// Expects loaded details with content. A finished live covers the item with the finish
		// overlay, hides its timing and status views, and resets the page to portrait with the
		// cover. A cancelled live hides only the timing views. Any other state removes the finish
		// overlay.
		relatedItemView = item;

		if (isUpdate) {
			LiveStatusUtil.showLiveStatusToast(this, detailProtocol.getContent().getLiveInfo(), LiveStatusUtil.getVideoList(detailProtocol));
		}

		if (LiveStatusUtil.isLiveDetail(detailProtocol) && LiveStatusUtil.isLiveFinished(detailProtocol.getContent().getLiveInfo(), detailProtocol.getContent().getVideos())) {
			if (item != null) {
				View mFlVideoFinishCover = item.findViewById(R.id.tv_video_finish_cover);
				mFlVideoFinishCover.setVisibility(View.VISIBLE);
				View mImgTempIcon = item.findViewById(R.id.img_temp_video_icon);
				mImgTempIcon.setVisibility(View.GONE);
				item.findViewById(R.id.tv_item_related_time).setVisibility(View.GONE);
				item.findViewById(R.id.tv_item_related_time_bg).setVisibility(View.GONE);
				View includeStatus = item.findViewById(R.id.include_status);
				includeStatus.findViewById(R.id.tv_video_status_title).setVisibility(View.GONE);
				includeStatus.findViewById(R.id.img_video_status_icon).setVisibility(View.GONE);
			}
			restorePortrait();
			hidePlayerAndShowCover();
		} else if (LiveStatusUtil.isLiveDetail(detailProtocol) && LiveStatusUtil.isLiveCancelled(detailProtocol.getContent().getLiveInfo())) {
			if (item != null) {
				item.findViewById(R.id.tv_item_related_time).setVisibility(View.GONE);
				item.findViewById(R.id.tv_item_related_time_bg).setVisibility(View.GONE);
			}
			hidePlayerAndShowCover();
			restorePortrait();
		} else {
			if (item != null) {
				View mFlVideoFinishCover = item.findViewById(R.id.tv_video_finish_cover);
				mFlVideoFinishCover.setVisibility(View.GONE);
			}
		}
	}

	protected void playNext(boolean auto) {
		// Operator precedence groups the second test as (waiting and started) or (auto and
		// finished). A waiting page whose live is on air gets itself as the next item and a model
		// rebuilt from the details. A cancelled live shows a toast. Everything else goes to
		// onPlayFinished.
		if (getLiveWaiting() && LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo())) {
			NextInfo localNextInfo = new NextInfo();
			localNextInfo.setContId(detailProtocol.getContent().getContId());
			localNextInfo.setName(detailProtocol.getContent().getName());
			playerView.setLiveNext(localNextInfo);
			setPlayModel(PlayerDataConverter.fromDetailProtocol(detailProtocol));
		} else if (getLiveWaiting() && !LiveStatusUtil.isNotStarted(detailProtocol.getContent().getLiveInfo()) || (auto && LiveStatusUtil.isLiveFinished(detailProtocol.getContent().getLiveInfo(), detailProtocol.getContent().getLiveInfo().getVideos()))) {
			clearVideos();
		} else if (LiveStatusUtil.isLiveCancelled(detailProtocol.getContent().getLiveInfo())) {
			showLiveCancelToast();
		} else {
			onPlayFinished();
		}
	}

	protected void clearVideos() {
		// Drops the video list from the loaded content, in place.
		detailProtocol.getContent().setVideos(null);
	}

	protected void showLiveCancelToast() {
		showToastRes(R.string.live_cancel);
	}

	protected boolean loadLiveDetail(boolean auto) {
		// A request goes out only when details are loaded and either the content is a live detail,
		// or auto is set and a live is on air. The return value tells whether a request was sent,
		// and the response goes to DetailProtocolCallback with the same auto flag.
		if (detailProtocol != null && (LiveStatusUtil.isLiveDetail(detailProtocol) || (auto && LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo())))) {
			ApiRequests.getContDetail(detailProtocol.getContent().getContId(), new DetailProtocolCallback(BaseVideoDetailAcy.this, auto));
			return true;
		} else {
			return false;
		}
	}
	public boolean getSwipeBackEnabled() {
		return swipeBackEnabled;
	}

	public void setSwipeBackEnabled(boolean swipeBackEnabled) {
		this.swipeBackEnabled = swipeBackEnabled;
	}

	public boolean getHeaderLocked() {
		return headerLocked;
	}

	public void setHeaderLocked(boolean headerLocked) {
		this.headerLocked = headerLocked;
	}

	public boolean getLiveWaiting() {
		return liveWaiting;
	}

	public void setLiveWaiting(boolean liveWaiting) {
		this.liveWaiting = liveWaiting;
	}

	public boolean getResultOk() {
		return resultOk;
	}

	public void setResultOk(boolean resultOk) {
		this.resultOk = resultOk;
	}

	public boolean getFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public boolean getResumePlaying() {
		return resumePlaying;
	}

	public LiMediaPlayerView getPlayerView() {
		return playerView;
	}

	public DetailInfoAdapter getDetailInfoAdapter() {
		return detailInfoAdapter;
	}
}
