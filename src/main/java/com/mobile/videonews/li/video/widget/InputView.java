/*
 * Provides a comment input panel that combines an emoji-capable text field, a character counter, a
 * submit button, an emoji panel toggle and up to four image slots. The host attaches it to a
 * parent with attachTo, calls initFaceView before any path that shows or hides the emoji panel,
 * and forwards its activity and permission results to handleActivityResult and
 * handlePermissionResult. Picking an image goes through pickImage, the system content picker and
 * handleActivityResult into setPickedImage, which keeps the slot views and the pickedImages list
 * in step. Submitting hands the raw text and that live list to the InputViewListener.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.BitmapUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.face.Emojicon;
import com.mobile.videonews.li.video.face.EmojiconEditText;
import com.mobile.videonews.li.video.face.EmojiconGridFragment;
import com.mobile.videonews.li.video.face.FaceView;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

import java.util.ArrayList;
import java.util.List;

public class InputView extends FrameLayout implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();

    /**
     * Static, so the cap shown in the counter is shared by every instance, and setMAX_SIZE changes
     * it for all of them.
     */
    public static int MAX_SIZE = 800;
    public static int MIN_SIZE = 2;

    private Activity activity;
    private ViewGroup parentView;
    private View rootView;
    private FrameLayout faceContainer;
    private EmojiconEditText editText;
    private TextView submitView;
    private ImageView emojiconToggle;
    private TextView countView;
    private RelativeLayout emojiconLayout;

    private final int mode = 1;

    private boolean hasText;
    private boolean faceVisible;
    private FaceView faceView;
    private FragmentManager fragmentManager;
    private InputViewListener inputViewListener;

    private ImageView addImage1;
    private ImageView addImage2;
    private ImageView addImage3;
    private ImageView addImage4;

    private ImageView removeImage1;
    private ImageView removeImage2;
    private ImageView removeImage3;
    private ImageView removeImage4;

    private PickImageListener selectPicListener;

    private int imageSize;
    /**
     * Written by pickImage just before the picker launches and read back in setPickedImage when
     * the result arrives, so only one pick can be in flight at a time.
     */
    private int clickedImageIndex;

    /**
     * Index i always holds the image shown in slot i + 1; setPickedImage and removeImage keep the
     * list and the slot views aligned.
     */
    private List<PickedImage> pickedImages;

    private Handler handler = new Handler();
    private FaceToggleListener faceToggleListener;

    public InputView(Activity activity) {
        super(activity);
        initView(activity);
        setupListeners();
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException during layout
     * inflation.
     */
    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView((Activity) context);
        setupListeners();
    }

    private void initView(Activity activity) {
        this.activity = activity;
        rootView = View.inflate(this.activity, R.layout.view_input_new, null);
        hasText = false;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, params);
        faceContainer = (FrameLayout) rootView.findViewById(R.id.fv_face);
        editText = (EmojiconEditText) rootView.findViewById(R.id.et_emojicon);
        emojiconToggle = (ImageView) rootView.findViewById(R.id.iv_tool_et_emojicon);
        countView = (TextView) rootView.findViewById(R.id.tv_tool_et_emojicon);
        emojiconLayout = (RelativeLayout) rootView.findViewById(R.id.rv_tool_et_emojicon);
        submitView = (TextView) rootView.findViewById(R.id.tv_submite_new);

        // These lookups go through this FrameLayout rather than rootView, which works only because
        // rootView was added as a child just above.
        addImage1 = (ImageView) findViewById(R.id.iv_add_image1);
        addImage2 = (ImageView) findViewById(R.id.iv_add_image2);
        addImage3 = (ImageView) findViewById(R.id.iv_add_image3);
        addImage4 = (ImageView) findViewById(R.id.iv_add_image4);

        removeImage1 = (ImageView) findViewById(R.id.iv_remove_image1);
        removeImage2 = (ImageView) findViewById(R.id.iv_remove_image2);
        removeImage3 = (ImageView) findViewById(R.id.iv_remove_image3);
        removeImage4 = (ImageView) findViewById(R.id.iv_remove_image4);
    }

    private void setupListeners() {
        // Only the first add slot starts visible; each later slot is revealed once the slot before
        // it holds an image.
        pickedImages = new ArrayList<>();
        imageSize = ScreenUtils.dpToPx(50);

        rootView.findViewById(R.id.view_input).setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        countView.setText(activity.getString(R.string.content_size_max, "0", "" + MAX_SIZE));
        emojiconLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        editText.setOnClickListener(this);
        addImage1.setOnClickListener(this);
        addImage2.setOnClickListener(this);
        addImage3.setOnClickListener(this);
        addImage4.setOnClickListener(this);

        addImage2.setVisibility(GONE);
        addImage3.setVisibility(GONE);
        addImage4.setVisibility(GONE);

        removeImage1.setVisibility(GONE);
        removeImage2.setVisibility(GONE);
        removeImage3.setVisibility(GONE);
        removeImage4.setVisibility(GONE);

        removeImage1.setOnClickListener(this);
        removeImage2.setOnClickListener(this);
        removeImage3.setOnClickListener(this);
        removeImage4.setOnClickListener(this);

        faceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //吃掉点击事件
            }
        });
        // The layout may not contain this view, so the click-absorbing listener is attached only
        // when it exists.
        View inputLayout = findViewById(R.id.lv_input_content);
        if (inputLayout!=null){
            inputLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //吃掉点击事件
                }
            });
        }
    }

    /**
     * Has an effect only when noFullScreen is true; it switches the field to a two-line editor
     * whose keyboard action is Send and routes that action to the listener.
     */
    public void setEditorActionListener(boolean noFullScreen, TextView.OnEditorActionListener listener) {
        if (noFullScreen) {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
            editText.setInputType(15);
            editText.setSingleLine(false);
            editText.setLines(2);
            editText.setOnEditorActionListener(listener);
        }
    }

    /**
     * Both this and updateSubmitState do nothing until initFaceView has created the face view.
     */
    public void setFaceViewSubmite(boolean enabled) {
        if (faceView==null){
            return;
        }
        faceView.setSubmitEnabled(enabled, submitView);
    }

    private void updateSubmitState(boolean state) {
        if (faceView==null){
            return;
        }
        faceView.updateSubmitColor(state);
    }

    public void initFaceView(FragmentManager fm) {
        initFaceView(fm, null);
    }

    /**
     * The panel is hidden right after creation, which also resets the toggle icon and notifies any
     * FaceToggleListener.
     */
    public void initFaceView(FragmentManager fm, EmojiconGridFragment.OnEmojiconClickedListener listener) {
        fragmentManager = fm;
        faceView = new FaceView(activity, fragmentManager, listener);
        faceView.attachTo(faceContainer);
        setFaceViewVisible(false);
    }

    /**
     * The argument is a cache key, not the text itself; the field changes only when a non-empty
     * cached value exists, so existing input is kept otherwise.
     */
    public void setInputText(String text) {
        if (editText==null){
            return;
        }
        String cachedValue = CommonUtils.getCachedValue(text);
        if (!TextUtils.isEmpty(cachedValue)) {
            editText.setText(cachedValue);
        }
    }

    /**
     * Stores the text with emoji removed under cacheKey; when the field is empty or holds only
     * emoji, it stores a null key and value instead.
     */
    public void setInputCache(String cacheKey) {
        if (editText==null){
            return;
        }
        String content = editText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CommonUtils.putCachedValue(null, null);
        } else {
            String cContent = CommonUtils.removeEmojiText(content);
            if (!TextUtils.isEmpty(cContent)) {
                CommonUtils.putCachedValue(cacheKey, cContent);
            } else {
                CommonUtils.putCachedValue(null, null);
            }
        }
    }

    public void clearInput() {
        if (editText==null){
            return;
        }
        editText.setText("");
    }

    public void attachTo(ViewGroup parentView) {
        this.parentView = parentView;
        if (this.parentView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.parentView.addView(this, params);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // The hasText flag makes the button background and submit color change only on transitions
        // between empty and non-empty. Typing "a" then "b" changes them once; deleting both
        // changes them back once. The counter is refreshed on every edit.
        @Override
        public void afterTextChanged(Editable s) {
            int size = s.length();
            countView.setText(activity.getString(R.string.content_size_max, "" + size, "" + MAX_SIZE));
            if (size > 0) {
                if (!hasText) {
                    hasText = true;
                    submitView.setBackgroundResource(R.drawable.sl_subscribe);
                    updateSubmitState(hasText);
                }
            } else if (hasText) {
                hasText = false;
                submitView.setBackgroundResource(R.drawable.bg_subscribe_column_d7d7d7);
                updateSubmitState(hasText);
            }
        }
    };

    /**
     * True when either an image is picked or any text exists, even text made only of emoji.
     */
    public boolean hasContent() {
        return pickedImages.size() > 0 || editText.getText().toString().length() > 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_emojicon:
                setFaceViewVisible(false);
                break;
            case R.id.view_input:
                // The keyboard hide is requested at once, and the listener callback runs 200 ms
                // later.
                SystemUtils.hideSoftInput(activity);
                if (inputViewListener != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputViewListener.onInputClick();
                        }
                    }, 200);
                }
                break;
            case R.id.rv_tool_et_emojicon:
                // Passes the current state; toggleFace flips it, so a hidden panel is shown and a
                // shown panel is hidden.
                toggleFace(faceVisible);
                break;
            case R.id.tv_submite_new:
                // The button view is handed to ViewDelayUtils before the submit runs.
                ViewDelayUtils.disableViewTemporarily(v);
                submit();
                break;
            case R.id.iv_add_image1:
                pickImage(0);
                break;
            case R.id.iv_add_image2:
                pickImage(1);
                break;
            case R.id.iv_add_image3:
                pickImage(2);
                break;
            case R.id.iv_add_image4:
                pickImage(3);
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
            default:
                break;
        }
    }

    /**
     * visible is the panel's state before the toggle. If it was shown, the keyboard is toggled
     * back after 150 ms and the panel is hidden after 100 ms. If it was hidden, the keyboard is
     * hidden after 50 ms and the panel is shown after 100 ms.
     */
    private void toggleFace(final boolean visible) {
        if (visible) {
            emojiconToggle.setBackgroundResource(R.drawable.btn_face_click_shape);
        } else {
            emojiconToggle.setBackgroundResource(R.drawable.btn_face_soft_shape);
        }
        if (!visible) {
            SystemUtils.hideSoftInputDelayed(activity, 50);
        } else {
            SystemUtils.toggleSoftInputDelayed(activity, 150);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFaceViewVisible(!visible);
            }
        }, 100);
    }

    /**
     * The listener is told about the pick request even when storage permission is missing. In that
     * case the method asks for permission and returns without recording the slot, so the user must
     * tap again once it is granted.
     */
    private void pickImage(int index) {
        if (selectPicListener != null) {
            selectPicListener.onPickRequested();
        }

        if (!PermissionUtils2.hasStoragePermission(activity)) {
            PermissionUtils2.requestStoragePermission(activity);
            return;
        }
        clickedImageIndex = index;
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.setType("image/*");
        // Request code 1 is the case that handleActivityResult handles.
        activity.startActivityForResult(photoPickerIntent, 1);
    }

    public class PickedImage {
        public String path;
        public Bitmap bitmap;
    }

    /**
     * For the tapped slot it shows the new bitmap, shows that slot's remove button and reveals the
     * next add slot, with no next slot after the fourth. If the list already has an entry at that
     * index, the entry is reused and its old bitmap recycled. For example, with two images,
     * re-picking slot 1 replaces entry 0, and the list size stays at 2.
     */
    private void setPickedImage(String path, Bitmap bitmap) {
        PickedImage image = null;
        switch (clickedImageIndex) {
            case 0:
                addImage1.setImageBitmap(bitmap);
                removeImage1.setVisibility(VISIBLE);
                addImage2.setVisibility(VISIBLE);
                if (pickedImages.size() > 0) {
                    image = pickedImages.get(0);
                    Bitmap oldBitmap = image.bitmap;
                    image.path = path;
                    image.bitmap = bitmap;
                    // Recycled only after the view and entry point at the new bitmap, so neither
                    // still refers to a recycled one.
                    oldBitmap.recycle();
                } else {
                    image = new PickedImage();
                    image.path = path;
                    image.bitmap = bitmap;
                    pickedImages.add(image);
                }
                break;
            case 1:
                addImage2.setImageBitmap(bitmap);
                removeImage2.setVisibility(VISIBLE);
                addImage3.setVisibility(VISIBLE);
                if (pickedImages.size() > 1) {
                    image = pickedImages.get(1);
                    Bitmap oldBitmap = image.bitmap;
                    image.path = path;
                    image.bitmap = bitmap;
                    oldBitmap.recycle();
                } else {
                    image = new PickedImage();
                    image.path = path;
                    image.bitmap = bitmap;
                    pickedImages.add(image);
                }
                break;
            case 2:
                addImage3.setImageBitmap(bitmap);

                removeImage3.setVisibility(VISIBLE);
                addImage4.setVisibility(VISIBLE);

                if (pickedImages.size() > 2) {
                    image = pickedImages.get(2);
                    Bitmap oldBitmap = image.bitmap;
                    image.path = path;
                    image.bitmap = bitmap;
                    oldBitmap.recycle();
                } else {
                    image = new PickedImage();
                    image.path = path;
                    image.bitmap = bitmap;
                    pickedImages.add(image);
                }
                break;
            case 3:
                addImage4.setImageBitmap(bitmap);
                removeImage4.setVisibility(VISIBLE);

                if (pickedImages.size() > 3) {
                    image = pickedImages.get(3);
                    Bitmap oldBitmap = image.bitmap;
                    image.path = path;
                    image.bitmap = bitmap;
                    oldBitmap.recycle();
                } else {
                    image = new PickedImage();
                    image.path = path;
                    image.bitmap = bitmap;
                    pickedImages.add(image);
                }
                break;
        }
    }

    /**
     * Removes the entry, then redraws the remaining images shifted left into the earlier slots.
     * The first slot that is now empty shows the add placeholder, and the slots after it are
     * hidden. For example, with three images, removing index 0 leaves two: slots 1 and 2 show the
     * former second and third images, slot 3 becomes the placeholder and slot 4 is hidden.
     */
    private void removeImage(int index) {
        // Tapping a remove button for a slot with no image does nothing.
        if (index >= pickedImages.size()) {
            return;
        }
        PickedImage image = pickedImages.get(index);
        pickedImages.remove(index);
        switch (index) {
            case 0:
                if (pickedImages.size() > 0) {
                    if (pickedImages.size() == 1) {
                        addImage1.setImageBitmap(pickedImages.get(0).bitmap);
                        addImage2.setImageResource(R.drawable.add_picture);
                        removeImage2.setVisibility(GONE);
                        addImage3.setVisibility(GONE);
                    } else if (pickedImages.size() == 2) {
                        addImage1.setImageBitmap(pickedImages.get(0).bitmap);
                        addImage2.setImageBitmap(pickedImages.get(1).bitmap);
                        addImage3.setImageResource(R.drawable.add_picture);
                        removeImage3.setVisibility(GONE);
                        addImage4.setVisibility(GONE);
                    } else if (pickedImages.size() == 3) {
                        addImage1.setImageBitmap(pickedImages.get(0).bitmap);
                        addImage2.setImageBitmap(pickedImages.get(1).bitmap);
                        addImage3.setImageBitmap(pickedImages.get(2).bitmap);
                        addImage4.setImageResource(R.drawable.add_picture);
                        removeImage4.setVisibility(GONE);
                    }
                } else {
                    addImage1.setImageResource(R.drawable.add_picture);
                    addImage2.setVisibility(GONE);
                    removeImage1.setVisibility(GONE);
                }
                break;
            case 1:
                if (pickedImages.size() == 1) {
                    addImage2.setImageResource(R.drawable.add_picture);
                    removeImage2.setVisibility(GONE);
                    addImage3.setVisibility(GONE);
                    removeImage3.setVisibility(GONE);
                } else if (pickedImages.size() == 2) {
                    addImage2.setImageBitmap(pickedImages.get(1).bitmap);
                    addImage3.setImageResource(R.drawable.add_picture);
                    removeImage3.setVisibility(GONE);
                    addImage4.setVisibility(GONE);
                    removeImage4.setVisibility(GONE);

                } else if (pickedImages.size() == 3) {
                    addImage2.setImageBitmap(pickedImages.get(1).bitmap);
                    addImage3.setImageBitmap(pickedImages.get(2).bitmap);
                    addImage4.setImageResource(R.drawable.add_picture);
                    removeImage4.setVisibility(GONE);
                }
                break;
            case 2:
                if (pickedImages.size() == 2) {
                    addImage3.setImageResource(R.drawable.add_picture);
                    removeImage3.setVisibility(GONE);
                    addImage4.setVisibility(GONE);
                    removeImage4.setVisibility(GONE);
                } else if (pickedImages.size() == 3) {
                    addImage3.setImageBitmap(pickedImages.get(2).bitmap);
                    addImage4.setImageResource(R.drawable.add_picture);
                    removeImage4.setVisibility(GONE);
                }
                break;
            case 3:
                addImage4.setImageResource(R.drawable.add_picture);
                removeImage4.setVisibility(GONE);
                break;
        }
        // The removed bitmap is recycled only after the slots have been redrawn, so no slot still
        // shows it.
        image.bitmap.recycle();
        image.bitmap = null;
    }

    /**
     * Hiding the whole view also hides the emoji panel.
     */
    private void setVisible(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            setFaceViewVisible(false);
        }
    }

    /**
     * Needs initFaceView to have run, because faceView is dereferenced without a null check. The
     * click toggle and the EditText click both reach this path.
     */
    private void setFaceViewVisible(boolean visible) {
        if (visible) {
            faceView.setVisibility(VISIBLE);
        } else {
            faceView.setVisibility(GONE);
            emojiconToggle.setBackgroundResource(R.drawable.btn_face_click_shape);
        }
        faceVisible = visible;
        if (faceToggleListener != null) {
            faceToggleListener.onFaceToggled(faceVisible);
        }
    }

    public void showInputPanel() {
        showInputView();
    }

    /**
     * Does nothing but log when attachTo has not been given a non-null parent.
     */
    public void showInputView() {
        if (parentView == null) {
            Logger.e(TAG, "parent view is null,can not showInputView");
            return;
        }
        setVisible(true);
    }

    public void inputEmoji(Emojicon icon) {
        Logger.e(TAG, "CLICK=" + (icon == null ? null : icon.getEmoji()));

        if (editText == null || icon == null) {
            return;
        }

        // An icon of type 1 acts as a backspace instead of inserting text.
        if (icon.getType() == 1) {
            deleteChar();
        } else {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            if (start < 0) {
                editText.append(icon.getEmoji());
            } else {
                // Selection ends may come reversed, so min and max order them before the replace.
                // For example, start 5 and end 2 replace the range 2 to 5 with the emoji.
                editText.getText().replace(Math.min(start, end), Math.max(start, end),
                        icon.getEmoji(), 0, icon.getEmoji().length());
            }
        }
    }

    public void deleteChar() {
        // Sends a single key-down event for DEL through the EditText, so deletion follows the
        // field's own key handling.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    public void submit() {
        SystemUtils.hideSoftInputDelayed(activity, 50);
        if (inputViewListener != null) {
            // Passes the raw text, emoji included, along with the live image list rather than a
            // copy. getMessage gives the emoji-stripped text.
            inputViewListener.onSubmit(editText.getText().toString(), pickedImages);
        }
    }

    public String getMessage() {
        return CommonUtils.removeEmojiText(editText.getText().toString());
    }

    public interface InputViewListener {
        void onSubmit(String s, List<PickedImage> images);

        void onInputClick();
    }

    /**
     * Only request code 1 from pickImage is handled; results that are cancelled or carry no data
     * are ignored. The chosen image is resolved to a file path and decoded using the 50 dp
     * imageSize, and a toast is shown when decoding yields null.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                String path = BitmapUtils.getPathFromUri(activity, uri);
                Bitmap bitmap = BitmapUtils.decodeBitmap(path, imageSize);
                if (bitmap != null) {
                    setPickedImage(path, bitmap);
                } else {
                    Toast.makeText(activity, "图片加载异常，请重新选择", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * For request code 2, the first grant result that is not PERMISSION_GRANTED shows the storage
     * explanation dialog; a full grant does nothing further.
     */
    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
                for (int permission : grantResults) {
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        CommonUtils.showLocationDialog(activity, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setTextHint(String name) {
        // The given name is shown as an "@" mention hint.
        editText.setHint("@" + name);
    }

    public EmojiconEditText getEmojiconEdit() {
        return editText;
    }

    public void focusInput() {
        if (editText!=null){
            editText.requestFocus();
        }
    }

    public LinearLayout getInputLayout() {
        return (LinearLayout) findViewById(R.id.lv_input_content);
    }

    public View getInputAllLayout() {
        return findViewById(R.id.lv_view_input);
    }

    public void setInputViewListener(InputViewListener inputViewListener) {
        this.inputViewListener = inputViewListener;
    }

    public void setEmojiconState(boolean isShow) {
        if (emojiconToggle==null||countView==null){
            return;
        }
        if (isShow) {
            emojiconToggle.setVisibility(VISIBLE);
            countView.setVisibility(VISIBLE);
        } else {
            emojiconToggle.setVisibility(GONE);
            countView.setVisibility(GONE);
        }
    }

    public PickImageListener getSelectPicListener() {
        return selectPicListener;
    }

    public void setSelectPicListener(PickImageListener selectPicListener) {
        this.selectPicListener = selectPicListener;
    }

    /**
     * Updates the counter to "0" against the new cap whatever text is already in the field;
     * afterTextChanged corrects it on the next edit.
     */
    public void setMAX_SIZE(int MAX_SIZE) {
        this.MAX_SIZE = MAX_SIZE;
        if (countView==null||activity==null){
            return;
        }
        countView.setText(activity.getString(R.string.content_size_max, "0", "" + MAX_SIZE));
    }

    public void setMIN_SIZE(int MIN_SIZE) {
        this.MIN_SIZE = MIN_SIZE;
    }

    public interface PickImageListener {
        void onPickRequested();
    }

    /**
     * The keyboard is toggled only when the emoji panel is hidden, so the two do not show
     * together.
     */
    public void focusAndShowKeyboard() {
        focusInput();
        if (!faceVisible) {
            SystemUtils.toggleSoftInputDelayed(activity, 150);
        }
    }

    public void setFaceListener(FaceToggleListener listener) {
        faceToggleListener = listener;
    }

    public interface FaceToggleListener {
        void onFaceToggled(boolean isVisible);
    }
}
