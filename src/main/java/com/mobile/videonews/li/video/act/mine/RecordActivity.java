/*
 * Runs a camera recording screen on a RecordView where the user records in parts by pressing and
 * holding one button. A touch down starts or resumes recording. A release pauses it, at once after
 * a hold of more than 500 ms or through a delayed handler message otherwise. The recorder's
 * callbacks (onProgress, onPartCompletion, OnCompletion) drive recordState, the timeline, and when
 * the stop and delete buttons appear. initView must run in order: setupRecorder computes sizes and
 * maxDuration, initViews lays out and hands the duration range to the timeline, and
 * applyRecorderOptions configures the RecordView that initViews found.
 */
package com.mobile.videonews.li.video.act.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.duanqu.qupai.minisdk.RecorderCallback;
import com.duanqu.qupai.minisdk.RecorderInterface;
import com.duanqu.qupai.minisdk.RecorderInterface.CameraId;
import com.duanqu.qupai.minisdk.RecorderInterface.QupaiSwitch;
import com.duanqu.qupai.minisdk.RecorderInterface.ReturnCode;
import com.duanqu.qupai.minisdk.view.DisplayRotationObserver;
import com.duanqu.qupai.minisdk.view.RecordView;
import com.mobile.videonews.li.sdk.act.BaseActivity;
import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.widget.ActionSheet;
import com.mobile.videonews.li.video.widget.CloseCameraDialog;
import com.mobile.videonews.li.video.widget.ConfirmDialog;
import com.mobile.videonews.li.video.widget.qupaicamerview.TimeProgress;
import com.mobile.videonews.li.video.widget.qupaicamerview.TimelineTimeLayout;

/**
 * Registered as the RecordView callback in initViews, so recorder progress, part completion,
 * completion and errors all arrive in the methods of this class.
 */
public class RecordActivity extends BaseActivity implements RecorderCallback {

	private final String tag = "recordactivity";

	RecordView recordView;
	/**
	 * Starts CLOSE, matching lightSwitch's default inactive look; beautyState starts OPEN to match
	 * beautySwitch.setActivated(true) in initViews.
	 */
	RecorderInterface.QupaiSwitch lightState = QupaiSwitch.CLOSE;
	RecorderInterface.QupaiSwitch beautyState = QupaiSwitch.OPEN;
	ImageView lightSwitch;
	ImageView changeCameraButton;
	ImageView cancelButton;
	ImageView beautySwitch;
	ImageView startButton;
	TextView stopButton;
	TextView deleteButton;
	TextView tipText;
	RecordClickListener clickListener;
	/**
	 * Written by every recorder action; RecordClickListener and discardRecording read it after
	 * calling a helper to decide whether to toast or stop.
	 */
	private RecorderInterface.ReturnCode lastResult;

	long progress;
	/**
	 * In milliseconds (3*60*1000 = 180000); setupRecorder overwrites it from the intent before the
	 * timeline receives it.
	 */
	private long maxDuration=3*60*1000;
	/**
	 * 10000 ms; onProgress shows the stop button once progress reaches this.
	 */
	private long minDuration=10*1000;
	TimelineTimeLayout timeLayout;
	Toast toast;
	int screenWidth;
	int screenHeight;
	int previewWidth;
	int previewHeight;
	int videoWidth;
	int videoHeight;

	Intent intent;
	/**
	 * currentRotation is handed to the recorder in startRecord and reset to defaultRotation after
	 * a successful stop; RotationObserver updates it in between.
	 */
	private int defaultRotation = 0;
	private int currentRotation = 0;
	private RotationObserver rotationObserver;
	private boolean rotationSupported = false;
	private boolean cleverRotate = false;

	SeekBar blurSeekBar;
	SeekBar whiteSeekBar;
	SeekBar saturationSeekBar;
	LinearLayout beautyParamLayout;

	/**
	 * Beauty levels stay in 0..1 because seek bar progress is divided by 100; all three are sent
	 * to the recorder together.
	 */
	float blurLevel=0.44f;
	float whiteLevel=0.75f;
	float saturationLevel=0.14f;

