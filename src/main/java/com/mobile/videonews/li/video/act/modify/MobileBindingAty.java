/*
 * Lets the user bind or change the account's mobile number by requesting an SMS code and then
 * submitting the number with that code. handleIntent reads the request tag and a RecordLoginBean,
 * and initView and initListener wire the views and pick the title from the stored mobile. After
 * that, clicks drive sendVerifyCode and submitBinding. These share the single ProtocolRequest
 * field, so each new call cancels the pending one. A successful code request starts a background
 * countdown thread that updates the UI thread; isActive and countdown are the state it shares with
 * the text watcher and destroyWork. After a successful bind, the user goes to password creation,
 * to short video recording or to an intent-tag target, or the screen simply closes.
 */
package com.mobile.videonews.li.video.act.modify;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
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

import androidx.annotation.NonNull;

import com.jude.swipbackhelper.SwipeBackHelper;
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
import com.mobile.videonews.li.video.net.http.protocol.mine.RecordLoginBean;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class MobileBindingAty extends BaseDelayAty implements View.OnClickListener {
    private CustomTitleBar2 titleBar;

    private EditText mobileEdit;

    private EditText codeEdit;

    private TextView titleText;

    private TextView titleTipText;

    private TextView reacquireText;

    private TextView errorText;

    private TextView commitText;

    /**
     * True from handleIntent until destroyWork or a plain back; the countdown loop checks it each
     * second and stops once it is false.
     */
    private boolean isActive;

    private ButtonStateWatcher textWatcher;

    /**
     * The one in-flight network call; getVerCode, checkVerCode and editUser all replace it after
     * cancelling the previous one.
     */
    private ProtocolRequest request;

    /**
     * The mobile stored in the current user info; empty means the account has none yet, so the
     * screen acts as "bind" rather than "change".
     */
    private String currentMobile;

    /**
     * Read from the "requestTag" extra, with 0 when absent; 201, 202 and REQUEST_TAG_BIND each
     * change back handling and post-bind navigation, and any other value gets plain finish
     * behaviour.
     */
    private int requestTag;

    private RecordLoginBean recordLoginBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_my_page_mobile_binding;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Set before any view exists so a countdown started later can run.
        isActive = true;
        requestTag = intent.getIntExtra("requestTag", 0);
        recordLoginBean = (RecordLoginBean) getIntent().getSerializableExtra("recordLoginBean");
        // A missing extra is replaced with an empty bean so the later getIntentTag, getFromType
        // and similar calls have an object to read.
        if (recordLoginBean == null) {
            recordLoginBean = new RecordLoginBean();
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        mobileEdit = (EditText) findViewById(R.id.edtTxt_mobile_account);
        codeEdit = (EditText) findViewById(R.id.edtTxt_mobile_confirm);
        titleText = (TextView) findViewById(R.id.tv_mypage_mobile_binding_title);
        titleTipText = (TextView) findViewById(R.id.tv_mypage_mobile_binding_title_tip);
        reacquireText = (TextView) findViewById(R.id.tv_mobile_reacquire);
        errorText = (TextView) findViewById(R.id.tv_eamil_error);
        commitText = (TextView) findViewById(R.id.tv_mobile_binding_commit);
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_mobile_binding_back);
        // One watcher instance is added to both edit fields in initListener, so either field's
        // change recomputes both buttons' styling.
        textWatcher = new ButtonStateWatcher();
    }

    @Override
    public void initListener() {
        // The anonymous presenter returns the page's own RelativeLayout as its container, so its
        // loading and toast views attach inside this layout.
        pageHelper = new DefaultActionPresenter(this, null) {

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) MobileBindingAty.this.findViewById(R.id.rv_mypage_mobile_binding);
            }

            @Override
            protected boolean isCustomContainer() {
                return true;
            }
        }
        ;
        pageHelper.setBottomMenuVisible(true);
        reacquireText.setOnClickListener(this);
        commitText.setOnClickListener(this);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setTitleText("");
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();

            }
        });
        // The watcher is attached before the stored mobile is written below, so that setText also
        // fires afterTextChanged and restyles the buttons.
        mobileEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        commitText.setOnClickListener(this);
        currentMobile = MelsaNorApplication.getInstance().getUserInfo().getMobile();
        // With no stored mobile, the binding title and the tip are shown. Otherwise the field is
        // prefilled and the tip is hidden but keeps its space (INVISIBLE, not GONE).
        if (TextUtils.isEmpty(currentMobile)) {
            titleText.setText(R.string.mobi_name_successtip);
            titleTipText.setVisibility(View.VISIBLE);
        } else {
            mobileEdit.setText(currentMobile);
            titleText.setText(R.string.mobile_nameedit_successtip);
            titleTipText.setVisibility(View.INVISIBLE);
        }
        // Needed for the empty-mobile case, where no setText happens and the watcher never fires,
        // so the reacquire button still gets its greyed style.
        updateReacquireButton();
        if (requestTag == 201 || requestTag == 202) {
            SwipeBackHelper.getCurrentPage(this).c(false);
        }
        // In the bind flow the back arrow is hidden and its click cleared, and the right-hand skip
        // text is the only way out.
        if (requestTag == REQUEST_TAG_BIND) {
            SwipeBackHelper.getCurrentPage(this).c(false);
            titleBar.setLeftImageViewVisible(false);
            titleBar.setLeftImageViewClick(null);
            titleBar.setRightText(R.string.jump_button);
            titleBar.setRightTextClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation is posted with zero delay, so it runs on a later turn of the
                    // main looper, after finish() below has already been called on this screen.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(recordLoginBean.getIntentTag())) {
                                IntentNavigator.openByIntentTag(MobileBindingAty.this, recordLoginBean.getIntentTag(), recordLoginBean);
                            }
                        }
                    },0L);
                    MobileBindingAty.this.finish();
                }
            });
        }
    }

    @Override
    public void resumeWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {
    }

    @Override
    public void startWork() {
        ScreenUtils.setStatusBar(this, true, true);
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void destroyWork() {
        isActive = false;
        // interrupt() wakes the thread from its one-second sleep; the exception is caught inside
        // the loop, and the loop then exits because isActive was cleared just above.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    protected void showCancelDialog() {
        // The dialog is built once and reused on later back presses. Button 0 only dismisses it;
        // button 1 also cancels the pending request and closes the screen.
        if (cancelDialog == null) {
            cancelDialog = new CommonDialog(this, null, getResources().getString(R.string.if_cancel_take_video_text), getResources().getStringArray(R.array.btn_select_editor));
            cancelDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

                @Override
                public void onButtonClick(View view, int position) {
                    switch (position) {
                        case 0:
                            cancelDialog.cancel();
                            break;
                        case 1:
                            cancelDialog.cancel();
                            if (request != null) {
                                request.cancel();
                            }
                            finish();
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
    public void handleBack() {
        // Clearing isActive when the screen closes ends a running countdown thread at its next
        // one-second check.
        // RESULT_OK is set on every back path, including the dialog path.
        setResult(RESULT_OK);
        if (requestTag == 201 || requestTag == 202) {
            showCancelDialog();
        } else if (requestTag == REQUEST_TAG_BIND) {
            // back is disabled here, the user leaves via the skip button
        } else {
            isActive = false;
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reacquire and commit ids are handled. The commit check repeats the watcher's
        // emptiness test because the button stays clickable even when it is styled grey.
        switch (v.getId()) {
            case R.id.tv_mobile_reacquire:
                if (!TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                    // Asking for a code for the number already on the account returns silently,
                    // with no toast. Example: stored 13800000000 and field " 13800000000 " trims
                    // to an equal string, so nothing is sent.
                    if (!TextUtils.isEmpty(currentMobile)) {
                        if (currentMobile.equals(mobileEdit.getText().toString().trim())) {
                            return;
                        }
                    }
                    sendVerifyCode();
                } else {
                    showToastRes(R.string.error_input_mobile_null);
                }
                break;
            case R.id.tv_mobile_binding_commit:
                // Either field empty after trimming makes the click a no-op, with no error shown.
                if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                    return;
                } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    return;
                } else {
                    submitBinding();
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        // Any pending request, including an unfinished submit, is cancelled so that its callback
        // cannot arrive after this one.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getVerCode(mobileEdit.getText().toString().trim(), 4, new DataCallback<BaseProtocol>() {
            @Override
            public void onSuccess(BaseProtocol bean) {
                // On success the code field gets focus, a phone keypad and the soft keyboard, and
                // then the 60-second countdown begins.
                codeEdit.setFocusable(true);
                codeEdit.setFocusableInTouchMode(true);
                codeEdit.requestFocus();
                codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(codeEdit, 0);
                showToastRes(R.string.vercode_sendphone);
                startCountdown();
            }

            @Override
            public void onError(String code, String msg) {
                showToast(msg);
                // After a failure the reacquire button is briefly disabled for 1000 ms, which
                // throttles rapid retries.
                ViewDelayUtils.disableViewForMillis(reacquireText, 1000L);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Countdown length in seconds; countdown equal to this value means no countdown is running,
     * which the watcher relies on.
     */
    private int countdownTotal = 60;

    private Thread countdownThread = null;

    private int countdown = countdownTotal;

    private void startCountdown() {
        // Each pass decrements first, posts the label, and then sleeps one second. From 60 the
        // label shows 59, 58 … 0, and after 60 passes the loop ends, the button is re-enabled and
        // restyled, and countdown returns to 60 for the next run.
        countdownThread = new Thread() {
            @Override
            public void run() {
                while (countdown > 0 && isActive) {
                    countdown--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reacquireText.setText(getString(R.string.reacquire_code, "" + countdown));
                            reacquireText.setClickable(false);
                            reacquireText.setBackgroundResource(R.drawable.corners_bg_d7_storke_20cor);
                            reacquireText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
                        }
                    });
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reacquireText.setText(R.string.acquire_invite_code_recall);
                        reacquireText.setClickable(true);
                        updateReacquireButton();
                    }
                });
                // Resetting after the loop is what lets the watcher restyle the reacquire button
                // again on later edits.
                countdown = countdownTotal;
            }
        };
        countdownThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is built, so posted runnables
     * run on the main looper.
     */
    private  Handler handler = new Handler();

    /**
     * 修改或绑定手机号
     */
    private void submitBinding() {
        // The loading view stays up until either callback calls hideLoading.
        pageHelper.showLoading(true);
        if (request != null) {
            request.cancel();
            request = null;
        } request = ApiRequests.checkVerCode(mobileEdit.getText().toString().trim(), codeEdit.getText().toString().trim(), 4, new DataCallback<LoginProtocol>() {
            @Override
            public void onSuccess(final LoginProtocol bean) {
                pageHelper.hideLoading();
                errorText.setVisibility(View.GONE);
                // The user info is replaced with the server's copy before isSetPwd is read from
                // it, so the check sees the post-bind state.
                MelsaNorApplication.getInstance().updateUserInfo(bean.getUserInfo());
                pageHelper.showToast(R.string.edit_message_success);
                // An account with no password (isSetPwd "0") always goes to CreatePasswordAty
                // first, whatever the request tag is.
                if (MelsaNorApplication.getInstance().getUserInfo().getIsSetPwd().equals("0")) {
                    Intent i_mobile_binding = new Intent(MobileBindingAty.this, CreatePasswordAty.class);
                    startActivity(i_mobile_binding);
                    finish();
                } else {
                    if (requestTag == 201) {
                        // If media permissions are missing the screen stays open;
                        // onRequestPermissionsResult handles request code 3 and there opens the
                        // same recording screen once every permission is granted.
                        if (PermissionUtils2.checkMediaPermissions(MobileBindingAty.this)) {
                            IntentNavigator.recordShortVideo(MobileBindingAty.this, recordLoginBean.getFromType(),
                                    recordLoginBean.getSourceType(),recordLoginBean.getActivityInfo(),recordLoginBean.getChannelInfo());
                            finish();
                        } else {
                            PermissionUtils2.requestMediaPermissions(MobileBindingAty.this);
                        }
                    } else if (requestTag == REQUEST_TAG_BIND){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(recordLoginBean.getIntentTag())) {
                                    IntentNavigator.openByIntentTag(MobileBindingAty.this, recordLoginBean.getIntentTag(), recordLoginBean);
                                }
                            }
                        },0L);
                        MobileBindingAty.this.finish();

                    }
                    else {
                        // Tag 202, tag 0 and any other value just close the screen after a
                        // successful bind.
                        finish();
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                pageHelper.hideLoading();
                // The server message is shown inline in errorText and stays visible until a later
                // successful submit hides it.
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(msg);
                pageHelper.showToast(R.string.edit_message_fail);
            }

            @Override
            public void onStart() {

            }
        });

    }

    private void updateMobile(String mobile) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        // Sends only the mobile to editUser with every other field null, through the shared
        // request field; both callbacks do nothing.
        request = ApiRequests.editUser(null, null,mobile, null, null, null, null,null,null,null, new DataCallback<LoginProtocol>() {
            @Override
            public void onSuccess(LoginProtocol bean) {

            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied permission shows the explanation dialog and keeps the screen open. An empty
        // result array, from an interrupted request, opens nothing.
        if (requestCode == 3) {
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.showLocationDialog(this, R.string.start_qupai_service,
                                                   R.string.start_qupai_service_desc, null);
                    return;
                }
            }
            IntentNavigator.recordShortVideo(this, recordLoginBean.getFromType(), recordLoginBean.getSourceType(),recordLoginBean.getActivityInfo(),recordLoginBean.getChannelInfo());
            finish();
        }
    }

    class ButtonStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // While a countdown runs, countdown is below 60 and the thread owns the reacquire
            // button's look, so edits must not restyle it.
            if (countdown == countdownTotal) {
                updateReacquireButton();
            }
            // The commit button is highlighted only when both trimmed fields are non-empty; this
            // changes styling only, not clickability.
            if (!TextUtils.isEmpty(mobileEdit.getText().toString().trim())
                    && !TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                commitText.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
                commitText.setTextColor(getResources().getColor(R.color.li_common_text_color));
            } else {
                commitText.setBackgroundResource(R.drawable.corners_bg_d7_storke_20cor);
                commitText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
            }
        }
    }

    private void updateReacquireButton() {
        // Only the colours follow whether the mobile field is empty; clickability is set by the
        // countdown thread alone.
        if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
            reacquireText.setBackgroundResource(R.drawable.corners_bg_d7_storke_20cor);
            reacquireText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        } else {
            reacquireText.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
            reacquireText.setTextColor(getResources().getColor(R.color.li_common_text_color));
        }
    }

    protected CommonDialog cancelDialog;

    /**
     * Request tag for the bind step reached through an intent tag: back is blocked, and both skip
     * and success forward to recordLoginBean's intent tag.
     */
    public static final int REQUEST_TAG_BIND = 3001;

}
