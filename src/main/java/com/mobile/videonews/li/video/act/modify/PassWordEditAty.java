/*
 * Changes the account password. The current and new password fields share one TextWatcher, which
 * restyles the commit button once both fields hold text, and two eye icons switch each field
 * between masked and plain text. On commit, both fields must be non-empty and the new password
 * must pass CommonUtils.isValidPassword; then submitPassword sends both values to the server.
 * Success closes the screen, and an error puts the server message in the error line. A link opens
 * the forgotten-password screen, and only one request is kept, cancelled before a new submit and
 * on destroy.
 */
package com.mobile.videonews.li.video.act.modify;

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

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.login.PassWordForgetAty;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class PassWordEditAty extends BaseDelayAty implements View.OnClickListener {

    private CustomTitleBar2 titleBar;
    private EditText originPasswordEdit;
    private EditText newPasswordEdit;
    private ImageView originVisibleIcon;
    private ImageView newVisibleIcon;
    /**
     * Record whether each field currently shows plain text; onClick flips each flag together with
     * its icon and transformation method.
     */
    private boolean originShown = false;
    private boolean newShown = false;
    /**
     * The single pending password-change request, or null.
     */
    private ProtocolRequest request;
    private TextView errorTipsView;
    private TextView forgetView;
    private TextView commitView;
    /**
     * One watcher instance serves both fields, because its check reads both fields no matter which
     * one changed.
     */
    private PasswordInputWatcher inputWatcher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_my_page_password_modify;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_password_modify_back);
        originPasswordEdit = (EditText) findViewById(R.id.edtTxt_password_origin);
        newPasswordEdit = (EditText) findViewById(R.id.edtTxt_password_new);
        originVisibleIcon = (ImageView) findViewById(R.id.iv_password_origin_visible);
        newVisibleIcon = (ImageView) findViewById(R.id.iv_password_new_visible);
        errorTipsView = (TextView) findViewById(R.id.tv_pwd_edit_error_tips);
        forgetView = (TextView) findViewById(R.id.tv_pwd_edit_forget);
        commitView = (TextView) findViewById(R.id.tv_password_modify_commit);
        // Created here so that initListener can attach it to both fields.
        inputWatcher = new PasswordInputWatcher();
    }

    @Override
    public void initListener() {
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findViewById(R.id.rv_mypage_password_modify);
            }

            @Override
            protected boolean isPageReady() {
                return true;
            }
        };
        pageHelper.setCancelable(true);

        originPasswordEdit.addTextChangedListener(inputWatcher);
        newPasswordEdit.addTextChangedListener(inputWatcher);
        originVisibleIcon.setOnClickListener(this);
        newVisibleIcon.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setTitleText("");
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBarStyle(this,true, true);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void destroyWork() {
        // Cancels a pending change when the screen is destroyed and drops the reference.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void handleBack() {
        // Back closes the screen with no confirmation, the same as the title bar arrow.
        finish();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_password_origin_visible:
                // Going from hidden to shown, HideReturnsTransformationMethod displays the
                // characters as typed and the icon switches to the open eye; the else branch
                // restores PasswordTransformationMethod masking.
                if (!originShown) {
                    originVisibleIcon.setImageResource(R.drawable.my_page_visible);
                    originPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation is
                    // swapped, so further typing appends.
                    originPasswordEdit.setSelection(originPasswordEdit.getText().toString().length());
                    originShown = true;
                } else {
                    originVisibleIcon.setImageResource(R.drawable.my_page_close_eye);
                    originPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    originPasswordEdit.setSelection(originPasswordEdit.getText().toString().length());
                    originShown = false;
                }
                // Asks for the icon to be redrawn after its image changes.
                originVisibleIcon.postInvalidate();
                break;
            case R.id.iv_password_new_visible:
                if (!newShown) {
                    newVisibleIcon.setImageResource(R.drawable.my_page_visible);
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
                    newShown = true;
                } else {
                    newVisibleIcon.setImageResource(R.drawable.my_page_close_eye);
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
                    newShown = false;
                }
                newVisibleIcon.postInvalidate();
                break;
            case R.id.tv_password_modify_commit:
                // If either field is empty, the tap returns silently with no message; the button's
                // colours from PasswordInputWatcher already show it as inactive.
                if(TextUtils.isEmpty(originPasswordEdit.getText().toString()) || TextUtils.isEmpty(newPasswordEdit.getText().toString())){
                    return;
                }
                // Only the new password is checked here, and the current one is left to the
                // server. A failing value shows the creat_password_failtip text and stops without
                // sending a request.
                if(!CommonUtils.isValidPassword(newPasswordEdit.getText().toString())){
                    errorTipsView.setText(R.string.creat_password_failtip);
                    errorTipsView.setVisibility(View.VISIBLE);
                    return;
                }
                submitPassword(originPasswordEdit.getText().toString(),newPasswordEdit.getText().toString());
                break;

            case R.id.tv_pwd_edit_forget:
                //原密码忘记
                Intent intent = new Intent(this,PassWordForgetAty.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void submitPassword(String originPwd , String newPwd){
        // Shows the loading overlay (argument true) before the request is sent.
        pageHelper.showLoading(true);
        // Cancels an earlier submit that is still pending, so only one change is in flight.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.modifyPwd(originPwd, newPwd,new DataCallback<LoginProtocol>() {
            @Override
            public void onSuccess(LoginProtocol extra) {
                // On success, hides the overlay and any earlier error line, shows the success
                // toast and closes the screen.
                pageHelper.hideLoading();
                errorTipsView.setVisibility(View.GONE);
                pageHelper.showToast(R.string.creat_password_sucesstip);
                finish();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String code, String msg) {
                // The server's message replaces the error text, overwriting any earlier validation
                // tip; the fields keep their content so the user can retry.
                pageHelper.hideLoading();
                errorTipsView.setText(msg);
                errorTipsView.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Only styles the commit button: highlighted text and border when both fields hold text,
     * secondary colours otherwise. It never enables or disables the view, so onClick repeats the
     * emptiness check.
     */
    class PasswordInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads both fields rather than the edited Editable, so the result is the same
            // whichever field fired.
            if(!TextUtils.isEmpty(originPasswordEdit.getText().toString()) && !TextUtils.isEmpty(newPasswordEdit.getText().toString())){
                commitView.setTextColor(getResources().getColor(R.color.li_common_text_color));
                commitView.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
            }else{
                commitView.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
                commitView.setBackgroundResource(R.drawable.corners_bg_d7_storke_20cor);
            }
        }
    }

    @Override
    public void onDelayed() {
    }
}
