/*
 * Hosts a camera preview surface inside a relative layout and exposes a segmented recorder API
 * whose state lives in boolean flags shared by all methods. onResume opens the preview.
 * Configuration setters refuse changes once the preview is open or once recording has started.
 * startRecord, pauseRecord and resumeRecord each record one segment into a fresh clip from the
 * clip manager. stopRecord, or the recorder's completion callback, joins the clips into the output
 * path. Touches drive tap-to-focus with an animated indicator and pinch zoom, both gated by
 * license state, and recorder feedback is turned into progress, part-completion and error calls on
 * the client callback.
 */
package com.duanqu.qupai.minisdk.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duanqu.qupai.httpfinal.QupaiHttpFinal;
import com.duanqu.qupai.license.LicenseImpl;
import com.duanqu.qupai.license.LicenseType;
import com.duanqu.qupai.minisdk.RecorderCallback;
import com.duanqu.qupai.minisdk.RecorderInterface;
import com.duanqu.qupai.minisdk.record.MiniClipManager;
import com.duanqu.qupai.minisdk.record.Recorder9;
import com.duanqu.qupai.minisdk.record.VideoParam;
import com.duanqu.qupai.minisdk.util.DebugUtil;
import com.duanqu.qupai.project.Clip;

public class RecordView extends RelativeLayout implements RecorderInterface {
	/**
	 * Created in initView; camera, recording, beauty and light operations all delegate to this
	 * view.
	 */
	CameraSurfaceView cameraView;
	RecorderCallback callback;
	/**
	 * Set only when onResume's show succeeds and cleared by onPause; setters use it to tell
	 * before-preview from after-preview calls.
	 */
	boolean isShowOpen = false;
	boolean canFoucs = false;
	boolean canZoom = false;
	ImageView focusView;
	Animator focusAnimation = null;
	ScaleGestureDetector mScaleDetector;
	/**
	 * True from a successful startRecord until a successful stopRecord; the bitrate, fps, gop,
	 * format, output and rotation setters refuse changes while it is set.
	 */
	boolean isRecordStart = false;
	private RecorderInterface.ReturnCode ret;
	private Clip curClip;
	private RecorderInterface.QupaiStatus status;
	/** 录制状态 */
	private boolean isRecordResume = false;
	/** 预览状态 */
	private boolean isResume = false;
	/**
	 * Left null when checkPath fails in initArgs, so startRecord reports ERROR_FILECREATEFAILED
	 * and the part-count and duration getters return 0.
	 */
	MiniClipManager miniClipManager;
	private String tempPath = null, pngPath = null;
	/**
	 * Holds 0, 90, 180 or 270 as accepted by setRotation, and is applied to both the camera view
	 * and videoParam at startRecord.
	 */
	private int recordRotate = 0;
	/** 录制的目录名 */
	private String dir = "recoder";
	/**
	 * Must be non-empty for startRecord to proceed; joinMp4 writes the merged clips here.
	 */
	private String output;
	/** 是否是一段录制完成 */
	boolean isPartCompletion = true;
	/** 美颜状态 */
	private boolean beautyOpen = true;
	private Context context;
	private VideoParam videoParam;
	/**
	 * Set on a second finger down and cleared on finger up, so only multi-touch moves reach the
	 * scale detector.
	 */
	boolean mulPoint = false;

	private LicenseImpl licenseImpl;

	/**
	 * onScaleBegin returns true so the detector keeps delivering onScale, and each onScale passes
	 * the detector to the camera view's zoom.
	 */
	private ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener()  {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			cameraView.Zoom(detector);
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	};

