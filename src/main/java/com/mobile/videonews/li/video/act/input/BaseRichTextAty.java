/*
 * Runs a compose screen for text with emoji and up to four attached images, then uploads the
 * images and hands the result to a subclass. handleIntent computes sizes and loads the video info,
 * initView binds the views, and initListener wires the emoji panel, the editor and the four image
 * slots, so they must run in that order. Picking an image goes openImagePicker, then
 * onActivityResult, then addImage; removeImage shifts the remaining thumbnails left. submitContent
 * validates, fetches upload config if needed and calls uploadImages, and every successful path
 * ends in onUploadFinished. The imageItems list and its bitmaps are shared by all of these and
 * recycled on replace, remove and destroy.
 */
package com.mobile.videonews.li.video.act.input;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.BitmapUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.face.Emojicon;
import com.mobile.videonews.li.video.face.EmojiconEditText;
import com.mobile.videonews.li.video.face.EmojiconGridFragment;
import com.mobile.videonews.li.video.face.FaceView;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.upload.OssImageUploadService;
import com.mobile.videonews.li.video.net.upload.UploadItem;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the dialog container, extra submit checks, the list of items to upload, what
 * happens once uploading is done, and a reaction to text length changes.
 */
public abstract class BaseRichTextAty extends BaseDelayAty implements TextWatcher, View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener {

    /**
     * Read from the "paikeVideoInfo" extra; handleIntent replaces a missing extra with a fresh
     * instance, so it is non-null afterwards.
     */
    protected PaikeVideoInfo videoInfo;

    protected FrameLayout faceContainer;
    protected EmojiconEditText contentEdit;
    private LinearLayout emojiconToolLayout;
    protected TextView contentSizeText;
    private ImageView emojiconToolIcon;

    protected LinearLayout addPictureLayout;
    protected ImageView removeImage1;
    protected ImageView removeImage2;
    protected ImageView removeImage3;
    protected ImageView removeImage4;
    protected ImageView addImageSign1;
    protected ImageView addImageSign2;
    protected ImageView addImageSign3;
    protected ImageView addImageSign4;

    protected CommonDialog actionDialog;

