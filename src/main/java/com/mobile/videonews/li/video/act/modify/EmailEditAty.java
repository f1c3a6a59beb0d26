/*
 * Sets or changes the user's email in three steps: the user enters an address, requests a
 * verification code, then enters the code and submits it. The current email from the application's
 * user info decides the starting state: with none, the field is blank and the commit button reads
 * "next"; otherwise the field is prefilled and a different title is shown. sendCode and
 * submitEmail use the same request field, and each cancels the earlier call. A successful send
 * starts a background countdown that relabels the get-code button once a second on the UI thread.
 * The active flag and destroyWork's interrupt stop the countdown early. A successful check
 * replaces the stored user info and finishes the page.
 */
package com.mobile.videonews.li.video.act.modify;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.mobile.videonews.li.video.act.login.CreatePasswordAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

/**
 * 邮箱修改页面
 */
public class EmailEditAty extends BaseDelayAty implements View.OnClickListener {
    private CustomTitleBar2 titleBar;
    private TextView getCodeButton;
    private TextView commitButton;
    private TextView titleText;
    private EditText emailInput;
    private EditText codeInput;
    private TextView errorText;
    private String currentEmail;

    /**
     * Length of the countdown. remainingSeconds equals this value only while no countdown is
     * running, and the text watcher uses that as its "idle" test.
     */
    private int countdownSeconds = 60;
    /**
     * Kept so that destroyWork can interrupt the sleep.
     */
    private Thread countdownThread = null;
    private int remainingSeconds = countdownSeconds;
    private EmailTextWatcher textWatcher;
    /**
     * Set in handleIntent and cleared when the page is left. Clearing it ends the countdown loop
     * within about a second.
     */
    private boolean active;
    /**
     * Holds either the getVerCode call or the checkVerCode call, never both at once.
     */
    private ProtocolRequest request;

    @Override
    public void handleIntent(Intent intent) {
        active = true;
    }

    @Override
    public void initView() {

        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_email_modify_back);
        emailInput = (EditText) findViewById(R.id.edtTxt_email_account);
        codeInput = (EditText) findViewById(R.id.edtTxt_email_confirm);
        getCodeButton = (TextView) findViewById(R.id.tv_eamil_reacquire);
        titleText = (TextView) findViewById(R.id.tv_mypage_eamil_modify_title);
        errorText = (TextView) findViewById(R.id.tv_eamil_error);
        commitButton = (TextView) findViewById(R.id.tv_eamil_commit);

