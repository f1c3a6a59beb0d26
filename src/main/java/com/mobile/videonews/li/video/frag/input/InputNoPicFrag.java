/*
 * Holds a text and emoji comment box with no image picking. It reads the comment type, target
 * CommentInfo and size limit from the arguments, and keys the draft text by post id. A layout
 * listener turns the gap between the container and the visible frame into a keyboard height, which
 * it applies to the input layout and reports to the InputListener host. Sending checks login and
 * text, then posts with ApiRequests.addComment. When the host intercepts a send, the panel closes
 * as the request starts and only a toast follows; otherwise a progress view shows and the returned
 * comment is filled in and passed to the host before closing. Every close goes through the
 * activity's onBackPressed.
 */
package com.mobile.videonews.li.video.frag.input;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.face.Emojicon;
import com.mobile.videonews.li.video.face.EmojiconGridFragment;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.comment.CommentProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.upload.OssImageUploadService;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.InputView;

import java.util.List;

public class InputNoPicFrag extends BaseFragment implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener {

    private InputView inputView;
    private DefaultActionPresenter inputPanel;
    /**
     * Last measured height gap; equal gaps end the layout callback early, so resizing happens only
     * on change, and a first gap of 0 is ignored because the field starts at 0.
     */
    private int lastKeyboardHeight;
    /**
     * Read from the "type" argument; it is sent with the request and stamped as text on the
     * returned comment.
     */
    private int commentType;
    private boolean keyboardVisible;

    private CommentInfo commentInfo;

    private InputListener listener;

    /**
     * The request in flight; a new send cancels it, and a non-intercepted success or error sets it
     * to null.
     */
    private ProtocolRequest commentRequest;
    private OssImageUploadService pendingRequest;
    /**
     * True when the host's shouldIntercept took the current send; then postComment closes at start
     * and only toasts the result.
     */
    private boolean sending;

    private CommonDialog cancelDialog;
    /**
     * Used when the arguments have no "maxSize"; the minimum length is 2.
     */
    private int defaultMaxSize = 800;
    private int maxSize = defaultMaxSize;
    private int minSize = 2;
    /**
     * Added to the measured input height in getInputHeight.
     */
    private int extraHeight = 0;

    /**
     * Tracking data handed to the login check in submitComment; set by bindTrackInfo.
     */
    private PageInfo pageInfo;
    private AreaInfo areaInfo;
    private ItemInfo itemInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rich_text_detail;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {

        inputView = (InputView) findView(R.id.inputView);
        // The activity's fragment manager hosts the emoji grid, and this fragment receives emoji
        // clicks.
        inputView.initFaceView(this.getActivity().getSupportFragmentManager(), this);
        inputView.setEditorActionListener(false, null);
    }

    @Override
    public void initData() {
        // A presenter whose container is rv_test; it shows send progress, and its container is the
        // view watched for keyboard changes.
        inputPanel = new DefaultActionPresenter(getActivity(), null) {

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findView(R.id.rv_test);
            }
        };

        Bundle data = getArguments();
        // Without arguments, setup stops here: commentInfo stays null, and no listeners or
        // keyboard watch are installed.
        if (data == null) {
            return;
        }
        commentType = data.getInt("type");
        commentInfo = (CommentInfo) data.getSerializable("commentInfo");
        maxSize = data.getInt("maxSize", defaultMaxSize);
        inputView.setMAX_SIZE(maxSize);
        inputView.setMIN_SIZE(minSize);
        // The post id is passed here, and onDestroyView hands the same id to setInputCache, so
        // drafts are kept per post.
        inputView.setInputText(commentInfo.getPostId());
        inputView.setInputViewListener(new InputView.InputViewListener() {

            @Override
            public void onSubmit(String message, List<InputView.PickedImage> images) {
                submitComment(message);
            }

            @Override
            public void onInputClick() {

                // A tap routed here closes without asking, and any running request is cancelled.
                handleClose(false);
            }
        });
        inputView.showInputPanel();
        inputView.focusInput();
        // In a reply to a user, the hint shows that user's nickname; this needs getAtUser to be
        // set whenever atId is.
        if(!TextUtils.isEmpty(commentInfo.getAtId())){

            inputView.setTextHint(commentInfo.getAtUser().getNickname());
        }

        inputView.setFaceListener(new InputView.FaceToggleListener() {

            @Override
            public void onFaceToggled(boolean showFace) {

                // Soft input state is hidden while the emoji panel shows and visible while it does
                // not.
                setSoftInputAdjust(!showFace);
            }
        });

