/*
 * Shows the signed-in user's profile and lets the user change it: avatar, nickname, sex, area and
 * signature, plus a copyable ID row for some account levels. initView binds the rows and
 * initListener wires the clicks and logs a page view. initListener also paints the rows from the
 * cached user at once and again when a background refresh succeeds; resumeWork repaints from the
 * cache each time the screen comes back. Sex and area are picked in bottom popups and sent
 * directly through updateUserInfo, while nickname and signature open separate edit screens. An
 * avatar goes from album or camera to a square crop, then an OSS upload, then updateUserInfo with
 * the returned URL, and each successful edit stores the server's user object in the application
 * and repaints.
 */
package com.mobile.videonews.li.video.act.modify;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.SocialAuthHelper;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.upload.OssImageUploadService;
import com.mobile.videonews.li.video.net.upload.UploadItem;
import com.mobile.videonews.li.video.net.upload.UserUploadItem;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.util.PhotoUtils;
import com.mobile.videonews.li.video.util.UriPathUtils;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.OptionPopupWindow;

import java.io.IOException;

/**
 * 编辑个人信息界面
 *
 */

public class UserEditAty extends BaseDelayAty implements View.OnClickListener {

  /**
   * The pending sex, area or avatar edit; updateUserInfo cancels it before issuing a new one, so
   * only the newest edit request is kept.
   */
  private ProtocolRequest userInfoRequest;
  /**
   * Upload item built by uploadHeadImage for the most recent cropped avatar file.
   */
  private UserUploadItem avatarUploadRequest;
  /**
   * Current OSS upload; uploadImage cancels and replaces it on every call.
   */
  private OssImageUploadService imageUploader;

  private CustomTitleBar2 titleBar;
  /**
   * The three pickers are created lazily on their first click and then reused for the rest of the
   * screen's life.
   */
  private BottomSelectPopupWindow sexPicker;
  private BottomSelectPopupWindow headImagePicker;
  private OptionPopupWindow areaPicker;

  private ImageView sexIcon;
  private TextView nameText;
  private TextView sexText;
  private TextView cityText;
  private TextView signatureText;
  private TextView paikeIdText;
  private View paikeIdDivider;


  private SimpleDraweeView headImage;
  private RelativeLayout paikeIdLayout;
  private RelativeLayout usernameLayout;
  private RelativeLayout sexLayout;
  private RelativeLayout headLayout;
  private RelativeLayout cityLayout;
  private RelativeLayout signatureLayout;


  /**
   * Labels loaded in handleIntent. sexOptions[0] and [1] line up with the stored sex codes "0" and
   * "1"; areaOptions[0] is the entry that maps to the placeholder area value.
   */
  String[] sexOptions = null;
  String[] headImageOptions = null;
  String[] areaOptions = null;
  String[] buttonOptions = null;
  /**
   * When set, onActivityResult forwards every activity result to it.
   */
  private SocialAuthHelper activityResultHandler;
  /**
   * Encoded page code set once in initListener; trackAreaClick reuses it so click logs carry the
   * same page as the page-view log.
   */
  private String pageId;


  /**
   * showUserInfo indexes sexOptions and the pickers are built from these arrays, so they need to
   * be loaded before either runs.
   */
  @Override
  public void handleIntent(Intent intent) {
    sexOptions = getResources().getStringArray(R.array.sex_select);
    headImageOptions = getResources().getStringArray(R.array.headimage_select);
    areaOptions = getResources().getStringArray(R.array.area_select);
    buttonOptions = getResources().getStringArray(R.array.btn_select);
  }

  @Override
  public void startWork() {

  }

  @Override
  public void restartWork() {

  }