	/**
	 * Set on ACTION_DOWN and compared on ACTION_UP to tell a short tap from a hold.
	 */
	private long lastTouchTime = 0;

	// 4369 (0x1111): delayed pause after a short tap on the record button
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 4369:
					pauseRecord();
					break;
			}
		}
	};

	/**
	 * The order matters: initViews uses the previewHeight and maxDuration from setupRecorder, and
	 * applyRecorderOptions needs recordView and rotationSupported.
	 */
	@Override
	public void initView() {
		setupSwipeBack();
		setupRecorder(this);
		initViews(this);
		applyRecorderOptions();
	}

	/**
	 * Derives the preview size from the screen width and the requested video aspect ratio. It also
	 * picks the duration limit: an intent with a non-empty activityId extra gets 60000 ms, any
	 * other gets 180000 ms.
	 */
	private void setupRecorder(Context context) {
		LogUtils.e("jktag==RECORDHARDWARE","hardware "+Build.HARDWARE);
		LogUtils.e("jktag==RECORDHARDWARE","api level "+Build.VERSION.SDK_INT);
		WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
		this.rotationObserver = new RotationObserver(context);

		this.screenWidth = wm.getDefaultDisplay().getWidth();
		this.screenHeight = wm.getDefaultDisplay().getHeight();
		intent =this.getIntent();
		if(TextUtils.isEmpty(intent.getStringExtra("activityId"))){
			maxDuration =3*60*1000;
		}else{
			maxDuration =60*1000;
		}
		LogUtils.e("jktag===record===","maxTimeLength=="+maxDuration);
		this.videoWidth = intent.getIntExtra("width", 360);
		this.videoHeight = intent.getIntExtra("height", 640);
		this.previewWidth = this.screenWidth;
		// The double cast keeps the ratio from truncating; with the default 360x640 on a 1080-wide
		// screen this gives 640/360*1080 = 1920, where integer division would give 1080.
		this.previewHeight = (int) (((double) this.videoHeight / this.videoWidth) * this.previewWidth);


		// start() reports whether rotation tracking works here; applyRecorderOptions enables
		// cleverRotate only if it does.
		this.rotationSupported = this.rotationObserver.start();
	}

	private void initViews(Context context){
		setContentView(R.layout.activity_record);
		recordView= (RecordView) this.findViewById(R.id.record_view);
		recordView.setCallback(this);
		RelativeLayout relativeLayout= (RelativeLayout) this.findViewById(R.id.top);
		// One ninth of the screen height, e.g. 2340/9 = 260 px, reserved for the top bar.
		int margin= screenHeight/9;
		relativeLayout.setMinimumHeight(margin);
		RelativeLayout recordViewLayout = (RelativeLayout) this
				.findViewById(R.id.record_view_layout);
		// Example: screen 2340, preview 1920 gives offset 420 > 260, so top padding 260 and bottom
		// 160; with offset 200 all 200 goes to the bottom. A preview taller than the screen makes
		// offset negative and splits it in half on each side.
		int offset = this.screenHeight - this.previewHeight;
		if (this.previewHeight > this.screenHeight) {
			recordViewLayout.setPadding(0, offset / 2, 0, offset / 2);
		} else if (offset > margin) {
			recordViewLayout.setPadding(0, margin, 0, offset - margin);
		} else {
			recordViewLayout.setPadding(0, 0, 0, offset);
		}
		lightSwitch = (ImageView) findViewById(R.id.switch_light);
		beautySwitch = (ImageView) findViewById(R.id.switch_beauty);

		startButton = (ImageView) findViewById(R.id.start);
		deleteButton = (TextView) findViewById(R.id.delete);
		stopButton = (TextView) findViewById(R.id.stop_record);
		tipText= (TextView) findViewById(R.id.tv_record_startip);
		cancelButton = (ImageView) findViewById(R.id.cancle);
		changeCameraButton = (ImageView) findViewById(R.id.change_camera);

		clickListener = new RecordClickListener();
		deleteButton.setOnClickListener(clickListener);
		// The start button uses a touch listener, not a click listener, because recording follows
		// press and release separately.
		startButton.setOnTouchListener(new RecordTouchListener());
		stopButton.setOnClickListener(clickListener);

		lightSwitch.setOnClickListener(clickListener);
		beautySwitch.setOnClickListener(clickListener);
		beautySwitch.setActivated(true);
		changeCameraButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		// Both stay hidden until a part completes (delete) or progress reaches minDuration (stop).
		deleteButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);
		startButton.setLongClickable(true);

		timeLayout = (TimelineTimeLayout) findViewById(R.id.time_layout);
		timeLayout.bindViews(
				(TextView) findViewById(R.id.time_text),
				(TimeProgress) findViewById(R.id.time_progress));
		// Called after setupRecorder has settled maxDuration, so the timeline gets the 60 s or 180
		// s limit.
		timeLayout.setDurationRange(minDuration, maxDuration);


		blurSeekBar = (SeekBar) findViewById(R.id.blur);
		whiteSeekBar = (SeekBar) findViewById(R.id.white);
		saturationSeekBar= (SeekBar) findViewById(R.id.sat);
		blurSeekBar.setOnSeekBarChangeListener(seekBarListener);
		whiteSeekBar.setOnSeekBarChangeListener(seekBarListener);
		saturationSeekBar.setOnSeekBarChangeListener(seekBarListener);

		beautyParamLayout = (LinearLayout) findViewById(R.id.beauty_param_layout);
		deleteButton.setTextColor(this.getResources().getColorStateList( R.color.paike_record_delete));
		stopButton.setTextColor(this.getResources().getColorStateList( R.color.paike_record_ok));
	}

	/**
	 * Reads intent extras with defaults: GOP 125, 1000000 bps, manual focus and zoom on unless the
	 * extras are false, and the front camera only if "cameraFont" is true. cleverRotate needs both
	 * its extra and rotationSupported.
	 */
	private void applyRecorderOptions(){

		this.recordView.setDefaultFoucsImage(R.anim.focus_area_focus_qupai_start,R.drawable.qupai_camera_focus_area);
		this.recordView.setVideoSize(videoWidth, videoHeight);
		this.recordView.setPngPath(this.intent.getStringExtra("outPng"));
		this.recordView.setGop(intent.getIntExtra("gop", 125));
		this.recordView.setBps(intent.getIntExtra("maxBps", 1000000));
		this.recordView.setOutputPath(this.intent.getStringExtra("outPath"));
		if (this.intent.getBooleanExtra("mFocus", true)) {
			this.recordView.setManualFocuse(QupaiSwitch.OPEN);
		}
		if (this.intent.getBooleanExtra("mZoom", true)) {
			this.recordView.switchZoom(QupaiSwitch.OPEN);
		}

		if (this.intent.getBooleanExtra("cameraFont", false)) {
			this.recordView.setDefualtCamera(CameraId.FRONTCAMERA);
		}
		if (this.intent.getBooleanExtra("cleverRotate", true)
				&& this.rotationSupported) {
			this.cleverRotate = true;
		}
	}



	/**
	 * Asks the recorder for the opposite beauty state and commits it only if the result is
	 * accepted. Turning beauty off also hides the parameter sliders. On a rejected result both
	 * state and button stay as they were.
	 */
	private RecorderInterface.ReturnCode toggleBeauty(){
		RecorderInterface.QupaiSwitch state;
		if(beautyState == RecorderInterface.QupaiSwitch.CLOSE){
			state = RecorderInterface.QupaiSwitch.OPEN;
		}else{
			state = RecorderInterface.QupaiSwitch.CLOSE;
		}
		lastResult = recordView.switchBeauty(state);


		// Any code whose ordinal is at or below WARNING_UNKNOWN is treated as accepted throughout
		// this class; larger ordinals are errors.
		if(lastResult.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()){
			beautyState= state;
			if(beautyState == RecorderInterface.QupaiSwitch.OPEN){
				beautySwitch.setActivated(true);
			}else{
				beautySwitch.setActivated(false);
				beautyParamLayout.setVisibility(View.GONE);
			}
		}
		return lastResult;
	}



	/**
	 * Pauses an active part and turns the light off through toggleLight before the camera changes.
	 * After a successful change beauty is marked on again.
	 */
	private void switchCamera(){
		if(recordState==RecordState.START||recordState==RecordState.RESUME){
			pauseRecord();
		}
		if(lightState==QupaiSwitch.OPEN){
			toggleLight();
		}
		lastResult = recordView.changeCamera();
		if(lastResult.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()){
			beautyState= QupaiSwitch.OPEN;
			beautySwitch.setActivated(true);
		}
	}


	/**
	 * Same flow as toggleBeauty: the light state and button change only on an accepted result.
	 */
	private RecorderInterface.ReturnCode toggleLight(){
		RecorderInterface.QupaiSwitch state;
		if(lightState == RecorderInterface.QupaiSwitch.CLOSE){
			state = RecorderInterface.QupaiSwitch.OPEN;
		}else{
			state = RecorderInterface.QupaiSwitch.CLOSE;
		}
		lastResult = recordView.switchLight(state);


		if(lastResult.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()){
			lightState= state;
			if(lightState == RecorderInterface.QupaiSwitch.OPEN){
				lightSwitch.setActivated(true);
			}else{
				lightSwitch.setActivated(false);
			}
		}
		return lastResult;
	}

	/**
	 * True between the first delete tap, which only selects the last part, and the second, which
	 * deletes it. It is cleared by a successful delete, by resume and by stop.
	 */
	private boolean deleteArmed=false;
	private void deleteLastPart(){

		LogUtils.e("jktag==qupai","detailDelete=== isDeleteActive=="+deleteArmed );
		if(deleteArmed){
			// Passes recordView.getPartCount() as the part to delete. On success totalDuration is
			// re-read from the recorder rather than subtracted, and discardRecording depends on
			// that value.
			lastResult = recordView.deletePart(recordView.getPartCount());
			if(lastResult.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()){
				timeLayout.removeLastPart();
				deleteButton.setActivated(false);
				deleteArmed=false;
				totalDuration=recordView.getDuration();
			}
		}else{
			// The arming step sets SUCCESS so the click listener shows no error toast for it.
			timeLayout.selectLastPart();
			deleteArmed = true;
			deleteButton.setActivated(true);
			lastResult= RecorderInterface.ReturnCode.SUCCESS;
		}
	}

	private int retryCount=0;
	private boolean started=false;
	/**
	 * Applies the current rotation before starting, so the first part uses the orientation at
	 * press time. An accepted start disables delete, hides stop and moves to START. A rejected one
	 * only resets the button image, and either result is toasted.
	 */
	private RecorderInterface.ReturnCode startRecord(){
		LogUtils.e("jktag==qupai","startRecord==");
		this.recordView.setRotation(this.currentRotation);
		lastResult = recordView.startRecord();
		LogUtils.e("jktag==qupai","startRecord==ret=="+lastResult+"==ret.ordinal()=="+lastResult.ordinal()+"==ret.toString()=="+lastResult.toString());
		if(lastResult.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()){
			deleteButton.setEnabled(false);//开始录时禁用回删按钮

			stopButton.setVisibility(View.GONE);//开始录时不能停止录制，直到超过了最小录制时间
			recordState=RecordState.START;
			tipText.setText(R.string.paike_record_touch_takeon_pause);

		}else{
			startButton.setImageResource(R.drawable.btn_qupai_camera_capture_normal);
		}
		showToast(lastResult.toString());
		return lastResult;
	}

	private boolean canRecord=true;
	/**
	 * On success canRecord stays false until onPartCompletion, which blocks touches while the part
	 * closes; recordState itself becomes PAUSE only in that callback. releasePending is cleared
	 * whatever the result.
	 */
	final RecorderInterface.ReturnCode pauseRecord(){
		lastResult = recordView.pauseRecord();
		if(lastResult.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()){
			canRecord=false;
			tipText.setText(R.string.paike_record_touch_takeon);

		}else{
			showToast(lastResult.toString());
		}
		releasePending=false;
		return lastResult;
	}

	private int resumeCount=0;
	/**
	 * resumeCount counts every call, so the tip text is hidden on the first resume, i.e. when the
	 * second part starts.
	 */
	private RecorderInterface.ReturnCode resumeRecord(){
		resumeCount++;
		if(resumeCount==1){
			tipText.setVisibility(View.GONE);
		}

		lastResult = recordView.resumeRecord();
		if(lastResult.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()){
			deleteButton.setEnabled(false);
			deleteButton.setActivated(false);
			deleteArmed = false;
			recordState=RecordState.RESUME;
			deleteArmed=false;
		}else{
			startButton.setImageResource(R.drawable.btn_qupai_camera_capture_normal);
		}
		showToast(lastResult.toString());
		return lastResult;
	}




	long totalDuration=0;
	private long stopTime=0;
	/**
	 * Removes any pending delayed pause first so it cannot fire after stopping. recordState
	 * becomes STOP only in OnCompletion, and the button image is reset whatever the result.
	 */
	private RecorderInterface.ReturnCode stopRecord(){
		LogUtils.e("jktag==qupai","stopRecord");
		handler.removeMessages(0x1111);
		deleteButton.setActivated(false);
		deleteArmed=false;


		deleteButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);

		stopTime=System.currentTimeMillis();
		lastResult = recordView.stopRecord();
		if(lastResult.ordinal() <= RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()){
			currentRotation = defaultRotation;
		}else{
			showToast(lastResult.toString());
		}
		startButton.setImageResource(R.drawable.btn_qupai_camera_capture_normal);
		return lastResult;
	}



	@Override
	public void showToast(String msg) {
		if (this.toast == null) {
			// A single Toast is reused.
			this.toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			this.toast.setText(msg);
			this.toast.setDuration(Toast.LENGTH_SHORT);
		}
		this.toast.show();
	}


	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void initData() {

	}

	public void setupSwipeBack() {
		com.jude.swipbackhelper.c_2.a(this).b(false);
	}

	@Override
	public void onActStart() {

	}

	@Override
	public void onActStop() {

	}

	@Override
	public void onActRestart() {

	}


	/**
	 * Below maxDuration: at or above minDuration stop is shown, between 0 and minDuration it is
	 * hidden, and at exactly 0 delete is hidden too. Example: 12000 shows stop, 4000 hides it. At
	 * or beyond maxDuration the buttons keep their last state.
	 */
	@Override
	public void onProgress(long timestamp) {
		LogUtils.e("jktag==qupai","onProgress=="+"timestamp=="+timestamp);
		progress=timestamp;

		timeLayout.updateProgress(progress);
		if (progress < maxDuration) {
			if(progress>=minDuration){
				stopButton.setVisibility(View.VISIBLE);
			}else if(progress>0){
				stopButton.setVisibility(View.GONE);
			}else if(progress==0){
				deleteButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.GONE);
			}

		}
	}


	@Override
	public void OnCompletion() {
		long lastTime=System.currentTimeMillis()-stopTime;


		recordState=RecordState.STOP;
		timeLayout.updateProgress(0);
		totalDuration=0;
		timeLayout.reset();
		if(deleteArmed){
			deleteButton.setActivated(false);
		}
		deleteButton.setVisibility(View.GONE);
		setResult(Activity.RESULT_OK);
		finishRecord();
	}
	@Override
	public void onError(RecorderInterface.ReturnCode returnCode) {
		LogUtils.e("qupai","onError=="+"returnCode=="+returnCode);
	}

	@Override
	public void poorCpu() {

	}

	/**
	 * Set on a release while recording; it blocks new touches until pauseRecord clears it, either
	 * at once or when the delayed message fires.
	 */
	private boolean releasePending = false;

	private RecordState recordState=RecordState.STOP;

	/**
	 * The usual path is STOP, START on the first press, PAUSE at each part completion, RESUME on
	 * later presses, and back to STOP on completion.
	 */
	private enum RecordState{START,RESUME,PAUSE,STOP};

	/** page state **/
	boolean resumed;

	@Override
	public void onPartCompletion(long timestamp) {
		canRecord=true;
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setEnabled(true);
		recordState=RecordState.PAUSE;
		this.totalDuration+=timestamp;
		timeLayout.updateProgress(this.totalDuration);
		timeLayout.setPause(this.totalDuration);
		LogUtils.e("jktag==qupai","set pause time=="+this.totalDuration);
	}

	/**
	 * lastResult is preset to an error and each handled case overwrites it through its helper. The
	 * final check toasts only results above WARNING_UNKNOWN.
	 */
	private class RecordClickListener implements View.OnClickListener{
		long lastClickTime=0;
		@Override
		public void onClick(View v) {
			lastResult= RecorderInterface.ReturnCode.ERROR_UNKNOWN;
			// A tap within 50 ms of the last accepted one is dropped.
			if(System.currentTimeMillis()-lastClickTime<50){
				return;
			}
			lastClickTime=System.currentTimeMillis();
			switch(v.getId()){
				case R.id.change_camera:
					switchCamera();
					break;
				case R.id.cancle:
					handleExit();
					lastResult= RecorderInterface.ReturnCode.SUCCESS;
					break;
				case R.id.switch_light:
					toggleLight();
					break;
				case R.id.switch_beauty:
					toggleBeauty();
					break;
				case R.id.delete:
					deleteLastPart();
					break;
				case R.id.stop_record:
					// Stopping is refused while a part is recording; only a paused or stopped
					// recorder can be stopped.
					if(recordState==RecordState.START||recordState==RecordState.RESUME){
						return;
					}else{
						stopRecord();
					}
					break;
			}
			if(lastResult.ordinal()> RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()){
				showToast(lastResult.toString());
			}
		}
	}

	/**
	 * Example: a release 300 ms after the press posts the delayed message, pausing about 500 ms
	 * later; a release after 700 ms pauses at once. Returning false leaves the event unconsumed.
	 */
	private class RecordTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			LogUtils.e("jktag==qupai","action==is=="+event.getActionMasked());
			if (!releasePending && canRecord) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					startButton.setImageResource(R.drawable.btn_qupai_camera_capture_pressed);
					lastTouchTime = System.currentTimeMillis();
					if (recordState == RecordState.STOP) {
						startRecord();
					} else if (recordState == RecordState.PAUSE) {
						resumeRecord();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP
						&& recordState != RecordState.STOP
						&& recordState != RecordState.PAUSE) {
					releasePending = true;
					startButton.setImageResource(R.drawable.btn_qupai_camera_capture_normal);
					if (System.currentTimeMillis() - lastTouchTime > 500) {
						pauseRecord();
					} else {
						Message m = new Message();
						m.what = 0x1111;
						handler.sendMessageDelayed(m, 500);
					}
				}
			}
			return false;
		}
	}

	/**
	 * With cleverRotate on it tracks the display rotation, otherwise it pins currentRotation to
	 * defaultRotation; only startRecord reads the value.
	 */
	private class RotationObserver extends DisplayRotationObserver {
		public RotationObserver(Context context) {
			super(context);
		}

		@Override
		protected void onRotationChange(int rotation) {
			LogUtils.e("jktag==dang","rotate1==chang=="+rotation);
			if (RecordActivity.this.cleverRotate) {
				RecordActivity.this.currentRotation = rotation;
			} else {
				RecordActivity.this.currentRotation = RecordActivity.this.defaultRotation;
			}
		}
	}

	private OnSeekBarChangeListener seekBarListener=new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// Maps progress to a level, e.g. 44 becomes 0.44, and sends all three levels each time, so
		// the other sliders keep their last values.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			switch(seekBar.getId()){
				case R.id.blur:
					blurLevel=progress/100.0f;
					break;
				case R.id.white:
					whiteLevel=progress/100.0f;
					break;
				case R.id.sat:
					saturationLevel=progress/100.0f;
					break;
			}
			recordView.setBeautyParam(
					blurLevel,
					whiteLevel,
					saturationLevel);

		}
	};

	@Override
	public void onActResume() {
		// recordView.onResume is called on every resume, but resumed is set only when the result
		// is accepted.
		ReturnCode ret = recordView.onResume();
		if (ret.ordinal() <= ReturnCode.WARNING_UNKNOWN.ordinal()) {
			resumed = true;
		}

	}

	@Override
	public void onActPause() {
		if (resumed) {
			recordView.onPause();
			resumed = false;
		}

	}

	@Override
	public void onActDestroy() {
		// Stops the rotation observer and then releases the recorder view.
		rotationObserver.stop();
		recordView.onDestroy();

	}

	@Override
	public void handleBack() {
		// Back press takes the same path as the cancel button.
		handleExit();

	}

	CloseCameraDialog cameraCloseDialog;
	private ActionSheet exitDialog;
	/**
	 * Created once and reused. Confirming discards parts only when recordState is not STOP, then
	 * closes the screen.
	 */
	private void showCameraCloseDialog(){
		if(cameraCloseDialog==null){
			cameraCloseDialog=new CloseCameraDialog(this,null,
					getResources().getString(R.string.paike_record_kit_close),
					getResources().getStringArray(R.array.btn_select));
			cameraCloseDialog.setConfirmListener(new ConfirmDialog.IConfirmDialogListener() {
				@Override
				public void onConfirm() {
					if(recordState!=RecordState.STOP){
						discardRecording();
					}

					finishRecord();
				}

				@Override
				public void onCancle() {

				}
			});
		}
		cameraCloseDialog.show();
	}

	private void handleExit(){
		// Any recorded progress asks first; with none the screen closes at once.
		if(progress >0){//录制中按返回操作
			showExitDialog();
		}else{
			finishRecord();
		}
	}



	/**
	 * The sheet is created once, cannot be cancelled, and is anchored to the bottom of the page
	 * view. Only menu index 0 discards the recorded parts.
	 */
	private void showExitDialog(){
		String[] contents=getResources().getStringArray(R.array.qupai_video_exit);
		if(exitDialog==null){
			exitDialog=new ActionSheet(RecordActivity.this, getResources().getString(R.string.paike_record_kit_close), contents);
			exitDialog.setCancelable(false);
			exitDialog.setPageTag("RecordAtyExit");
			exitDialog.setOnActionMenuItemClickListener(new ActionSheet.ActionMenuItemClickListener() {
				@Override
				public void onActionMenuItemClick(ActionSheet sheet, String menuItem, int index) {
					if(index==0){
						discardRecording();
					}
				}

			});
		}
		exitDialog.setDimBackground(true);
		exitDialog.showAtLocation((View) findViewById(R.id.rv_qupaipage_takevideo),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Each call goes through deleteLastPart, where the first call only selects the last part and
	 * the next one deletes it. The recursion stops when progress, set here from totalDuration after
	 * each delete, reaches 0, or when a delete fails.
	 */
	final void discardRecording(){
		// Example: parts of 4000 and 7000 ms give progress 11000. One pass arms and deletes the
		// last part, leaving 4000; the next pass deletes the first, leaving 0.
		if(progress>0){
			if(!deleteArmed){
				deleteLastPart();
			}
			deleteLastPart();
			// Stopping on a failed delete keeps the recursion from repeating the same failing
			// delete forever.
			if(lastResult.ordinal() > RecorderInterface.ReturnCode.WARNING_UNKNOWN.ordinal()){
				return;
			}
			progress=totalDuration;
			discardRecording();
		}
	}

	final void finishRecord(){
		this.finish();
		// Called right after finish() so the closing uses the delayed fade animations.
		this.overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
	}


}