	private OnTouchListener RecordOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking removes the pointer-index bits, so a second finger of any index matches
			// ACTION_POINTER_DOWN.
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Returning false while the license is not normal drops the gesture, and the later
				// events of that gesture are not delivered here.
				if (licenseImpl.isLicenseCompletion() != LicenseType.normal) {
					return false;
				}
				if (canFoucs == true) {
					// Focus is requested from the camera even when no indicator image was
					// configured; the false return then leaves the event unconsumed.
					cameraView.squareFocus(event);
					if (focusView == null) {
						return false;
					}
					// Centres the indicator on the touch point: a touch at x=300 with an
					// 80-pixel-wide view places the view at x=260.
					focusView.setX(event.getX() - focusView.getWidth() / 2);
					focusView.setY(event.getY() - focusView.getHeight() / 2);
					focusView.setVisibility(View.VISIBLE);
					// focusAnimation is created together with focusView in setDefaultFoucsImage,
					// so it is non-null whenever focusView is.
					focusAnimation.start();
					return true;
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				if (licenseImpl.isLicenseCompletion() != LicenseType.normal) {
					return false;
				}
				mulPoint = true;
				mScaleDetector.onTouchEvent(event);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (licenseImpl.isLicenseCompletion() != LicenseType.normal) {
					return false;
				}
				// Single-finger moves do not zoom but are still consumed.
				if (mulPoint == true) {
					mScaleDetector.onTouchEvent(event);
				}
				return true;
			// Finger up is not gated by license; it ends multi-touch mode and forwards the event
			// to the camera view.
			case MotionEvent.ACTION_UP:
				mulPoint = false;
				cameraView.onClick(event);
				break;
			}
			return false;
		}
	};

	/**
	 * initArgs must run before initView because initView passes the videoParam that initArgs
	 * creates.
	 */
	public RecordView(Context context) {
		super(context);
		this.context = context;
		initArgs(this.context);
		initView(this.context);
	}

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initArgs(this.context);
		initView(this.context);
	}

	public RecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initArgs(this.context);
		initView(this.context);
	}

	/**
	 * Registers the internal feedback listener, which relays to the client callback; deletePart,
	 * stopRecord and the part-completion path call the callback directly, so set it before those
	 * run.
	 */
	public void setCallback(RecorderCallback callback) {
		cameraView.setCallback(onFeedbackListener);
		this.callback = callback;
	}

	private void initArgs(Context context) {
		/* 使用okhttp */
		QupaiHttpFinal.getInstance().initOkHttpFinal();
		/* 许可证 */
		licenseImpl = LicenseImpl.getInstance(context.getApplicationContext());
		/* 片段管理 */
		miniClipManager = new MiniClipManager(context);
		// A negative checkPath result drops the manager, which disables recording for this view.
		if(miniClipManager.checkPath()<0){
			miniClipManager = null;
		}
		/* 手势探测 */
		mScaleDetector = new ScaleGestureDetector(context,mScaleGestureListener);
		/* 拍摄界面的ontouch */
		this.setOnTouchListener(RecordOnTouchListener);
		/* 视频参数 */
		videoParam = new VideoParam();
		this.setLongClickable(true);
		/* 检测license是否可用 */
		licenseImpl.checkLicense();
	}

	/**
	 * 初始化view
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// The camera view gets the same VideoParam instance, so values the setters put into
		// videoParam before show are what show opens the camera with.
		cameraView = new CameraSurfaceView(context,videoParam);
		LayoutParams cameraViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		cameraViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		cameraView.setLayoutParams(cameraViewParams);
		this.addView(cameraView);
	}

	/** 检测闪光灯 */
	private boolean checkFlashlight() {
		// Asks the package manager whether the device declares a camera flash.
		return context.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
	}

	@Override
	public ReturnCode onResume() {
		ReturnCode ret;
		// A second onResume without an intervening onPause is rejected.
		if (isShowOpen == true) {
			ret = ReturnCode.ERROR_CALLSHOWMULTIPLES;
		} else {
			if (videoParam.checkParam() < 0) {
				return ReturnCode.ERROR_OPENCAMERAFAILED;
			}
			ret = cameraView.show();
			// Beauty is reapplied on every show so the preview matches beautyOpen after a pause.
			cameraView.switchBeauty(beautyOpen);
			// Return codes whose ordinal is at or below WARNING_UNKNOWN count as success, warnings
			// included, here and in the other state updates.
			if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
				isShowOpen = true;
				isResume = true;
			}
		}
		return ret;
	}

	@Override
	public ReturnCode onPause() {
		isShowOpen = false;
		ReturnCode ret;
		// While a segment is recording it is paused first, and the caller is told through
		// WARNING_PAUSEVIDEORECORD.
		if (isRecordResume) {
			pauseRecord();
			cameraView.onPause();
			ret = ReturnCode.WARNING_PAUSEVIDEORECORD;
		} else {
			if (isResume) {
				isResume = false;
				cameraView.onPause();
			}
			ret = ReturnCode.SUCCESS;
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		if (isRecordResume) {
			pauseRecord();
		}
		isResume = false;
		cameraView.destroy();
	}

	@Override
	public ReturnCode startRecord() {
		ReturnCode ret;
		if (miniClipManager == null) {
			return ReturnCode.ERROR_FILECREATEFAILED;
		}
		// The checks run in order and the first failure is returned; isPartCompletion false means
		// the previous segment's completion callback has not arrived yet.
		if (isRecordStart == true) {
			ret = ReturnCode.ERROR_CALLSTARTMULTIPLES;
		} else if (isShowOpen != true) {
			ret = ReturnCode.ERROR_STARTRECORDWITHOUTSHOW;
		} else if (licenseImpl.isLicenseCompletion() != LicenseType.normal) {
			ret = ReturnCode.ERROR_LICENSEFAILED;
		} else if (output == null || output.length() == 0) {
			ret = ReturnCode.ERROR_VIDEOENCODEPARAM;
		} else if (isPartCompletion == false) {
			ret = ReturnCode.ERROR_WAITFORLASTPART;
		} else {
			/** 设置旋转 **/
			cameraView.setVideoRotation(rotateMix(recordRotate));
			videoParam.setRotate(recordRotate);
			// Clears clips left from any earlier session before the first segment of a new one.
			miniClipManager.clipClear();
			miniClipManager.setThumbnailPath(pngPath);
			miniClipManager.setSize(videoParam.getVideoW(),
					videoParam.getVideoH());
			// The clip is pushed only after the camera starts recording into its path, so a failed
			// start leaves the clip list unchanged.
			MiniClipManager.Clip clip = miniClipManager.getClip();
			ret = cameraView.startRecord(clip.getPath());
			if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
				miniClipManager.pushClip(clip);
				isRecordStart = true;
				isRecordResume = true;
				// Both completion flags stay false until the recorder's OnCompletion arrives for
				// this segment.
				isCompletion = false;
				isPartCompletion = false;
			}
		}
		return ret;
	}

	@Override
	public ReturnCode pauseRecord() {
		ReturnCode ret;
		if (isRecordStart != true) {
			ret = ReturnCode.ERROR_RECORDNOTSTART;
		} else if (isRecordResume != true) {
			ret = ReturnCode.ERROR_RECORDNOTRESUME;
		} else {
			// Cleared before stopping; OnCompletion sets it back, so getRecordStatus reports
			// PAUSEING in between.
			isPartCompletion = false;
			ret = cameraView.stopRecord();
			if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
				isRecordResume = false;
			}
		}
		return ret;
	}

	@Override
	public ReturnCode resumeRecord() {
		ReturnCode ret;
		if (isRecordStart != true) {
			ret = ReturnCode.ERROR_RECORDNOTSTART;
		} else if (isRecordResume == true) {
			ret = ReturnCode.ERROR_RECORDNOTPAUSE;
		} else {
			// Each resume records into a new clip file that is appended to the list.
			MiniClipManager.Clip clip = miniClipManager.getClip();
			ret = cameraView.startRecord(clip.getPath());
			if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
				miniClipManager.pushClip(clip);
				isRecordResume = true;
				isCompletion = false;
				isPartCompletion = false;
				// A warning from the camera is reported to the caller as SUCCESS here.
				return ReturnCode.SUCCESS;
			}
		}
		return ret;
	}

	@Override
	public ReturnCode stopRecord() {
		ReturnCode ret;
		// While recording, only the camera recorder is stopped; because isRecordStart then becomes
		// false, the join happens later in OnCompletion.
		if (isRecordResume) {
			ret = cameraView.stopRecord();
		} else {
			if (isRecordStart) {
				ret = ReturnCode.SUCCESS;
				// When paused and the last part has already completed, the clips are joined and
				// the client notified now; otherwise OnCompletion joins them when it arrives.
				if (isCompletion) {
					if (joinMp4() == 0) {
						callback.OnCompletion();
					} else {
						ret = ReturnCode.ERROR_UNKNOWN;
					}
				}
			} else {
				ret = ReturnCode.ERROR_WITHOUTSTART;
			}
		}
		// Clearing isRecordStart on success is what tells OnCompletion to join and finish.
		if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
			isRecordResume = false;
			isRecordStart = false;
		}
		return ret;
	}

	@Override
	public ReturnCode deletePart(int part) {
		ReturnCode ret;
		// Parts may be deleted only after start and while paused; the callback then receives the
		// new total duration.
		if (isRecordStart == true) {
			if (isRecordResume == false) {
				if (miniClipManager.deletePart(part) < 0) {
					ret = ReturnCode.ERROR_UNKNOWN;
				} else {
					callback.onProgress(miniClipManager.getCountTime());
					ret = ReturnCode.SUCCESS;
				}
			} else {
				ret = ReturnCode.ERROR_WITHOUTPAUSE;
			}
		} else {
			ret = ReturnCode.ERROR_WITHOUTSTART;
		}
		return ret;
	}

	@Override
	public int getPartCount() {
		if (miniClipManager == null) {
			return 0;
		}
		return miniClipManager.getClipCount();
	}

	@Override
	public long getDuration() {
		if (miniClipManager == null) {
			return 0;
		}
		return miniClipManager.getCountTime();
	}

	@Override
	public ReturnCode switchZoom(QupaiSwitch qs) {
		if (isShowOpen == true) {

			// Zoom may be configured only before the preview opens.
			return ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		}
		canZoom = true;
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode setDefualtCamera(CameraId id) {
		if (isShowOpen) {
			return ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		} else if (id == CameraId.BACKCAMERA) {

			// A negative result from videoParam means the requested camera could not be selected.
			if (videoParam.setBackCamera() < 0) {
				return ReturnCode.ERROR_OPENCAMERAFAILED;
			}

		} else {
			if (videoParam.setFrontCamera() < 0) {
				return ReturnCode.ERROR_OPENCAMERAFAILED;
			}
		}
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode setDefaultFoucsImage(int resId, int imageId) {
		if (isShowOpen) {
			return ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		} else {
			// Replacing the indicator removes the previous view so only one remains in the layout.
			if (focusView != null) {
				this.removeView(focusView);
			}
			focusView = new ImageView(context);
			focusView.setImageResource(imageId);
			// resId names an animator resource and imageId a drawable; the animator targets
			// focusView, and its listener hides the view after each run.
			focusAnimation = AnimatorInflater.loadAnimator(
					context, resId);
			focusAnimation.addListener(animatorListener);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			this.addView(focusView);
			focusAnimation.setTarget(focusView);
			// Hidden until the first tap shows it.
			focusView.setVisibility(View.INVISIBLE);
			return ReturnCode.SUCCESS;
		}
	}

	@Override
	public ReturnCode setVideoSize(int width,int height) {
		if (isShowOpen) {
			return ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		}
		int w,h;
		// Dimensions are rounded down to a multiple of 4, so 721 becomes 720 and 1282 becomes
		// 1280.
		if (width % 4 != 0) {
			w = width / 4 * 4;
		}else{
			w = width;
		}
		if (height % 4 != 0) {
			h = height / 4 * 4;
		}else{
			h = height;
		}
		// Stored as the image size in videoParam, which the camera view reads when it opens.
		videoParam.setImageW(w);
		videoParam.setImageH(h);
		return ReturnCode.SUCCESS;
	}
	
	@Override
	public ReturnCode setManualFocuse(QupaiSwitch qs) {
		if (isShowOpen == true) {
			return ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		}
		if (qs == QupaiSwitch.CLOSE) {
			canFoucs = false;
		} else {
			canFoucs = true;
		}
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode setBps(int bps) {
		ReturnCode ret;
		if (this.isRecordStart == true) {
			ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else if (bps < 0) {
			ret = ReturnCode.ERROR_NEGATIVEVIDEOBPS;
		} else {
			videoParam.setBps(bps);
			// The value is stored even outside the 50–5000 range; only the return code warns, for
			// example 20 is kept and WARNING_BPSTOLOW is returned.
			if (bps < 50) {
				ret = ReturnCode.WARNING_BPSTOLOW;
			} else if (bps > 5000) {
				ret = ReturnCode.WARNING_BPSTOHIGH;
			} else {
				ret = ReturnCode.SUCCESS;
			}
		}
		return ret;
	}

	@Override
	public ReturnCode setFps(int fps) {
		ReturnCode ret;
		if (this.isRecordStart == true) {
			ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else if (fps < 0) {
			ret = ReturnCode.ERROR_NEGATIVEVIDEOFPS;
		} else {
			videoParam.setVideoFps(fps);
			// As with bitrate, any non-negative fps is stored, and values outside 10–30 only
			// produce a warning.
			if (fps < 10) {
				ret = ReturnCode.WARNING_FPSTOLOW;
			} else if (fps > 30) {
				ret = ReturnCode.WARNING_FPSTOHIGH;
			} else {
				ret = ReturnCode.SUCCESS;
			}
		}
		return ret;
	}

	@Override
	public ReturnCode setGop(int gop) {
		ReturnCode ret;
		if (isRecordStart) {
			ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else if (gop < 0) {
			ret = ReturnCode.ERROR_NEGATIVEVIDEOGOP;
		} else {
			videoParam.setVideoGop(gop);
			ret = ReturnCode.SUCCESS;
		}
		return ret;
	}

	private ReturnCode setAudioArgs(int channel, int sampleRate) {
		// Only the preview state is checked; channel and sampleRate are not applied here.
		if (isShowOpen == true) {
			return ReturnCode.ERROR_THEARGSSHOULDSETBEFORESHOW;
		}
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode selectAudioEncoder(String audioEncoder) {
		ReturnCode ret;
		if (isRecordStart) {
			ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else {
			// Names other than aac and pcms16 leave the encoder unchanged yet still return
			// SUCCESS.
			if (audioEncoder.equals("aac") || audioEncoder.equals("pcms16")) {
				cameraView.setAudioEncoder(audioEncoder);
			}
			ret = ReturnCode.SUCCESS;
		}
		return ret;
	}

	@Override
	public ReturnCode setFormat(String format) {
		if (this.isRecordStart == true) {
			return ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else if (format.endsWith("mov")) {
			videoParam.setVideoFormat("mov");
		} else if (format.endsWith("mp4")) {
			videoParam.setVideoFormat("mp4");
		} else {
			return ReturnCode.ERROR_UNKNOWN;
		}
		// The clip manager is given the same format so segment files match the output container.
		miniClipManager.setFormat(videoParam.getVideoFormat());
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode setOutputPath(String output) {
		ReturnCode ret;
		if (this.isRecordStart == true) {
			ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else {
			this.output = output;
			// The path is stored before checkFilePath runs, so it is kept whatever that check
			// returns.
			ret = checkFilePath(this.output);
		}
		return ret;
	}

	@Override
	public ReturnCode setPngPath(String path) {
		// Passed to the clip manager as its thumbnail path at the next startRecord.
		pngPath = path;
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode setTempPath(String path) {
		tempPath = path;
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode setRotation(int rotation) {
		ReturnCode ret;
		if (isRecordStart) {
			ret = ReturnCode.ERROR_THEARGSSHOULDSETBEFORESTART;
		} else if (rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270 ) {
			recordRotate = rotation;
			ret = ReturnCode.SUCCESS;
		} else {
			ret = ReturnCode.ERROR_UNKNOWN;
		}
		return ret;
	}

	private ReturnCode checkFilePath(String path) {
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode changeCamera() {
		if (isShowOpen != true) {
			return ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
		}
		/** 如果处于录制状态，则暂停录制 **/
		if (isRecordResume == true) {
			pauseRecord();
		}
		ReturnCode ret = cameraView.changeCamera();
		// videoParam is toggled only on a plain SUCCESS; switching to the front camera also turns
		// the light off, and beauty is forced on after every switch.
		if (ret == ReturnCode.SUCCESS) {
			if (videoParam.isFrontCamera() == true) {
				videoParam.setBackCamera();
			} else {
				videoParam.closeLight();
				videoParam.setFrontCamera();
			}
			beautyOpen = true;
			cameraView.switchBeauty(true);
		}
		return ret;
	}

	@Override
	public boolean isFrontCamera() {
		return videoParam != null ? videoParam.isFrontCamera() : false;
	}

	@Override
	public ReturnCode setBeautyParam(float skinFaceLevel, float slimFaceLevel,
			float eyeRadius) {
		if (isShowOpen != true) {
			return ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
		}
		// Inputs are remapped before use: skin is inverted, slim maps 1 to 0.6 and 0 to 1.0 (0.5
		// gives 0.6 + 0.5/2.5 = 0.8), and eye radius is halved.
		skinFaceLevel = 1 - skinFaceLevel;
		slimFaceLevel = 0.6f + (1 - slimFaceLevel) / 2.5f;
		eyeRadius = eyeRadius / 2;

		cameraView.setBeautyParam(skinFaceLevel, slimFaceLevel, eyeRadius);
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode switchBeauty(QupaiSwitch swicth) {
		if (isShowOpen != true) {
			return ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
		}
		if (swicth == QupaiSwitch.CLOSE) {
			beautyOpen = false;
		} else {
			beautyOpen = true;
		}
		cameraView.switchBeauty(beautyOpen);
		return ReturnCode.SUCCESS;
	}

	@Override
	public ReturnCode switchLight(QupaiSwitch swicth) {
		/** 检测灯光状态条件 **/
		if (isShowOpen != true) {
			return ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
		} else if (swicth == QupaiSwitch.OPEN) {
			// The light is turned on only when the device declares a flash.
			if (this.checkFlashlight()) {
				videoParam.openLight();
				ReturnCode ret = cameraView.openLight();
				// A warning or error from the camera reverts videoParam's light flag, and the
				// camera's code is still returned.
				if (ret.ordinal() >= ReturnCode.WARNING_UNKNOWN.ordinal()) {
					videoParam.closeLight();
				}
				return ret;
			} else {
				return ReturnCode.ERROR_DEVICEWITHOUTLIGHT;
			}
		} else {
			videoParam.closeLight();
			ReturnCode ret;
			ret = cameraView.closeLight();
			return ret;
		}
	}

	@Override
	public ReturnCode switchDebug(QupaiSwitch swicth) {
		if (swicth == QupaiSwitch.OPEN) {
			// DebugUtil.debug is a static flag, so it affects every instance.
			DebugUtil.debug = true;
		} else {
			DebugUtil.debug = false;
		}
		return ReturnCode.SUCCESS;
	}

	@Override
	public QupaiStatus getRecordStatus() {
		// Started and recording gives RECORDING; paused with the last part completed gives PAUSE,
		// otherwise PAUSEING; not started gives STOP once completion has arrived, otherwise
		// STOPING.
		if (isRecordStart) {
			if (isRecordResume) {
				return QupaiStatus.RECORDING;
			} else if (isPartCompletion) {
				return QupaiStatus.PAUSE;
			} else {
				return QupaiStatus.PAUSEING;
			}
		} else {
			if (isCompletion) {
				return QupaiStatus.STOP;
			} else {
				return QupaiStatus.STOPING;
			}
		}
	}

	@Override
	public QupaiSwitch getBeautyStatus() {
		if (beautyOpen) {
			return QupaiSwitch.OPEN;
		} else {
			return QupaiSwitch.CLOSE;
		}
	}

	private int rotateMix(int mix) {
		return mix;
	}

	/**
	 * Merges every clip into output and then clears the list whatever the result; stopRecord
	 * treats 0 as success.
	 */
	final int joinMp4() {
		int ret;
		ret = miniClipManager.joinMp4(output);
		miniClipManager.clipClear();
		return ret;
	}

	/*******************************************************
	 * 
	 * 
	 * 录制监听
	 * 
	 * 
	 *******************************************************/

	boolean isCompletion = true;
	/**
	 * Receives recorder events from the camera view and turns them into flag updates and client
	 * callbacks.
	 */
	private Recorder9.OnFeedbackListener onFeedbackListener = new Recorder9.OnFeedbackListener() {
		@Override
		public void onProgress(Recorder9 recorder, long progress) {
			if (callback != null) {
				// Reports total progress as the duration of finished clips plus the current clip's
				// progress, for example 3000 + 500 = 3500.
				callback.onProgress(miniClipManager.getCountTime() + progress);
			}
		}

		@Override
		public void OnCompletion(Recorder9 recorder) {
			isCompletion = true;
			// A part is closed only once: its duration is reported and stored in the clip manager,
			// and then the flag is set so a repeated completion is ignored.
			if (isPartCompletion == false) {
				callback.onPartCompletion(recorder.getClipDuration());
				miniClipManager.stopCurClip(recorder.getClipDuration());
				isPartCompletion = true;
			}
			// When stop has already been accepted, this completion is the last one, so the clips
			// are joined and the client is told.
			if (isRecordStart == false) {
				joinMp4();
				if (callback != null) {
					callback.OnCompletion();
				}
			}
		}

		@Override
		public void onError(Recorder9 recorder, int what) {
			// The recorder's error value is not forwarded; every error is reported as
			// ERROR_UNKNOWN.
			if (callback != null) {
				callback.onError(ReturnCode.ERROR_UNKNOWN);
			}
		}
	};

	/*******************************************************
	 * 
	 * 
	 * 对焦动画监听
	 * 
	 * 
	 *******************************************************/
	private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animator) {
			((ObjectAnimator) animator).getTarget();
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			((ObjectAnimator) animation).getTarget();
			// Hides the indicator 200 ms after the animation ends, posting on the looper of the
			// thread that runs this callback.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					focusView.setVisibility(View.INVISIBLE);
				}
			}, 200);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
	};
}