    /**
     * Item i is shown in slot i + 1, and the list stays packed with no gaps, because addImage
     * appends and removeImage shifts later slots down.
     */
    protected List<ImageItem> imageItems;
    /**
     * Set by openImagePicker before the picker starts and read by addImage when the result comes
     * back, so it names the slot (0 to 3) the user tapped.
     */
    protected int selectedImageIndex;
    protected int screenWidth;
    /**
     * Pixel sizes derived from the screen width in handleIntent and applied in initListener.
     */
    protected int editHeight;
    protected int imageAreaHeight;
    protected int imageWidth;
    /**
     * The counter shows the raw editable length, but submitContent compares this limit against the
     * text after CommonUtils.removeEmojiText.
     */
    protected int defaultMaxTextLength = 800;
    protected int maxTitleLength = 100;
    protected int maxTextLength = defaultMaxTextLength;
    protected final int maxImageCount = 4;
    /**
     * Cancelled when the user leaves and before each new submit.
     */
    protected ProtocolRequest uploadTask;
    /**
     * Replaced on each uploadImages call; the previous instance is cancelled first.
     */
    protected OssImageUploadService imageUploader;
    /**
     * Message codes for uiHandler; the keyboard codes are only sent 50 ms after a face panel
     * change in onClick.
     */
    private final int MSG_HIDE_FACE = 1;
    private final int MSG_SHOW_FACE = 2;
    private final int MSG_SHOW_KEYBOARD = 3;
    private final int MSG_HIDE_KEYBOARD = 4;
    /**
     * Created as a field initializer while the activity is constructed, so it posts to the main
     * looper and may touch views.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_FACE:
                    toggleFacePanel(false);
                    break;
                case MSG_SHOW_FACE:
                    toggleFacePanel(true);
                    break;
                case MSG_SHOW_KEYBOARD:
                    SystemUtils.hideSoftInput(BaseRichTextAty.this);
                    break;
                case MSG_HIDE_KEYBOARD:
                    SystemUtils.toggleSoftInput(BaseRichTextAty.this);
                    break;
                default:
                    break;
            }
        }

    };
    protected final int pickImageRequestCode = 1;
    private FragmentManager fragmentManager;

    @Override
    public void handleIntent(Intent intent) {
        // Example with a 1080 px screen: editHeight = 1080 / 450 * 222 = 532.8, truncated to 532.
        screenWidth = ScreenUtils.getScreenWidth();
        editHeight = (int) ((float) screenWidth / 450 * 222);
        // Four thumbnails share the width minus 39 dp; at density 3, (1080 - 117) / 4 = 240.75, so
        // imageWidth = 240 and imageAreaHeight = 240 + 90 = 330.
        imageWidth = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(39)) / 4f);
        imageAreaHeight = imageWidth + ScreenUtils.dp2px(30);
        imageItems = new ArrayList<>();
        videoInfo = (PaikeVideoInfo) getIntent().getSerializableExtra("paikeVideoInfo");
        if (videoInfo == null) {
            videoInfo = new PaikeVideoInfo();
        }
        videoInfo.invalidate();
    }

    @Override
    public void initView() {
        faceContainer = (FrameLayout) findViewById(R.id.fv_face);
        contentEdit = (EmojiconEditText) findViewById(R.id.et_emojicon);
        emojiconToolLayout = (LinearLayout) findViewById(R.id.lv_tool_et_emojicon);
        contentSizeText = (TextView) findViewById(R.id.tv_tool_et_emojicon);
        emojiconToolIcon = (ImageView) findViewById(R.id.iv_tool_et_emojicon);

        addPictureLayout = (LinearLayout) findViewById(R.id.lv_add_picture);
        removeImage1 = (ImageView) findViewById(R.id.iv_remove_image1);
        removeImage2 = (ImageView) findViewById(R.id.iv_remove_image2);
        removeImage3 = (ImageView) findViewById(R.id.iv_remove_image3);
        removeImage4 = (ImageView) findViewById(R.id.iv_remove_image4);
        addImageSign1 = (ImageView) findViewById(R.id.iv_add_image_sign_1);
        addImageSign2 = (ImageView) findViewById(R.id.iv_add_image_sign_2);
        addImageSign3 = (ImageView) findViewById(R.id.iv_add_image_sign_3);
        addImageSign4 = (ImageView) findViewById(R.id.iv_add_image_sign_4);
    }

    @Override
    public void initListener() {
        // Dialogs and loading state from this presenter are placed in the container the subclass
        // returns from getDialogParent.
        pageHelper = new DefaultActionPresenter(this, null) {

            @Override
            public ViewGroup getContainer() {
                return getDialogParent();
            }

            @Override
            protected boolean ensurePageInfo() {
                return false;
            }

        };
        pageHelper.setDialogEnabled(true);
        SwipeBackHelper.getCurrentPage(this).c(false);

        fragmentManager = getSupportFragmentManager();
        // The emoji grid lives inside faceContainer; hiding the container here makes isFaceVisible
        // start out false.
        FaceView faceView = new FaceView(this, fragmentManager);
        faceView.attachTo(faceContainer);
        faceContainer.setVisibility(View.GONE);

        ViewGroup.LayoutParams editParams = contentEdit.getLayoutParams();
        editParams.height = editHeight;
        contentEdit.setLayoutParams(editParams);

        emojiconToolLayout.setOnClickListener(this);
        contentEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isFaceVisible()) {
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_FACE, 500);
                }
                return false;
            }

        });
        // This listener is the one the editor keeps. When the panel is open it hides it after 500
        // ms; it also stops the parent from intercepting the gesture until ACTION_UP, so dragging
        // inside the editor is not taken by an outer container. Returning false lets the editor
        // still handle the touch itself.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isFaceVisible()) {
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_FACE, 500);
                }
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }

        });
        contentEdit.addTextChangedListener(this);

        // Starts the counter at 0 of maxTextLength; afterTextChanged keeps it current.
        contentSizeText.setText(getString(R.string.content_size_max, "0", "" + maxTextLength));

        ViewUtils.setSize(addPictureLayout, screenWidth, imageAreaHeight);
        // Only the first add slot is shown at first; addImage reveals the next slot each time one
        // is filled.
        addImageSign1.setVisibility(View.VISIBLE);
        addImageSign2.setVisibility(View.GONE);
        addImageSign3.setVisibility(View.GONE);
        addImageSign4.setVisibility(View.GONE);
        removeImage1.setVisibility(View.GONE);
        removeImage2.setVisibility(View.GONE);
        removeImage3.setVisibility(View.GONE);
        removeImage4.setVisibility(View.GONE);

        addImageSign1.setOnClickListener(this);
        addImageSign2.setOnClickListener(this);
        addImageSign3.setOnClickListener(this);
        addImageSign4.setOnClickListener(this);
        removeImage1.setOnClickListener(this);
        removeImage2.setOnClickListener(this);
        removeImage3.setOnClickListener(this);
        removeImage4.setOnClickListener(this);
    }

    /**
     * Subclasses can return false so that submitContent skips the maximum length check.
     */
    public boolean isLengthLimitEnforced() {
        return true;
    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBar(this, true, true);
    }