  @Override
  public void initView() {
    titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_modify_back);
    headImage = (SimpleDraweeView) findViewById(R.id.iv_mypage_modify_head);
    signatureText = (TextView) findViewById(R.id.tv_mypage_modify_signature_content);
    paikeIdDivider=findViewById(R.id.v_mypage_modify_paikeid_id);
    paikeIdText = (TextView) findViewById(R.id.tv_mypage_modify_paikeid_content);
    nameText = (TextView) findViewById(R.id.tv_mypage_modify_name_content);
    sexLayout = (RelativeLayout) findViewById(R.id.rv_mypage_modify_sex);
    paikeIdLayout = (RelativeLayout) findViewById(R.id.rv_mypage_modify_paikeid);
    signatureLayout = (RelativeLayout) findViewById(R.id.rv_mypage_modify_user_signature);
    sexText = (TextView) findViewById(R.id.tv_mypage_modify_sex_content);
    sexIcon = (ImageView)findViewById(R.id.iv_mypage_modify_sex);
    headLayout = (RelativeLayout) findViewById(R.id.rv_mypage_modify_userhead);
    cityLayout = (RelativeLayout) findViewById(R.id.rv_mypage_modify_city);
    usernameLayout = (RelativeLayout) findViewById(R.id.rv_mypage_modify_username);
    cityText = (TextView) findViewById(R.id.tv_mypage_modify_city_content);
  }

  @Override
  public void initListener() {
    // Presenter bound to the page's root layout; this screen uses it for success or failure
    // messages and to hide its loading view.
    pageHelper = new DefaultActionPresenter(this, null) {

      @Override
      protected boolean isEnabled() {
        return true;
      }

      @Override
      public ViewGroup getContainer() {
        return (RelativeLayout) UserEditAty.this.findViewById(R.id.rv_mypage_userinfo_modify);
      }
    };
    pageHelper.setBottomMenuVisible(true);
    sexLayout.setOnClickListener(this);
    signatureLayout.setOnClickListener(this);
    headLayout.setOnClickListener(this);
    cityLayout.setOnClickListener(this);
    usernameLayout.setOnClickListener(this);
    // Fetches fresh user data in the background; success repaints the rows, while start and error
    // do nothing, so the cached values stay on screen.
    CommonUtils.refreshUserInfo(new DataCallback() {
      @Override
      public void onSuccess(Object object) {
        showUserInfo();
      }

      @Override
      public void onStart() {

      }

      @Override
      public void onError(String retCode, String errInfo) {

      }
    });
    // Paints from the cache right away so the rows are filled while the refresh is still in
    // flight.
    showUserInfo();

    titleBar.setLeftImageView(R.drawable.my_page_back);
    titleBar.setTitleText("");
    titleBar.setLeftImageViewClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handleBack();
      }
    });

    // The page id is computed here once and shared with every later click log.
    pageId = ActionLogHelper.encodeArea(ReportCodes.pageCodeD);
    PageInfo pageInfo = new PageInfo("", pageId, ReportCodes.pageCodeD);
    ActionLogHelper.buildPageViewLog(pageInfo);

  }

  /**
   * Paints every row from the application's cached UserInfo. The ID row appears only when the user
   * has a level that is not level two, and tapping it copies the user id to the clipboard. Sex "0"
   * or "1" picks the matching label and icon; any other value shows the unset text and hides the
   * icon. An empty area or the placeholder literal also shows the unset text, in the secondary
   * text color.
   */
  private void showUserInfo() {
    final UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
    if(MelsaNorApplication.getInstance().hasUserLevel()&&!MelsaNorApplication.getInstance().isLevelTwo()){
      paikeIdLayout.setVisibility(View.VISIBLE);
      paikeIdDivider.setVisibility(View.VISIBLE);
      paikeIdText.setText(userInfo.getUserId());
      // The listener captures the UserInfo read for this paint, so it copies the id as it was when
      // the row was drawn.
      paikeIdLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          cmb.setPrimaryClip(ClipData.newPlainText("topic", userInfo.getUserId()));
          showToastRes(R.string.copySuccess);
        }
      });
    }else{
      paikeIdLayout.setVisibility(View.GONE);
      paikeIdDivider.setVisibility(View.GONE);
    }
    nameText.setText(userInfo.getNickname());
    if(!TextUtils.isEmpty(userInfo.getSignature())){
      signatureText.setText(userInfo.getSignature());
      signatureText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
    }else{
      signatureText.setText(R.string.user_modify_signature_null);
      signatureText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
    }
    // Avatar is drawn as a circle with a radius of 100 dp converted to pixels.
    CommonUtils.loadCircleImageWithRadius(headImage, MelsaNorApplication.getInstance().getUserInfo().getPic(), ScreenUtils.dip2px(100));
    if ("0".equals(userInfo.getSex())) {
      sexText.setText(sexOptions[0]);
      sexText.setTextColor(MelsaNorApplication.getAppContext().getResources().getColor(R.color.li_assist_text_color));
      sexIcon.setBackgroundResource(R.drawable.my_page_male_head);
      sexIcon.setVisibility(View.VISIBLE);
    } else if ("1".equals(userInfo.getSex())) {
      sexText.setText(sexOptions[1]);
      sexText.setTextColor(MelsaNorApplication.getAppContext().getResources().getColor(R.color.li_assist_text_color));
      sexIcon.setBackgroundResource(R.drawable.my_page_female_head);
      sexIcon.setVisibility(View.VISIBLE);
    } else {
      sexText.setText(R.string.user_modify_area_null);
      sexText.setTextColor(MelsaNorApplication.getAppContext().getResources().getColor(R.color.li_secondary_assist_text_color));
      sexIcon.setVisibility(View.GONE);
    }
    if (TextUtils.isEmpty(userInfo.getArea()) || userInfo.getArea().equals("未设置")) {
      cityText.setText(R.string.user_modify_area_null);
      cityText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
    } else {
      cityText.setText(userInfo.getArea());
      cityText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
    }
  }

  /**
   * Repaints on every resume, which picks up a nickname or signature saved by the edit screens,
   * then hides the presenter's loading view.
   */
  @Override
  public void resumeWork() {
    ScreenUtils.setStatusBarStyle(this,true,true);
    refreshUserInfo();
    pageHelper.hideLoading();
  }

  @Override
  public void pauseWork() {

  }

  @Override
  public void stopWork() {

  }

  @Override
  public void destroyWork() {

  }

  @Override
  public void onDelayed() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_main_my_page_user_modify;
  }

  @Override
  public void handleBack() {
    finish();
  }

  /**
   * Each row first logs a click with its own stat code. Avatar, nickname and signature are refused
   * with a toast for a logged-in user whose level is "2"; the sex and area rows have no such
   * check.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rv_mypage_modify_userhead:
        trackAreaClick(StatCode.CODE_301001);
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
          UserInfo info = MelsaNorApplication.getInstance().getUserInfo();
          if (!TextUtils.isEmpty(info.getLevel()) && info.getLevel().equals("2")) {
            showToastRes(R.string.activity_videonew_column_cannot);
            return;
          }
        }
        showHeadImageMenu();
        break;
      case R.id.rv_mypage_modify_username:
        trackAreaClick(StatCode.CODE_301002);
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
          UserInfo info = MelsaNorApplication.getInstance().getUserInfo();
          if (!TextUtils.isEmpty(info.getLevel()) && info.getLevel().equals("2")) {
            showToastRes(R.string.activity_videonew_column_cannot);
            return;
          }
        }
        Intent nameIntent = new Intent(UserEditAty.this, UserNameEditAty.class);
        startActivity(nameIntent);
        break;
      case R.id.rv_mypage_modify_sex:
        trackAreaClick(StatCode.CODE_301003);
        // The highlight is chosen only when the popup is first built. Example: a stored sex of "1"
        // highlights item 1, while an empty or any other value highlights item 2.
        if (sexPicker == null) {
          sexPicker = new BottomSelectPopupWindow(this, getResources().getString(R.string.sex_select_title), sexOptions);
          String sex = MelsaNorApplication.getInstance().getUserInfo().getSex();
          if (TextUtils.isEmpty(sex) || (!sex.equals("0") && !sex.equals("1"))) {
            sexPicker.highlightItem(2);

          } else {
            sexPicker.highlightItem(Integer.parseInt(MelsaNorApplication.getInstance().getUserInfo().getSex()));
          }
          sexPicker.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {

            // The tapped position itself becomes the sex code sent to the server; for example,
            // item 0 sends "0" and item 2 sends "2".
            @Override
            public boolean onItemIntercept(View v, int position) {
              String sex = "" + position;
              if(sex.equals("2")){
                sex="2";
              }
              updateUserInfo(sex, null, null);
              return false;
            }
          });

        }
        sexPicker.scheduleHighlightReset(true);

        sexPicker.showAtLocation((View) findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
        break;
      case R.id.rv_mypage_modify_user_signature:
        trackAreaClick(StatCode.CODE_301013);
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
          UserInfo info = MelsaNorApplication.getInstance().getUserInfo();
          if (!TextUtils.isEmpty(info.getLevel()) && info.getLevel().equals("2")) {
            showToastRes(R.string.activity_videonew_column_cannot);
            return;
          }
        }
        Intent signatureIntent = new Intent(UserEditAty.this, UserSignatureEditAty.class);
        startActivity(signatureIntent);
        break;
      case R.id.rv_mypage_modify_city:
        trackAreaClick(StatCode.CODE_301004);
        // Built once; the selection listener sends the chosen area and nothing else.
        if (areaPicker == null) {
          areaPicker = new OptionPopupWindow(this, getResources().getString(R.string.area_choose), areaOptions);
          areaPicker.setSelectionListener(new OptionPopupWindow.OptionSelectListener() {

            @Override
            public void onOptionSelected(int index) {
              // Index 0 is sent as the placeholder literal instead of its label, so the server
              // stores the unset marker, which both paint methods show as the unset text.
              String area = areaOptions[index];
              if (index == 0) {
                area = "未设置";
              }
              updateUserInfo(null, area, null);
            }
          });

        }
        // Preselects item 0 for the placeholder, otherwise the first label equal to the stored
        // area; if nothing matches, no item is selected on this open.
        if ("未设置".equals(MelsaNorApplication.getInstance().getUserInfo().getArea())) {
          areaPicker.selectItem(0);
        }
        for (int i = 0; i < areaOptions.length; i++) {
          if (areaOptions[i].equals(MelsaNorApplication.getInstance().getUserInfo().getArea())) {
            areaPicker.selectItem(i);
            break;
          }
        }
        areaPicker.highlightBackground(true);
        areaPicker.showAtLocation((View) findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
        break;
    }
  }

  /**
   * Item 0 opens the album and needs storage permission; item 1 opens the camera and needs storage
   * and camera permission. When a permission is missing only the request is made, and
   * onRequestPermissionsResult opens the album or camera once the grant arrives. Auto-select is
   * turned off for this picker.
   */
  private void showHeadImageMenu() {
    if (headImagePicker == null) {
      headImagePicker = new BottomSelectPopupWindow(this, getResources().getString(R.string.headimg_select_title), headImageOptions);
      headImagePicker.setAutoSelect(false);
      headImagePicker.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {

        @Override
        public boolean onItemIntercept(View v, int position) {
          switch (position) {
            case 0:
              if (!PermissionUtils2.hasStoragePermission(UserEditAty.this)) {
                PermissionUtils2.requestStoragePermission(UserEditAty.this);
              } else {
                openAlbum();
              }
              break;
            case 1:
              if (!PermissionUtils2.checkStorageAndCameraPermissions(UserEditAty.this)) {
                PermissionUtils2.requestStorageAndCameraPermissions(UserEditAty.this);
              } else {
                openCamera();
              }
              break;
          }
          return false;
        }
      });

    }

    headImagePicker.scheduleHighlightReset(true);
    headImagePicker.showAtLocation((View) findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
  }

  /**
   * Logs a click from the given area code on this page, with no target item.
   */
  private void trackAreaClick(String area) {
    AreaInfo soruceInfo = new AreaInfo("", area);
    PageInfo pageInfo = new PageInfo("", pageId, ReportCodes.pageCodeD);
    ItemInfo targetInfo = null;
    ActionLogHelper.buildClickLog(pageInfo, soruceInfo, targetInfo);
  }

  /**
   * Each caller passes exactly one of sex, area or portrait, and every other editUser argument is
   * null. On success the returned user replaces the cached one, the rows repaint and a success
   * message shows; on error only a failure message shows and the cache is left as it was.
   */
  private void updateUserInfo(String sex, String area, String portrait) {
    // Cancels the previous edit request before replacing the reference, so only the latest call's
    // request is kept.
    if (userInfoRequest != null) {
      userInfoRequest.cancel();
      userInfoRequest = null;
    }
    userInfoRequest = ApiRequests.editUser(null, null, null, sex, null, area, null, null, null, portrait, new DataCallback<LoginProtocol>() {
      @Override
      public void onSuccess(LoginProtocol object) {
        MelsaNorApplication.getInstance().updateUserInfo(object.getUserInfo());
        refreshUserInfo();
        pageHelper.showMessage(R.string.edit_message_success);

      }

      @Override
      public void onStart() {

      }

      @Override
      public void onError(String retCode, String errInfo) {
        pageHelper.showMessage(R.string.edit_message_fail);
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results with empty or mismatched arrays are ignored, for example when the permission request
    // was interrupted.
    if (grantResults == null || permissions == null || grantResults.length == 0 || permissions.length == 0 || grantResults.length != permissions.length) {
      return;
    }
    // storage permission requested before opening the album
    if (requestCode == 2) {
      // Only the WRITE_EXTERNAL_STORAGE entry decides this case; if it is denied or absent, an
      // explanatory dialog shows instead of the album.
      boolean hasPermission = false;
      for (int i = 0; i < permissions.length; i++) {
        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
          }
        }
      }

      if (hasPermission) {
        openAlbum();
      } else {
        CommonUtils.showLocationDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc,
            null);
      }
    }
    // storage and camera permissions requested before opening the camera
    if (requestCode == 6) {
      // Starts from the current grant state, so a permission already held but not part of this
      // request still counts, and then any result returned here overrides it. Example: camera
      // already granted and storage returned granted opens the camera; storage returned denied
      // shows the dialog.
      boolean hasStoragePermission = PermissionUtils2.hasStoragePermission(this);
      boolean hasCameraPermission = PermissionUtils2.hasCameraPermission(this);
      for (int i = 0; i < permissions.length; i++) {
        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          hasStoragePermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (permissions[i].equals(Manifest.permission.CAMERA)) {
          hasCameraPermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
      }
      if (hasCameraPermission && hasStoragePermission) {
        openCamera();
      } else {
        CommonUtils.showLocationDialog(this, R.string.permission_photo_start, R.string.permission_photo_start_desc, null);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (activityResultHandler != null) {
      activityResultHandler.onActivityResult(requestCode, resultCode, data);
    }

  }

  /**
   * Wraps the cropped file and the user id into an upload item and starts the OSS upload; the new
   * avatar reaches the server only through uploadImage's success callback.
   */
  public void uploadHeadImage(String path) throws IOException {
    avatarUploadRequest = new UserUploadItem(5, path, MelsaNorApplication.getInstance().getUserInfo().getUserId());
    uploadImage(avatarUploadRequest);
  }

  /**
   * Picks an image, crops it to a 1:1 aspect at no more than 300 by 300, resolves the cropped URI
   * to a file path and uploads it. A null URI or empty path at either step ends the flow with no
   * message; an IOException from uploadHeadImage shows the upload-failure toast.
   */
  private void openAlbum() {
    PhotoUtils.pickFromAlbum(UserEditAty.this, new PhotoUtils.PhotoCallback() {
      @Override
      public void onPhotoResult(Uri uri, boolean isfromCamera, String avatarPath) {
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
          PhotoUtils.crop(UserEditAty.this).withAspect(1, 1).withMaxSize(300, 300).start(uri, new PhotoUtils.PhotoCallback() {
            @Override
            public void onPhotoResult(Uri uri, boolean isfromCamera, String path) {
              if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                String filePath = UriPathUtils.getPath(UserEditAty.this, uri);
                try {
                  uploadHeadImage(filePath);
                } catch (IOException e) {
                  e.printStackTrace();
                   showToastRes(R.string.useredit_uploadimg_fail);
                }
              } else {
                return;
              }
            }
          });
        } else {
          return;
        }
      }
    });
  }

  /**
   * Same flow as openAlbum but starting from a camera capture: square crop of at most 300 by 300,
   * path lookup, then upload, with the same silent exits and the same failure toast.
   */
  private void openCamera() {
    PhotoUtils.takePhoto(UserEditAty.this, new PhotoUtils.PhotoCallback() {
      @Override
      public void onPhotoResult(Uri uri, boolean isfromCamera, String avatarPath) {
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
          PhotoUtils.crop(UserEditAty.this).withAspect(1, 1).withMaxSize(300, 300).start(uri, new PhotoUtils.PhotoCallback() {
            @Override
            public void onPhotoResult(Uri uri, boolean isfromCamera, String avatarPath) {
              if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                String imagePath = UriPathUtils.getPath(UserEditAty.this, uri);
                try {
                  uploadHeadImage(imagePath);
                } catch (IOException e) {
                  e.printStackTrace();
                   showToastRes(R.string.useredit_uploadimg_fail);
                }
              } else {
                return;
              }
            }
          });
        } else {
          return;
        }
      }
    });
  }

  /**
   * True when the loading config, its config info, or any of the four OSS values (access key id,
   * access key secret, image bucket, endpoint) is missing or empty.
   */
  private boolean isAliConfigMissing() {
    return LoadingConfigManager.getInstance().getProtocol() == null
        || LoadingConfigManager.getInstance().getProtocol().getConfigInfo() == null
        || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeyId())
        || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeySecret())
        || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageBucket())
        || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageEndpoint());
  }

  /**
   * With the OSS config missing, the upload never starts: loading is hidden and the failure toast
   * shows. Otherwise a fresh upload service is used; success passes the URL to updateUserInfo as
   * the portrait, and failure hides loading and toasts.
   */
  private void uploadImage(UploadItem item) {
    if (isAliConfigMissing()) {
      pageHelper.hideLoading();
      showToastRes(R.string.useredit_uploadimg_fail);
    } else {
      if (imageUploader != null) {
        imageUploader.cancel();
        imageUploader = null;
      }
      imageUploader = new OssImageUploadService();
      imageUploader.setCallback(new OssImageUploadService.UploadCallback() {
        @Override
        public void onSuccess(String url) {
          updateUserInfo(null, null, url);
        }

        @Override
        public void onFailure() {
          pageHelper.hideLoading();
          showToastRes(R.string.useredit_uploadimg_fail);
        }
      });
      imageUploader.uploadItem(item);
    }
  }

  /**
   * Repaints from the cache only while logged in. Unlike showUserInfo it keeps the current
   * nickname text when the cached one is empty, leaves the sex row untouched when the sex is
   * empty, compares sex as a parsed integer and never changes the ID row.
   */
  private void refreshUserInfo() {
    if (MelsaNorApplication.getInstance().isLoggedIn()) {
      UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
      if (!TextUtils.isEmpty(userInfo.getNickname())) {
        nameText.setText(userInfo.getNickname());
      }
      if(!TextUtils.isEmpty(userInfo.getSignature())){
        signatureText.setText(userInfo.getSignature());
        signatureText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
      }else{
        signatureText.setText(R.string.user_modify_signature_null);
        signatureText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
      }
      CommonUtils.loadCircleImageWithRadius(headImage, MelsaNorApplication.getInstance().getUserInfo().getPic(), ScreenUtils.dip2px(100));
      if (!TextUtils.isEmpty(userInfo.getSex())) {
        if (Integer.parseInt(userInfo.getSex()) == 0) {
          sexText.setText(sexOptions[0]);
          sexText.setTextColor(MelsaNorApplication.getAppContext().getResources().getColor(R.color.li_assist_text_color));
          sexIcon.setBackgroundResource(R.drawable.my_page_male_head);
          sexIcon.setVisibility(View.VISIBLE);
        } else if (Integer.parseInt(userInfo.getSex()) == 1) {
          sexText.setText(sexOptions[1]);
          sexText.setTextColor(MelsaNorApplication.getAppContext().getResources().getColor(R.color.li_assist_text_color));
          sexIcon.setBackgroundResource(R.drawable.my_page_female_head);
          sexIcon.setVisibility(View.VISIBLE);
        } else {
          sexText.setText(R.string.user_modify_area_null);
          sexText.setTextColor(MelsaNorApplication.getAppContext().getResources().getColor(R.color.li_secondary_assist_text_color));
          sexIcon.setVisibility(View.GONE);
        }
      }
      if (!TextUtils.isEmpty(userInfo.getArea()) && !userInfo.getArea().equals("未设置")) {
        cityText.setText(userInfo.getArea());
        cityText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
      }else{
        cityText.setText(R.string.user_modify_area_null);
        cityText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
      }
    }
  }
}
