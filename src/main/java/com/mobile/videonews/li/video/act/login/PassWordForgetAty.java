/*
 * Lets a user reset a password. The user enters an account, either a phone number or an email,
 * requests a verification code, and then submits the account together with the code. A successful
 * check opens CreatePasswordAty with both values and closes this screen and the login screen. At
 * most one network request is tracked in pendingRequest, and each new send or check cancels the
 * one before it. A background countdown thread and InputWatcher share remainingSeconds: while it
 * is below countdownSeconds the thread owns the reacquire button's look, and otherwise text edits
 * restyle it. destroyWork stops both the countdown and any outstanding request.
 */
package com.mobile.videonews.li.video.act.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class PassWordForgetAty extends BaseDelayAty implements View.OnClickListener {

    /**
     * Passed to IntentNavigator.finishActivityByName after a successful code check, so the login
     * screen is finished along with this one.
     */
    private String loginActivityName = "com.mobile.videonews.li.video.act.login.LoginNormalAty";

    private EditText mobileEdit;
    private EditText codeEdit;

    private TextView reacquireView;
    private TextView commitView;
    private TextView tipsView;

    private InputWatcher inputWatcher;
    private int countdownSeconds = 60;//获取验证码间隔时间
    /**
     * Set true in handleIntent and false in handleBack and destroyWork. The countdown loop stops at its next check
     * once this is false.
     */
    private boolean active;

    private CustomTitleBar2 titleBar;

    private Thread countdownThread = null;
    private ProtocolRequest pendingRequest;
    /**
     * Equals countdownSeconds whenever no countdown is running. InputWatcher relies on that
     * equality, and the countdown thread restores it when its loop ends.
     */
    private int remainingSeconds = countdownSeconds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_my_page_password_forget;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The countdown loop only runs while this is true, so it must be set before a code can be
        // sent.
        active = true;
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_password_forget_back);
        mobileEdit = (EditText) findViewById(R.id.edtTxt_password_forget_mobile);
        codeEdit = (EditText) findViewById(R.id.edtTxt_password_forget_confirm);
        reacquireView = (TextView) findViewById(R.id.tv_eamil_password_forget_reacquire);
        tipsView = (TextView) findViewById(R.id.tv_eamil_password_forget_tips);
        commitView = (TextView) findViewById(R.id.tv_password_forget_commit);
        inputWatcher = new InputWatcher();
    }

    @Override
    public void initListener() {
        // Full-screen presenter that draws the loading state into rv_password_forget. submitReset
        // shows its loading indicator and both check callbacks hide it.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            protected boolean isFullScreen() {
                return true;
            }

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) PassWordForgetAty.this.findViewById(R.id.rv_password_forget);
            }
        };
        pageHelper.setBottomMenuVisible(true);
        reacquireView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        mobileEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);
        titleBar.setLeftImageView(R.drawable.left_arrow_white);
        titleBar.setTitleText("");
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassWordForgetAty.this.finish();
            }
        });
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBar(this, true, false);
    }

    @Override
    public void stopWork() {

    }

    @Override
    public void handleBack() {
        active = false;
        this.finish();
    }

    @Override
    public void destroyWork() {
        active = false;
        // Interrupting wakes the thread from sleep. The InterruptedException is caught inside the
        // loop, which then sees that active is false and exits.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_eamil_password_forget_reacquire:
                // The account is trimmed, so whitespace-only input counts as empty and only shows
                // a toast.
                if (!TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                    sendVerifyCode();
                } else {
                    showToastRes(R.string.error_input_account_null);
                }
                break;
            case R.id.tv_password_forget_commit:
                // Submitting with either field empty after trimming does nothing; the grey commit
                // styling from InputWatcher is the only hint.
                if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                    return;
                } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    return;
                } else {
                    submitReset();
                }
                break;
            default:
                break;
        }
    }

    private void sendVerifyCode() {
        // The send and check requests share this slot, so sending a code cancels a check in flight
        // and vice versa.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        // Computed before the request so the success toast can say whether the code went to a
        // phone or, for any other input, to an email.
        final boolean isPhone = CommonUtils.isPhoneNumber(mobileEdit.getText().toString().trim());
        pendingRequest = ApiRequests.getVerCode(mobileEdit.getText().toString().trim(), 3, new DataCallback<BaseProtocol>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseProtocol result) {
                // On success the code field gains focus, switches to phone-style input and gets
                // the soft keyboard, ready for the code to be typed.
                codeEdit.setFocusable(true);
                codeEdit.setFocusableInTouchMode(true);
                codeEdit.requestFocus();
                codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(codeEdit, 0);
                if (isPhone) {
                    showToastRes(R.string.vercode_sendphone);
                } else {
                    showToastRes(R.string.vercode_sendemail);
                }
                // Starts the wait before another code may be requested. The reacquire button
                // becomes unclickable on the countdown's first tick.
                startCountdown();
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                showToast(resultMsg);
                // After an error the reacquire button is passed to ViewDelayUtils with a 1000 ms
                // window, and no countdown is started.
                ViewDelayUtils.disableViewForMillis(reacquireView, 1000L);
            }
        });
    }

    // Ticks once per second until the code may be requested again, then restores the button
    private void startCountdown() {
        countdownThread = new Thread() {
            @Override
            public void run() {
                // The decrement happens before the label update, so with 60 seconds the label runs
                // from 59 down to 0, one second apart. The loop exits after the sleep that follows
                // 0, and clearing active ends it early at the next check.
                while (remainingSeconds > 0 && active) {
                    remainingSeconds--;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The Runnable reads remainingSeconds when it runs on the UI thread,
                            // so the number shown is the value at that moment, not at posting.
                            reacquireView.setText(getString(R.string.reacquire_code, remainingSeconds + ""));
                            // The button stays unclickable and grey for every tick, whatever the
                            // account field holds.
                            reacquireView.setClickable(false);
                            reacquireView.setTextColor(getResources().getColor(R.color.white));
                            reacquireView.setBackgroundResource(R.drawable.corners_bg_99_storke_20cor);
                        }
                    });
                    try {
                        sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether the countdown finished or was stopped by active going false. The
                // label and clickability come back, and refreshReacquireState picks the colour
                // from the account field.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        reacquireView.setText(R.string.acquire_invite_code_recall);
                        reacquireView.setClickable(true);
                        refreshReacquireState();
                    }
                });
                // Reset after the restore is posted; from here on, InputWatcher restyles the
                // reacquire button again.
                remainingSeconds = countdownSeconds;
            }
        };
        countdownThread.start();
    }


    private void submitReset() {
        // Loading is shown before the request starts; onSuccess and onError both hide it.
        pageHelper.showLoading(true);
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        pendingRequest = ApiRequests.checkVerCode(mobileEdit.getText().toString().trim(),
                codeEdit.getText().toString().trim(), 3, new DataCallback<BaseProtocol>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseProtocol result) {
                        pageHelper.hideLoading();
                        tipsView.setVisibility(View.INVISIBLE);
                        // The trimmed account goes out as "loginName" and the code as "verCode".
                        // This screen then finishes and the login activity is finished by name.
                        Intent intent = new Intent(PassWordForgetAty.this, CreatePasswordAty.class);
                        intent.putExtra("loginName", mobileEdit.getText().toString().trim());
                        intent.putExtra("verCode", codeEdit.getText().toString().trim());
                        startActivity(intent);
                        finish();
                        IntentNavigator.finishActivityByName(loginActivityName);
                    }

                    @Override
                    public void onError(String resultCode, String resultMsg) {
                        pageHelper.hideLoading();
                        // The server's message appears under the fields; a later success hides it
                        // again.
                        tipsView.setText(resultMsg);
                        tipsView.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * One instance watches both fields, so any edit in either one recomputes the commit button
     * style from both values.
     */
    class InputWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // While a countdown runs, remainingSeconds is below countdownSeconds, so edits leave
            // the reacquire button to the countdown thread.
            if (remainingSeconds == countdownSeconds) {
                refreshReacquireState();
            }
            // The commit button is highlighted only when both trimmed fields are non-empty. Its
            // clickability never changes here, which matches the empty checks in onClick.
            if (!TextUtils.isEmpty(mobileEdit.getText().toString().trim())
                    && !TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                commitView.setTextColor(getResources().getColor(R.color.li_common_text_color));
                commitView.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
            } else {
                commitView.setTextColor(getResources().getColor(R.color.white));
                commitView.setBackgroundResource(R.drawable.corners_bg_99_storke_20cor);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }

    /**
     * Only colours change here: an empty trimmed account gives the grey look and anything else the
     * highlighted one. Clickability is left as it is.
     */
    private void refreshReacquireState() {
        if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
            reacquireView.setTextColor(getResources().getColor(R.color.white));
            reacquireView.setBackgroundResource(R.drawable.corners_bg_99_storke_20cor);
        } else {
            reacquireView.setTextColor(getResources().getColor(R.color.li_common_text_color));
            reacquireView.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
        }
    }
}