    @Override
    public void pauseWork() {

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
    public void destroyWork() {
        // Frees every thumbnail still held; removed or replaced items were already recycled
        // elsewhere.
        for (ImageItem imageItem : imageItems) {
            if (imageItem.bitmap != null) {
                imageItem.bitmap.recycle();
                imageItem.bitmap = null;
            }
        }
    }

    @Override
    public void handleBack() {
        // Back first closes an open emoji panel, and only a second press goes on to the exit
        // check.
        if (isFaceVisible()) {
            toggleFacePanel(false);
        } else {
            exitOrConfirm();
        }
    }

    /**
     * Any text or any attached image asks for confirmation; otherwise pending request and upload
     * work is cancelled before finishing.
     */
    protected void exitOrConfirm() {
        Editable editable = contentEdit.getText();
        int len = editable.length();
        if (len > 0 || imageItems.size() > 0) {
            showCancelConfirm();
        } else {
            if (uploadTask != null) {
                uploadTask.cancel();
            }
            if (imageUploader != null) {
                imageUploader.cancel();
            }
            finish();
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        Logger.e(className, "CLICK=" + (emojicon == null ? null : emojicon.getEmoji()));
        if (contentEdit == null || emojicon == null) {
            return;
        }

        // An entry of type 1 acts as a backspace rather than inserting text.
        if (emojicon.getType() == 1) {
            deleteEmoji();
        } else {
            // A negative start means there is no cursor, so the emoji is appended; otherwise it
            // replaces the selection, with min and max covering a selection made backwards (start
            // 7, end 3 replaces characters 3 to 7).
            int start = contentEdit.getSelectionStart();
            int end = contentEdit.getSelectionEnd();
            if (start < 0) {
                contentEdit.append(emojicon.getEmoji());
            } else {
                contentEdit.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
            }
        }
    }

    public void deleteEmoji() {
        // Sends a single key-down (action 0) for DEL, so the editor deletes before the cursor as a
        // backspace key would.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        contentEdit.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Add slots 1 to 4 open the picker for indexes 0 to 3; remove buttons 1 to 4 remove
        // indexes 0 to 3.
        int id = v.getId();
        switch (id) {
            case R.id.lv_tool_et_emojicon:
                // The face panel and the keyboard change 50 ms apart. Opening the panel queues
                // MSG_SHOW_KEYBOARD, whose handler hides the soft input. Closing the panel queues
                // MSG_HIDE_KEYBOARD, whose handler calls toggleSoftInput.
                if (isFaceVisible()) {
                    uiHandler.sendEmptyMessage(MSG_HIDE_FACE);
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_KEYBOARD, 50);
                } else {
                    uiHandler.sendEmptyMessage(MSG_SHOW_FACE);
                    uiHandler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 50);
                }
                break;
            case R.id.iv_add_image_sign_1:
                openImagePicker(0);
                break;
            case R.id.iv_add_image_sign_2:
                openImagePicker(1);
                break;
            case R.id.iv_add_image_sign_3:
                openImagePicker(2);
                break;
            case R.id.iv_add_image_sign_4:
                openImagePicker(3);
                break;
            case R.id.iv_remove_image1:
                removeImage(0);
                break;
            case R.id.iv_remove_image2:
                removeImage(1);
                break;
            case R.id.iv_remove_image3:
                removeImage(2);
                break;
            case R.id.iv_remove_image4:
                removeImage(3);
                break;
        }
    }

