/*
 * Last step of a cash withdrawal. The payout account, amount, real name and ID card number arrive
 * as intent extras. The user types a password, and ApiRequests.applyCash is sent with the password
 * and those four values. The caller gets the outcome through setResult: RESULT_OK on success, or
 * RESULT_CANCELED with an "error" extra for most failures. Error code "7" keeps the user on this
 * page, with an inline tip, a dialog and a toast. Only one request is kept in the request field:
 * each new submission cancels the earlier one, and destroyWork cancels any that is still pending.
 */
package com.mobile.videonews.li.video.act.modify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.login.PassWordForgetAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

/**
 * 确认密码页面
 */
public class ConfirmPasswordAty extends BaseDelayAty implements View.OnClickListener {
    private CustomTitleBar2 titleBar;
    private TextView commitButton;
    private ImageView visibleToggle;
    private EditText passwordInput;
    private TextView forgetButton;
    /**
     * Starts as false, which matches the masked input the layout shows first. onClick flips it on
     * each tap of the eye icon.
     */
    private boolean passwordVisible = false;
    private PasswordTextWatcher passwordWatcher;
    /**
     * The pending applyCash call. It is kept so that a repeated submit or destroyWork can cancel
     * it.
     */
    private ProtocolRequest request;
    private CommonDialog dialog;
    /**
     * Rebuilt each time a dialog is built, holding the single "known" label.
     */
    private String[] buttonLabels = null;
    private TextView errorTips;
    private String aliPayAccount = "";
    private String amount = "";
    private String realName = "";
    private String idCard = "";

    @Override
    public void handleIntent(Intent intent) {
        // getStringExtra returns null for a missing extra. The checks below turn both null and ""
        // into "", so applyCash never receives null for these four values.
        aliPayAccount = intent.getStringExtra("aliPayAccount");
        amount = intent.getStringExtra("amount");
        realName = intent.getStringExtra("realName");
        idCard = intent.getStringExtra("idCard");
        if (TextUtils.isEmpty(aliPayAccount)) {
            aliPayAccount = "";
        }
        if (TextUtils.isEmpty(amount)) {
            amount = "";
        }
        if (TextUtils.isEmpty(realName)) {
            realName = "";
        }
        if (TextUtils.isEmpty(idCard)) {
            idCard = "";
        }
    }


    @Override
    public void initView() {

        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_password_create_back);
        passwordInput = (EditText) findViewById(R.id.edtTxt_password_confirm);
        commitButton = (TextView) findViewById(R.id.tv_password_create_commit);
        forgetButton = (TextView) findViewById(R.id.tv_pwd_edit_forget);

        visibleToggle = (ImageView) findViewById(R.id.iv_password_visible);
        passwordWatcher = new PasswordTextWatcher();
        errorTips = (TextView) findViewById(R.id.tv_pwd_edit_error_tips);
    }

    @Override
    public void initListener() {
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findViewById(R.id.rv_mypage_password_create);
            }

            @Override
            protected boolean isCustomStyle() {
                return true;
            }
        };
        // SwipeBackHelper is configured right after the helper is built.
        pageHelper.setBottomMenuVisible(true);
        SwipeBackHelper.b(this).c(false);


        // One listener serves the commit button, the eye icon and the forgot button, and onClick
        // tells them apart by view id.
        commitButton.setOnClickListener(this);
        visibleToggle.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(passwordWatcher);

        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setTitleText("");
        // The back arrow finishes without calling setResult, so the caller receives Activity's
        // default result, RESULT_CANCELED, with no data.
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_password;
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
        // Cancelling the request and clearing the field keeps its callback from finishing or
        // restyling a page that is being destroyed.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching the transformation method can move the cursor, so each branch puts the
            // selection back at the end of the text. postInvalidate then asks for a redraw.
            case R.id.iv_password_visible:
                if (!passwordVisible) {
                    visibleToggle.setImageResource(R.drawable.my_page_visible);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                    passwordVisible = true;
                } else {
                    visibleToggle.setImageResource(R.drawable.my_page_close_eye);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                    passwordVisible = false;
                }
                passwordInput.postInvalidate();
                break;
            case R.id.tv_password_create_commit:
                // An empty password is ignored without any message. The text watcher only changes
                // the button's background, so taps on an empty field still arrive here.
                String password = passwordInput.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    // Disabled to stop duplicate submissions. The success path and most error
                    // paths finish the page. Only the dismiss listener of the fail dialog
                    // re-enables the button.
                    commitButton.setEnabled(false);
                    if (request != null) {
                        request.cancel();
                        request = null;
                    }
                    request = ApiRequests.applyCash(aliPayAccount, amount, realName, password, idCard, new DataCallback<BaseProtocol>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(BaseProtocol data) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError(String errCode, String errString) {
                            Logger.e("jktag==confirm==", "==error==" + errString);
                            // Code "7" keeps the page open so the user can try another password.
                            // Any other code, for example "3" with text "x", returns
                            // RESULT_CANCELED to the caller with the extra error="x".
                            if (errCode.equals("7")) {
                                showFailDialog(errCode, errString);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("error", errString);
                                setResult(Activity.RESULT_CANCELED, intent);
                                finish();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_pwd_edit_forget:
                Intent intent = new Intent(this, PassWordForgetAty.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Builds a one-button dialog from the success title and tip strings. Position 0 closes both
     * the dialog and the page.
     */
    private void showSuccessDialog() {
        buttonLabels = new String[]{getResources().getString(R.string.btn_known)};
        dialog = new CommonDialog(this, null, CommonUtils.getStringRes(R.string.kitaty_paike_success), buttonLabels,
                CommonUtils.getStringRes(R.string.kitaty_paike_successtip));
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View v, int position) {
                switch (position) {
                    case 0://已知晓
                        dialog.cancel();
                        finish();
                        break;
                    case 11://提现说明
                        Intent intent = new Intent(ConfirmPasswordAty.this, CommonWebViewAty.class);
                        intent.putExtra("urlType", "Withdraw_deposit");
                        intent.putExtra("title", CommonUtils.getStringRes(R.string.kitearn_explain_tip));
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    /**
     * 提现失败的弹窗
     */
    private void showFailDialog(final String errCode, String errString) {
        // The same error text is shown three times: as the inline tip, as the dialog body and as a
        // toast at the end.
        errorTips.setVisibility(View.VISIBLE);
        errorTips.setText(errString);
        buttonLabels = new String[]{getResources().getString(R.string.btn_known)};
        dialog = new CommonDialog(this, null, CommonUtils.getStringRes(R.string.kitaty_paike_fail), buttonLabels,
                errString);
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View v, int position) {
                switch (position) {
                    case 0://已知晓
                        dialog.cancel();
                        // onError only calls this method with "7", so on that path the condition
                        // is false. The button just closes the dialog and the page stays open.
                        if (!TextUtils.isEmpty(errCode) && !errCode.equals("7")) {
                            finish();
                        }
                        break;
                    case 12://提现说明
                        Intent intent = new Intent(ConfirmPasswordAty.this, CommonWebViewAty.class);
                        intent.putExtra("urlType", "Withdraw_deposit");
                        intent.putExtra("title", CommonUtils.getStringRes(R.string.kitearn_explain_tip));
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This is where the commit button comes back after onClick disabled it, whichever
                // way the dialog is dismissed.
                commitButton.setEnabled(true);
            }
        });
        dialog.show();
        showToast(errString);
    }

    class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field instead of s, which holds the same text. An empty field gives the
            // plain stroked background and any other text the yellow one. The button stays
            // clickable in both cases.
            if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                commitButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_20cor);
            } else {
                commitButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
            }
        }
    }
}
