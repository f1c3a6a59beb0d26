/*
 * Collects a nickname and password for a new account and registers it using the login name and
 * verification code that the starting intent supplies. One watcher is attached to both fields and
 * restyles the commit button. A commit that passes the local checks calls ApiRequests.register. On
 * success the login is saved, RxBus events are posted, and the screen either opens mobile binding
 * at once or, after a 1000 ms delay, runs the tag's follow-up action and finishes. The pending
 * request and the handler's delayed callbacks are the shared state that destroyWork and the cancel
 * dialog clean up.
 */
package com.mobile.videonews.li.video.act.register;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.EncodeUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.RecordLoginBean;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CommonDialog.CommonDialogClickListener;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class UserCreateAty extends BaseDelayAty implements View.OnClickListener {

	/**
	 * False means the password field is masked; onClick flips it together with the icon and the
	 * transformation method.
	 */
	private boolean passwordVisible = false;
	private TextView commitButton;
	private EditText passwordEdit;
	private EditText nameEdit;
	private ImageView visibleToggle;
	private TextView errorTips;
	private CreateFormWatcher inputWatcher;
	/**
	 * Holds the latest register call. It is replaced on each commit, and cancelled when the screen
	 * is destroyed or the user confirms leaving.
	 */
	private ProtocolRequest registerRequest;
	private CommonDialog cancelDialog;
	/**
	 * Entry tag from the "TAG" extra. getStringExtra yields null when the extra is absent, so
	 * every check on it goes through TextUtils.isEmpty or equals.
	 */
	private String tag = "";
	private RecordLoginBean recordBean;
	private String loginName; // 记录登录名
	private CustomTitleBar2 titleBar;
	private String verCode;
	/**
	 * Created while the activity is constructed, so it posts to that thread's looper; destroyWork
	 * clears it so the delayed finish never runs after destroy.
	 */
	private Handler handler = new Handler();

	@Override
	public void onDelayed() {
		// nothing to do
	}

	@Override
	public void handleIntent(Intent intent) {
		tag = intent.getStringExtra("TAG");
		loginName = intent.getStringExtra("loginName");
        verCode = intent.getStringExtra("verCode");
		recordBean = (RecordLoginBean) getIntent().getSerializableExtra("recordLoginBean");
	}

	@Override
	public void initView() {
		nameEdit = (EditText) findViewById(R.id.edtTxt_user_create_name);
		passwordEdit = (EditText) findViewById(R.id.edtTxt_user_create_password);
		errorTips = (TextView) findViewById(R.id.tv_mypage_usercreate_error_tips);
		commitButton = (TextView) findViewById(R.id.tv_user_create_commit);
		visibleToggle = (ImageView) findViewById(R.id.iv_password_create_visible);
		titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_user_create_back);
	}

	@Override
	public void initListener() {

		// Presenter bound to the page's root RelativeLayout with refresh disabled; this class uses
		// it for the requesting and loading state and for the success toast.
		pageHelper = new DefaultActionPresenter(this, null) {

			@Override
			public ViewGroup getContainer() {
				return (RelativeLayout) UserCreateAty.this.findViewById(R.id.rv_mypage_user_create);
			}

			@Override
			protected boolean isRefreshEnabled() {
				return false;
			}
		};
		pageHelper.setBottomMenuVisible(true);
		// A single watcher serves both fields, because the button state depends on both of them
		// together.
		inputWatcher = new CreateFormWatcher();
		nameEdit.addTextChangedListener(inputWatcher);
		passwordEdit.addTextChangedListener(inputWatcher);
		commitButton.setOnClickListener(this);
		visibleToggle.setOnClickListener(this);
		titleBar.setLeftImageView(R.drawable.left_arrow_white);
		titleBar.setTitleText("");
		// The title-bar arrow goes through handleBack like the system back key, so it also asks
		// before leaving.
		titleBar.setLeftImageViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});

	}

	@Override
	public void startWork() {
		// nothing to do
	}

	@Override
	public void restartWork() {

	}

	@Override
	public void stopWork() {
		
	}

	@Override
	public void resumeWork() {
		ScreenUtils.setStatusBarTheme(this, true, false);
	}

	@Override
	public void pauseWork() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main_my_page_user_create;
	}

	@Override
	public void destroyWork() {
		if (registerRequest != null) {
			registerRequest.cancel();
			registerRequest = null;
		}
		// Drops the runnable posted in onLoginSuccess, so navigation and finish cannot fire on a
		// destroyed screen.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void handleBack() {
		showCancelDialog();
	}

	private void showCancelDialog() {
		// The dialog is built on the first back press and reused afterwards.
		if (cancelDialog == null) {
			cancelDialog = new CommonDialog(this, null, getResources().getString(R.string.if_cancel_regist_text),
					getResources().getStringArray(R.array.btn_select));
			cancelDialog.setOnButtonClickListener(new CommonDialogClickListener() {

				@Override
				public void onButtonClick(View view, int index) {
					// Button 0 confirms leaving: it cancels any pending register call and
					// finishes. Button 1 only closes the dialog.
					switch (index) {
					case 0:
						cancelDialog.cancel();
						if (registerRequest != null) {
							registerRequest.cancel();
						}
						finish();
						break;
					case 1:
						cancelDialog.cancel();
						break;
					default:
						break;
					}
				}
			});
		}
		cancelDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_password_create_visible:
			if (!passwordVisible) {
				visibleToggle.setImageResource(R.drawable.my_page_white_visible);
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				// Moves the caret to the end of the text after the transformation change; an empty
				// field gives 0.
				passwordEdit.setSelection(passwordEdit.getText().toString().length());
				passwordVisible = true;
			} else {
				visibleToggle.setImageResource(R.drawable.my_page_white_close_eye);
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passwordEdit.setSelection(passwordEdit.getText().toString().length());
				passwordVisible = false;
			}
			passwordEdit.postInvalidate();
			break;
		case R.id.tv_user_create_commit:
			// The name is trimmed but the password is not for these emptiness checks. An empty
			// value returns without showing any tip, which matches the grey button state.
			String strName = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(strName)) {
				return;
			}
			String strPassword = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(strPassword)) {
				return;
			}
			// An invalid password only shows the tip; no request is sent.
			if (!CommonUtils.isValidPassword(passwordEdit.getText().toString())) {
				errorTips.setText(R.string.creat_password_failtip);
				errorTips.setVisibility(View.VISIBLE);
			} else {
				requestRegister();
			}
			break;
		default:
			break;
		}
	}

	private void onLoginSuccess() {

		// Both events carry an empty Object, so subscribers act only on the event name.
		RxBus.get().post("LOGIN_IN", new Object());
		RxBus.get().post("PAIKE_LIST_TOP_HINT", new Object());
		pageHelper. showToastResWithFlag(R.string.login_success,false);
		// isLogout ends up false only for the "videoListFrag" tag. Any other tag, including empty
		// or null, sets it to true.
		if (!TextUtils.isEmpty(tag) && "videoListFrag".equals(tag)) {
			MelsaNorApplication.isLogout = false;
		} else {
			MelsaNorApplication.isLogout = true;
		}

		// Binding branch: it creates a record if none was passed, stores the tag in it, opens
		// binding with request code 3001 and finishes immediately, skipping the delayed step.
		if (CommonUtils.shouldShowBindPrompt(tag)) {
			if (recordBean == null) {
				recordBean = new RecordLoginBean();
			}
			recordBean.setIntentTag(tag);
			IntentNavigator.openMobileBinding(this, true, 3001, recordBean);
			finish();
			return;
		}

		// After 1000 ms, a non-empty tag is handed to handleMineAction together with the record
		// before the screen finishes; an empty tag just finishes.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(tag)) {
					IntentNavigator.handleMineAction(UserCreateAty.this, tag, recordBean);
				}
				finish();
			}
		}, 1000);

	}

	private void requestRegister() {
		pageHelper.setRequesting(true);
		// Any earlier call is cancelled and dropped before a new one replaces it, so at most one
		// request is referenced.
		if (registerRequest != null) {
			registerRequest.cancel();
			registerRequest = null;
		}
		// Sends the login name and code from the intent along with the trimmed nickname and
		// trimmed password.
		registerRequest = ApiRequests.register(loginName, verCode, nameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(),
				new DataCallback<LoginProtocol>() {

					@Override
					public void onSuccess(LoginProtocol result) {
						pageHelper.dismissLoading();
						// The password is read from the field again when the callback runs, then
						// trimmed and encoded before it is saved with the login name.
						MelsaNorApplication.getInstance().saveLoginInfo(result, 0, loginName,EncodeUtils.encode(passwordEdit.getText().toString().trim()));
						onLoginSuccess();
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onError(String type, String error) {
						// The server's error text reuses the same tip view as the local password
						// check.
						pageHelper.dismissLoading();
						errorTips.setText(error);
						errorTips.setVisibility(View.VISIBLE);
					}

				});
	}

	class CreateFormWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Active style needs a non-blank trimmed name and a non-empty password. For example,
			// the name "  " keeps the button grey, the same as the commit gate.
			if (!TextUtils.isEmpty(nameEdit.getText().toString().trim()) && !TextUtils.isEmpty(passwordEdit.getText().toString())) {
				commitButton.setTextColor(getResources().getColor(R.color.li_common_text_color));
				commitButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
			} else {
				commitButton.setTextColor(getResources().getColor(R.color.white));
				commitButton.setBackgroundResource(R.drawable.corners_bg_99_storke_20cor);
			}
		}
	}

}