        textWatcher = new EmailTextWatcher();
    }

    @Override
    public void initListener() {
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {

                return (RelativeLayout) findViewById(R.id.rv_mypage_eamil_modify);
            }
        };
        pageHelper.setBottomMenuVisible(true);
        getCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // Both inputs share one watcher, so editing either one restyles both buttons.
        emailInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setTitleText("");
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // setText here fires the watcher, which is already attached, and that styles both buttons.
        // The explicit updateGetCodeButton call below also covers the empty branch, where no
        // setText runs.
        currentEmail = MelsaNorApplication.getInstance().getUserInfo().getMail();
        if (TextUtils.isEmpty(currentEmail)) {
            titleText.setText(R.string.emain_name_successtip);
            commitButton.setText(R.string.log_in_next);
        } else {
            emailInput.setText(currentEmail);
            titleText.setText(R.string.emain_nameedit_successtip);
        }
        updateGetCodeButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_my_page_email_modify;
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.applyWindowStyle(this, true, true);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void destroyWork() {
        active = false;
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
    }

    @Override
    public void handleBack() {
        active = false;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_eamil_reacquire:
                if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                    showToastRes(R.string.error_input_email_null);
                    return;
                }
                if (!TextUtils.isEmpty(currentEmail) && currentEmail.equals(emailInput.getText().toString().trim())) {
                    return;
                }
                sendCode();
                break;
            case R.id.tv_eamil_commit:
                // Both checks return silently. The watcher's grey styling is the only sign that a
                // field is missing.
                if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                    return;
                }
                if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    return;
                }
                submitEmail();
                break;

        }
    }

    private void sendCode() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        // The email is trimmed as in onClick. On success the code field gets focus, a phone keypad
        // and the soft keyboard, and then the countdown starts. On error the toast shows the
        // server text and the get-code button is handed to ViewDelayUtils with 1000 ms.
        request = ApiRequests.getVerCode(emailInput.getText().toString().trim(), 2, new DataCallback<BaseProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseProtocol data) {
                codeInput.setFocusable(true);
                codeInput.setFocusableInTouchMode(true);
                codeInput.requestFocus();
                codeInput.setInputType(EditorInfo.TYPE_CLASS_PHONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(codeInput, 0);
                showToastRes(R.string.vercode_sendemail);
                startCountdown();
            }

            @Override
            public void onError(String errCode, String errString) {
                showToast(errString);
                ViewDelayUtils.disableViewForMillis(getCodeButton, 1000);
            }
        });
    }

    private void startCountdown() {
        countdownThread = new Thread() {
            public void run() {
                // Each pass decrements the count first, then posts the label update, then sleeps
                // 1000 ms. Starting from 60, the first label shows 59 and the last shows 0. The
                // runnable reads remainingSeconds when it runs, not when it was posted.
                while (remainingSeconds > 0 && active) {
                    remainingSeconds--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCodeButton.setText(getString(R.string.reacquire_code, "" + remainingSeconds));
                            // Making the button unclickable during the countdown blocks another
                            // sendCode until the restore runnable below runs.
                            getCodeButton.setClickable(false);
                            getCodeButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_20cor);
                            getCodeButton.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCodeButton.setText(R.string.acquire_invite_code_recall);
                        getCodeButton.setClickable(true);
                        updateGetCodeButton();
                    }
                });
                // The reset comes after the restore is posted. From then on, afterTextChanged
                // styles the get-code button again.
                remainingSeconds = countdownSeconds;
            }
        };
        countdownThread.start();
    }

    private void submitEmail() {
        // setLoading(true) is called before the request, and both callbacks begin with
        // pageHelper.showLoading().
        pageHelper.setLoading(true);
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.checkVerCode(emailInput.getText().toString().trim(), codeInput.getText().toString().trim(), 2,
                new DataCallback<LoginProtocol>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(LoginProtocol data) {
                        pageHelper.showLoading();
                        errorText.setVisibility(View.GONE);
                        MelsaNorApplication.getInstance().updateUserInfo(data.getUserInfo());
                        pageHelper.showTip(R.string.edit_message_success);
                        // When the refreshed user info has isSetPwd "0", CreatePasswordAty is
                        // started. The page finishes in both cases.
                        if (MelsaNorApplication.getInstance().getUserInfo().getIsSetPwd().equals("0")) {
                            Intent intent = new Intent(EmailEditAty.this, CreatePasswordAty.class);
                            startActivity(intent);
                        }
                        // Cleared before finish so that a countdown that is still running stops.
                        active = false;
                        finish();
                    }

                    @Override
                    public void onError(String errCode, String errString) {
                        pageHelper.showLoading();
                        errorText.setText(errString);
                        errorText.setVisibility(View.VISIBLE);
                        pageHelper.showTip(R.string.edit_message_fail);
                    }
                });
    }

    /**
     * Replaces any pending request with an editUser call that carries only the code, with every
     * other argument null. Its callbacks leave the page unchanged.
     */
    private void submitCode(final String code) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.editUser(null, code, null, null, null, null, null, null, null, null, new DataCallback<LoginProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(LoginProtocol data) {

            }

            @Override
            public void onError(String errCode, String errString) {

            }
        });
    }

    private void updateGetCodeButton() {
        if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
            getCodeButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_20cor);
            getCodeButton.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        } else {
            getCodeButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
            getCodeButton.setTextColor(getResources().getColor(R.color.li_common_text_color));
        }
    }

    class EmailTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skipped while a countdown runs, so typing does not overwrite the greyed countdown
            // style.
            if (remainingSeconds == countdownSeconds) {
                updateGetCodeButton();
            }
            // Both fields are trimmed, so a code of only spaces counts as empty and the commit
            // button stays grey.
            if (TextUtils.isEmpty(emailInput.getText().toString().trim())
                    || TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                commitButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_20cor);
                commitButton.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
            } else {
                commitButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
                commitButton.setTextColor(getResources().getColor(R.color.li_common_text_color));
            }
        }
    }
}
