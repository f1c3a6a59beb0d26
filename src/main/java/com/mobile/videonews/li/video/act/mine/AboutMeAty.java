/*
 * Shows the about page: the app version, an update row with badges, and rows that each open
 * CommonWebViewAty with a different "urlType" extra. initView binds the views, and initListener
 * then fills the version text, wires the clicks, sets the update badges and logs a page view. That
 * page view fixes the pageId that later click logs reuse. A tap on the version row either installs
 * an update that is already prepared or shows an update dialog whose callback stores an index in
 * permissionAction. onRequestPermissionsResult for request code 2 later uses that stored index to
 * choose how to download.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.act.BaseActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.callback.IndexCallback;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.NetFlowDialog;

public class AboutMeAty extends BaseActivity implements View.OnClickListener{

    private TextView versionText;
    private RelativeLayout versionUpdateLayout, followUsLayout, contactMethodLayout;
    private TextView disclaimerText, privacyText, userAgreementText;
    private ImageView versionUpdateImage, versionUpdateInstallImage;
    private TextView versionTipsText;
    private CustomTitleBar2 titleBar;
    private NetFlowDialog updateDialog;
    /**
     * Index last delivered by the update dialog callback, starting at 0. After storage permission
     * is granted, 1 starts downloadApk, 2 starts startFlowDownload, and any other value starts
     * nothing.
     */
    private int permissionAction;
    /**
     * Assigned once in initListener; reportAreaClick reuses it so click logs carry the same
     * encoded page id as the page-view log.
     */
    private String pageId ;

    @Override
    public void initView() {
        setContentView(R.layout.activity_main_my_page_about_us);
        versionText = (TextView) findViewById(R.id.tv_mypage_about_us_version);
        contactMethodLayout = (RelativeLayout) findViewById(R.id.rv_mypage_about_contact_mehtod);
        versionUpdateLayout = (RelativeLayout) findViewById(R.id.rv_mypage_about_version_update);
        followUsLayout = (RelativeLayout) findViewById(R.id.rv_mypage_about_follow_us);
        disclaimerText = (TextView) findViewById(R.id.tv_mypage_about_disclaimer);
        versionTipsText = (TextView) findViewById(R.id.tv_mypage_abput_version_tips);
        privacyText = (TextView) findViewById(R.id.tv_mypage_about_privacy);
        versionUpdateImage = (ImageView) findViewById(R.id.iv_mypage_abput_version_update);
        versionUpdateInstallImage = (ImageView) findViewById(R.id.iv_mypage_abput_version_update_install);
        userAgreementText = (TextView) findViewById(R.id.tv_mypage_about_user);
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_about_back);
    }

    @Override
    public void initData() {
        setupViews();
    }

    @Override
    public void initListener() {
        versionText.setText(SystemUtils.getVersionName(this));

        contactMethodLayout.setOnClickListener(this);
        versionUpdateLayout.setOnClickListener(this);
        followUsLayout.setOnClickListener(this);
        disclaimerText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setTitleText("");
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With a new version, the update icon shows and the tips text hides, and the install icon
        // shows only when a flow update is ready. Without one, both icons hide and the tips text
        // shows.
        if (CommonUtils.hasNewVersion(this, false)) {
            versionUpdateImage.setVisibility(View.VISIBLE);
            versionTipsText.setVisibility(View.GONE);
            if (CommonUtils.isFlowUpdateReady()) {
                versionUpdateInstallImage.setVisibility(View.VISIBLE);
            } else {
                versionUpdateInstallImage.setVisibility(View.GONE);
            }
        } else {
            versionUpdateImage.setVisibility(View.GONE);
            versionUpdateInstallImage.setVisibility(View.GONE);
            versionTipsText.setVisibility(View.VISIBLE);
        }
        // Must run before buildPageViewLog and before any click, because both the page-view log
        // and reportAreaClick read pageId.
        pageId = ActionLogHelper.encodeArea(ReportCodes.PAGE_ABOUT);
        ActionLogHelper.buildPageViewLog(new PageInfo("",pageId, ReportCodes.PAGE_ABOUT));

    }

    /**
     * Wraps the area code in an AreaInfo with an empty first argument and logs it under the about
     * page; only the version-update row calls it.
     */
    private void reportAreaClick (String areaCode){
        AreaInfo areaInfo = new AreaInfo("", areaCode);
        ActionLogHelper.buildClickLog(new PageInfo("", pageId, ReportCodes.PAGE_ABOUT), areaInfo, null);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    public void setupViews() {
        ScreenUtils.setStatusBar(this, true, true);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void resumeWork() {

    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    public void destroyWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Four of these rows differ only in the urlType string passed to the same web
            // activity, and none of them is click-logged.
            case R.id.rv_mypage_about_contact_mehtod://联系我们
                Intent contactMethod = new Intent(this,CommonWebViewAty.class);
                contactMethod.putExtra("urlType","Contact_us");
                startActivity(contactMethod);
                break;
            case R.id.rv_mypage_about_version_update://版本更新
                // The click is logged before the version check, so it is recorded even when no new
                // version exists and nothing else happens.
                reportAreaClick(StatCode.VERSION_UPDATE_AREA);
                if (CommonUtils.hasNewVersion(this, false)) {
                // A true result means the prepared update was handed off, so the method returns
                // without building a dialog.
                if (CommonUtils.installUpdateIfReady(this)) {
                    return;
                }
                //更新
                updateDialog = CommonUtils.buildUpdateDialog(this, false, new IndexCallback() {
                    @Override
                    public void onResult(int index) {
                        permissionAction = index;
                    }
                });
                if (updateDialog != null) {
                    updateDialog.show();
                }
            }
                break;
            case R.id.rv_mypage_about_follow_us://其它平台账号
                Intent follow = new Intent(this,CommonWebViewAty.class);
                follow.putExtra("urlType","Attention_us");
                startActivity(follow);
                break;
            case R.id.tv_mypage_about_disclaimer://免责声明
                Intent disclaimer = new Intent(this,CommonWebViewAty.class);
                disclaimer.putExtra("urlType","About_us");
                startActivity(disclaimer);
                break;
            case R.id.tv_mypage_about_privacy://版权声明
                Intent privacy = new Intent(this,CommonWebViewAty.class);
                privacy.putExtra("urlType","Copyright_declar");
                startActivity(privacy);
                break;
            case R.id.tv_mypage_about_user://用户许可协议
                Intent user = new Intent(this,CommonWebViewAty.class);
                user.putExtra("urlType","User_agreement");
                startActivity(user);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled. A single denied entry shows the storage permission
        // dialog and starts no download. An empty grantResults array starts nothing either.
        if (requestCode == 2) {
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showStoragePermissionDialog();
                    return;
                }
            }
            //有权限，发起请求
            if (permissionAction == 1) {
                // Option 1 downloads from the address in the loaded protocol's version info;
                // option 2 starts the flow download instead.
                CommonUtils.downloadApk(this,
                        LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getAddress());
            } else if (permissionAction == 2) {
                CommonUtils.startFlowDownload();
            }
        }
    }

    /**
     * Reuses the shared showLocationDialog helper with storage-permission texts and a null
     * callback.
     */
    protected void showStoragePermissionDialog() {
        CommonUtils.showLocationDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
    }
}
