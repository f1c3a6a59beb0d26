/*
 * Android screen that fills a form from a BiankePitchInfo passed in the intent and saves it
 * through ApiRequests.saveBiankePitch. handleIntent must run before initView, because initView
 * reads pitchInfo and intentType to prefill the title, content, source and address fields and to
 * pick the screen title. The submit button's look follows isFormValid, refreshed from the
 * content-length hook and the title watcher. After upload, onUploadFinished sends the trimmed
 * fields. Success finishes with RESULT_OK; an error keeps the screen open and shows the message in
 * errorText. A global layout listener measures the soft keyboard and moves the content container
 * while the source or address field has focus.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.input.BaseRichTextAty;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.BiankePitchInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.BiankeProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.upload.UploadItem;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.List;

/**
 * @desc : 添加/编辑报料 页面
 */
public class CreateEditReportAty extends BaseRichTextAty {

  /**
   * Never null after handleIntent. Its id goes into the save request, and its getters prefill the
   * fields.
   */
  public BiankePitchInfo pitchInfo;
  private CustomTitleBar2 titleBar;
  private EditText titleEdit;
  private EditText sourceEdit;
  private EditText addressEdit;
  private TitleTextWatcher textWatcher;

  /**
   * 1 selects the create title in initView; any other value, including the default 0, selects the
   * modify title.
   */
  private int intentType;
  private RelativeLayout contentContainer;
  private View contentView;
  /**
   * Screen y of contentContainer, read once at the end of initListener and reused by the layout
   * listener.
   */
  private int contentTop;
  /**
   * Last measured keyboard height. The layout listener compares against it to skip passes where
   * nothing changed.
   */
  private int keyboardHeight;
  /**
   * System bar height plus 55dp, kept clear below the content when checking keyboard overlap.
   */
  private int bottomOffset;
  private TextView errorText;

  /**
   * The save request in flight, cancelled before a new one starts so only one runs at a time.
   */
  private ProtocolRequest pendingRequest;
  /**
   * 0 when neither tracked field has focus, 1 while sourceEdit has it, 2 while addressEdit has it.
   * Only a non-zero value lets the layout listener shift the container.
   */
  private int focusState;

  @Override
  public void handleIntent(Intent intent) {
    super.handleIntent(intent);
    // The pitch comes from getIntent() while intentType comes from the passed intent. A missing
    // extra falls back to an empty BiankePitchInfo so the getters in initView have an object to
    // read.
    pitchInfo = (BiankePitchInfo) getIntent().getSerializableExtra("biankePitchInfo");
    if (pitchInfo == null) {
      pitchInfo = new BiankePitchInfo();
    }
    pitchInfo.invalidate();
    intentType = intent.getIntExtra("intentType", 0);
  }


  @Override
  public RelativeLayout getDialogParent() {
    return (RelativeLayout) findViewById(R.id.rv_activity_top_page);
  }

  @Override
  public void onContentLengthChanged(int length) {
    refreshRightText();
  }

  /**
   * 双向检测条件，按当前情况刷新提交按钮
   */
  private void refreshRightText() {
    // Only the title and content decide validity, so edits to source or address never change the
    // button.
    if (isFormValid()) {
      titleBar.setRightTextType(2);
    } else {
      titleBar.setRightTextType(1);
    }
  }

