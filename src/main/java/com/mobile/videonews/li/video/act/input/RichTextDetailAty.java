/*
 * Hosts a full-screen text-and-image composer that, depending on the "type" extra, sends a comment
 * or reply (types 1 and 2) or a new community post (type 3). handleIntent reads the extras first,
 * then initListener wires an InputView whose submit callback leads into sendWithImages. When
 * images are attached, that path makes sure the loading config holds upload credentials, uploads
 * the images through OssImageUploadService, and passes the returned URL to sendComment. If
 * IntentNavigator.canComment refuses, the text and images are parked in
 * pendingContent/pendingImages, and resumeWork retries once the app reports a logged-in or
 * mobile-bound user. pendingRequest and uploadTask hold the in-flight work so that every exit path
 * can cancel it.
 */
package com.mobile.videonews.li.video.act.input;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.MelsaNorCoverAty;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.face.Emojicon;
import com.mobile.videonews.li.video.face.EmojiconGridFragment;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.comment.CommentProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.http.protocol.pushpost.PushPostProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.upload.CommentUploadItem;
import com.mobile.videonews.li.video.net.upload.OssImageUploadService;
import com.mobile.videonews.li.video.net.upload.PostUploadItem;
import com.mobile.videonews.li.video.net.upload.UploadItem;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.InputView;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the two listener interfaces, only the emoji callback does any work; onClick is empty.
 */
public class RichTextDetailAty extends MelsaNorCoverAty implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener {

    private ContentActionPresenter actionPresenter;
    private InputView inputView;
    /**
     * Starts at defaultType 1. Type 2 also reads atId and parentId for the comment request. Type 3
     * switches to community posting and uses communityMaxSize as the length limit.
     */
    private int requestType;
    private String postId;
    private String atId;
    private String parentId;
    private String communityId;
    private String nickName;
    private String forwordType;
    private PostInfo postInfo;
    /**
     * The latest comment or post request. sendWithImages cancels it before a new send and the exit
     * paths cancel it, so through this field at most one request stays live.
     */
    private ProtocolRequest pendingRequest;
    /**
     * The current image upload. uploadImagesAndSend replaces it after cancelling the old one, so a
     * stale upload cannot call sendComment.
     */
    private OssImageUploadService uploadTask;
    private CommonDialog confirmDialog;
    private int state;
    private boolean isVr;
    private PageInfo pageInfo;
    private String pendingContent;
    private List<InputView.PickedImage> pendingImages;
    /**
     * Length limits given to InputView in initListener. handleIntent chooses maxSize, so it must
     * run before initListener for type 3 to get 100 instead of 800.
     */
    private int defaultMaxSize = 800;
    private int communityMaxSize = 100;
    private int maxSize = defaultMaxSize;
    private int minSize = 2;

    private final int defaultType = 1;
    private String contId;
    /**
     * A value of -1 keeps the normal success handling. Any other value sends a successful comment
     * through handleGotoOther instead of the success toast.
     */
    private int gotoOther = -1;
    private String reqId = "";
    private String pvId = "";
    private String pageId = "";
    // Set when sending could not start yet; the pending input is sent from resumeWork once the precondition is met
    private boolean pendingNetworkSend = false;
    /**
     * Set when the user is logged in but canComment still refuses. resumeWork sends the parked
     * input once hasMobileBound reports true.
     */
    private boolean pendingLoginSend = false;

    @Override
    public void handleIntent(Intent intent) {
        // A missing "type" extra falls back to 1. That case takes the final else branch and reads
        // only postId, so atId and parentId stay null when passed to addComment.
        requestType = intent.getIntExtra("type", defaultType);
        if (requestType == 2) {
            postId = intent.getStringExtra("postId");
            atId = intent.getStringExtra("atId");
            parentId = intent.getStringExtra("parentId");
        } else if (requestType == 3) {
            maxSize = communityMaxSize;
            communityId = intent.getStringExtra("communityId");
        } else {
            postId = intent.getStringExtra("postId");
        }
        nickName = intent.getStringExtra("nickName");

        gotoOther = intent.getIntExtra("gotoOther", -1);
        // Read only by handleGotoOther when gotoOther is 1, which then needs it to carry community
        // info.
        postInfo = (PostInfo) intent.getSerializableExtra("postInfo");

        contId = intent.getStringExtra("contId");
        reqId = intent.getStringExtra("reqId");
        pvId = intent.getStringExtra("pvId");
        pageId = intent.getStringExtra("pageId");
        isVr = intent.getBooleanExtra("isVr", false);
        forwordType = intent.getStringExtra("forwordType");
        pageInfo = (PageInfo) intent.getSerializableExtra("pageInfo");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rich_text_detail;
    }