        final RelativeLayout container = (RelativeLayout) inputPanel.getContainer();
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                container.getWindowVisibleDisplayFrame(r);
                int screenHeight = container.getHeight();
                int navigationBarHeight = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    navigationBarHeight = ScreenUtils.getStatusBarHeight();
                }
                // Gap = container height minus the status bar height (only when the frame's top is
                // not 0) minus the visible frame height. For example, 2200 - 72 - (1300 - 72) =
                // 900.
                int heightDiffer = screenHeight - (r.top == 0 ? 0 : navigationBarHeight) - (r.bottom - r.top);
                if (lastKeyboardHeight == heightDiffer) {
                    return;
                } else {
                    lastKeyboardHeight = heightDiffer;
                }
                int inputViewHeight = getInputHeight();
                // A gap above 180 px counts as an open keyboard: the input layout grows to gap
                // plus input height, for example 900 + input height; otherwise it shrinks to the
                // input height alone.
                if (heightDiffer > 180) {
                    keyboardVisible = true;
                    ViewUtils.setSize(inputView.getInputLayout(), ViewGroup.LayoutParams.MATCH_PARENT, lastKeyboardHeight + inputViewHeight);
                    if (listener != null) {
                        listener.onKeyboardHeightChanged(lastKeyboardHeight + inputViewHeight);
                    }
                } else {
                    keyboardVisible = false;
                    ViewUtils.setSize(inputView.getInputLayout(), ViewGroup.LayoutParams.MATCH_PARENT, inputViewHeight);
                    if (listener != null) {
                        listener.onKeyboardHeightChanged(inputViewHeight);
                    }
                }
            }
        });
        // The keyboard is toggled after 100 ms, and the window is set to keep soft input visible.
        SystemUtils.toggleSoftInputDelayed(getActivity(), 100);
        setSoftInputAdjust(true);
    }

    @Override
    public void onDestroyView() {
        // Saves the draft under the post id, reports height 0 to the host, and drops the listener
        // before setSoftInputAdjust so no re-measure listener is added.
        if (inputView != null && commentInfo != null) {
            inputView.setInputCache(commentInfo.getPostId());
        }
        if (listener != null) {
            listener.onKeyboardHeightChanged(0);
        }
        listener = null;
        setSoftInputAdjust(false);
        super.onDestroyView();
    }

    private void setSoftInputAdjust(boolean adjust) {
        // Does nothing when the context is not an Activity.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (adjust) {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//弹出软键盘
        } else {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//隐藏软键盘
        }

        // With a host, a one-shot layout listener removes itself, measures the whole input layout
        // without constraints and reports that height.
        if (listener != null) {
            inputView.getInputAllLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    inputView.getInputAllLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    inputView.getInputAllLayout().measure(widthSpec, heightSpec);
                    int inputViewHeight = inputView.getInputAllLayout().getMeasuredHeight();
                    listener.onKeyboardHeightChanged(inputViewHeight); // 整个布局的高度
                }
            });
        }
    }

    /**
     * Measures the input row without constraints, so the result does not depend on its current
     * size.
     */
    private int getInputHeight() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        inputView.getInputLayout().measure(widthSpec, heightSpec);
        return inputView.getInputLayout().getMeasuredHeight() + extraHeight;
    }

    private void handleClose(boolean autoConfirm) {
        // Closes at once unless autoConfirm is set and there is text; then a confirm dialog is
        // shown instead.
        if (!autoConfirm || !inputView.hasContent()) {
            if (commentRequest != null) {
                commentRequest.cancel();
            }
            if (pendingRequest != null) {
                pendingRequest.cancel();
            }
            finishInput();
        } else {
            showCancelDialog();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        inputView.inputEmoji(emojicon);
    }

    public void sendComment() {
        submitComment(inputView.getMessage());
    }

    private void submitComment(String content) {

        // When the login check fails, the host is told whether a login or a bound mobile number is
        // missing, and nothing is sent.
        if (!IntentNavigator.checkCommentLoginFull(getActivity(), true, pageInfo, areaInfo, itemInfo)) {

            if (!MelsaNorApplication.getApp().isLoggedIn()) {
                if (listener != null) {
                    listener.onNeedLogin();
                }
            } else if (!MelsaNorApplication.getApp().hasMobileBound()) {
                if (listener != null) {
                    listener.onNeedVerify();
                }
            }
            return;
        }
        if (!CommonUtils.checkCommentValid(content)) {
            return;
        }

        if (listener != null) {
            listener.onBeforeSend();
        }

        // Decided again on each send; without a host it is false, so progress is shown.
        sending = listener != null && listener.shouldIntercept(content);

        if (!sending) {

            inputPanel.showProgress(true);

        }
        // Any earlier request is cancelled, so only one post is in flight.
        if (commentRequest != null) {
            commentRequest.cancel();
            commentRequest = null;
        }
        postComment(content);

    }

    private void postComment(String content) {
        commentRequest = ApiRequests.addComment(commentType, commentInfo.getPostId(), commentInfo.getAtId(), commentInfo.getParentId(), content, null,
                new DataCallback<CommentProtocol>() {

                    @Override
                    public void onStart() {
                        // An intercepted send clears and closes the panel as soon as the request
                        // starts.
                        if (sending) {
                            if (inputView != null) {
                                inputView.clearInput();
                            }
                            finishInput();
                        }
                    }

                    @Override
                    public void onSuccess(CommentProtocol data) {
                        if (sending) {
                            showToastRes(R.string.push_success);
                        } else {
                            if (inputView != null) {
                                inputView.clearInput();
                            }
                            // The returned comment is filled in for display: its type, the current
                            // user, the "just" string when there is no publish time, and the reply
                            // target from the original CommentInfo.
                            CommentInfo info = data.getCommentInfo();
                            if (info != null) {
                                info.setType(commentType + "");
                                info.setUserInfo(MelsaNorApplication.getApp().getCurrentUser());
                                if (TextUtils.isEmpty(info.getPubTime())) {
                                    info.setPubTime(CommonUtils.getStringRes(R.string.just));
                                }
                                if (!TextUtils.isEmpty(info.getAtId())) {
                                    info.setAtUser(commentInfo.getAtUser());
                                }
                            }
                            handleResponse(data);
                            if (listener != null) {
                                listener.onCommentPosted(info);
                            }
                            commentRequest = null;
                            finishInput();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Both paths toast the server message; only the non-intercepted one clears
                        // the request and hides progress, leaving the panel open to retry.
                        if (sending) {
                            showToast(msg);
                        } else {
                            commentRequest = null;
                            inputPanel.hideProgress();
                            showToast(msg);
                        }
                    }
                });
    }

    private void handleResponse(BaseProtocol response) {
        if (response != null && response instanceof CommentProtocol) {
            CommentProtocol commentResponse = (CommentProtocol) response;
            if (commentResponse.getCommentInfo() != null) {
                String status = commentResponse.getCommentInfo().getStatus();
                // Status "3" shows the input_verify toast; a reply without comment info shows the
                // server's result message.
                if (!TextUtils.isEmpty(status) && "3".equals(status)) {
                    showToastRes(R.string.input_verify);
                }
            } else {
                showToast(response.getResultMsg());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showCancelDialog() {

        // Built once and reused; button 0 cancels any request and closes the panel, and button 1
        // only dismisses the dialog.
        if (cancelDialog == null) {

            cancelDialog = new CommonDialog(getActivity(), null,
                    getActivity().getResources().getString(R.string.if_cancel_input_text),
                    getResources().getStringArray(R.array.btn_select));

            cancelDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

                @Override
                public void onButtonClick(View targetView, int i) {
                    switch (i) {
                        case 0:
                            cancelDialog.cancel();
                            if (commentRequest != null) {
                                commentRequest.cancel();
                            }
                            if (pendingRequest != null) {
                                pendingRequest.cancel();
                            }
                            finishInput();
                            break;
                        case 1:
                            cancelDialog.cancel();
                            break;
                        default:
                            break;
                    }

                }

            });
        }

        cancelDialog.show();
    }

    private void finishInput() {
        // Skipped when the fragment is no longer attached.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setListener.
     */
    public void setInputListener(InputListener listener) {
        setListener(listener);
    }

    /**
     * Same as bindTrackInfo.
     */
    public void setLogInfo(PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        bindTrackInfo(pageInfo, areaInfo, itemInfo);
    }

    public int getInputType() {
        return getCommentType();
    }

    /**
     * True while a comment request runs that keeps the panel open (the not intercepted send), so
     * the host does not close the panel under it.
     */
    public boolean isSendingComment() {
        return commentRequest != null && !sending;
    }

    /**
     * A send that waited for a login or a bound mobile number is dropped: the input gets the focus
     * and keyboard back.
     */
    public void cancelSend() {
        resetInput();
    }

    /**
     * Sends the input again once the login or binding it waited for is done.
     */
    public void retrySend() {
        sendComment();
    }

    /**
     * Area and item info share the page's req_id ("" without a page); the item type is "2001", and
     * a position is attached only when index is non-empty.
     */
    public void setTrackInfo(PageInfo pageInfo, String area_ref, String item_ref, String index, String value){
        ItemPositionInfo itemPositionInfo = null;
        if(!TextUtils.isEmpty(index)){
            itemPositionInfo = new ItemPositionInfo(index, value);
        }
        String req_id = "";
        if(pageInfo != null){
            req_id = pageInfo.getReq_id();
        }
        bindTrackInfo(pageInfo, new AreaInfo(req_id, area_ref),
                new ItemInfo(req_id, item_ref, "2001", itemPositionInfo));
    }

    public void bindTrackInfo(PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo){
        this.pageInfo = pageInfo;
        this.areaInfo = areaInfo;
        this.itemInfo = itemInfo;
    }

    public int getCommentType() {
        return commentType;
    }

    @Override
    public void lazyLoad() {
    }

    public void resetInput(){

        inputView.focusAndShowKeyboard();
    }

    public void setMaxSize(int maxSize) {
        // initData later overwrites this from the arguments, so a value set before then is
        // replaced by the "maxSize" argument or 800.
        this.maxSize = maxSize;
        if (inputView != null) {
            inputView.setMAX_SIZE(maxSize);
        }
    }

    /**
     * Host callbacks: keyboard height changes, posted comments, send interception, login or
     * mobile-binding needs, and a call just before each send.
     */
    public interface InputListener {
        void onKeyboardHeightChanged(int height);

        void onCommentPosted(CommentInfo comment);

        boolean shouldIntercept(String content);

        void onNeedLogin();

        void onNeedVerify();

        void onBeforeSend();
    }

    @Override
    public void onFragmentHide() {

    }
}
