/*
 * Runs a feedback editor built on InputHelpView and sends its text, phone number and picked images
 * through the suggest API. initListeners binds the view, then initData sets the length limits,
 * pre-fills the phone number and wires the editor callbacks and a layout listener. That listener
 * and the line-change callback share keyboardHeight, keyboardVisible and extraOffset, and both
 * resize the input layout so it sits above the soft keyboard. Submitting goes from submit to an
 * optional config fetch, then to the image upload, then to postComment, whose success tells the
 * host activity to hide the editor. uploadTask and imageUploader hold the in-flight work so that
 * leaving the screen can cancel it.
 */
package com.mobile.videonews.li.video.frag.input;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.act.mine.HelpAndFeedbackAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.face.Emojicon;
import com.mobile.videonews.li.video.face.EmojiconGridFragment;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.comment.CommentProtocol;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.http.protocol.pushpost.PushPostProtocol;
import com.mobile.videonews.li.video.net.upload.OssImageUploadService;
import com.mobile.videonews.li.video.net.upload.SuggestUploadItem;
import com.mobile.videonews.li.video.net.upload.UploadItem;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.InputHelpView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the emoji grid's click target; its View click handler does nothing.
 */
public class RichTextDetailFrag extends BaseFragment implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener {

    private InputHelpView inputHelpView;
    /**
     * Holds the latest suggest request; submit cancels it before starting another, and closing
     * cancels it.
     */
    private ProtocolRequest uploadTask;
    /**
     * Both limits are handed to the input view in initData, so changing them after that has no
     * effect on the editor.
     */
    private int defaultMaxSize = 800;
    private int maxSize = defaultMaxSize;
    private int minSize = 2;
    /**
     * Recreated for each submit that has images; any earlier uploader is cancelled first so only
     * one upload's callback can post a comment.
     */
    private OssImageUploadService imageUploader;
    private CommonDialog actionSheet;
    private DefaultActionPresenter loadingOverlay;
    /**
     * Last covered height worked out by the layout listener; comparing against it lets that
     * listener skip layout passes where nothing changed.
     */
    private int keyboardHeight;
    private boolean keyboardVisible;
    /**
     * Extra height added for a multi-line input; getInputHeight adds it to the measured height.
     */
    private int extraOffset = 0;
    private int bottomOffset = 0;

    /**
     * Stores typeData under "inputType"; this class never reads that argument back.
     */
    public static RichTextDetailFrag newInstance(String typeData) {
        Bundle args = new Bundle();
        args.putString("inputType", typeData);
        RichTextDetailFrag fragment = new RichTextDetailFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rich_text_help;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        // initData dereferences this field, so this method has to run before initData.
        inputHelpView = (InputHelpView) findView(R.id.inputView);
        inputHelpView.setFragmentManager(getActivity().getSupportFragmentManager());
        inputHelpView.configureEditor(false, null);
    }

