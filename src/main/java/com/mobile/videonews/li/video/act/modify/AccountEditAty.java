/*
 * Shows and edits the signed-in user's account settings: the email and mobile labels, three
 * switches that link or unlink QQ, WeChat and Weibo accounts, password setup, logout, account
 * removal and avatar upload. The labels are painted from the cached user info at once and again
 * after a server refresh. The switches are painted from the user's society id map. Each switch
 * change either starts a bind through a SocialAuthHelper or opens an unbind popup, and every auth
 * callback repaints the switches from the map. The avatar path runs gallery or camera, then a 1:1
 * crop to a file, then an OSS upload, then an editUser call carrying the uploaded path; sex and
 * area edits use the same editUser call. The shared mSocialAuthHelper field receives every
 * onActivityResult, so the helper for the flow in progress must be the last one assigned.
 */
package com.mobile.videonews.li.video.act.modify;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.BitmapUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.ads.QQLoginPlatform;
import com.mobile.videonews.li.video.ads.SinaShareLogin;
import com.mobile.videonews.li.video.ads.SocialAuthHelper;
import com.mobile.videonews.li.video.ads.SocialAuthHelper.AuthCallback;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.ads.WeixinLogin;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.login.CreatePasswordAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.upload.OssImageUploadService;
import com.mobile.videonews.li.video.net.upload.UploadItem;
import com.mobile.videonews.li.video.net.upload.UserUploadItem;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.util.StorageUtils;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CommonDialog.CommonDialogClickListener;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.NetFlowDialog;
import com.mobile.videonews.li.video.widget.OptionPopupWindow;
import com.mobile.videonews.li.video.widget.StiffSwitchView;
import com.mobile.videonews.li.video.widget.SwitchView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class AccountEditAty extends BaseDelayAty implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult:
     * gallery pick, camera capture, then crop. MSG_LOGOUT_SUCCESS is the message "what" that every
     * logout path sends to logoutHandler.
     */
    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_CAMERA_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;
    private static final int MSG_LOGOUT_SUCCESS = 3;
    private CustomTitleBar2 titleBar;
    private RelativeLayout offAccountLayout;
    private RelativeLayout logOutLayout;
    private RelativeLayout passwordModifyLayout;
    private TextView emailText;
    private TextView mobileText;
    private RelativeLayout mobileLayout;
    private RelativeLayout emailLayout;
    private StiffSwitchView qqSwitch;
    private StiffSwitchView weixinSwitch;
    private StiffSwitchView weiboSwitch;
    protected CommonDialog unbindWarningDialog;
    private BottomSelectPopupWindow headImagePopup;
    /**
     * Option arrays filled from resources in handleIntent and read by popups that are built on
     * first use. buttonOptions backs all three unbind popups, whose interceptors treat index 0 as
     * unbind and index 1 as keep.
     */
    String[] sexOptions = null;
    String[] headImageOptions = null;
    String[] areaOptions = null;
    String[] buttonOptions = null;
    /**
     * Source image for the crop step. The gallery result sets it from the returned data, and
     * takePhoto sets it before launching the camera. The camera result carries no image URI, so
     * cropping a photo depends on this value surviving until onActivityResult.
     */
    private Uri imageUri = null;
    private File cropFile = null;
    private File cameraFile = null;
    private NetFlowDialog logoutDialog;
    private String[] logoutOptions = null;
    private BottomSelectPopupWindow sexPopup;
    private OptionPopupWindow areaPopup;
    private BottomSelectPopupWindow qqUnbindPopup;
    private BottomSelectPopupWindow weixinUnbindPopup;
    private BottomSelectPopupWindow weiboUnbindPopup;
    /**
     * At most one upload task is kept; uploadImage cancels the previous task before creating a new
     * one.
     */
    private OssImageUploadService uploadTask;
    private UserUploadItem uploadProtocol;
    /**
     * Latest editUser request. updateUserInfo cancels it before sending a new one, and the
     * cannot-unbind dialog cancels it before leaving for the mobile binding screen.
     */
    private ProtocolRequest pendingRequest;
    private DefaultActionPresenter actionPresenter;
    private int loginType;
    /**
     * Destination file of the crop, named in startCrop and uploaded when the crop result arrives.
     */
    private String cropPath;
    /**
     * Helper for whichever platform flow is running. It is reassigned by each switch listener,
     * each options popup and the logout callback, and it receives forwarded activity results.
     */
    private SocialAuthHelper mSocialAuthHelper;
    private String pageId;
    /**
     * Bind state per platform, set from the society id map in refreshSocialSwitches and read, then
     * flipped, by the matching auth callback's onSuccess.
     */
    private boolean qqBound;
    private boolean weixinBound;
    private boolean weiboBound;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity.
     * Funnelling every logout outcome through one message means the success toast is always posted
     * from that thread.
     */
    private Handler logoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_LOGOUT_SUCCESS produces output, a toast through the presenter; any other
            // message is ignored.
            switch (msg.what) {
                case MSG_LOGOUT_SUCCESS:
                    actionPresenter.showToastRes(R.string.logout_success);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_my_page_account_modify;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The incoming intent is not read. This method only loads the four option arrays that the
        // popups and dialogs use later.
        sexOptions = getResources().getStringArray(R.array.sex_select);
        headImageOptions = getResources().getStringArray(R.array.headimage_select);
        areaOptions = getResources().getStringArray(R.array.area_select);
        buttonOptions = getResources().getStringArray(R.array.btn_select);
    }

    @Override
    public void initView() {
        // Only looks up views. initListener dereferences all of these, so it depends on this
        // having run first.
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_modify_back);
        emailText = (TextView) findViewById(R.id.tv_mypage_modify_email_content);
        mobileText = (TextView) findViewById(R.id.tv_mypage_modify_mobile_content);
        mobileLayout = (RelativeLayout) findViewById(R.id.rv_mypage_modify_mobile);
        emailLayout = (RelativeLayout) findViewById(R.id.rv_mypage_modify_email);
        passwordModifyLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_password_modify);
        logOutLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_log_out);
        offAccountLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_off_account);
        weiboSwitch = (StiffSwitchView) findViewById(R.id.tglBtn_mypage_weibo_switch);
        qqSwitch = (StiffSwitchView) findViewById(R.id.tglBtn_mypage_qq_switch);
        weixinSwitch = (StiffSwitchView) findViewById(R.id.tglBtn_mypage_weixin_switch);
    }

    @Override
    public void initListener() {
        // The presenter's container is the root layout, which is the same view every popup in this
        // screen anchors to at the bottom. ensurePageInfo is forced to true.
        actionPresenter = new DefaultActionPresenter(this, null) {

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) AccountEditAty.this.findViewById(R.id.rv_mypage_userinfo_modify);
            }

            @Override
            protected boolean ensurePageInfo() {
                return true;
            }
        };
        actionPresenter.setBottomMenuVisible(true);

        mobileLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        offAccountLayout.setOnClickListener(this);
        passwordModifyLayout.setOnClickListener(this);
        logOutLayout.setOnClickListener(this);
        // Asks the server for fresh user info and repaints the contact labels on success. On error
        // the cached values painted just below stay on screen.
        CommonUtils.refreshUserInfo(new DataCallback() {

            @Override
            public void onSuccess(Object object) {
                applyContactInfo();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String error, String error_code) {

            }
        });
        // Paints the cached values at once so the labels are not blank while the refresh is in
        // flight.
        applyContactInfo();
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setTitleText("");
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // pageId is built here, and every later reportClick call uses it, so click logging is only
        // meaningful after this point.
        loginType = MelsaNorApplication.getInstance().getLoginType();
        pageId = ActionLogHelper.encodeArea(ReportCodes.pageCodeE);
        ActionLogHelper.buildPageViewLog(new PageInfo("", pageId, ReportCodes.pageCodeE));
        // Also installs the switch listeners, which setSwitchListeners replaces on every repaint.
        refreshSocialSwitches();
    }

    /**
     * For each of email and mobile, a non-empty value is shown in the normal assist colour; an
     * empty one shows the bind prompt in the lighter secondary colour. For example, a user with a
     * mobile but no mail sees the number, plus the prompt in the email row.
     */
    private void applyContactInfo() {
        UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getMail())) {
            emailText.setText(userInfo.getMail());
            emailText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
        } else {
            emailText.setText(R.string.useredit_bind_tip);
            emailText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        }
        if (!TextUtils.isEmpty(userInfo.getMobile())) {
            mobileText.setText(userInfo.getMobile());
            mobileText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
        } else {
            mobileText.setText(R.string.useredit_bind_tip);
            mobileText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        }
    }

    /**
     * Rebuilds switch state from scratch: all three switches and flags go to false, then each key
     * TENCENT, WEIXIN or SINA found in the map turns its pair back on. Other keys are ignored, and
     * a null or empty map leaves all three off.
     */
    private void refreshSocialSwitches() {
        UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
        Map<String, String> idMap = userInfo.getSocietyIdMap();
        qqSwitch.setSwitchStatus(false);
        weixinSwitch.setSwitchStatus(false);
        weiboSwitch.setSwitchStatus(false);
        qqBound = false;
        weixinBound = false;
        weiboBound = false;

        if (idMap != null && idMap.size() != 0) {
            for (Map.Entry<String, String> entry : idMap.entrySet()) {
                String key = entry.getKey();
                if (key.equals("TENCENT")) {
                    qqBound = true;
                    qqSwitch.setSwitchStatus(true);
                }

                if (key.equals("WEIXIN")) {
                    weixinBound = true;
                    weixinSwitch.setSwitchStatus(true);
                }

                if (key.equals("SINA")) {
                    weiboBound = true;
                    weiboSwitch.setSwitchStatus(true);
                }
            }
        }
        // The switches are given new listener objects on each repaint, after the statuses above
        // are set.
        setSwitchListeners();
    }

    /**
     * Each listener branches first on isUserTouch and then on the new state. For QQ: a touch that
     * turns it on opens the options popup, a touch that turns it off starts a bind, a non-touch
     * change to on starts a bind, and a non-touch change to off opens the popup. WeChat and Weibo
     * follow the same table.
     */
    private void setSwitchListeners() {
        qqSwitch.setOnSwitchChangeListener(new SwitchView.SwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                if (qqSwitch.isUserTouch()) {
                    if (isOn) {
                        showQqBindOptions();
                    } else {
                        actionPresenter.showLoadingView(true);
                        // A fresh helper is assigned before bind so that the activity result from
                        // the platform login is forwarded to it.
                        mSocialAuthHelper = new QQLoginPlatform(AccountEditAty.this);
                        mSocialAuthHelper.bind(qqBindCallback);
                    }
                } else {
                    mSocialAuthHelper = new QQLoginPlatform(AccountEditAty.this);
                    if (isOn) {
                        actionPresenter.showLoadingView(true);
                        mSocialAuthHelper.bind(qqBindCallback);
                    } else {
                        showQqBindOptions();
                    }
                }
            }
        });
        weixinSwitch.setOnSwitchChangeListener(new SwitchView.SwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                if (weixinSwitch.isUserTouch()) {
                    if (isOn) {
                        showWeixinBindOptions();
                    } else {
                        // WeChat binding checks first that the app is installed; without it only a
                        // toast is shown and no helper is created.
                        if (!CommonUtils.isWeChatInstalled(AccountEditAty.this)) {
                            showToastRes(R.string.useredit_bind_userapp);
                        } else {
                            actionPresenter.showLoadingView(true);
                            mSocialAuthHelper = new WeixinLogin(AccountEditAty.this);
                            mSocialAuthHelper.bind(weixinBindCallback);
                        }
                    }
                } else {
                    mSocialAuthHelper = new WeixinLogin(AccountEditAty.this);
                    if (isOn) {
                        if (CommonUtils.isWeChatInstalled(AccountEditAty.this)) {
                            actionPresenter.showLoadingView(true);
                            mSocialAuthHelper.bind(weixinBindCallback);
                        } else {
                            showToastRes(R.string.useredit_bind_userapp);
                            // When the app is missing on the non-touch path, the switch is turned
                            // back off after 700 ms so it does not stay on with nothing bound.
                            weixinSwitch.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    weixinSwitch.setSwitchStatus(false);
                                }
                            }, 700);
                        }
                    } else {
                        showWeixinBindOptions();
                    }
                }
            }
        });
        weiboSwitch.setOnSwitchChangeListener(new SwitchView.SwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                if (weiboSwitch.isUserTouch()) {
                    if (isOn) {
                        showWeiboBindOptions();
                    } else {
                        actionPresenter.showLoadingView(true);
                        mSocialAuthHelper = new SinaShareLogin(AccountEditAty.this);
                        mSocialAuthHelper.bind(weiboBindCallback);
                    }
                } else {
                    mSocialAuthHelper = new SinaShareLogin(AccountEditAty.this);
                    if (isOn) {
                        actionPresenter.showLoadingView(true);
                        mSocialAuthHelper.bind(weiboBindCallback);
                    } else {
                        showWeiboBindOptions();
                    }
                }
            }
        });
    }

    /**
     * A switch is made stiff when its app is not installed or when it is already on. For example,
     * with QQ installed but already bound, the first branch clears the flag and the second sets it
     * again.
     */
    private void updateStiffFlags() {
        if (!CommonUtils.isQqInstalled(this)) {
            qqSwitch.setStiffFlag(true);
        } else {
            qqSwitch.setStiffFlag(false);
        }
        if (qqSwitch.getSwitchStatus()) {
            qqSwitch.setStiffFlag(true);
        }

        if (!CommonUtils.isWeChatInstalled(this)) {
            weixinSwitch.setStiffFlag(true);
        } else {
            weixinSwitch.setStiffFlag(false);
        }
        if (weixinSwitch.getSwitchStatus()) {
            weixinSwitch.setStiffFlag(true);
        }

        if (!CommonUtils.isWeiboInstalled(this)) {
            weiboSwitch.setStiffFlag(true);
        } else {
            weiboSwitch.setStiffFlag(false);
        }
        if (weiboSwitch.getSwitchStatus()) {
            weiboSwitch.setStiffFlag(true);
        }
    }

    /**
     * Assigns the Weibo helper before the mobile check, so an early return still leaves it as the
     * current helper. Unbinding is refused with the warning dialog when no mobile is bound. The
     * popup is built once: position 0 unbinds through the Weibo callback, and position 1 turns the
     * switch back on and dismisses.
     */
    private void showWeiboBindOptions() {
        mSocialAuthHelper = new SinaShareLogin(this);
        if (!isMobileBound()) {
            showCannotUnbindDialog();
            return;
        }
        if (weiboUnbindPopup == null) {
            weiboUnbindPopup = new BottomSelectPopupWindow(this,
                    getResources().getString(R.string.bind_unbind_choose), buttonOptions);
            weiboUnbindPopup.setAutoSelect(false);
            weiboUnbindPopup.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {

                @Override
                public boolean onItemIntercept(View v, int position) {
                    switch (position) {
                        case 0:
                            mSocialAuthHelper.unbind(weiboBindCallback);
                            break;
                        case 1:
                            weiboSwitch.setSwitchStatus(true);
                            weiboUnbindPopup.dismiss();
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        // The dismiss listener is set again on every show. Whatever was chosen, closing the popup
        // repaints all switches from the user's map, so the switch matches the stored bind state.
        weiboUnbindPopup.scheduleHighlightReset(true);
        weiboUnbindPopup.showAtLocation((View) findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
        weiboUnbindPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                refreshSocialSwitches();
            }

        });
    }

    /**
     * Same flow as the Weibo options, using the QQ helper, popup and callback.
     */
    private void showQqBindOptions() {
        mSocialAuthHelper = new QQLoginPlatform(this);
        if (!isMobileBound()) {
            showCannotUnbindDialog();
            return;
        }
        if (qqUnbindPopup == null) {
            qqUnbindPopup = new BottomSelectPopupWindow(this,
                    getResources().getString(R.string.bind_unbind_choose), buttonOptions);
            qqUnbindPopup.setAutoSelect(false);
            qqUnbindPopup.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {

                @Override
                public boolean onItemIntercept(View v, int position) {
                    switch (position) {
                        case 0:
                            mSocialAuthHelper.unbind(qqBindCallback);
                            break;
                        case 1:
                            qqSwitch.setSwitchStatus(true);
                            qqUnbindPopup.dismiss();
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        qqUnbindPopup.scheduleHighlightReset(true);
        qqUnbindPopup.showAtLocation((View) findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
        qqUnbindPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                refreshSocialSwitches();
            }

        });
    }

    /**
     * Same flow as the Weibo options, using the WeChat helper, popup and callback.
     */
    private void showWeixinBindOptions() {
        mSocialAuthHelper = new WeixinLogin(this);

        if (!isMobileBound()) {
            showCannotUnbindDialog();
            return;
        }

        if (weixinUnbindPopup == null) {
            weixinUnbindPopup = new BottomSelectPopupWindow(this,
                    getResources().getString(R.string.bind_unbind_choose), buttonOptions);
            weixinUnbindPopup.setAutoSelect(false);
            weixinUnbindPopup.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {

                @Override
                public boolean onItemIntercept(View v, int position) {
                    switch (position) {
                        case 0:
                            mSocialAuthHelper.unbind(weixinBindCallback);
                            break;
                        case 1:
                            weixinSwitch.setSwitchStatus(true);
                            weixinUnbindPopup.dismiss();
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        weixinUnbindPopup.scheduleHighlightReset(true);
        weixinUnbindPopup.showAtLocation((View) findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
        weixinUnbindPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                refreshSocialSwitches();
            }

        });
    }

    /**
     * Returns false only for a non-null user whose mobile is empty. A null user counts as bound,
     * so the unbind popup is allowed in that case.
     */
    private boolean isMobileBound() {
        UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
        if (null != userInfo) {
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Built on first use and reused afterwards. Button 0 only closes it. Button 1 closes it,
     * cancels any pending profile edit and opens the mobile binding screen, so the user can add
     * the mobile that unbinding requires.
     */
    protected void showCannotUnbindDialog() {
        if (unbindWarningDialog == null) {
            unbindWarningDialog = new CommonDialog(this,
                    getResources().getString(R.string.third_unbind_cannot),
                    getResources().getString(R.string.third_unbind_cannot_tip),
                    getResources().getStringArray(R.array.btn_select_editor_phone), 7);
            unbindWarningDialog.setOnButtonClickListener(new CommonDialogClickListener() {

                @Override
                public void onButtonClick(View v, int position) {
                    switch (position) {
                        case 0:
                            unbindWarningDialog.cancel();
                            break;

                        case 1:
                            unbindWarningDialog.cancel();
                            if (pendingRequest != null) {
                                pendingRequest.cancel();
                            }
                            startActivity(new Intent(AccountEditAty.this, MobileBindingAty.class));
                            break;

                        default:
                            break;
                    }
                }
            });
        }
        unbindWarningDialog.show();
    }

    @Override
    public void destroyWork() {

    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void resumeWork() {
        // Repaints the contact labels on every resume so values changed in the email or mobile
        // screens appear after returning. It also hides a loading view left over from a bind flow.
        ScreenUtils.setImmersive(this, true, true);

        updateContactTexts();
        actionPresenter.hideLoadingView();
    }

    @Override
    public void startWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void handleBack() {
        finish();
    }

    /**
     * Dispatches by view id. Every case first logs a click under its own StatCode, then either
     * opens a popup or dialog, or starts another screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_mypage_modify_city:
                reportClick(StatCode.CODE_301004);
                // The area popup is built once; picking an option sends an edit carrying only the
                // city and nulls for all other fields.
                if (areaPopup == null) {
                    areaPopup = new OptionPopupWindow(this,
                            getResources().getString(R.string.area_choose), areaOptions);
                    areaPopup.setSelectionListener(new OptionPopupWindow.OptionSelectListener() {

                        @Override
                        public void onOptionSelected(int position) {
                            String area = areaOptions[position];
                            updateUserInfo(null, area, null);
                        }
                    });
                }
                // The loop has no break, so each matching entry calls selectItem; with duplicate
                // names the last match is the one left selected.
                for (int i = 0; i < areaOptions.length; i++) {
                    if (areaOptions[i].equals(MelsaNorApplication.getInstance().getUserInfo().getArea())) {
                        areaPopup.selectItem(i);
                    }
                }
                areaPopup.highlightBackground(true);
                areaPopup.showAtLocation((View) findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rv_mypage_modify_email:
                reportClick(StatCode.CODE_313002);
                Intent emailIntent = new Intent(this, EmailEditAty.class);
                startActivity(emailIntent);
                break;
            case R.id.rv_mypage_modify_mobile:
                reportClick(StatCode.CODE_313001);
                Intent mobileIntent = new Intent(this, MobileBindingAty.class);
                startActivity(mobileIntent);
                break;
            case R.id.rv_mypage_modify_sex:
                reportClick(StatCode.CODE_301003);
                if (sexPopup == null) {
                    sexPopup = new BottomSelectPopupWindow(this,
                            getResources().getString(R.string.sex_select_title), sexOptions);
                    // The sex string is parsed as an int, and Integer.parseInt throws on a null or
                    // non-numeric value. Only 0 or 1 is highlighted, and only when the popup is
                    // first built.
                    int sex = Integer.parseInt(MelsaNorApplication.getInstance().getUserInfo().getSex());
                    if (sex < 2) {
                        sexPopup.highlightItem(Integer.parseInt(MelsaNorApplication.getInstance().getUserInfo().getSex()));
                    }
                    sexPopup.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {
                        @Override
                        public boolean onItemIntercept(View v, int position) {
                            // The tapped position becomes the stored sex value; for example,
                            // position 1 sends "1".
                            String sexString = position + "";
                            updateUserInfo(sexString, null, null);
                            return false;
                        }
                    });
                }
                sexPopup.scheduleHighlightReset(true);
                sexPopup.showAtLocation((View) findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rv_mypage_modify_user_signature:
                reportClick(StatCode.CODE_301013);
                // A logged-in user whose level is "2" gets a toast instead of the signature
                // editor. Users who are not logged in skip this check.
                if (MelsaNorApplication.getInstance().isLoggedIn()) {
                    UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
                    if ((!TextUtils.isEmpty(userInfo.getLevel())) && (userInfo.getLevel().equals("2"))) {
                        showToastRes(R.string.activity_videonew_column_cannot);
                        return;
                    }
                }
                Intent signatureIntent = new Intent(this, UserSignatureEditAty.class);
                startActivity(signatureIntent);
                break;
            case R.id.rv_mypage_modify_userhead: {
                reportClick(StatCode.CODE_301001);
                // Avatar changes use the same level "2" rule as the signature editor.
                if (MelsaNorApplication.getInstance().isLoggedIn()) {
                    UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
                    if ((!TextUtils.isEmpty(userInfo.getLevel())) && ((userInfo.getLevel().equals("2")))) {
                        showToastRes(R.string.activity_videonew_column_cannot);
                        return;
                    }
                }
                showHeadImageMenu();
            }
            break;
            case R.id.rv_mypage_settings_log_out: {
                reportClick(StatCode.CODE_313011);
                // The confirm dialog is created once and reused. Choice 1 starts the logout
                // request, whose outcome is handled by logoutCallback. A user who is not logged in
                // only gets a toast.
                logoutOptions = getResources().getStringArray(R.array.btn_select);
                String message = getString(R.string.logout_confirm);
                boolean isLogin = MelsaNorApplication.getInstance().isLoggedIn();
                if (isLogin) {
                    if (logoutDialog == null) {
                        logoutDialog = new NetFlowDialog(this, message, getString(R.string.btn_sure), getString(R.string.btn_cancel));
                        logoutDialog.setListener(new NetFlowDialog.DialogClickListener() {
                            @Override
                            public void onDialogClick(NetFlowDialog dia, int choose) {
                                if (1 == choose) {
                                    ApiRequests.logout(logoutCallback);
                                }
                            }
                        });
                    }
                    logoutDialog.showIfNotShowing();
                } else {
                    showToastRes(R.string.no_login);
                }
            }
            break;
            case R.id.rv_mypage_settings_off_account: {
                reportClick(StatCode.CODE_313009);
                UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
                if (userInfo != null) {
                    // The removal screen opens only for level "0" with isBianke not "1". For
                    // example, level "1" shows the dialog, level "0" with isBianke "1" shows it,
                    // and a null level also shows it because "0".equals(null) is false. A null
                    // user goes straight to the screen.
                    if (!"0".equals(userInfo.getLevel()) || "1".equals(userInfo.getIsBianke())) {
                        showPermissionDialog(AccountEditAty.this, R.string.permission_agree_special_desc,
                                null);
                        return;
                    }
                }
                Intent offAccountIntent = new Intent(this, OffAccountAty.class);
                startActivity(offAccountIntent);
            }
            break;
            case R.id.rv_mypage_settings_password_modify: {
                reportClick(StatCode.CODE_313010);
                UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
                // Needs at least one of mail or mobile. After that, isSetPwd "0" opens password
                // creation; any other value opens the password editor.
                if (TextUtils.isEmpty(userInfo.getMail()) && TextUtils.isEmpty(userInfo.getMobile())) {
                    showToastRes(R.string.setting_first_bindtip);
                    return;
                }
                if (userInfo.getIsSetPwd().equals("0")) {
                    Intent createPassWordIntent = new Intent(this, CreatePasswordAty.class);
                    startActivity(createPassWordIntent);
                    return;
                } else {
                    Intent modifyPassWordIntent = new Intent(this, PassWordEditAty.class);
                    startActivity(modifyPassWordIntent);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 引导用户打开权限
     */
    public static void showPermissionDialog(final Context activity, int showText,
                                            final CommonDialogClickListener listener) {
        // Static and built fresh on each call, so any Context can show it. Button 0 closes the
        // dialog and then forwards the click to the listener when one is given; button 1 only
        // closes it.
        final CommonDialog dia = new CommonDialog(activity, "", CommonUtils.getStringRes(showText),
                CommonUtils.getStringArrayRes(R.array.btn_agree_open), 6);
        dia.setOnButtonClickListener(new CommonDialogClickListener() {
            @Override
            public void onButtonClick(View v, int position) {
                switch (position) {
                    case 0:
                        dia.cancel();
                        if (listener != null) {
                            listener.onButtonClick(v, position);
                        }
                        break;
                    case 1:
                        dia.cancel();
                        break;
                    default:
                        break;
                }
            }
        });
        dia.show();
    }

    /**
     * The avatar source menu, built once. Position 0 needs storage permission for the gallery and
     * position 1 needs storage and camera for a photo. When a permission is missing, the action is
     * not run here; onRequestPermissionsResult runs it once the grant arrives.
     */
    private void showHeadImageMenu() {
        if (headImagePopup == null) {
            headImagePopup = new BottomSelectPopupWindow(this,
                    getResources().getString(R.string.headimg_select_title), headImageOptions);
            headImagePopup.setAutoSelect(false);
            headImagePopup.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {

                @Override
                public boolean onItemIntercept(View v, int position) {
                    switch (position) {
                        case 0:
                            if (!PermissionUtils2.hasStoragePermission(AccountEditAty.this)) {
                                PermissionUtils2.requestStoragePermission(AccountEditAty.this);
                            } else {
                                pickImageFromGallery();
                            }
                            break;
                        case 1:
                            if (!PermissionUtils2.checkStorageAndCameraPermissions(AccountEditAty.this)) {
                                PermissionUtils2.requestStorageAndCameraPermissions(AccountEditAty.this);
                            } else {
                                takePhoto();
                            }
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        headImagePopup.scheduleHighlightReset(true);
        headImagePopup.showAtLocation((View) findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Logs a click with a fresh AreaInfo under the page info of this screen; pageId comes from
     * initListener.
     */
    private void reportClick(String areaCode) {
        AreaInfo areaInfo = new AreaInfo("", areaCode);
        ActionLogHelper.buildClickLog(new PageInfo("", pageId, ReportCodes.pageCodeE), areaInfo, (ItemInfo) null);
    }

    /**
     * One edit path for sex, city and avatar; fields passed as null are sent as null. For example,
     * picking area "X" sends updateUserInfo(null, "X", null). On success the returned user info
     * replaces the cached one, the labels are repainted and a toast confirms; on error only a
     * failure toast is shown.
     */
    private void updateUserInfo(String gender, String city, String iconUrl) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        pendingRequest = ApiRequests.editUser(null, null, null,
                gender, null, city, null, null, null, iconUrl, new DataCallback<LoginProtocol>() {
                    @Override
                    public void onSuccess(LoginProtocol object) {
                        MelsaNorApplication.getInstance().updateUserInfo(object.getUserInfo());
                        updateContactTexts();
                        actionPresenter.showToastRes(R.string.edit_message_success);
                    }

                    @Override
                    public void onError(String error, String error_code) {
                        actionPresenter.showToastRes(R.string.edit_message_fail);
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early when the results are empty or the array lengths differ, which keeps the
        // indexed loops below in bounds.
        if (grantResults == null || permissions == null || grantResults.length == 0 || permissions.length == 0
                || (grantResults.length != permissions.length)) {
            return;
        }

        // Request code 2 opens the gallery only if WRITE_EXTERNAL_STORAGE appears in the results
        // as granted; otherwise a dialog explains the storage permission.
        if (2 == requestCode) {
            boolean allow = false;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allow = true;
                }
            }
            if (allow) {
                pickImageFromGallery();
            } else {
                CommonUtils.showLocationDialog(this, R.string.permission_storage_start,
                        R.string.permission_storage_start_desc, null);
            }
        } else if (6 == requestCode) {
            // Request code 6 starts from the permissions already held and lets the results
            // override them. For example, with camera granted earlier and only storage requested
            // now, a storage grant gives two trues and takePhoto runs.
            boolean allowStorage = PermissionUtils2.hasStoragePermission(this);
            boolean allowCamera = PermissionUtils2.hasCameraPermission(this);
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    allowStorage = ((grantResults[i] == PackageManager.PERMISSION_GRANTED));
                }
                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    allowCamera = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
            }
            if (allowCamera && allowStorage) {
                takePhoto();
            } else {
                CommonUtils.showLocationDialog(this, R.string.permission_photo_start,
                        R.string.permission_photo_start_desc, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the result-code check, so the platform SDK also sees cancelled or
        // failed auth results.
        if (mSocialAuthHelper != null) {
            mSocialAuthHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // A successful gallery pick with no data URI is ignored.
                    final Uri uri = data.getData();
                    if (uri != null) {
                        imageUri = uri;
                        startCrop(imageUri);
                    }
                    break;
                case REQUEST_CAMERA_IMAGE:
                    // The camera wrote to the URI passed as EXTRA_OUTPUT, so the URI saved before
                    // launch is cropped.
                    if (imageUri != null) {
                        startCrop(imageUri);
                    }

                    break;
                case REQUEST_CROP_IMAGE:
                    // The cropped file at cropPath is uploaded; an IOException only produces a
                    // failure toast.
                    Logger.error(className, "cropPath=" + cropPath);
                    try {
                        uploadAvatar(cropPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToastRes(R.string.useredit_uploadimg_fail);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wraps the local file and the current user id in an upload item, with a type argument of 5,
     * and keeps it in uploadProtocol before uploading.
     */
    public void uploadAvatar(String localPath) throws IOException {
        uploadProtocol = new UserUploadItem(5, localPath,
                MelsaNorApplication.getInstance().getUserInfo().getUserId());
        uploadImage(uploadProtocol);
    }

    /**
     * resolveActivity is checked first so a device with no picker gets a toast instead of an
     * ActivityNotFoundException.
     */
    private void pickImageFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        PackageManager pm = getPackageManager();
        if (pickIntent.resolveActivity(pm) != null) {
            startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
        } else {
            showToast(getString(R.string.img_viewer_error));
        }
    }

    /**
     * A null URI returns silently, because createImageFile has already shown its own toast. The
     * grant flags let the camera app write to, and read from, the content URI.
     */
    private void takePhoto() {
        if (StorageUtils.isExternalStorageMounted()) {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Create a file to save the image
            imageUri = getCameraImageUri();
            if (imageUri == null) {
                return;
            }
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PackageManager pm = getPackageManager();
            if (openCameraIntent.resolveActivity(pm) != null) {
                startActivityForResult(openCameraIntent, REQUEST_CAMERA_IMAGE);
            } else {
                showToast(getString(R.string.camera_error_tips));
            }
        } else {
            showToast(getString(R.string.sdcard_tips));
        }
    }

    /**
     * Creates the image directory one level deep if it is missing, then names the output after the
     * current time in milliseconds, for example dir/<millis>.jpg. The source URI is turned into a
     * file path and back into a content URI for the crop app. The output goes to a plain file URI:
     * 1:1, 300x300, JPEG, with return-data false so the result is the file, not a bitmap extra.
     */
    private void startCrop(Uri imageUri) {
        String dirPath = StoragePaths.getImageDir();
        File imgDirFile = new File(dirPath);
        if (!imgDirFile.exists()) {
            imgDirFile.mkdir();
        }
        cropPath = dirPath + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(BitmapUtils.getFilePathFromUri(this, imageUri));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(BitmapUtils.getUriForFile(this, file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
        intent.putExtra("aspectY", 1);// x:y=1:1
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);// 输出到文件
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Null when no file could be prepared; otherwise the file is exposed through
     * BitmapUtils.getUriForFile.
     */
    private Uri getCameraImageUri() {
        File file = createImageFile();
        return file == null ? null : BitmapUtils.getUriForFile(this, file);
    }

    /**
     * Photos go under Pictures/MelsaNorImages. This returns null after a toast when storage is not
     * mounted or the folder cannot be made.
     */
    private File createImageFile() {
        if (StorageUtils.isExternalStorageMounted()) {
            File imgFileDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MelsaNorImages");
            if (!imgFileDir.exists()) {
                boolean created = imgFileDir.mkdirs();
                if (!created) {
                    showToast(getString(R.string.imgfile_tips));
                    return null;
                }
            }

            // The finest field in the pattern is seconds, so two captures within the same second
            // get the same name. The file is also kept in cameraFile.
            String fileTime = new SimpleDateFormat("yyyyMMDD_HHmmss", Locale.getDefault()).format(new Date());
            cameraFile = new File(imgFileDir.getPath() + File.separator + "IMG_" + fileTime + ".jpg");
            return cameraFile;
        } else {
            showToast(getString(R.string.sdcard_tips));
        }
        return null;
    }

    /**
     * True when the loading protocol or its config info is missing, or when any of the access key
     * id, secret, bucket or endpoint is empty; every upload checks it first.
     */
    private boolean isAliyunConfigMissing() {
        if (LoadingConfigManager.getInstance().getProtocol() == null
                || LoadingConfigManager.getInstance().getProtocol().getConfigInfo() == null
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo()
                .getAliAccessKeyId())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo()
                .getAliAccessKeySecret())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo()
                .getUgcImageBucket())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo()
                .getUgcImageEndpoint())) {
            return true;
        }
        return false;
    }

    /**
     * With missing config it hides the loading view and shows a failure toast without uploading.
     * Otherwise it cancels any earlier task and starts a new one. On success the returned remote
     * path goes to updateUserInfo as the icon URL; on failure the loading view is hidden and a
     * toast is shown.
     */
    private void uploadImage(UploadItem uploadItem) {
        if (isAliyunConfigMissing()) {
            actionPresenter.hideLoadingView();
            showToastRes(R.string.useredit_uploadimg_fail);
            return;
        }
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        uploadTask = new OssImageUploadService();

        uploadTask.setCallback(new OssImageUploadService.UploadCallback() {

            @Override
            public void onSuccess(String path) {
                Logger.error(className, "UPLOAD=" + path);
                updateUserInfo(null, null, path);
            }

            @Override
            public void onFailure() {
                actionPresenter.hideLoadingView();
                showToastRes(R.string.useredit_uploadimg_fail);
            }
        });

        uploadTask.uploadItem(uploadItem);

    }

    /**
     * Does nothing when logged out. Unlike applyContactInfo it changes only the text, so the label
     * colours stay as they were last painted.
     */
    private void updateContactTexts() {
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
            Logger.error(className, "url = " + MelsaNorApplication.getInstance().getUserInfo().getPic());
            if (!TextUtils.isEmpty(userInfo.getMail())) {
                emailText.setText(userInfo.getMail());
            } else {
                emailText.setText(R.string.useredit_bind_tip);
            }
            if (!TextUtils.isEmpty(userInfo.getMobile())) {
                mobileText.setText(userInfo.getMobile());
            } else {
                mobileText.setText(R.string.useredit_bind_tip);
            }
        }
    }

    /**
     * onSuccess first repaints from the user's map, which sets qqBound, and picks the message from
     * it: false reports an unbind and logs 313006, true reports a bind and logs 313005. It then
     * inverts qqBound. Error and cancel both repaint the switches and hide the loading view; error
     * also toasts the message.
     */
    AuthCallback qqBindCallback = new AuthCallback() {

        @Override
        public void onPreLoad() {
            Logger.error(className, "onPreLoad");
            actionPresenter.showLoadingView(true);
        }

        @Override
        public void onSuccess() {
            Logger.error(className, "onSuccess");
            refreshSocialSwitches();
            if (!qqBound) {
                actionPresenter.showToastRes(R.string.useredit_unbind_successtip, false);
                reportClick(StatCode.CODE_313006);
            } else {
                actionPresenter.showToastRes(R.string.useredit_bind_successtip, false);
                reportClick(StatCode.CODE_313005);
            }
            qqBound = !qqBound;
        }

        @Override
        public void onError(String msg) {
            refreshSocialSwitches();
            Logger.error(className, "onError:" + msg);
            actionPresenter.hideLoadingView();
            showToast(msg);
        }

        @Override
        public void onCancel() {
            Logger.error(className, "onCancel");
            refreshSocialSwitches();
            actionPresenter.hideLoadingView();
        }
    };

    /**
     * Same flow as the QQ callback with the WeChat flag, logging 313008 for unbind and 313007 for
     * bind.
     */
    AuthCallback weixinBindCallback = new AuthCallback() {

        @Override
        public void onPreLoad() {
            Logger.error(className, "onPreLoad");
            actionPresenter.showLoadingView(true);
        }

        @Override
        public void onSuccess() {
            Logger.error(className, "onSuccess");
            refreshSocialSwitches();
            if (!weixinBound) {
                actionPresenter.showToastRes(R.string.useredit_unbind_successtip, false);
                reportClick(StatCode.CODE_313008);
            } else {
                actionPresenter.showToastRes(R.string.useredit_bind_successtip, false);
                reportClick(StatCode.CODE_313007);
            }
            weixinBound = !weixinBound;
        }

        @Override
        public void onError(String msg) {
            refreshSocialSwitches();
            Logger.error(className, "onError:" + msg);
            actionPresenter.hideLoadingView();
            showToast(msg);
        }

        @Override
        public void onCancel() {
            Logger.error(className, "onCancel");
            refreshSocialSwitches();
            actionPresenter.hideLoadingView();
        }
    };

    /**
     * Same flow as the QQ callback with the Weibo flag, logging 313004 for unbind and 313003 for
     * bind.
     */
    AuthCallback weiboBindCallback = new AuthCallback() {

        @Override
        public void onPreLoad() {
            Logger.error(className, "onPreLoad");
            actionPresenter.showLoadingView(true);
        }

        @Override
        public void onSuccess() {
            Logger.error(className, "weibo onSuccess");
            refreshSocialSwitches();
            if (!weiboBound) {
                actionPresenter.showToastRes(R.string.useredit_unbind_successtip, false);
                reportClick(StatCode.CODE_313004);
            } else {
                actionPresenter.showToastRes(R.string.useredit_bind_successtip, false);
                reportClick(StatCode.CODE_313003);
            }
            weiboBound = !weiboBound;
        }

        @Override
        public void onError(String msg) {
            refreshSocialSwitches();
            Logger.error(className, "weibo onError:" + msg);
            actionPresenter.hideLoadingView();
            showToast(msg);
        }

        @Override
        public void onCancel() {
            Logger.error(className, "weibo onCancel");
            refreshSocialSwitches();
            actionPresenter.hideLoadingView();
        }
    };

    private DataCallback<BaseProtocol> logoutCallback = new DataCallback<BaseProtocol>() {
        @Override
        public void onSuccess(BaseProtocol object) {
            // The login type is read before clearLoginState, so the type of the session being
            // ended decides whether a platform logout is needed.
            int loginType = MelsaNorApplication.getInstance().getLoginType();
            MelsaNorApplication.getInstance().clearLoginState();

            // types 0, 4 and 5 need no third-party logout
            if (loginType == 0 || loginType == 4 || loginType == 5) {
                logoutHandler.sendEmptyMessage(MSG_LOGOUT_SUCCESS);
            } else {
                // Type 1 maps to the QQ helper, 2 to the Sina helper and 3 to the WeChat helper.
                // Each outcome of the helper logout (success, error or cancel) sends the same
                // success message.
                if (1 == loginType) {
                    mSocialAuthHelper = new QQLoginPlatform(AccountEditAty.this);
                } else if (2 == loginType) {
                    mSocialAuthHelper = new SinaShareLogin(AccountEditAty.this);
                } else if (3 == loginType) {
                    mSocialAuthHelper = new WeixinLogin(AccountEditAty.this);
                }

                mSocialAuthHelper.logout(new SocialAuthHelper.AuthCallback() {

                    @Override
                    public void onSuccess() {
                        logoutHandler.sendEmptyMessage(MSG_LOGOUT_SUCCESS);
                    }

                    @Override
                    public void onPreLoad() {

                    }

                    @Override
                    public void onError(String msg) {
                        logoutHandler.sendEmptyMessage(MSG_LOGOUT_SUCCESS);
                    }

                    @Override
                    public void onCancel() {
                        logoutHandler.sendEmptyMessage(MSG_LOGOUT_SUCCESS);
                    }
                });
            }

            // These broadcasts, the unread refresh and finish run right after the platform logout
            // is started, without waiting for its callback.
            RxBus.get().post("PAIKE_LIST_TOP_HINT", new Object());
            RxBus.get().post("SETTING_LOGIN_OUT", new Object());
            UnReadMsgManager.getInstance().requestUnreadMarks();
            AccountEditAty.this.finish();
        }

        // Only a failed server logout keeps the user signed in; the loading view shown in onStart
        // is hidden and a failure toast is shown.
        @Override
        public void onError(String error, String error_code) {
            actionPresenter.hideLoadingView();
            showToastRes(R.string.logout_fail);
        }

        @Override
        public void onStart() {
            actionPresenter.showLoadingView(true);
        }
    };
}
