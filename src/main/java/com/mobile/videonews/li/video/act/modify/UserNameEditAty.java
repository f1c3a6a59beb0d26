/*
 * Edits the nickname. The field starts with the cached nickname; the commit button's background
 * switches between two drawables as the trimmed text becomes empty or not, and commit sends the
 * trimmed name to the server. On success the returned user replaces the cached one and the screen
 * closes, so UserEditAty shows the new name when it resumes; on error the server's message appears
 * under the field.
 */
package com.mobile.videonews.li.video.act.modify;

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
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

/**
 * 修改username界面
 *
 */

public class UserNameEditAty extends BaseDelayAty implements View.OnClickListener {

  /**
   * In-flight rename request; requestNameChange cancels it before sending a new one.
   */
  private ProtocolRequest nameRequest;

  private CustomTitleBar2 titleBar;
  private TextView commitButton;
  private TextView errorText;
  private EditText nameEdit;
  private NameTextWatcher nameWatcher;


  @Override
  public void handleIntent(Intent intent) {

  }

  @Override
  public void startWork() {

  }

  @Override
  public void restartWork() {

  }

  @Override
  public void initView() {
    titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_name_modify_back);
    nameEdit = (EditText) findViewById(R.id.edtTxt_name_account);
    commitButton = (TextView) findViewById(R.id.tv_name_modify_commit);
    errorText = (TextView) findViewById(R.id.tv_name_error);
    // The watcher only restyles the commit button and does not enable or disable it; the empty
    // check lives in onClick.
    nameWatcher = new NameTextWatcher();
  }

  @Override
  public void initListener() {
    pageHelper = new DefaultActionPresenter(this, null) {

      @Override
      protected boolean isEnabled() {
        return true;
      }

      @Override
      public ViewGroup getContainer() {
        return (RelativeLayout) UserNameEditAty.this.findViewById(R.id.rv_mypage_name_modify);
      }
    };
    pageHelper.setBottomMenuVisible(true);
    nameEdit.addTextChangedListener(nameWatcher);
    titleBar.setLeftImageView(R.drawable.my_page_back);
    commitButton.setOnClickListener(this);
    titleBar.setTitleText("");
    // Runs after the watcher is attached, so filling in the cached name also sets the button style
    // to match.
    nameEdit.setText(MelsaNorApplication.getInstance().getUserInfo().getNickname());
    titleBar.setLeftImageViewClick(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

  }

  @Override
  public void resumeWork() {
    ScreenUtils.setStatusBarStyle(this,true,true);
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
    return R.layout.activity_main_my_page_name_modify;
  }

  @Override
  public void handleBack() {
    finish();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_name_modify_commit:
        // Blank or whitespace-only input returns without sending a request or showing any message.
        if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
          return;
        }
        nameEdit.getText().toString().trim().length();
        requestNameChange(nameEdit.getText().toString().trim());
        break;
    }
  }


  class NameTextWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable s) {
      if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
        commitButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_20cor);
      } else {
        commitButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
      }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

  }

  /**
   * Only the nickname argument is non-null. On success the message is shown and the cache updated
   * before finish closes the screen.
   */
  private void requestNameChange(String nickName) {
    if (nameRequest != null) {
      nameRequest.cancel();
      nameRequest = null;
    }
    nameRequest = ApiRequests.editUser(nickName, null, null, null, null, null, null, null, null, null, new DataCallback<LoginProtocol>() {
      @Override
      public void onSuccess(LoginProtocol object) {
        pageHelper.showMessage(R.string.use_name_sucesstip);
        MelsaNorApplication.getInstance().updateUserInfo(object.getUserInfo());
        finish();
      }

      @Override
      public void onError(String retCode, String errInfo) {
        // Shows the server's error text; nothing on this screen hides it again, so it stays up
        // through later attempts until a rename succeeds.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errInfo);
      }

      @Override
      public void onStart() {

      }
    });
  }
}
