/*
 * A full-screen input panel that collects comment text, a phone number and up to four picked
 * images, then hands them to an InputListener once they pass validation. Text edits flow through a
 * TextWatcher that refreshes the character counter and the submit background, and every click is
 * routed through onClick. Image picking spans two calls: pickImage records the slot and starts a
 * content chooser, then the host activity must forward its result to handlePickResult.
 * setFragmentManager must run before anything that changes emoji panel visibility, because
 * faceView is only created there. showInputView needs attachTo to have been given a parent first.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.mobile.videonews.li.video.face.FaceView;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.PermissionUtils2;

import java.util.ArrayList;
import java.util.List;

public class InputHelpView extends FrameLayout implements View.OnClickListener {
    /**
     * Logger tag, taken from the runtime simple class name.
     */
    private String tag = getClass().getSimpleName();
    private Activity activity;
    private View rootView;
    private EmojiconEditText contentEdit;
    private FaceView faceView;
    private FrameLayout faceContainer;
    private ImageView emojiconButton;
    private TextView contentCountText;
    private TextView submitText;
    private ViewGroup parentView;
    private FragmentManager fragmentManager;
    private RelativeLayout toolLayout;
    /**
     * Mirrors whether the content editor is non-empty, so the submit background is swapped only
     * when that state flips, not on every keystroke.
     */
    private boolean hasContent;
    /**
     * Last value passed to setFaceViewVisible; toggleFace reads it to decide which way to switch.
     */
    private boolean faceViewShown;
    private EmojiconEditText phoneEdit;
    /**
     * Picked images in slot order: index i is shown in add slot i+1. This live list is handed to
     * onSubmit.
     */
    private List<ImageItem> imageItems;
    /**
     * Target size given to decodeBitmap; set to 50dp in pixels in setupViews.
     */
    private int imageSize;
    private ImageView addImage1;
    private ImageView addImage2;
    private ImageView addImage3;
    private ImageView addImage4;
    private ImageView removeImage1;
    private ImageView removeImage2;
    private ImageView removeImage3;
    private ImageView removeImage4;
    /**
     * Slot chosen by the last pickImage that got past the permission check; setImage reads it when
     * the result arrives.
     */
    private int pendingPosition;
    /**
     * Request code sent with the chooser intent and matched again in handlePickResult.
     */
    private final int pickCode = 1;
    private InputView.PickImageListener selectPicListener;
    private int maxLength = 800;
    private int minLength = 2;
    /**
     * Created on the constructing thread; used for the delayed posts in onClick and toggleFace.
     */
    private Handler handler = new Handler();

    /**
     * Writes a count of "0" against the new limit whatever the editor holds, so after typing 10
     * characters setMAX_SIZE(500) shows 0 of 500 until the next edit makes the watcher rewrite it.
     */
    public void setMAX_SIZE(int MAX_SIZE) {
        this.maxLength = MAX_SIZE;
        if (contentCountText != null && activity != null) {
            contentCountText.setText(activity.getString(R.string.content_size_max, "0", maxLength + ""));
        }
    }

    /**
     * Only submit reads this, comparing it with the emoji-stripped content length.
     */
    public void setMIN_SIZE(int MIN_SIZE) {
        this.minLength = MIN_SIZE;
    }

    public InputHelpView(Activity activity) {
        super(activity);
        initViews(activity);
        setupViews();
    }

    /**
     * The context is cast to Activity, so inflating this view with any other context throws
     * ClassCastException.
     */
    public InputHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews((Activity) context);
        setupViews();
    }

    /**
     * Inflates the layout into this view and caches its children; setupViews relies on every
     * reference set here.
     */
    private void initViews(Activity activity) {
        this.activity = activity;
        rootView = View.inflate(this.activity, R.layout.view_input_help, null);
        hasContent = false;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // rootView must be a child before the findViewById calls further down, which search this
        // view rather than rootView.
        addView(rootView, params);
        faceContainer = (FrameLayout) rootView.findViewById(R.id.fv_face);
        contentEdit = (EmojiconEditText) rootView.findViewById(R.id.et_emojicon);
        phoneEdit = (EmojiconEditText) rootView.findViewById(R.id.et_emojicon_phone);
        emojiconButton = (ImageView) rootView.findViewById(R.id.iv_tool_et_emojicon);
        contentCountText = (TextView) rootView.findViewById(R.id.tv_tool_et_emojicon);
        toolLayout = (RelativeLayout) rootView.findViewById(R.id.rv_tool_et_emojicon);
        submitText = (TextView) rootView.findViewById(R.id.tv_submite);
        // These lookups go through this view and resolve only because rootView was already added
        // above.
        addImage1 = (ImageView) findViewById(R.id.iv_add_image1);
        addImage2 = (ImageView) findViewById(R.id.iv_add_image2);
        addImage3 = (ImageView) findViewById(R.id.iv_add_image3);
        addImage4 = (ImageView) findViewById(R.id.iv_add_image4);
        removeImage1 = (ImageView) findViewById(R.id.iv_remove_image1);
        removeImage2 = (ImageView) findViewById(R.id.iv_remove_image2);
        removeImage3 = (ImageView) findViewById(R.id.iv_remove_image3);
        removeImage4 = (ImageView) findViewById(R.id.iv_remove_image4);
    }

    /**
     * Sets the baseline that setImage and removeImage assume: only the first add slot is visible
     * and every remove button is hidden, so the visible add slots always number the images plus
     * one, up to four.
     */
    private void setupViews() {
        imageItems = new ArrayList<>();
        imageSize = ScreenUtils.dp2px(50);
        rootView.findViewById(R.id.vw_input).setOnClickListener(this);
        contentEdit.addTextChangedListener(textWatcher);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        // The counter starts as "0" against maxLength, "800" by default.
        contentCountText.setText(activity.getString(R.string.content_size_max, "0", maxLength + ""));
        toolLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        addImage1.setOnClickListener(this);
        addImage2.setOnClickListener(this);
        addImage3.setOnClickListener(this);
        addImage4.setOnClickListener(this);
        addImage2.setVisibility(View.GONE);
        addImage3.setVisibility(View.GONE);
        addImage4.setVisibility(View.GONE);
        removeImage1.setVisibility(View.GONE);
        removeImage2.setVisibility(View.GONE);
        removeImage3.setVisibility(View.GONE);
        removeImage4.setVisibility(View.GONE);
        removeImage1.setOnClickListener(this);
        removeImage2.setOnClickListener(this);
        removeImage3.setOnClickListener(this);
        removeImage4.setOnClickListener(this);
    }

    /**
     * In non-normal mode, two bottom views are shown. In normal mode, the editor becomes a
     * two-line field whose IME send action goes to the given listener. IME_FLAG_NO_EXTRACT_UI
     * stops the full-screen extract editor from opening.
     */
    public void configureEditor(boolean isNormalInput, TextView.OnEditorActionListener editorActionListener) {
        if (!isNormalInput) {
            rootView.findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);

        } else {
            contentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            contentEdit.setInputType(15);
            contentEdit.setSingleLine(false);
            // 设置显示的行数
            contentEdit.setLines(2);
            contentEdit.setOnEditorActionListener(editorActionListener);
        }
    }

    /**
     * Does nothing until setFragmentManager has created faceView.
     */
    public void setFaceViewSubmite(boolean isHasContent) {
        if (faceView == null) {
            return;
        }
        faceView.setSubmitEnabled(isHasContent, submitText);
    }

    private void updateFaceState(boolean isHasContent) {
        if (faceView == null) {
            return;
        }
        faceView.updateSubmitColor(isHasContent);
    }

    /**
     * Creates a new FaceView on each call, puts it into faceContainer and starts it hidden.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        faceView = new FaceView(activity, this.fragmentManager);
        faceView.attachTo(faceContainer);
        setFaceViewVisible(false);
    }

    /**
     * A null parent leaves parentView null, so a later showInputView only logs and returns.
     */
    public void attachTo(ViewGroup parent) {
        this.parentView = parent;
        if (this.parentView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.parentView.addView(this, params);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Reports the line count and line height so the host can resize, then rewrites the
        // counter. The submit background changes only on a transition. Typing the first character
        // gives length 1 with hasContent false, so it flips to true and gets sl_subscribe. A
        // second character changes nothing.
        @Override
        public void afterTextChanged(Editable s) {
            if (inputListener != null) {
                inputListener.onLineChanged(contentEdit.getLineCount(), contentEdit.getLineHeight());
            }
            int currentLength = s.length();
            contentCountText.setText(activity.getString(R.string.content_size_max, currentLength + "", maxLength + ""));
            if (currentLength > 0) {
                if (!hasContent) {
                    hasContent = true;
                    submitText.setBackgroundResource(R.drawable.sl_subscribe);
                    updateFaceState(hasContent);
                }
            } else {
                if (hasContent) {
                    hasContent = false;
                    submitText.setBackgroundResource(R.drawable.bg_subscribe_column_d7d7d7);
                    updateFaceState(hasContent);
                }
            }
        }
    };

    /**
     * Unlike the field of the same name, this also counts images and untrimmed text, so
     * whitespace-only text counts here even though submit rejects it.
     */
    public boolean hasContent() {
        return imageItems.size() > 0 || contentEdit.getText().toString().length() > 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vw_input:
                // The keyboard hide is requested first, and the listener callback is posted 200ms
                // later.
                SystemUtils.hideSoftInput(activity);
                if (inputListener != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputListener.onInputAreaClick();
                        }
                    }, 200);
                }
                break;
            case R.id.rv_tool_et_emojicon:
                // Passes the current state; toggleFace treats true as "panel showing, return to
                // the keyboard".
                toggleFace(faceViewShown);
                break;
            case R.id.et_emojicon:
                // Tapping the editor hides the emoji panel so it and the keyboard are not both on
                // screen.
                setFaceViewVisible(false);
                break;
            case R.id.tv_submite:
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
        }
    }

    /**
     * showFace is the panel's current state. When it is true, the button gets the click shape, the
     * panel hides at 100ms and the keyboard is toggled at 150ms. When it is false, the keyboard
     * hide is requested at 50ms and the panel appears at 100ms. In both cases the outgoing view is
     * dismissed before the incoming one appears.
     */
    private void toggleFace(final boolean showFace) {
        if (showFace) {
            emojiconButton.setBackgroundResource(R.drawable.btn_face_click_shape);
        } else {
            emojiconButton.setBackgroundResource(R.drawable.btn_face_soft_shape);
        }
        if (!showFace) {
            SystemUtils.hideSoftInputDelayed(activity, 50);
        } else {
            SystemUtils.toggleSoftInputDelayed(activity, 150);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFaceViewVisible(!showFace);
            }
        }, 100);
    }

    /**
     * The pick listener is notified even when permission is missing. In that case storage
     * permission is requested and the method returns without recording the slot, so the user must
     * tap again after granting. The result comes back through the activity, which must call
     * handlePickResult.
     */
    private void pickImage(int position) {
        if (selectPicListener != null) {
            selectPicListener.onPickRequested();
        }
        if (!PermissionUtils2.hasStoragePermission(activity)) {
            // 申请权限。
            PermissionUtils2.requestStoragePermission(activity);
            return;
        }
        pendingPosition = position;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, pickCode);
    }

    /**
     * Shows the bitmap in slot pendingPosition, reveals that slot's remove button and the next add
     * slot (slot four has no next). If the list already has an item at that index, it is replaced.
     * Otherwise the item is appended, which lands at the right index because only the first empty
     * add slot is visible. Example: with two images, tapping addImage3 gives position 2 and size
     * 2, so it appends and shows addImage4.
     */
    private void setImage(String path, Bitmap bitmap) {
        ImageItem item;
        switch (pendingPosition) {
            case 0:
                addImage1.setImageBitmap(bitmap);
                removeImage1.setVisibility(View.VISIBLE);
                addImage2.setVisibility(View.VISIBLE);
                if (imageItems.size() > 0) {
                    item = imageItems.get(0);
                    Bitmap temp = item.bitmap;
                    item.path = path;
                    item.bitmap = bitmap;
                    // The old bitmap is recycled only after the ImageView has switched to the new
                    // one.
                    temp.recycle();
                } else {
                    item = new ImageItem();
                    item.path = path;
                    item.bitmap = bitmap;
                    imageItems.add(item);
                }
                break;
            case 1:
                addImage2.setImageBitmap(bitmap);
                removeImage2.setVisibility(View.VISIBLE);
                addImage3.setVisibility(View.VISIBLE);
                if (imageItems.size() > 1) {
                    item = imageItems.get(1);
                    Bitmap temp = item.bitmap;
                    item.path = path;
                    item.bitmap = bitmap;
                    temp.recycle();
                } else {
                    item = new ImageItem();
                    item.path = path;
                    item.bitmap = bitmap;
                    imageItems.add(item);
                }
                break;
            case 2:
                addImage3.setImageBitmap(bitmap);
                removeImage3.setVisibility(View.VISIBLE);
                addImage4.setVisibility(View.VISIBLE);
                if (imageItems.size() > 2) {
                    item = imageItems.get(2);
                    Bitmap temp = item.bitmap;
                    item.path = path;
                    item.bitmap = bitmap;
                    temp.recycle();
                } else {
                    item = new ImageItem();
                    item.path = path;
                    item.bitmap = bitmap;
                    imageItems.add(item);
                }
                break;
            case 3:
                addImage4.setImageBitmap(bitmap);
                removeImage4.setVisibility(View.VISIBLE);
                if (imageItems.size() > 3) {
                    item = imageItems.get(3);
                    Bitmap temp = item.bitmap;
                    item.path = path;
                    item.bitmap = bitmap;
                    temp.recycle();
                } else {
                    item = new ImageItem();
                    item.path = path;
                    item.bitmap = bitmap;
                    imageItems.add(item);
                }
                break;
        }
    }

    /**
     * A position with no image is ignored. Removing shifts later items left, and the slots from
     * that position on are redrawn: the first empty slot shows the add_picture placeholder with
     * its remove button hidden, and the slot after it is hidden. Example: with A,B,C, removing 0
     * leaves B,C, so slot1 is B, slot2 is C, slot3 is the placeholder and slot4 is hidden.
     */
    private void removeImage(int position) {
        if (position >= imageItems.size()) {
            return;
        }
        ImageItem imageItem = imageItems.get(position);
        imageItems.remove(position);
        switch (position) {
            case 0:
                if (imageItems.size() > 0) {
                    if (imageItems.size() == 1) {
                        addImage1.setImageBitmap(imageItems.get(0).bitmap);
                        addImage2.setImageResource(R.drawable.add_picture);
                        removeImage2.setVisibility(View.GONE);
                        addImage3.setVisibility(View.GONE);
                    } else if (imageItems.size() == 2) {
                        addImage1.setImageBitmap(imageItems.get(0).bitmap);
                        addImage2.setImageBitmap(imageItems.get(1).bitmap);
                        addImage3.setImageResource(R.drawable.add_picture);
                        removeImage3.setVisibility(View.GONE);
                        addImage4.setVisibility(View.GONE);
                    } else if (imageItems.size() == 3) {
                        addImage1.setImageBitmap(imageItems.get(0).bitmap);
                        addImage2.setImageBitmap(imageItems.get(1).bitmap);
                        addImage3.setImageBitmap(imageItems.get(2).bitmap);
                        addImage4.setImageResource(R.drawable.add_picture);
                        removeImage4.setVisibility(View.GONE);
                    }
                } else {
                    // With no images left, the slots return to the baseline set in setupViews.
                    addImage1.setImageResource(R.drawable.add_picture);
                    addImage2.setVisibility(View.GONE);
                    removeImage1.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (imageItems.size() == 1) {
                    addImage2.setImageResource(R.drawable.add_picture);
                    removeImage2.setVisibility(View.GONE);
                    addImage3.setVisibility(View.GONE);
                    removeImage3.setVisibility(View.GONE);
                } else if (imageItems.size() == 2) {
                    addImage2.setImageBitmap(imageItems.get(1).bitmap);
                    addImage3.setImageResource(R.drawable.add_picture);
                    removeImage3.setVisibility(View.GONE);
                    addImage4.setVisibility(View.GONE);
                    removeImage4.setVisibility(View.GONE);
                } else if (imageItems.size() == 3) {
                    addImage2.setImageBitmap(imageItems.get(1).bitmap);
                    addImage3.setImageBitmap(imageItems.get(2).bitmap);
                    addImage4.setImageResource(R.drawable.add_picture);
                    removeImage4.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (imageItems.size() == 2) {
                    addImage3.setImageResource(R.drawable.add_picture);
                    removeImage3.setVisibility(View.GONE);
                    addImage4.setVisibility(View.GONE);
                    removeImage4.setVisibility(View.GONE);
                } else if (imageItems.size() == 3) {
                    addImage3.setImageBitmap(imageItems.get(2).bitmap);
                    addImage4.setImageResource(R.drawable.add_picture);
                    removeImage4.setVisibility(View.GONE);
                }
                break;
            case 3:
                // Reached only when four images existed; slot four goes back to the placeholder.
                addImage4.setImageResource(R.drawable.add_picture);
                removeImage4.setVisibility(View.GONE);
                break;
        }
        // The removed bitmap is recycled last, after no ImageView still shows it.
        imageItem.bitmap.recycle();
        imageItem.bitmap = null;
    }

    /**
     * Hiding also hides the emoji panel so it does not reappear on the next show.
     */
    private void setVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            setFaceViewVisible(false);
        }
    }

    /**
     * Dereferences faceView without a check, so setFragmentManager must have run first;
     * faceViewShown is kept in step with what is shown.
     */
    private void setFaceViewVisible(boolean visible) {
        if (visible) {
            faceView.setVisibility(View.VISIBLE);
        } else {
            faceView.setVisibility(View.GONE);
        }
        faceViewShown = visible;
    }

    public void showInputView() {
        if (parentView == null) {
            Logger.e(tag, "parent view is null,can not showInputView");
            return;
        }
        setVisible(true);
    }

    public void insertEmoji(Emojicon emoji) {
        inputEmoji(emoji);
    }

    /**
     * An emoji of type 1 acts as backspace. Otherwise the emoji replaces the current selection.
     * min/max handle a selection made backwards, so selection 5..2 replaces 2..5. With no cursor
     * (start < 0), the emoji is appended at the end.
     */
    public void inputEmoji(Emojicon emoji) {
        Logger.e(tag, "CLICK=" + (emoji == null ? null : emoji.getEmoji()));
        if (contentEdit == null || emoji == null) {
            return;
        }
        if (emoji.getType() == 1) {
            deleteChar();
        } else {
            int start = contentEdit.getSelectionStart();
            int end = contentEdit.getSelectionEnd();
            if (start < 0) {
                contentEdit.append(emoji.getEmoji());
            } else {
                contentEdit.getText().replace(Math.min(start, end), Math.max(start, end), emoji.getEmoji(), 0, emoji.getEmoji().length());
            }
        }
    }

    public void deleteChar() {
        // Builds a down event (action 0) for KEYCODE_DEL, so the editor deletes as a soft keyboard
        // backspace would.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        contentEdit.dispatchKeyEvent(event);
    }

    /**
     * Pairs a picked image's source path with its decoded bitmap; removeImage recycles and nulls
     * the bitmap.
     */
    public class ImageItem {
        public String path;
        public Bitmap bitmap;
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Content must be non-blank
     * after removing whitespace and non-empty after removing emoji. Phone must be non-empty,
     * non-blank and non-empty after removing emoji. Finally, the content length must be in range.
     * Example: content "a" with minLength 2 fails the last check.
     */
    public void submit() {
        //空格去掉之后再判断
        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(contentEdit.getText().toString()))) {
            Toast.makeText(activity, activity.getString(R.string.content_not_null, activity.getString(R.string.comment_title)), Toast.LENGTH_SHORT).show();
            return;
        }

        String content = CommonUtils.removeEmojiText(contentEdit.getText().toString());

        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, activity.getString(R.string.content_not_null, activity.getString(R.string.comment_title)), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            Toast.makeText(activity, activity.getString(R.string.content_not_null, activity.getString(R.string.phone_title)), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(phoneEdit.getText().toString()))) {
            Toast.makeText(activity, activity.getString(R.string.content_not_null, activity.getString(R.string.phone_title)), Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = CommonUtils.removeEmojiText(phoneEdit.getText().toString());

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, activity.getString(R.string.content_not_null, activity.getString(R.string.phone_title)), Toast.LENGTH_SHORT).show();
            return;
        }

        // The bounds are inclusive and measured on emoji-stripped text, which can be shorter than
        // the counter's raw length. The default accepts 2 to 800. A too-short text also gets the
        // over-maximum message.
        if (content.length() > maxLength || content.length() < minLength) {
            Toast.makeText(activity, activity.getString(R.string.content_out_max, activity.getString(R.string.comment_title), maxLength + ""), Toast.LENGTH_SHORT).show();
            return;
        }
        SystemUtils.hideSoftInputDelayed(activity, 50);
        if (inputListener != null) {
            // Content and phone have emoji stripped but are not trimmed.
            inputListener.onSubmit(content, phone, imageItems);
        }
    }

    /**
     * While null, every listener callback in this class is skipped.
     */
    private InputListener inputListener;

    /**
     * Must be called from the host's onActivityResult. Other request codes, cancelled results and
     * null data are ignored. The URI is resolved to a path and decoded at imageSize into the
     * pending slot; if decoding fails, a toast is shown and the slots stay unchanged.
     */
    public void handlePickResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || requestCode != this.pickCode || data == null) {
            return;
        }
        String imagePath = BitmapUtils.getPathFromUri(activity, data.getData());
        Bitmap bitmap = BitmapUtils.decodeBitmap(imagePath, imageSize);
        if (bitmap != null) {
            setImage(imagePath, bitmap);
        } else {
            Toast.makeText(activity, "图片加载异常，请重新选择", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only on request code 2. The first denied entry shows the storage explanation dialog
     * once. If all are granted, nothing happens here.
     */
    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2) {
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.showLocationDialog(activity, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
                    return;
                }
            }
        }
    }

    public void setTextHint(String name) {
        // The given name is shown prefixed with "@" as the hint.
        contentEdit.setHint("@" + name);
    }

    public EmojiconEditText getEmojiconEdit() {
        return contentEdit;
    }

    public LinearLayout getInputLayout() {
        // Looked up on each call; the cast requires that view to be a LinearLayout.
        return (LinearLayout) findViewById(R.id.lv_view_input);
    }

    public void setInputViewListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface ClickCallback {
        public void onSelected();
    }

    /**
     * onSubmit fires after validation, onLineChanged after every content edit, and
     * onInputAreaClick 200ms after the input area is tapped.
     */
    public interface InputListener {
        void onSubmit(String str, String phone, List<ImageItem> items);

        void onLineChanged(int line, int height);

        void onInputAreaClick();
    }

    /**
     * 表情点击开关
     */
    public void setEmojiconState(boolean visible) {
        if (emojiconButton == null || contentCountText == null) {
            return;
        }
        // The emoji button and the character counter are always shown or hidden together.
        if (visible) {
            emojiconButton.setVisibility(View.VISIBLE);
            contentCountText.setVisibility(View.VISIBLE);
        } else {
            emojiconButton.setVisibility(View.GONE);
            contentCountText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置电话号码
     */
    public void setPhoneNumber(String phoneNumber) {
        // A null number leaves the existing text. The phone editor has no watcher, so the counter
        // is unaffected.
        if (phoneEdit == null || phoneNumber == null) {
            return;
        }
        phoneEdit.setText(phoneNumber);
    }

    public InputView.PickImageListener getSelectPicListener() {
        return selectPicListener;
    }

    /**
     * The listener is notified at the start of every pickImage, before the permission check.
     */
    public void setSelectPicListener(InputView.PickImageListener selectPicListener) {
        this.selectPicListener = selectPicListener;
    }
}
