/*
 * Decides when to show the privacy agreement dialog and records acceptance in SharedHelper2 under
 * "APP_PRI_USER_VERSION". showIfFirstLaunch shows the first-launch variant when no version is
 * stored. showIfNeeded shows the regular variant when the device is online and the configured
 * agreement version differs from the stored one. Accepting saves a version, hides the top frame
 * that blocks touches, and calls the registered AgreeCallback. Declining opens a confirm dialog
 * that either finishes all activities or reopens the agreement. pendingShow marks that the
 * first-launch flow is active, and it changes both the dialog variant and what gets saved.
 */
package com.mobile.videonews.li.video.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.widget.AgreementDialog;
import com.mobile.videonews.li.video.widget.CommonDialog;

public class PrivacyAgreementManager {

  public static final String AGREEMENT_TIPS_URL = "file:///android_asset/web/agreement-tips.html";

  public interface AgreeCallback {
    void onAgree();
  }

  private static PrivacyAgreementManager instance;

  public static synchronized PrivacyAgreementManager getInstance() {
    if (instance == null) {
      instance = new PrivacyAgreementManager();
    }
    return instance;
  }

  /**
   * Saved when the first-launch dialog is accepted. The next needsAgreementUpdate then replaces it
   * with the configured version without showing a dialog.
   */
  private final String VERSION_UNSET = "0";

  /**
   * Set by showIfFirstLaunch and called when the user accepts; release clears it.
   */
  private AgreeCallback listener;

  private boolean pendingShow = false;

  private PrivacyAgreementManager() {
  }

  /** Drops the caller's listener when its screen goes away. */
  public void release() {
    listener = null;
    reset();
  }

  public void reset() {
    pendingShow = false;
  }

  private boolean needsAgreementUpdate() {
    // Without a loaded configuration, no update is reported.
    if (LoadingConfigManager.getInstance().getProtocol() == null) {
      return false;
    }
    String oldVer =
        SharedHelper2.getInstance().getString("APP_PRI_USER_VERSION", "");
    String currentVer =
        LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getAgreementVersion();
    if (!TextUtils.isEmpty(currentVer)) {
      // Examples: stored "0" with configured "3" saves "3" and returns false; stored "2" with
      // configured "3" returns true; an empty stored value with configured "3" also returns true.
      if (oldVer.equals(VERSION_UNSET)) {
        // 之前未初始化，则保存当前值即可
        SharedHelper2.getInstance()
            .putString("APP_PRI_USER_VERSION", currentVer);
      } else if (!currentVer.equals(oldVer)) {
        return true;
      }
    }
    return false;
  }

  private void saveAgreementVersion() {
    // pendingShow is not cleared when the user accepts, so each acceptance in this flow keeps
    // writing VERSION_UNSET until reset or release runs.
    if (pendingShow) {
      // 第一次安装
      // 在用户未点击同意之前
      // 每次都默认弹窗
      SharedHelper2.getInstance()
          .putString("APP_PRI_USER_VERSION", VERSION_UNSET);
    } else {
      // Reads the configuration without a null check; through showIfNeeded, needsAgreementUpdate
      // has already found it non-null.
      String curVer = LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getAgreementVersion();
      SharedHelper2.getInstance().putString("APP_PRI_USER_VERSION", curVer);
    }
  }

  /**
   * 首次安装情况下弹出隐私协议，此状态不允许设置几种选项
   *
   * @param callback 同意后的回调
   * @return 是否执行了此方法，返回true表示执行了弹窗
   */
  public boolean showIfFirstLaunch(Activity activity, AgreeCallback callback) {
    // The callback is stored even when no dialog is shown and false is returned.
    listener = callback;
    String version =
        SharedHelper2.getInstance().getString("APP_PRI_USER_VERSION", "");
    // Only a missing or empty stored value counts as a first launch; "0" does not.
    if (TextUtils.isEmpty(version)) {
      pendingShow = true;
      showAgreementDialog(activity);
      return true;
    }
    return false;
  }

  /**
   * 版本更新之后或者默认安装在这个方法，有设置选项
   *
   * @return 是否执行了此方法，返回true表示执行了弹窗
   */
  public boolean showIfNeeded(Activity activity) {
    // The pendingShow check keeps a regular dialog from stacking over a first-launch one.
    if (!pendingShow
        && NetworkUtils.isNetworkAvailable(activity)
        && getInstance().needsAgreementUpdate()) {
      showAgreementDialog(activity);
      return true;
    }
    return false;
  }

  private void showAgreementDialog(final Activity activity) {
    // 点击不能穿透，禁止下层View响应事件
    activity.findViewById(R.id.ll_cont_frame_top).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });
    AgreementDialog dialog;
    // The first-launch variant loads the local page AGREEMENT_TIPS_URL; the regular variant uses
    // the dialog's default content.
    if (pendingShow) {
      dialog = new AgreementDialog(activity, AGREEMENT_TIPS_URL);
    } else {
      dialog = new AgreementDialog(activity);
    }
    dialog.setResultListener(
        new AgreementDialog.AgreementResultListener() {
          @Override
          public void onResult(AgreementDialog dialog, int result) {
            // The left button leads to the confirm dialog, with no listener passed. The right
            // button saves the version and then calls the callback.
            if (AgreementDialog.RESULT_LEFT == result) {
              showConfirm(activity, R.string.permission_agree_prvi_desc, null);
            } else if (AgreementDialog.RESULT_RIGHT == result) {
              getInstance().saveAgreementVersion();
              activity.findViewById(R.id.ll_cont_frame_top).setVisibility(View.GONE);
              if (PrivacyAgreementManager.this.listener != null) {
                PrivacyAgreementManager.this.listener.onAgree();
              }
            }
          }
        });
    dialog.showDialog();
  }

  private void showConfirm(
      final Activity activity, int descRes, CommonDialog.OnButtonClickListener listener) {
    final CommonDialog dialog =
        new CommonDialog(activity, "", CommonUtils.getString(descRes),
            CommonUtils.getStringArray(R.array.btn_agree_search), 2);
    dialog.setOnButtonClickListener(
        new CommonDialog.OnButtonClickListener() {
          @Override
          public void onClick(View v, int which) {
            // Button 0 cancels, runs the optional listener and finishes all activities. Button 1
            // cancels and reopens the agreement dialog, so the user is kept in this loop until
            // accepting or leaving.
            switch (which) {
              case 0:
                dialog.cancel();
                if (listener != null) {
                  listener.onClick(v, which);
                }
                IntentNavigator.finishAllActivities();
                break;
              case 1:
                dialog.cancel();
                showAgreementDialog(activity);
                break;
              default:
                break;
            }
          }
        });
    dialog.show();
  }
}
