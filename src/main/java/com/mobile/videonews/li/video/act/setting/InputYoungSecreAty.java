/*
 * Shows one password screen for young mode, where the password must be at least four characters.
 * The "fromeType" extra read in handleIntent picks the flow: closing the mode, opening it with a
 * password typed twice, checking the current password, changing the password in three steps, or
 * changing the level. initListener sets the texts for the chosen flow and wires a confirm handler
 * that branches on the same fromType. Each branch ends in one of five request methods, and these
 * share currentRequest, so a new request cancels the one still pending. On success a callback may
 * set a result code and then finishes the screen; on error it clears the input and shows the
 * server's message, while step, firstInput and savedInput carry state between confirm clicks.
 */
package com.mobile.videonews.li.video.act.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class InputYoungSecreAty extends BaseDelayAty {
    /**
     * These codes are passed to setResult. RESULT_SET_PASSWORD follows a successful closeYoungMode
     * request in verifyPassword, and RESULT_CLEAR_PASSWORD follows changeYoungModeLevel in
     * setPassword. validatePassword uses the platform RESULT_OK instead, while submitPassword and
     * changePassword finish without setting any result.
     */
    public static final int RESULT_SET_PASSWORD  = 2002;
    public static final int RESULT_CLEAR_PASSWORD   = 2001;
    private CustomTitleBar2 titleBar;
    private EditText        passwordInput;
    private TextView        titleTip;
    private TextView        subTip;
    private TextView        forgetButton;
    private TextView        confirmButton;
    private TextView        errorTip;
    /**
     * fromType picks the flow and is never null after handleIntent, so the many equals calls on it
     * cannot throw. level is sent only with the open and level-change requests.
     */
    public String           fromType, level;
    /**
     * In the "22" flow firstInput holds the first entry. In "24" it holds the current password and
     * then the new one, and savedInput keeps the current password for changePassword once
     * firstInput has been overwritten at step 1.
     */
    private String          firstInput = "", savedInput = "";
    /**
     * Only the "24" flow reads step. Its value 0 means checking the current password, 1 (set by
     * validatePassword's success) means entering the new one, and 2 means confirming it.
     */
    private int step = 0;

    private ProtocolRequest currentRequest; // 同一时间只保留一个请求

    @Override
    public int getLayoutId() {
        return R.layout.activity_yound_model_input_sec;
    }

    @Override
    public void handleIntent(Intent intent) {
        fromType = intent.getStringExtra("fromeType");
        level = intent.getStringExtra("level");
        // A missing or empty extra becomes "", so later equals calls are null-safe. If fromType
        // matches none of the codes, no label branch runs and every confirm click does nothing.
        if (TextUtils.isEmpty(fromType)) {
            fromType = "";
        }
        if (TextUtils.isEmpty(level)) {
            level = "";
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.ctb_mypage_settings_back);
        passwordInput = findViewById(R.id.edtTxt_login_account);
        confirmButton = findViewById(R.id.tv_set_insure);
        titleTip = findViewById(R.id.tv_tip);
        subTip = findViewById(R.id.tv_tip1);
        forgetButton = findViewById(R.id.tv_tip_for);
        errorTip = findViewById(R.id.tv_set_insure_error_tip);
    }

    @Override
    public void initListener() {
        // The request callbacks below use this presenter: they call setLoadMoreEnabled(false) when
        // a request starts and showLoading when it ends, whether it succeeds or fails.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) InputYoungSecreAty.this.findViewById(R.id.rl_contain);
            }

            @Override
            protected boolean ensurePageInfo() {
                return true;
            }
        };
        pageHelper.setBottomMenuVisible(true);
        titleBar.setTitleText("");
        // For "0" and "1" the user cannot leave the screen. Swipe-back is turned off, the back
        // icon is hidden, and handleBack also refuses to finish, so only a successful
        // validatePassword closes the screen.
        if (fromType.equals("0") || fromType.equals("1")) {
            if (swipeBackHelper != null)
                swipeBackHelper.setSwipeBackEnable(false);
            titleBar.setLeftImageViewVisible(false);
        } else {
            titleBar.setLeftImageViewBg(R.drawable.back);
            titleBar.setLeftImageViewClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Focus is dropped and the keyboard hidden before finish, so the soft input is
                    // closed along with the screen.
                    passwordInput.setFocusable(false);
                    passwordInput.clearFocus();
                    SystemUtils.hideSoftInput(InputYoungSecreAty.this);
                    InputYoungSecreAty.this.finish();
                }
            });
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshConfirmState also serves as validation. A trimmed input under four
                // characters restyles the button as disabled, returns false, and the click is
                // ignored.
                if (!refreshConfirmState()) {
                    return;
                }
                if (fromType.equals("21")) {
                    String pwd = passwordInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(pwd))
                        verifyPassword(pwd);
                } else if (fromType.equals("22")) {
                    // In "22" a visible subTip marks the first entry. After a valid first entry it
                    // is hidden, so the next click takes the else branch and compares the
                    // confirmation. For example, "1234" then "1243" does not match: the input is
                    // cleared and the error shown, but firstInput stays "1234", so only the
                    // confirmation has to be typed again.
                    if (subTip.getVisibility() == View.VISIBLE) {
                        firstInput = passwordInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(firstInput) && fromType.equals("22")) {
                            // 设置密码确认
                            titleTip.setText(R.string.young_insure_sec);
                            subTip.setVisibility(View.INVISIBLE);
                            confirmButton.setText(R.string.young_insure);
                            passwordInput.setText("");
                            refreshConfirmState();
                        }
                    } else {
                        String pwd = passwordInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(firstInput)) {
                            if (pwd.equals(firstInput)) {
                                // 两次输入一致，提交密码
                                submitPassword(firstInput);
                            } else {
                                // 两次输入不一致
                                passwordInput.setText("");
                                refreshConfirmState();
                                errorTip.setText(R.string.young_insure_right);
                                errorTip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // This is reached only when firstInput is empty, and it shows the same
                            // mismatch error as a wrong confirmation.
                            passwordInput.setText("");
                            refreshConfirmState();
                            errorTip.setText(R.string.young_insure_right);
                            errorTip.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (fromType.equals("23")) {
                    String pwd = passwordInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(pwd))
                        // 验证现有密码
                        validatePassword(pwd);
                } else if (fromType.equals("24")) {
                    // Worked path: "1111" is checked through validatePassword, and on success step
                    // becomes 1. Typing "2222" stores savedInput="1111" and firstInput="2222" and
                    // sets step to 2. Typing "2222" again calls changePassword("1111", "2222").
                    if (step == 0) {
                        firstInput = passwordInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(firstInput))
                            // 修改密码，验证现有密码
                            validatePassword(firstInput);
                    } else if (step == 1) {
                        // savedInput must take firstInput before firstInput is replaced. The click
                        // already passed the four-character check in refreshConfirmState, so the
                        // length test below lets any input that reaches it through.
                        savedInput= firstInput;
                        firstInput= passwordInput.getText().toString().trim();
                        if (TextUtils.isEmpty(firstInput) || firstInput.length() < 4) {
                            return;
                        } else {
                            titleTip.setText(R.string.young_insure_sec_modify_repeat);
                            confirmButton.setText(R.string.young_insure);
                            passwordInput.setText("");
                            refreshConfirmState();
                            // Setting step to 2 moves the next click to the confirmation branch,
                            // so this branch runs only once per new password.
                            step = 2;
                        }
                        // 修改密码，输入新密码
                    } else if (step == 2) {
                        // 修改密码，重新确认新密码，失败提示，成功提交
                        String pwd = passwordInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(firstInput)) {
                            if (pwd.equals(firstInput)) {
                                // 两次输入一致，提交修改
                                changePassword(savedInput, firstInput);
                            } else {
                                // 两次输入不一致
                                passwordInput.setText("");
                                // On a mismatch savedInput and firstInput are kept, and the user
                                // retries only the confirmation, not the current password.
                                refreshConfirmState();
                                errorTip.setText(R.string.young_insure_right);
                                errorTip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            passwordInput.setText("");
                            refreshConfirmState();
                            errorTip.setText(R.string.young_insure_right);
                            errorTip.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (fromType.equals("0")) {
                    // The "0" and "1" flows only check the password. On success validatePassword
                    // resets the YoungModeManager timer and returns RESULT_OK.
                    String pwd = passwordInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(pwd))
                        validatePassword(pwd);
                } else if (fromType.equals("1")) {
                    String pwd = passwordInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(pwd))
                        validatePassword(pwd);
                } else if (fromType.equals("25")) {
                    // The "25" flow sends the typed password with level to changeYoungModeLevel
                    // through setPassword.
                    String pwd = passwordInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(pwd))
                        setPassword(pwd);
                }
            }
        });
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到忘记密码界面
                Intent intent = new Intent(InputYoungSecreAty.this, CommonWebViewAty.class);
                // Opens CommonWebViewAty with the urlType extra set to "YoungForget_url". This
                // screen stays on the back stack underneath it.
                intent.putExtra("urlType", "YoungForget_url");
                startActivity(intent);
            }
        });
        // The initial labels for each flow must agree with the confirm branches above; for "22"
        // the confirm logic reads subTip's visibility to tell the first entry from the
        // confirmation.
        errorTip.setVisibility(View.INVISIBLE);
        if (fromType.equals("21")) {
            titleTip.setText(R.string.young_insure_sec_please);
            subTip.setVisibility(View.INVISIBLE);
            forgetButton.setVisibility(View.VISIBLE);
        } else if (fromType.equals("22")) {
            titleTip.setText(R.string.young_insure_seting);
            subTip.setVisibility(View.VISIBLE);
            confirmButton.setText(R.string.young_insure_next);
        } else if (fromType.equals("23")) {
            titleTip.setText(R.string.young_insure_re_wall_sec);
            subTip.setVisibility(View.VISIBLE);
            subTip.setText(R.string.young_insure_re_wall_exit);
            confirmButton.setText(R.string.young_insure);
            forgetButton.setVisibility(View.VISIBLE);
        } else if (fromType.equals("24")) {
            titleTip.setText(R.string.young_insure_sec_modify);
            subTip.setVisibility(View.VISIBLE);
            subTip.setText(R.string.young_insure_sec_modify_current);
            confirmButton.setText(R.string.young_insure_next);
            forgetButton.setVisibility(View.VISIBLE);
        } else if (fromType.equals("0")) {
            titleTip.setText(R.string.young_insure_re_wall);
            subTip.setVisibility(View.VISIBLE);
            subTip.setText(R.string.young_insure_re_wall_time);
            confirmButton.setText(R.string.young_insure);
            confirmButton.setBackgroundResource(R.drawable.bg_set_buttop_boi);
            confirmButton.setTextColor(getResources().getColor(R.color.li_common_white));
            forgetButton.setVisibility(View.VISIBLE);
        } else if (fromType.equals("1")) {
            titleTip.setText(R.string.young_insure_re_wall_sec);
            subTip.setVisibility(View.VISIBLE);
            subTip.setText(R.string.young_insure_re_wall_four);
            confirmButton.setText(R.string.young_insure);
            confirmButton.setBackgroundResource(R.drawable.bg_set_buttop_boi);
            confirmButton.setTextColor(getResources().getColor(R.color.li_common_white));
            forgetButton.setVisibility(View.VISIBLE);
        } else if (fromType.equals("25")) {
            titleTip.setText(R.string.young_insure_sec_please);
            subTip.setVisibility(View.INVISIBLE);
            forgetButton.setVisibility(View.VISIBLE);
        }
        // Every edit, including each setText("") after an error, runs refreshConfirmState, so the
        // button style always follows the current length.
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshConfirmState();
            }
        });
        // This first call styles the button for the empty field before any typing.
        refreshConfirmState();
    }

    /**
     * 刷新按钮状态，返回输入是否有效（至少4位）
     */
    private boolean refreshConfirmState() {
        // Example: "  12 " trims to "12", which has length 2, so the button gets the disabled
        // style and false is returned. "1234" gets the enabled style and true.
        String pwd = passwordInput.getText().toString().trim();
        if(TextUtils.isEmpty(pwd) || pwd.length() < 4){
            confirmButton.setBackgroundResource(R.drawable.bg_set_buttop_boi);
            confirmButton.setTextColor(getResources().getColor(R.color.li_common_white));
            return false;
        } else {
            confirmButton.setBackgroundResource(R.drawable.bg_set_open_button);
            confirmButton.setTextColor(getResources().getColor(R.color.li_common_text_color));
            return true;
        }
    }

    /**
     * Used by the "21" flow. It sends the password to closeYoungMode; on success it asks
     * UnReadMsgManager for unread marks, returns RESULT_SET_PASSWORD and finishes.
     */
    private void verifyPassword(String newPassword) {
        // Cancelling the pending request before making a new one keeps only one set of callbacks
        // live. Without it, an older response could finish or reset the screen after a newer
        // click.
        if (null != currentRequest) {
            currentRequest.cancel();
            currentRequest = null;
        }
        currentRequest = ApiRequests.closeYoungMode(newPassword, new DataCallback<PersonalProtocol>() {
            @Override
            public void onStart() {
                pageHelper.setLoadMoreEnabled(false);
            }

            @Override
            public void onSuccess(PersonalProtocol result) {
                UnReadMsgManager.getInstance().requestUnreadMarks();
                pageHelper.showLoading();
                SystemUtils.hideSoftInput(InputYoungSecreAty.this);
                errorTip.setVisibility(View.INVISIBLE);
                setResult(RESULT_SET_PASSWORD);
                InputYoungSecreAty.this.finish();
            }

            @Override
            public void onError(String retCode, String retDesc) {
                pageHelper.showLoading();
                passwordInput.setText("");
                refreshConfirmState();
                errorTip.setVisibility(View.VISIBLE);
                // retDesc comes straight from the server and is shown as given. The cleared input
                // puts the button back in its disabled style.
                errorTip.setText(retDesc);
            }
        });
    }

    /**
     * Used by the "22" flow after two matching entries. It calls openYoungMode with level and
     * finishes without setting a result code.
     */
    private void submitPassword(String newPassword) {
        if (null != currentRequest) {
            currentRequest.cancel();
            currentRequest = null;
        }
        currentRequest = ApiRequests.openYoungMode(newPassword, level, new DataCallback<PersonalProtocol>() {
            @Override
            public void onStart() {
                pageHelper.setLoadMoreEnabled(false);
            }

            @Override
            public void onSuccess(PersonalProtocol result) {
                UnReadMsgManager.getInstance().requestUnreadMarks();
                pageHelper.showLoading();
                SystemUtils.hideSoftInput(InputYoungSecreAty.this);
                errorTip.setVisibility(View.INVISIBLE);
                InputYoungSecreAty.this.finish();
            }

            @Override
            public void onError(String retCode, String retDesc) {
                pageHelper.showLoading();
                passwordInput.setText("");
                refreshConfirmState();
                errorTip.setVisibility(View.VISIBLE);
                errorTip.setText(retDesc);
            }
        });
    }

    /**
     * Used by the "25" flow. It calls changeYoungModeLevel with the password and level, then
     * returns RESULT_CLEAR_PASSWORD.
     */
    private void setPassword(String newPassword) {
        if (null != currentRequest) {
            currentRequest.cancel();
            currentRequest = null;
        }
        currentRequest = ApiRequests.changeYoungModeLevel(newPassword, level, new DataCallback<PersonalProtocol>() {
            @Override
            public void onStart() {
                pageHelper.setLoadMoreEnabled(false);
            }

            @Override
            public void onSuccess(PersonalProtocol result) {
                UnReadMsgManager.getInstance().requestUnreadMarks();
                pageHelper.showLoading();
                SystemUtils.hideSoftInput(InputYoungSecreAty.this);
                errorTip.setVisibility(View.INVISIBLE);
                setResult(RESULT_CLEAR_PASSWORD);
                InputYoungSecreAty.this.finish();
            }

            @Override
            public void onError(String retCode, String retDesc) {
                pageHelper.showLoading();
                passwordInput.setText("");
                refreshConfirmState();
                errorTip.setVisibility(View.VISIBLE);
                errorTip.setText(retDesc);
            }
        });
    }

    /**
     * Shared by the "23", "24", "0" and "1" flows. Only success in "24" keeps the screen open;
     * every other flow finishes with RESULT_OK.
     */
    private void validatePassword(String newPassword) {
        if (null != currentRequest) {
            currentRequest.cancel();
            currentRequest = null;
        }
        currentRequest = ApiRequests.checkYoungMode(newPassword, new DataCallback<BaseProtocol>() {
            @Override
            public void onStart() {
                pageHelper.setLoadMoreEnabled(false);
            }

            @Override
            public void onSuccess(BaseProtocol result) {
                pageHelper.showLoading();
                // In "24" success moves to entering the new password. The screen hides the sub
                // text and forget link, clears the input, and sets step to 1 so the next click
                // stores the new password.
                if (fromType.equals("24")) {
                    titleTip.setText(R.string.young_insure_sec_modify_new);
                    subTip.setVisibility(View.INVISIBLE);
                    forgetButton.setVisibility(View.INVISIBLE);
                    errorTip.setVisibility(View.INVISIBLE);
                    step = 1;
                    passwordInput.setText("");
                    refreshConfirmState();
                } else {
                    SystemUtils.hideSoftInput(InputYoungSecreAty.this);
                    errorTip.setVisibility(View.INVISIBLE);
                    // The YoungModeManager timer is reset only on this finishing path, not when
                    // "24" moves on to its next step.
                    YoungModeManager.getInstance().resetTimer();
                    setResult(RESULT_OK);
                    InputYoungSecreAty.this.finish();
                }
            }

            @Override
            public void onError(String retCode, String retDesc) {
                pageHelper.showLoading();
                passwordInput.setText("");
                refreshConfirmState();
                errorTip.setVisibility(View.VISIBLE);
                errorTip.setText(retDesc);
            }
        });
    }

    /**
     * The last step of "24": savedInput is passed as the old password and firstInput as the new
     * one. On success the screen finishes without a result code.
     */
    private void changePassword(String oldPassword, String newPassword) {
        if (null != currentRequest) {
            currentRequest.cancel();
            currentRequest = null;
        }
        currentRequest = ApiRequests.modifyYoungModePwd(oldPassword, newPassword, new DataCallback<BaseProtocol>() {
            @Override
            public void onStart() {
                pageHelper.setLoadMoreEnabled(false);
            }

            @Override
            public void onSuccess(BaseProtocol result) {
                pageHelper.showLoading();
                SystemUtils.hideSoftInput(InputYoungSecreAty.this);
                errorTip.setVisibility(View.INVISIBLE);
                InputYoungSecreAty.this.finish();
            }

            @Override
            public void onError(String retCode, String retDesc) {
                pageHelper.showLoading();
                passwordInput.setText("");
                refreshConfirmState();
                errorTip.setVisibility(View.VISIBLE);
                errorTip.setText(retDesc);
            }
        });
    }

    @Override
    public void resumeWork() {
        // The status bar style is set again on each resume.
        ScreenUtils.setStatusBarStyle(this, true, true);
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void handleBack() {
        // The keyboard is hidden on every back press, even when the "0" and "1" flows keep the
        // screen open.
        SystemUtils.hideSoftInput(this);
        // 从"0"、"1"进入时不允许返回
        if (!fromType.equals("0") && !fromType.equals("1")) {
            InputYoungSecreAty.this.finish();
        }
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void destroyWork() {
        // Cancelling here stops a pending request's callbacks from touching this screen's views
        // after it is destroyed.
        if (null != currentRequest) {
            currentRequest.cancel();
            currentRequest = null;
        }
    }

    @Override
    public void stopWork() {

    }
}