    @Override
    public void initData() {
        // The presenter's container is the R.id.rv_test layout, which also serves below as the
        // view observed for keyboard changes.
        loadingOverlay = new DefaultActionPresenter(getActivity(), null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findView(R.id.rv_test);
            }
        };
        inputHelpView.setMAX_SIZE(maxSize);
        inputHelpView.setMIN_SIZE(minSize);
        //判断是否已经登录
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            String phoneNum = MelsaNorApplication.getInstance().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(phoneNum)) {
                inputHelpView.setPhoneNumber(phoneNum);
            }
        }
        inputHelpView.setInputViewListener(new InputHelpView.InputListener() {
            @Override
            public void onSubmit(String content, String phoneNum, List<InputHelpView.ImageItem> imgList) {
                submit(content, phoneNum, imgList);
            }

            @Override
            public void onInputAreaClick() {
                // Passes true, so an editor with content asks for confirmation instead of closing
                // at once.
                handleBack(true);
            }

            @Override
            public void onLineChanged(int realLineVisibleCount, int currentInputHeight) {
                // Resetting before getInputHeight keeps the previous extra height out of the new
                // measurement, so it isn't counted twice.
                extraOffset = 0;
                if (keyboardVisible) {
                    int originHeight = getInputHeight();
                    int targetHeight;
                    // With keyboard 800, measured height 300 and currentInputHeight 120 over two
                    // lines, the target is 300 + 800 + 120 = 1220 and 120 is kept as extraOffset;
                    // a single line gives 1100. When the keyboard is hidden, nothing is resized.
                    if (realLineVisibleCount > 1) {
                        targetHeight = originHeight + keyboardHeight + currentInputHeight;
                        extraOffset = currentInputHeight;
                    } else {
                        targetHeight = originHeight + keyboardHeight;
                        extraOffset = 0;
                    }
                    ViewUtils.setSize(inputHelpView.getInputLayout(), ViewGroup.LayoutParams.MATCH_PARENT, targetHeight);
                }
            }
        });
        inputHelpView.showInputView();
        final RelativeLayout container = (RelativeLayout) loadingOverlay.getContainer();
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visible frame is the window area the keyboard leaves uncovered.
                Rect rect = new Rect();
                container.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = container.getHeight();
                int screenHeight = ScreenUtils.getScreenHeight();
                bottomOffset = 0;
                int navigationHeight = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    navigationHeight = ScreenUtils.getNavigationBarHeight();
                }
                // Covered height is the container height minus the navigation bar minus the
                // visible frame height: 2200 − 100 − 1300 = 800.
                int newKeyboardHeight = visibleHeight - bottomOffset - navigationHeight - (rect.bottom - rect.top);
                // The setSize calls below trigger further layout passes, and returning on an
                // unchanged height stops them from resizing again.
                if (keyboardHeight == newKeyboardHeight) {
                    return;
                }
                keyboardHeight = newKeyboardHeight;
                int limitHeight = screenHeight / 16;
                int originHeight = getInputHeight();
                // a covered height above 180px is taken as the soft keyboard being shown
                if (keyboardHeight > 180) {
                    keyboardVisible = true;
                    // The layout grows by the keyboard height so its content stays above the
                    // keyboard; at or below 180 it shrinks back to its measured height.
                    int targetHeight = originHeight + keyboardHeight;
                    ViewUtils.setSize(inputHelpView.getInputLayout(), ViewGroup.LayoutParams.MATCH_PARENT, targetHeight);
                } else {
                    keyboardVisible = false;
                    ViewUtils.setSize(inputHelpView.getInputLayout(), ViewGroup.LayoutParams.MATCH_PARENT, originHeight - bottomOffset);
                }
            }
        });
        // Opens the keyboard after 100 ms; the layout listener above then picks up the change and
        // resizes the input.
        SystemUtils.toggleSoftInputDelayed(getActivity(), 100);
    }

    /**
     * Measuring with UNSPECIFIED specs gives the layout's natural height whatever size it was last
     * set to. bottomOffset is reset to 0 here, so only extraOffset is added.
     */
    private int getInputHeight() {
        bottomOffset = 0;
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        inputHelpView.getInputLayout().measure(widthMeasureSpec, heightMeasureSpec);
        return inputHelpView.getInputLayout().getMeasuredHeight() + extraOffset + bottomOffset;
    }

    /**
     * With focus and content a confirm dialog decides; otherwise pending request and upload are
     * cancelled before the host hides the editor.
     */
    public void handleBack(boolean focus) {
        if (focus && inputHelpView.hasContent()) {
            showCancelConfirm();
        } else {
            if (uploadTask != null) {
                uploadTask.cancel();
            }
            if (imageUploader != null) {
                imageUploader.cancel();
            }
            closeInput();
        }
    }

    /**
     * Entry for callers outside the fragment; true means ask before discarding content.
     */
    public void requestClose(boolean confirm) {
        handleBack(confirm);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        inputHelpView.insertEmoji(emojicon);
    }

    /**
     * An empty image list posts at once with an empty image URL. With images, the upload
     * credentials are checked first, and if they are incomplete the loading config is fetched and
     * checked again before uploading.
     */
    private void submit(final String content, final String phoneNum, final List<InputHelpView.ImageItem> imgList) {
        loadingOverlay.setSubmitting(true);
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        if (imgList.size() == 0) {
            postComment(content, phoneNum, "");
        } else {
            if (isConfigIncomplete()) {
                LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(LoadingProtocol object) {
                        // A fetch can succeed and still lack a field, so the same check runs
                        // again; failure ends the submit with a toast.
                        if (isConfigIncomplete()) {
                            loadingOverlay.hideLoading();
                            showToast("上传图片失败，请稍候重试");
                        } else {
                            uploadImagesAndSubmit(content, phoneNum, imgList);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        loadingOverlay.hideLoading();
                        showToast(msg);
                    }
                });
            } else {
                uploadImagesAndSubmit(content, phoneNum, imgList);
            }

        }
    }

    private void uploadImagesAndSubmit(final String content, final String phoneNum, List<InputHelpView.ImageItem> imgList) {
        // Re-checks the config info because this method is also reached after an async fetch.
        if (LoadingConfigManager.getInstance().getProtocol().getConfigInfo() == null) {
            loadingOverlay.hideLoading();
            showToast("上传图片失败，请稍候重试");
            return;
        }
        List<UploadItem> items = new ArrayList<>();
        for (InputHelpView.ImageItem item : imgList) {
            // Each picked image path becomes one upload item; the whole batch goes to a single
            // uploader.
            items.add(new SuggestUploadItem(6, item.path));
        }
        if (imageUploader != null) {
            imageUploader.cancel();
            imageUploader = null;
        }
        imageUploader = new OssImageUploadService();
        imageUploader.setCallback(new OssImageUploadService.UploadCallback() {
            @Override
            public void onSuccess(String ossPath) {
                Logger.e(tag, "UPLOAD=" + ossPath);
                // The uploaded path becomes the imgUrl of the suggest request, so the comment is
                // posted only after the upload succeeds.
                postComment(content, phoneNum,ossPath);
            }

            @Override
            public void onFailure() {
                loadingOverlay.hideLoading();
                showToast("上传图片失败，请稍候重试");
            }
        });
        imageUploader.uploadItems(items);
    }

    private void postComment(String content, String phoneNum, String imgUrl) {
        // The network field is "-1" with no active network, else the numeric type as text, e.g.
        // TYPE_WIFI gives "1".
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        uploadTask = ApiRequests.submitSuggest(content, phoneNum, imgUrl,
                activeNetworkInfo == null ? "-1" : activeNetworkInfo.getType() + "", new DataCallback() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(Object object) {
                        loadingOverlay.showToastRes(R.string.feed_success);
                        // The 200 ms delay gives the success toast time to show before the host
                        // hides the editor.
                        inputHelpView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setHostInputVisible(true);
                            }
                        }, 200);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        loadingOverlay.hideLoading();
                        showToast(msg);
                    }
                });
    }

    /**
     * For comment and post results, status "3" shows the verify message and missing info shows the
     * server result message; other protocol types and null are ignored.
     */
    private void checkProtocolStatus(BaseProtocol protocol) {
        if (protocol == null) {
            return;
        }
        if (protocol instanceof CommentProtocol) {
            if (((CommentProtocol) protocol).getCommentInfo() != null) {
                String status = ((CommentProtocol) protocol).getCommentInfo().getStatus();
                if (!TextUtils.isEmpty(status)) {
                    if ("3".equals(status)) {
                        showToastRes(R.string.input_verify);
                    }
                }
            } else {
                showToast(protocol.getResultMsg());
            }
        } else if (protocol instanceof PushPostProtocol) {
            if (((PushPostProtocol) protocol).getPostInfo() != null) {
                String status = ((PushPostProtocol) protocol).getPostInfo().getStatus();
                if (!TextUtils.isEmpty(status)) {
                    if ("3".equals(status)) {
                        showToastRes(R.string.input_verify);
                    }
                }
            } else {
                showToast(protocol.getResultMsg());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image-picker results go to the input view, which owns the picker flow.
        inputHelpView.handlePickResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded the same way so the input view can continue a pick it
        // started.
        inputHelpView.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * True when the protocol, its config info or any of the access key id, secret, bucket or
     * endpoint is missing or empty; all six must be present to upload.
     */
    private boolean isConfigIncomplete() {
        return LoadingConfigManager.getInstance().getProtocol() == null || LoadingConfigManager.getInstance().getProtocol().getConfigInfo() == null
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeyId())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeySecret())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageBucket())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageEndpoint());
    }

    /**
     * Built once and reused. Position 0 cancels pending work and closes, and position 1 only
     * dismisses, so the order of R.array.btn_select must match.
     */
    private void showCancelConfirm() {
        if (actionSheet == null) {
            actionSheet = new CommonDialog(getActivity(), null, getActivity().getResources().getString(R.string.if_cancel_input_text),
                    getResources().getStringArray(R.array.btn_select));
            actionSheet.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
                @Override
                public void onButtonClick(View v, int position) {
                    switch (position) {
                        case 0:
                            actionSheet.cancel();
                            if (uploadTask != null) {
                                uploadTask.cancel();
                            }
                            if (imageUploader != null) {
                                imageUploader.cancel();
                            }
                            closeInput();
                            break;
                        case 1:
                            actionSheet.cancel();
                            break;
                    }

                }
            });
        }
        actionSheet.show();
    }

    private void closeInput() {
        setHostInputVisible(false);
    }

    /**
     * Does nothing once detached or under any other host activity; the flag is passed straight to
     * hideRichText.
     */
    private void setHostInputVisible(boolean toClose) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof HelpAndFeedbackAty) {
            HelpAndFeedbackAty helpAndFeedbackAty = (HelpAndFeedbackAty) getActivity();
            helpAndFeedbackAty.hideRichText(toClose);
        }
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onFragmentHide() {
    }
}