    @Override
    public void initView() {
        inputView = (InputView) findViewById(R.id.inputView);
        inputView.initFaceView(getSupportFragmentManager());
        inputView.setEditorActionListener(false, null);
    }

    @Override
    public RelativeLayout getContainer() {
        return (RelativeLayout) findViewById(R.id.rv_test);
    }

    @Override
    public void initListener() {
        SwipeBackHelper.getCurrentPage(this).c(false);
        // Anonymous presenter that draws into this activity's rv_test container. The send path
        // below drives its loading indicator and success toasts.
        actionPresenter = new DefaultActionPresenter(this, null) {

            @Override
            public ViewGroup getContainer() {
                return RichTextDetailAty.this.getContainer();
            }

            @Override
            protected boolean ensurePageInfo() {
                return false;
            }

        };
        actionPresenter.setBottomMenuVisible(true);
        // Registering lets closeActivity receive RXBUS_TAG_CLOSE_ACTIVITY. destroyWork unregisters
        // it.
        RxBus.get().register(this);
        inputView.setMAX_SIZE(maxSize);
        inputView.setMIN_SIZE(minSize);
        // Receives postId, the same argument destroyWork passes to setInputCache, so both calls
        // refer to the same target.
        inputView.setInputText(postId);
        inputView.setInputViewListener(new InputView.InputViewListener() {
            @Override
            public void onSubmit(String inputText, List<InputView.PickedImage> pendingPickedImages) {
                // When commenting is allowed, both pending flags are cleared so a later resumeWork
                // cannot resend. Otherwise exactly one flag is set from the login state and the
                // input is kept for resumeWork.
                if (IntentNavigator.canComment(RichTextDetailAty.this)) {
                    pendingNetworkSend = false;
                    pendingLoginSend = false;
                    sendWithImages(inputText, pendingPickedImages);
                } else {
                    // Logged in but refused means a missing mobile binding is awaited
                    // (pendingLoginSend). Not logged in sets pendingNetworkSend.
                    if (MelsaNorApplication.getInstance().isLoggedIn()) {
                        pendingNetworkSend = false;
                        pendingLoginSend = true;
                    } else {
                        pendingNetworkSend = true;
                        pendingLoginSend = false;
                    }
                    if (pageInfo != null) {
                        ActionLogHelper.buildClickLog(pageInfo, pageInfo.getAreaInfo(), new ItemInfo(pageInfo.getReq_id(), pageInfo.getItem_id(), pageInfo.getItem_type_id(), null));
                    }

                    pendingContent = inputText;
                    pendingImages = pendingPickedImages;
                }
            }

            @Override
            public void onInputClick() {
                // Passing false skips the content check, so the screen closes without a prompt.
                confirmExit(false);
            }
        });

        if (!TextUtils.isEmpty(nickName)) {
            inputView.setTextHint(nickName);
        }
        inputView.setSelectPicListener(new InputView.PickImageListener() {
            @Override
            public void onPickRequested() {
                setHasResumed(false);
            }
        });
        inputView.showInputView();
        // Opens the soft keyboard after a 100 ms delay.
        SystemUtils.toggleSoftInputDelayed(RichTextDetailAty.this, 100);
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void resumeWork() {
        super.resumeWork();
        // The two branches are if/else, so one resume handles at most one stage. Example: a
        // logged-out user submits and pendingNetworkSend becomes true. After returning logged in,
        // canComment is checked again. If it still refuses, the flag moves to pendingLoginSend,
        // and a later resume with hasMobileBound true sends the same pendingContent and
        // pendingImages.
        if (pendingNetworkSend && MelsaNorApplication.getInstance().isLoggedIn()) {
            pendingNetworkSend = false;
            if (IntentNavigator.canComment(RichTextDetailAty.this)) {
                sendWithImages(pendingContent, pendingImages);
            } else {
                pendingLoginSend = true;
                if (pageInfo != null) {
                    ActionLogHelper.buildClickLog(pageInfo, pageInfo.getAreaInfo(), new ItemInfo(pageInfo.getReq_id(), pageInfo.getItem_id(), pageInfo.getItem_type_id(), null));
                }
            }
        } else if (pendingLoginSend && MelsaNorApplication.getInstance().hasMobileBound()) {
            pendingLoginSend = false;
            sendWithImages(pendingContent, pendingImages);
        }
    }

    @Override
    protected boolean shouldShowMenu() {
        return false;
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return null;
    }

    @Override
    public void pauseWork() {
        super.pauseWork();

    }

    @Override
    public void destroyWork() {
        if (inputView != null) {
            // Passes the current input to setInputCache with postId before the bus registration is
            // dropped.
            inputView.setInputCache(postId);
        }

        RxBus.get().unregister(this);
    }

    @Override
    public void stopWork() {
        super.stopWork();
    }

    @Override
    public void startWork() {
        super.startWork();

    }

    @Override
    public void handleBack() {
        confirmExit(false);
    }

    /**
     * @param isCurrentWay when true and the input has content, asks before leaving
     */
    private void confirmExit(boolean isCurrentWay) {
        // With false, or an empty input, this cancels the pending request and upload before
        // finishing, so their callbacks do not act on a closing screen.
        if (isCurrentWay && inputView.hasContent()) {
            showCancelDialog();
        } else {
            if (null != pendingRequest) {
                pendingRequest.cancel();
            }
            if (uploadTask != null) {
                uploadTask.cancel();
            }
            addErrorView();

        }
    }

    private void addErrorView() {
        // Finishes the activity with a fade transition. setHasResumed(false) is called before
        // finish.
        setHasResumed(false);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStop3() {

    }


    @Override
    public void onSeek(int currentPosInt) {

    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        inputView.inputEmoji(emojicon);
    }

    private void sendWithImages(String content, List<InputView.PickedImage> pendingPickedImages) {
        // Invalid content returns before the loading indicator is shown, so there is nothing to
        // hide.
        if (!CommonUtils.checkCommentValid(content)) {
            return;
        }
        actionPresenter.setLoadingShown(true);
        if (pageInfo != null) {
            ActionLogHelper.buildClickLog(pageInfo, pageInfo.getActSemantic(), pageInfo.getAreaInfo(), new ItemInfo(
                    pageInfo.getReq_id(), pageInfo.getItem_id(), pageInfo.getItem_type_id(), null));
        }
        // Drops an earlier unfinished request so two sends cannot both report success.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        // With no images the comment goes out with an empty URL. With images and missing
        // credentials, the config is fetched once and checked again; if it is still incomplete,
        // the loading indicator is hidden and the upload-failure toast is shown.
        if (pendingPickedImages.size() == 0) {
            sendComment(content, "");
        } else if (isConfigMissing()) {
            LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                @Override
                public void onSuccess(LoadingProtocol protocol) {
                    if (isConfigMissing()) {
                        actionPresenter.hideLoading();
                        showToast("上传图片失败，请稍候重试");
                    } else {
                        uploadImagesAndSend(content, pendingPickedImages);
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    actionPresenter.hideLoading();
                    showToast(msg);
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            uploadImagesAndSend(content, pendingPickedImages);
        }
    }

    private void uploadImagesAndSend(final String content, List<InputView.PickedImage> pendingPickedImages) {
        // Callers reach this only after isConfigMissing returned false, yet the config info is
        // checked again and a null falls back to the failure toast.
        if (LoadingConfigManager.getInstance().getProtocol().getConfigInfo() != null) {
            List<UploadItem> uploadItems = new ArrayList<>();

            // Community posts build PostUploadItem entries and every other type builds
            // CommentUploadItem entries, each carrying the current user's id and the image path.
            if (requestType == 3) {
                for (InputView.PickedImage item : pendingPickedImages) {
                    uploadItems.add(new PostUploadItem(2, item.path, MelsaNorApplication.getInstance().getUserInfo().getUserId()));

                }
            } else {
                for (InputView.PickedImage item : pendingPickedImages) {
                    uploadItems.add(new CommentUploadItem(3, item.path, MelsaNorApplication.getInstance().getUserInfo().getUserId()));
                }
            }
            if (uploadTask != null) {
                uploadTask.cancel();
                uploadTask = null;
            }
            uploadTask = new OssImageUploadService();
            // The single URL string from onSuccess becomes the url argument of sendComment. A
            // failure hides the loading indicator and leaves the input untouched, so the user can
            // resubmit.
            uploadTask.setCallback(new OssImageUploadService.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    Logger.e(className, "UPLOAD=" + url);
                    sendComment(content, url);
                }

                @Override
                public void onFailure() {
                    actionPresenter.hideLoading();
                    showToast("上传图片失败，请稍候重试");
                }
            });
            uploadTask.uploadItems(uploadItems);

        } else {
            actionPresenter.hideLoading();
            showToast("上传图片失败，请稍候重试");
        }
    }

    private void sendComment(String content, String url) {
        // On success, a community post clears the input and sets RESULT_OK with no data intent,
        // then checks the review status in handleResponse.
        if (requestType == 3) {
            pendingRequest = ApiRequests.pushPost(communityId, content, url, new DataCallback<PushPostProtocol>() {
                @Override
                public void onSuccess(PushPostProtocol pushPostProtocol) {
                    if (inputView != null) {
                        inputView.clearInput();
                    }
                    setResult(RESULT_OK);
                    setHasResumed(false);
                    actionPresenter.showToastResWithFlag(R.string.push_success, true);
                    handleResponse(pushPostProtocol);

                }

                @Override
                public void onError(String code, String msg) {
                    actionPresenter.hideLoading();
                    showToast(msg);
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            // The comment path attaches the returned CommentInfo to the result intent, so the
            // calling screen receives the new comment.
            pendingRequest = ApiRequests.addComment(requestType, postId, atId, parentId, content, url, new DataCallback<CommentProtocol>() {
                @Override
                public void onSuccess(CommentProtocol commentProtocol) {
                    if (inputView != null) {
                        inputView.clearInput();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("CommentInfo", commentProtocol.getCommentInfo());
                    setResult(RESULT_OK, intent);
                    handleResponse(commentProtocol);

                    if (gotoOther != -1) { //跳转到指定的页面
                        handleGotoOther();
                    } else {
                        setHasResumed(false);
                        actionPresenter.showToastResWithFlag(R.string.push_success, true);
                    }

                }

                @Override
                public void onError(String code, String msg) {
                    actionPresenter.hideLoading();
                    showToast(msg);

                }

                @Override
                public void onStart() {

                }
            });
        }

    }

    /**
     * A status of "3" in the returned comment or post info shows the input_verify toast. If the
     * info is missing, the server's result message is shown instead. A null protocol is ignored.
     */
    private void handleResponse(BaseProtocol baseProtocol) {
        if (baseProtocol != null) {
            if (baseProtocol instanceof CommentProtocol) {
                CommentProtocol commentProtocol = (CommentProtocol) baseProtocol;
                if (commentProtocol.getCommentInfo() != null) {
                    String status = commentProtocol.getCommentInfo().getStatus();
                    if (!TextUtils.isEmpty(status) && "3".equals(status)) {
                        showToastRes(R.string.input_verify);
                    }
                } else {
                    showToast(baseProtocol.getResultMsg());
                }
            } else if (baseProtocol instanceof PushPostProtocol) {
                PushPostProtocol pushPostProtocol = (PushPostProtocol) baseProtocol;
                if (pushPostProtocol.getPostInfo() != null) {
                    String status = pushPostProtocol.getPostInfo().getStatus();
                    if (!TextUtils.isEmpty(status) && "3".equals(status)) {
                        showToastRes(R.string.input_verify);
                    }
                } else {
                    showToast(baseProtocol.getResultMsg());
                }
            }

        }
    }

    private void handleGotoOther() {
        // Only the value 1 posts ACTION_LEAVE_ACTIVITY and opens the community web page built from
        // postInfo. Every other non -1 value just closes the screen.
        if (gotoOther == 1) {
            RxBus.get().post("ACTION_LEAVE_ACTIVITY", new PostInfo());
            IntentNavigator.openWebTitleStyleNoFlag(RichTextDetailAty.this, postInfo.getCommunityInfo().getCommunityId(), postInfo.getCommunityInfo().getName(), postInfo.getCommunityInfo().getLogoImg(), postInfo, 1, 2, contId);

        }
        // Closing with false always cancels and finishes, whether or not a page was opened.
        confirmExit(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results so InputView can add the chosen images.
        inputView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so InputView can continue an image pick that needed a
        // permission.
        inputView.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * The config counts as usable only when the protocol, its config info and all four upload
     * fields are present. A single empty field sends sendWithImages into a config fetch.
     */
    private boolean isConfigMissing() {
        return LoadingConfigManager.getInstance().getProtocol() == null
                || LoadingConfigManager.getInstance().getProtocol().getConfigInfo() == null
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeyId())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeySecret())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageBucket())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageEndpoint());
    }

    private void showCancelDialog() {
        if (null == confirmDialog) {
            // The dialog is built once and reused. Button 0 cancels the request and upload and
            // closes the screen; button 1 only dismisses the dialog.
            confirmDialog = new CommonDialog(RichTextDetailAty.this, null, getResources().getString(R.string.if_cancel_input_text), getResources().getStringArray(R.array.btn_select));
            confirmDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
                @Override
                public void onButtonClick(View v, int which) {
                    switch (which) {
                        case 0:
                            confirmDialog.cancel();
                            if (null != pendingRequest)
                                pendingRequest.cancel();
                            if (null != uploadTask)
                                uploadTask.cancel();
                            addErrorView();
                            break;
                        case 1:
                            confirmDialog.cancel();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        confirmDialog.show();
    }

    @Subscribe(tags = {
            @Tag("RXBUS_TAG_CLOSE_ACTIVITY")
    }, thread = EventThread.MAIN_THREAD)
    public void closeActivity(Object object) {
        // Runs on the main thread and goes through onBackPressed, so the normal back handling
        // applies.
        onBackPressed();
    }
}