  @Override
  public void initView() {
    super.initView();
    titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_feedback);
    contentContainer = (RelativeLayout) findViewById(R.id.rl_content_contain);
    contentView = findViewById(R.id.linear2);
    errorText = (TextView) findViewById(R.id.tv_tool_create_report_error);
    titleEdit = (EditText) findViewById(R.id.et_activity_create_title_content);
    sourceEdit = (EditText) findViewById(R.id.et_activity_create_from_content);
    addressEdit = (EditText) findViewById(R.id.et_activity_create_from_adress);
    errorText.setVisibility(View.GONE);
    if (intentType == 1) {
      titleBar.setTitleText(R.string.edittask_create_report_title);
    } else {
      titleBar.setTitleText(R.string.edittask_modify_report_title);
    }
    titleBar.setRightText(R.string.submit_basic_subtip);
    titleBar.setLeftText(R.string.cancel);
    titleBar.setRightTextColor(
        getResources().getColor(R.color.li_secondary_assist_text_color));
    titleBar.setLeftTextClick(this);
    titleBar.setRightTextClick(this);
    // Prefills from pitchInfo before the watcher is attached, so this setText does not trigger
    // refreshRightText.
    titleEdit.setText(pitchInfo.getTitle());
    contentEdit.setText(pitchInfo.getDescription());
    sourceEdit.setText(pitchInfo.getSourceName());
    addressEdit.setText(pitchInfo.getSourceAddr());
    textWatcher = new TitleTextWatcher();
    titleEdit.addTextChangedListener(textWatcher);
  }

  @Override
  public void initListener() {
    super.initListener();
    ViewGroup.LayoutParams layoutParams = contentEdit.getLayoutParams();
    // Integer division truncates first: an editHeight of 440 gives 4 * 105 = 420, and 450 also
    // gives 420.
    layoutParams.height = editHeight / 110 * 105;
    contentEdit.setLayoutParams(layoutParams);
    maxTextLength = 2000;
    contentSizeText.setText(
        getString(R.string.content_size_max, "0", "" + maxTextLength));

    titleBar.setRightTextColor(
        getResources().getColor(R.color.li_secondary_assist_text_color));
    titleBar.setRightTextType(1);
    contentEdit.setHint(R.string.fedittask_create_report_content);
    contentEdit.setHintTextColor(
        getResources().getColor(R.color.li_secondary_assist_text_color));
    contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    addPictureLayout.setVisibility(View.GONE);
    ViewUtils.setHorizontalMargins(contentView, -1, -1, ScreenUtils.dpToPx(15), 0);
    // The counter starts at 0. A prefilled description of 120 characters replaces it with "120" of
    // "2000".
    if (!TextUtils.isEmpty(contentEdit.getText())) {
      int currentTextLength = contentEdit.getText().length();
      contentSizeText.setText(getString(R.string.content_size_max, "" + currentTextLength, "" + maxTextLength));
    }
    // Sets the button state for prefilled text, since no watcher has fired yet.
    refreshRightText();
    final RelativeLayout topPage = getDialogParent();
    topPage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {//获取当前页面视图的可见高度
        Rect r = new Rect();
        topPage.getWindowVisibleDisplayFrame(r);
        int statusBarHeight = 0;
        int realBottom = r.bottom;
        int screenHeight = topPage.getHeight() - statusBarHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          screenHeight -= ScreenUtils.getSystemBarHeight();
        }
        // Keyboard height is the laid-out height minus the visible frame. For example, 1920 minus
        // a 72 system bar gives 1848; a frame from 72 to 1100 is 1028 visible, so keyHeight is
        // 820.
        int keyHeight = screenHeight - (realBottom - r.top);
        if (keyboardHeight == keyHeight) {
          return;
        }
        keyboardHeight = keyHeight;
        // Heights above 180px count as an open keyboard. Anything smaller resets the container
        // margins to zero.
        if (keyboardHeight > 180) {
          // d is the space left below the content once the keyboard is up. A negative d means the
          // keyboard covers it, and d is applied to the margins only while the source or address
          // field is focused.
          int d = ScreenUtils.getScreenHeight() - (contentTop + bottomOffset) - keyboardHeight;
          if (focusState != 0 && d < 0) {
            ViewUtils.setLayoutMargins(contentContainer, -1, -1, 0, d, 0, 0);
          }
        } else {
          ViewUtils.setLayoutMargins(contentContainer, -1, -1, 0, 0, 0, 0);
        }
      }
    });
    sourceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          focusState = 1;
        } else {
          focusState = 0;
        }
      }
    });
    addressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          focusState = 2;
        } else {
          focusState = 0;
        }
      }
    });
    // Read after the listeners are attached. The layout listener uses whatever value is stored
    // here.
    contentTop = ViewUtils.getViewLocation(contentContainer)[1];
    bottomOffset = ScreenUtils.getSystemBarHeight() + ScreenUtils.dpToPx(55);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_title_bar_left:
        exitOrConfirm();
        break;
      case R.id.tv_title_bar_right:
        submitContent();
        break;
      default:
        super.onClick(v);
        break;
    }
  }

  @Override
  public void resumeWork() {
    super.resumeWork();
    ScreenUtils.applyWindowFlags(this, true, true);
  }

  @Override
  public boolean isLengthLimitEnforced() {
    return false;
  }

  @Override
  public boolean checkSubmitValid() {
    // Each field gets three emptiness checks: with blanks removed, raw, and trimmed. The title is
    // checked before the content, so only the first failing field's toast is shown.
    if (TextUtils.isEmpty(CommonUtils.removeBlank(titleEdit.getText().toString()))) {
      showToast(getResources().getString(R.string.content_not_null,
          CommonUtils.getString(R.string.subaty_paike_title)));
      return false;
    } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
      showToast(getResources().getString(R.string.content_not_null,
          CommonUtils.getString(R.string.subaty_paike_title)));
      return false;
    } else if (TextUtils.isEmpty(CommonUtils.trim(titleEdit.getText().toString()))) {
      showToast(getResources().getString(R.string.content_not_null,
          CommonUtils.getString(R.string.subaty_paike_title)));
      return false;
    } else if (TextUtils.isEmpty(CommonUtils.removeBlank(contentEdit.getText().toString()))) {
      showToast(getResources().getString(R.string.content_not_null,
          CommonUtils.getString(R.string.subaty_paike_summary_reason_create)));
      return false;
    } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
      showToast(getResources().getString(R.string.content_not_null,
          CommonUtils.getString(R.string.subaty_paike_summary_reason_create)));
      return false;
    } else if (TextUtils.isEmpty(CommonUtils.trim(contentEdit.getText().toString()))) {
      showToast(getResources().getString(R.string.content_not_null,
          CommonUtils.getString(R.string.subaty_paike_summary_reason_create)));
      return false;
    } else {
      return true;
    }
  }

  /**
   * Same checks and order as checkSubmitValid, but with no toasts, so it can run on every
   * keystroke to drive the button state.
   */
  public boolean isFormValid() {
    if (TextUtils.isEmpty(CommonUtils.removeBlank(titleEdit.getText().toString()))) {
      return false;
    } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
      return false;
    } else if (TextUtils.isEmpty(CommonUtils.trim(titleEdit.getText().toString()))) {
      return false;
    } else if (TextUtils.isEmpty(CommonUtils.removeBlank(contentEdit.getText().toString()))) {
      return false;
    } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
      return false;
    } else if (TextUtils.isEmpty(CommonUtils.trim(contentEdit.getText().toString()))) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public List<UploadItem> buildUploadList() {
    // No items are returned; onUploadFinished then sends the form fields.
    return null;
  }

  @Override
  public void onUploadFinished(String json) {
    // All four fields are trimmed before sending, so leading and trailing spaces are never saved.
    // The json argument is not used.
    String title = CommonUtils.trim(titleEdit.getText().toString());
    String content = CommonUtils.trim(contentEdit.getText().toString());
    String source = CommonUtils.trim(sourceEdit.getText().toString());
    String address = CommonUtils.trim(addressEdit.getText().toString());

    // Cancelling the earlier request keeps its callback from finishing or updating the screen
    // after a newer submit.
    if (pendingRequest != null) {
      pendingRequest.cancel();
      pendingRequest = null;
    }
    pendingRequest = ApiRequests.saveBiankePitch(pitchInfo.getId(), title, content, source, address, new DataCallback<BiankeProtocol>() {
      @Override
      public void onStart() {

      }

      @Override
      public void onSuccess(BiankeProtocol baseProtocol) {
        // On success the inline error is cleared and RESULT_OK is set before finish, so the caller
        // can react to the save.
        CreateEditReportAty.this.pageHelper.hideLoading();
        showToastRes(R.string.submit_add_tip);
        errorText.setVisibility(View.GONE);
        CreateEditReportAty.this.setResult(RESULT_OK);
        CreateEditReportAty.this.finish();
      }

      @Override
      public void onError(String errorType, String errorDesc) {
        // The error stays on this screen as text in errorText, and the form keeps its input for
        // another try.
        CreateEditReportAty.this.pageHelper.hideLoading();
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorDesc);
      }
    });
  }

  @Override
  public void onDelayed() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_create_editreport;
  }

  /**
   * Attached only to titleEdit. Its afterTextChanged re-runs refreshRightText after every title
   * edit, while content edits go through onContentLengthChanged instead.
   */
  class TitleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      refreshRightText();
    }
  }
}