    /**
     * The dialog is built once and reused; button 0 cancels pending work and finishes, button 1
     * only dismisses.
     */
    protected void showCancelConfirm() {
        if (actionDialog == null) {
            actionDialog = new CommonDialog(this, null, getResources().getString(R.string.if_cancel_input_text), getResources().getStringArray(R.array.btn_select));
            actionDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

                @Override
                public void onButtonClick(View v, int index) {
                    switch (index) {
                        case 0:
                            actionDialog.cancel();
                            if (uploadTask != null) {
                                uploadTask.cancel();
                            }
                            if (imageUploader != null) {
                                imageUploader.cancel();
                            }
                            finish();
                            break;
                        case 1:
                            actionDialog.cancel();
                            break;
                    }

                }
            });
        }
        actionDialog.show();
    }

    protected void openImagePicker(int imageIndex) {
        // Without storage permission it only requests it and returns, so the user has to tap the
        // slot again once permission is granted.
        if (!PermissionUtils2.hasStoragePermission(this)) {
            PermissionUtils2.requestStoragePermission(this);
            return;
        }
        selectedImageIndex = imageIndex;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, pickImageRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 2, any result that is not granted shows a dialog about the storage
        // permission.
        if (requestCode == 2) {
            boolean locationPermission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    locationPermission = false;
                    break;
                }
            }
            if (!locationPermission) {
                CommonUtils.showLocationDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
                return;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickImageRequestCode && intent != null) {
                // The image is decoded at imageWidth, so each item holds a thumbnail sized for its
                // slot, not the full picture.
                String path = BitmapUtils.getPathFromUri(this, intent.getData());
                Bitmap bitmap = BitmapUtils.decodeBitmap(path, imageWidth);
                if (bitmap != null) {
                    // A locally picked image has an empty url, which submitContent counts as still
                    // needing upload.
                    addImage(path, bitmap, "");
                } else {
                    showToast("图片加载异常，请重新选择");
                }
            }
        }
    }

    /**
     * Fills slot selectedImageIndex. If an item already exists at that index its fields are
     * replaced and the old bitmap is recycled only after the view shows the new one; otherwise the
     * item is appended. Appending lands at the right index because only the slot after the last
     * filled one is visible, e.g. with two images slot 3 gives index 2 and size 2.
     */
    protected void addImage(String path, Bitmap bitmap, String url) {
        switch (selectedImageIndex) {
            case 0:
                addImageSign1.setImageBitmap(bitmap);
                addImageSign1.setVisibility(View.VISIBLE);
                removeImage1.setVisibility(View.VISIBLE);
                // Filling a slot reveals the next add slot, so one more image can be picked.
                addImageSign2.setVisibility(View.VISIBLE);
                if (imageItems.size() <= 1) {
                    addImageSign2.setVisibility(View.VISIBLE);
                }

                if (imageItems.size() > 0) {
                    ImageItem imageItem = imageItems.get(0);
                    Bitmap beforeBitmap = imageItem.bitmap;
                    imageItem.path = path;
                    imageItem.url = url;
                    imageItem.bitmap = bitmap;
                    if (beforeBitmap != null) {
                        beforeBitmap.recycle();
                    }
                } else {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = path;
                    imageItem.url = url;
                    imageItem.bitmap = bitmap;
                    imageItems.add(imageItem);
                }
                break;
            case 1:
                addImageSign2.setImageBitmap(bitmap);
                addImageSign2.setVisibility(View.VISIBLE);
                removeImage2.setVisibility(View.VISIBLE);
                addImageSign3.setVisibility(View.VISIBLE);
                if (imageItems.size() <= 2) {
                    addImageSign3.setVisibility(View.VISIBLE);
                }

                if (imageItems.size() > 1) {
                    ImageItem imageItem = imageItems.get(1);
                    Bitmap beforeBitmap = imageItem.bitmap;
                    imageItem.path = path;
                    imageItem.url = url;
                    imageItem.bitmap = bitmap;
                    if (beforeBitmap != null) {
                        beforeBitmap.recycle();
                    }
                } else {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = path;
                    imageItem.url = url;
                    imageItem.bitmap = bitmap;
                    imageItems.add(imageItem);
                }
                break;
            case 2:
                addImageSign3.setImageBitmap(bitmap);
                addImageSign3.setVisibility(View.VISIBLE);
                removeImage3.setVisibility(View.VISIBLE);
                addImageSign4.setVisibility(View.VISIBLE);
                if (imageItems.size() <= 3) {
                    addImageSign4.setVisibility(View.VISIBLE);
                }

                if (imageItems.size() > 2) {
                    ImageItem imageItem = imageItems.get(2);
                    Bitmap beforeBitmap = imageItem.bitmap;
                    imageItem.path = path;
                    imageItem.url = url;
                    imageItem.bitmap = bitmap;
                    if (beforeBitmap != null) {
                        beforeBitmap.recycle();
                    }
                } else {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = path;
                    imageItem.url = url;
                    imageItem.bitmap = bitmap;
                    imageItems.add(imageItem);
                }
                break;
            // The fourth slot has no next slot to reveal, which caps the list at maxImageCount.
            case 3:
                addImageSign4.setImageBitmap(bitmap);
                addImageSign4.setVisibility(View.VISIBLE);
                removeImage4.setVisibility(View.VISIBLE);
                if (imageItems.size() > 3) {
                    ImageItem imageItem = imageItems.get(3);
                    Bitmap beforeBitmap = imageItem.bitmap;
                    imageItem.path = path;
                    imageItem.url = url;
                    imageItem.bitmap = bitmap;
                    if (beforeBitmap != null) {
                        beforeBitmap.recycle();
                    }
                } else {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = path;
                    imageItem.url = url;
                    imageItem.bitmap = bitmap;
                    imageItems.add(imageItem);
                }
                break;
        }
    }

    /**
     * Taps on a remove button of an empty slot (index at or beyond the list size) are ignored.
     * After removal, later thumbnails are redrawn one slot to the left, the slot after the last
     * image becomes an add slot again and the one after that is hidden. Example: three images,
     * remove index 0, leaving two: slots 1 and 2 show the old second and third images, slot 3
     * shows the add icon with its remove button hidden, and slot 4 is hidden.
     */
    protected void removeImage(int imageIndex) {
        if (imageIndex >= imageItems.size()) {
            return;
        }
        ImageItem imageItem = imageItems.get(imageIndex);
        imageItems.remove(imageIndex);
        switch (imageIndex) {
            case 0:
                if (imageItems.size() > 0) {
                    if (imageItems.size() == 1) {
                        addImageSign1.setImageBitmap(imageItems.get(0).bitmap);
                        addImageSign2.setImageResource(R.drawable.add_picture);
                        removeImage2.setVisibility(View.GONE);
                        addImageSign3.setVisibility(View.GONE);
                    } else if (imageItems.size() == 2) {
                        addImageSign1.setImageBitmap(imageItems.get(0).bitmap);
                        addImageSign2.setImageBitmap(imageItems.get(1).bitmap);
                        addImageSign3.setImageResource(R.drawable.add_picture);
                        removeImage3.setVisibility(View.GONE);
                        addImageSign4.setVisibility(View.GONE);
                    } else if (imageItems.size() == 3) {
                        addImageSign1.setImageBitmap(imageItems.get(0).bitmap);
                        addImageSign2.setImageBitmap(imageItems.get(1).bitmap);
                        addImageSign3.setImageBitmap(imageItems.get(2).bitmap);
                        addImageSign4.setImageResource(R.drawable.add_picture);
                        removeImage4.setVisibility(View.GONE);
                    }
                } else {
                    addImageSign1.setImageResource(R.drawable.add_picture);
                    addImageSign2.setVisibility(View.GONE);
                    removeImage1.setVisibility(View.GONE);
                }
                break;
            case 1:
                // The branch is picked by the size after removal; a size of 1 here means index 1
                // was the last image.
                if (imageItems.size() == 1) {
                    addImageSign2.setImageResource(R.drawable.add_picture);
                    removeImage2.setVisibility(View.GONE);
                    addImageSign3.setVisibility(View.GONE);
                    removeImage3.setVisibility(View.GONE);
                } else if (imageItems.size() == 2) {
                    addImageSign2.setImageBitmap(imageItems.get(1).bitmap);
                    addImageSign3.setImageResource(R.drawable.add_picture);
                    removeImage3.setVisibility(View.GONE);
                    addImageSign4.setVisibility(View.GONE);
                    removeImage4.setVisibility(View.GONE);
                } else if (imageItems.size() == 3) {
                    addImageSign2.setImageBitmap(imageItems.get(1).bitmap);
                    addImageSign3.setImageBitmap(imageItems.get(2).bitmap);
                    addImageSign4.setImageResource(R.drawable.add_picture);
                    removeImage4.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (imageItems.size() == 2) {
                    addImageSign3.setImageResource(R.drawable.add_picture);
                    removeImage3.setVisibility(View.GONE);
                    addImageSign4.setVisibility(View.GONE);
                    removeImage4.setVisibility(View.GONE);
                } else if (imageItems.size() == 3) {
                    addImageSign3.setImageBitmap(imageItems.get(2).bitmap);
                    addImageSign4.setImageResource(R.drawable.add_picture);
                    removeImage4.setVisibility(View.GONE);
                }
                break;
            case 3:
                addImageSign4.setImageResource(R.drawable.add_picture);
                removeImage4.setVisibility(View.GONE);
                break;
        }
        // The removed bitmap is recycled only after every slot has been redrawn from the shortened
        // list, so no view still shows it.
        imageItem.bitmap.recycle();
        imageItem.bitmap = null;
    }

    /**
     * The container's visibility is the only record of whether the panel is open.
     */
    protected boolean isFaceVisible() {
        return faceContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * The tool icon background tracks the panel, using one shape while open and another while
     * closed.
     */
    protected void toggleFacePanel(boolean isDisplay) {
        if (isDisplay) {
            emojiconToolIcon.setBackgroundResource(R.drawable.btn_face_soft_shape);
        } else {
            emojiconToolIcon.setBackgroundResource(R.drawable.btn_face_click_shape);
        }

        if (isDisplay) {
            faceContainer.setVisibility(View.VISIBLE);
            Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.anim_enter_from_bottom);
            faceContainer.startAnimation(inAnim);
        } else {
            faceContainer.setVisibility(View.GONE);
            Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.anim_exit_from_bottom);
            faceContainer.startAnimation(outAnim);
        }
    }

    protected void submitContent() {
        // Passed as the first format argument of both toasts below, so the messages carry no
        // prefix.
        String tip = "";
        // Subclass checks run before the shared text checks and can stop the submit by returning
        // false.
        if (!checkSubmitValid()) {
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            showToast(getString(R.string.content_not_null, tip));
            return;
        }
        // Emoji text is stripped before counting, so with the default limit, 801 characters left
        // after stripping are rejected and 800 pass.
        if (CommonUtils.removeEmojiText(contentEdit.getText().toString()).length() > maxTextLength && isLengthLimitEnforced()) {
            showToast(getString(R.string.content_out_max, tip, "" + maxTextLength));
            return;
        }
        SystemUtils.hideSoftInputDelayed(this, 50);
        pageHelper.setLoading(true);

        // A previous request is cancelled so two submissions cannot both finish.
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }

        // Items that already have a url need no upload; only those with an empty url are counted.
        int needUploadCount = 0;
        for (int i = 0; i < imageItems.size(); i++) {
            if (TextUtils.isEmpty(imageItems.get(i).url)) {
                needUploadCount++;
            }
        }
        // With no images, or only uploaded ones, the subclass is called at once with an empty
        // result and has to read urls from imageItems.
        if (imageItems.size() == 0 || needUploadCount == 0) {
            onUploadFinished("");
        } else {
            // Upload needs the four credential and bucket fields; if any is missing the config is
            // fetched first and checked again before uploading.
            if (isUploadConfigMissing()) {
                LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                    @Override
                    public void onSuccess(LoadingProtocol result) {
                        if (isUploadConfigMissing()) {
                            // Still missing after the fetch: loading is handed back to pageHelper
                            // and an upload failure toast is shown.
                            pageHelper.showLoading();
                            showToast("上传图片失败，请稍候重试");
                        } else {
                            uploadImages();
                        }
                    }

                    @Override
                    public void onError(String errCode, String msg) {
                        pageHelper.showLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onStart() {
                    }
                });
            } else {
                uploadImages();
            }
        }
    }

    /**
     * True if the protocol, its config info, or any of the key id, key secret, bucket or endpoint
     * is missing or empty.
     */
    protected boolean isUploadConfigMissing() {
        return LoadingConfigManager.getInstance().getProtocol() == null
                || LoadingConfigManager.getInstance().getProtocol().getConfigInfo() == null
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeyId())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeySecret())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageBucket())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageEndpoint());
    }

    /**
     * Called only after the config check has passed; the config null test below is a second guard.
     */
    protected void uploadImages() {
        LoadingProtocol loadingProtocol = LoadingConfigManager.getInstance().getProtocol();
        if (loadingProtocol.getConfigInfo() == null) {
            pageHelper.showLoading();
            showToast("上传图片失败，请稍候重试");
            return;
        }
        // The subclass decides which items go up; an empty or null list calls
        // pageHelper.showLoading and never reaches onUploadFinished.
        List<UploadItem> uploadItems = buildUploadList();
        if (imageUploader != null) {
            imageUploader.cancel();
            imageUploader = null;
        }
        if (uploadItems != null && uploadItems.size() != 0) {
            imageUploader = new OssImageUploadService();
            imageUploader.setCallback(new OssImageUploadService.UploadCallback() {
                @Override
                public void onSuccess(String results) {
                    Logger.e(className, "UPLOAD=" + results);
                    onUploadFinished(results);
                }

                @Override
                public void onFailure() {
                    pageHelper.showLoading();
                    showToast("上传图片失败，请稍候重试");
                }
            });
            imageUploader.upload(uploadItems);
        } else {
            pageHelper.showLoading();
        }
    }

    /**
     * Container that pageHelper uses for its dialogs.
     */
    public abstract RelativeLayout getDialogParent();

    /**
     * Extra validation run first in submitContent; returning false stops the submit.
     */
    public abstract boolean checkSubmitValid();

    /**
     * Builds the uploads for uploadImages; an empty result ends the submit without calling
     * onUploadFinished.
     */
    public abstract List<UploadItem> buildUploadList();

    /**
     * Receives "" when nothing needed uploading, or the uploader's result string otherwise.
     */
    public abstract void onUploadFinished(String results);

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int s1, int count) {

    }

    /**
     * Runs after every edit, including emoji inserts and deletes, and shows the raw length with
     * emoji counted.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        int len = editable.length();
        contentSizeText.setText(getString(R.string.content_size_max, "" + len, "" + maxTextLength));
        onContentLengthChanged(len);
    }

    /**
     * Receives the raw editable length after each edit.
     */
    public abstract void onContentLengthChanged(int len);

    /**
     * One attached image: path is the local file, bitmap the slot-sized thumbnail, and url empty
     * until the image has been uploaded.
     */
    public static class ImageItem {
        public String path;
        public Bitmap bitmap;
        public String url;
    }
}
