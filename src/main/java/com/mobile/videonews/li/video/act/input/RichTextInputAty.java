/*
 * Screen for writing a comment, a reply to a comment, or a community post, each with up to four
 * attached images. The intent's "type" extra picks the mode, which sets the title, the length
 * limit and which request publish sends. Picked images live in pickedImages in slot order, and
 * four ImageView slots mirror that list. Publishing checks the text, uploads any images through
 * ImageUploader (fetching upload config first if it is missing), joins the returned ids with
 * commas and submits; on success it may navigate, then finishes. The emoji panel is shown and
 * hidden through messages to faceToggleHandler.
 */
package com.mobile.videonews.li.video.act.input;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.sdk.util.BitmapUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseCommonAcy;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.face.Emojicon;
import com.mobile.videonews.li.video.face.EmojiconEditText;
import com.mobile.videonews.li.video.face.EmojiconGridFragment;
import com.mobile.videonews.li.video.face.FaceView;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.comment.CommentProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.pushpost.PushPostProtocol;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.task.ResultCallback;
import com.mobile.videonews.li.video.net.upload.CommentImageUploadTask;
import com.mobile.videonews.li.video.net.upload.ImageUploadTask;
import com.mobile.videonews.li.video.net.upload.ImageUploader;
import com.mobile.videonews.li.video.net.upload.PostImageUploadTask;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 带图片的评论输入、回复评论输入、带图片的帖子的输入
 *
 */
public class RichTextInputAty extends BaseCommonAcy implements
		View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener {
	/**
	 * Used once in initData to build the FaceView emoji panel inside faceLayout.
	 */
	private FragmentManager fragmentManager;
	private FrameLayout	faceLayout;

	private TextView cancelView;
	private TextView titleView;
	TextView publishView;
	private EmojiconEditText contentEdit;

	private LinearLayout emojiToolLayout;
	TextView emojiToolText;
	private ImageView emojiToolIcon;

	private LinearLayout addPictureLayout;
	private ImageView addImageView1;
	private ImageView addImageView2;
	private ImageView addImageView3;
	private ImageView addImageView4;
	private RelativeLayout addImageContainer1;
	private RelativeLayout addImageContainer2;
	private RelativeLayout addImageContainer3;
	private RelativeLayout addImageContainer4;
	private ImageView removeImageView1;
	private ImageView removeImageView2;
	private ImageView removeImageView3;
	private ImageView removeImageView4;

	/**
	 * Slot index 0..3, set by pickImage before launching the picker and read by showPickedImage
	 * when the result returns.
	 */
	private int pickIndex;
	/**
	 * Element i backs slot i+1: it holds the path used for upload and the thumbnail shown in that
	 * slot. Its size decides whether exitIfEmpty asks for confirmation and whether publish uploads
	 * anything.
	 */
	private List<PickedImage> pickedImages;

	/**
	 * The bitmap is a thumbnail decoded at thumbWidth; it is recycled when the slot is replaced or
	 * removed, and in handleDestroy.
	 */
	private class PickedImage{
		public String imagePath;
		public Bitmap bitmap;
	}

	/**
	 * Created on first use in showCancelDialog and reused after that.
	 */
	ConfirmDialog cancelDialog;

	// 控件尺寸相关变量
	private int screenWidth;
	/**
	 * Scales a 222-unit height by screen width over 375, so a 750 px wide screen gives an editor
	 * 444 px tall.
	 */
	private int editHeight;
	private int addPictureSize;
	/**
	 * Four thumbnails share the screen width less 39 dp; at 1080 px and density 3 that is (1080 -
	 * 117) / 4 = 240 px each, and addPictureSize becomes 240 + 90 = 330 px.
	 */
	private int thumbWidth;
	// 输入类型
	private int inputType;
	/**
	 * Read only by gotoCommunity, for its community id, name and logo.
	 */
	private PostInfo postInfo;
	// 帖子ID
	private String postId;
	// 评论ID
	private String atId;
	// 被回复的评论ID
	private String parentId;
	// 小区id
	private String communityId;
	/**
	 * Passed through unchanged to the navigation in gotoCommunity.
	 */
	private String contentId;
	// 被回复的评论作者昵称
	private String nickName;
	// 输入最大值
	private int maxLength = 800;
	// 发小区输入最大值
	private int maxCommunityLength = 100;

	// 允许输入内容的最大长度
	int contentMaxLength = maxLength;
	/**
	 * Text shorter than this is refused by publish and keeps the publish button grey.
	 */
	private int minLength = 2;

	/**
	 * Codes of the messages handled by faceToggleHandler.
	 */
	private final int	msgHideFaceLater	= 4;
	private final int	msgHideFace		= 1;
	private final int	msgShowFace		= 2;
	/**
	 * The delayed codes are sent 50 ms after the matching immediate one and set the same state
	 * again.
	 */
	private final int	msgShowFaceDelayed		= 3;
	private final int	msgHideFaceDelayed		= 4;

	/**
	 * Request code matched in onActivityResult to recognise the image picker result.
	 */
	private final int requestPickImage = 1;
	private final int requestUnused = 1;

	/**
	 * Taken from the "gotoOther" extra; a value of 1 makes a successful publish open the community
	 * page before finishing.
	 */
	int gotoTarget = -1;
	/**
	 * Handle of the publish request in flight; cleared in its callbacks, and cancelled when
	 * publish runs again or when an empty screen is closed.
	 */
	HttpRequestHandle httpTask;
	/**
	 * The image uploader currently running; a new upload cancels the previous one.
	 */
	ImageUploader uploadTask;

	/**
	 * 注意要同步取出关键数据到成员变量
	 */
	@Override
	public void handleIntent(Intent intent) {
		// Sizes are computed here, before initViews and initData use them to lay out the editor
		// and the picture row.
		screenWidth = ScreenUtils.getScreenWidth();
		editHeight = (int) (screenWidth / 375.0f * 222);
		thumbWidth = (int) (((float)ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(39))/4);
		addPictureSize = thumbWidth + ScreenUtils.dp2px(30);

		pickedImages = new ArrayList<>();

		// Mode 2 is a reply, mode 3 a community post; any other value, including the default 1, is
		// a plain comment.
		inputType = intent.getIntExtra("type", 1);
		if (inputType == 2) {
			postId = intent.getStringExtra("postId");
			atId = intent.getStringExtra("atId");
			parentId = intent.getStringExtra("parentId");
		} else if(inputType==3){
			// Only community posts lower the limit; every other mode keeps the 800 set where
			// contentMaxLength is declared.
			contentMaxLength = maxCommunityLength;
			communityId = intent.getStringExtra("communityId");
		}else {
			postId = intent.getStringExtra("postId");
		}
		// These extras are read for every mode; nickName only sets the editor hint.
		nickName = intent.getStringExtra("nickName");
		gotoTarget = intent.getIntExtra("gotoOther", -1);
		postInfo = (PostInfo) intent.getSerializableExtra("postInfo");
		contentId = intent.getStringExtra("contId");
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_rich_text_input;
	}

	@Override
	public RelativeLayout getRootLayout() {
		return (RelativeLayout) findViewById(R.id.rv_activity_top_page);
	}

	@Override
	public List<String> getMenuItems() {
		return null;
	}

	@Override
	public void onMenuItemClick(String tag) {

	}

	@Override
	public void initViews() {
		ScreenUtils.initStatusBar(this, findViewById(R.id.rv_activity_top_page), false);
		faceLayout = (FrameLayout) findViewById(R.id.fv_face);

		cancelView = (TextView) findViewById(R.id.tv_input_head_cancel);
		titleView = (TextView) findViewById(R.id.tv_input_head_title);
		publishView = (TextView) findViewById(R.id.tv_input_head_publish);
		contentEdit = (EmojiconEditText) findViewById(R.id.et_emojicon);
		emojiToolLayout = (LinearLayout) findViewById(R.id.lv_tool_et_emojicon);
		emojiToolText = (TextView) findViewById(R.id.tv_tool_et_emojicon);
		emojiToolIcon = (ImageView) findViewById(R.id.iv_tool_et_emojicon);

		addPictureLayout = (LinearLayout) findViewById(R.id.lv_add_picture);
		// Four slots, each made of an add/thumbnail ImageView, a container and a remove button.
		addImageView1 = (ImageView) findViewById(R.id.iv_add_image1);
		addImageView2 = (ImageView) findViewById(R.id.iv_add_image2);
		addImageView3 = (ImageView) findViewById(R.id.iv_add_image3);
		addImageView4 = (ImageView) findViewById(R.id.iv_add_image4);
		addImageContainer1 = (RelativeLayout) findViewById(R.id.rv_add_image1);
		addImageContainer2 = (RelativeLayout) findViewById(R.id.rv_add_image2);
		addImageContainer3 = (RelativeLayout) findViewById(R.id.rv_add_image3);
		addImageContainer4 = (RelativeLayout) findViewById(R.id.rv_add_image4);
		removeImageView1 = (ImageView) findViewById(R.id.iv_remove_image1);
		removeImageView2 = (ImageView) findViewById(R.id.iv_remove_image2);
		removeImageView3 = (ImageView) findViewById(R.id.iv_remove_image3);
		removeImageView4 = (ImageView) findViewById(R.id.iv_remove_image4);
	}

	/**
	 * 注意要使用FragmentManager在代码里添加fragment
	 */
	@Override
	public void initData() {
		// Swipe-back is turned off, leaving the back key and the cancel button as the ways out.
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
		setMenuHidden(true);
		if (inputType == 2) {
			titleView.setText(R.string.title_reply);
		}else if(inputType==3){
			titleView.setText(R.string.title_push_post);
		} else {
			titleView.setText(R.string.title_comment);
		}
		if (!TextUtils.isEmpty(nickName)) {
			contentEdit.setHint("@"+nickName);
		}

		fragmentManager = getSupportFragmentManager();// 注意还有其它的获取方式
		// The panel is attached and then hidden; isFaceShown reads this visibility as the panel's
		// only state.
		new FaceView(this, fragmentManager).attachTo(faceLayout);
		faceLayout.setVisibility(View.GONE);

		ViewGroup.LayoutParams params = contentEdit.getLayoutParams();
		params.height = editHeight;
		contentEdit.setLayoutParams(params);

		cancelView.setOnClickListener(this);
		publishView.setOnClickListener(this);
		emojiToolLayout.setOnClickListener(this);

		// Tapping the editor closes an open emoji panel. Returning false lets the EditText still
		// handle the touch for focus and cursor placement.
		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isFaceShown()) {
					faceToggleHandler.sendEmptyMessage(msgHideFace);
				}
				return false;
			}
		});
		contentEdit.addTextChangedListener(contentWatcher);

		// The counter starts at 0 out of contentMaxLength, so it shows 100 in community mode and
		// 800 otherwise.
		emojiToolText.setText(getString(R.string.content_size_max, "0", ""+contentMaxLength));

		// The picture row spans the screen width and is addPictureSize tall.
		LayoutUtils.setSize(addPictureLayout, screenWidth, addPictureSize);
		addImageView1.setOnClickListener(this);
		addImageView2.setOnClickListener(this);
		addImageView3.setOnClickListener(this);
		addImageView4.setOnClickListener(this);

		// Only the first slot starts visible; showPickedImage reveals the next slot each time one
		// is filled.
		addImageView2.setVisibility(View.GONE);
		addImageView3.setVisibility(View.GONE);
		addImageView4.setVisibility(View.GONE);

		removeImageView1.setVisibility(View.GONE);
		removeImageView2.setVisibility(View.GONE);
		removeImageView3.setVisibility(View.GONE);
		removeImageView4.setVisibility(View.GONE);

		removeImageView1.setOnClickListener(this);
		removeImageView2.setOnClickListener(this);
		removeImageView3.setOnClickListener(this);
		removeImageView4.setOnClickListener(this);

		// Publish starts grey; contentWatcher turns it red once the length is within range.
		publishView.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
	}

	@Override
	public void handleResume() {

	}

	@Override
	public void handlePause() {

	}

	@Override
	public void handleDestroy() {
		// Releases the memory of every thumbnail still held.
		for (PickedImage image : pickedImages) {
			if (image.bitmap != null) {
				image.bitmap.recycle();
				image.bitmap = null;
			}
		}
	}

	@Override
	public void handleRestart() {

	}

	@Override
	public void handleStop() {

	}

	@Override
	public void handleStart() {

	}

	@Override
	public void handleBackPressed() {
		// With the panel open, back only closes it; a second back goes through exitIfEmpty.
		if (isFaceShown()) {
			setFaceShown(false);
		} else {
			exitIfEmpty();
		}
	}

	private void exitIfEmpty(){
		// Any typed text or any picked image asks for confirmation first. Only an empty screen
		// cancels pending tasks and finishes at once.
		if (contentEdit.getText().length()>0 || pickedImages.size()>0) {
			showCancelDialog();
		} else {
			if (httpTask != null) {
				httpTask.cancel();
			}

			if (uploadTask != null) {
				uploadTask.cancel();
			}

			finish();
		}
	}

	// -----------------------------face-------------------------------------------------------------------------------

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		// An emojicon of type 1 acts as the delete key instead of inserting text.
		LogUtils.e(tag, "CLICK=" + (emojicon == null ? null : emojicon.getEmoji()));
		if (contentEdit == null || emojicon == null) {
			return;
		}
		if (emojicon.getType() == 1) {
			deleteLastChar();
		} else {
			// The emoji replaces the current selection, or is inserted at the cursor when start
			// equals end. min and max handle a selection made backwards. A negative start means no
			// cursor, so the emoji is appended.
			int start = contentEdit.getSelectionStart();
			int end = contentEdit.getSelectionEnd();
			if (start < 0) {
				contentEdit.append(emojicon.getEmoji());
			} else {
				contentEdit.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
			}
		}
	}

	public void deleteLastChar() {
		// Sends only a key-down DEL event flagged as coming from the soft keyboard, so the
		// EditText deletes as it would for backspace at the cursor.
		KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		contentEdit.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lv_tool_et_emojicon:
				// 表情控制
				if (isFaceShown()) {
					faceToggleHandler.sendEmptyMessage(msgHideFace);
					faceToggleHandler.sendEmptyMessageDelayed(msgHideFaceDelayed, 50);
				} else {
					faceToggleHandler.sendEmptyMessage(msgShowFace);
					faceToggleHandler.sendEmptyMessageDelayed(msgShowFaceDelayed, 50);
				}
				break;

			// Each add or remove view maps to slot index 0..3.
			case R.id.iv_add_image1:
				pickImage(0);
				break;
			case R.id.iv_remove_image1:
				removeImage(0);
				break;
			case R.id.iv_add_image2:
				pickImage(1);
				break;
			case R.id.iv_remove_image2:
				removeImage(1);
				break;
			case R.id.iv_add_image3:
				pickImage(2);
				break;
			case R.id.iv_remove_image3:
				removeImage(2);
				break;
			case R.id.iv_add_image4:
				pickImage(3);
				break;
			case R.id.iv_remove_image4:
				removeImage(3);
				break;

			case R.id.tv_input_head_cancel:
				exitIfEmpty();
				break;
			case R.id.tv_input_head_publish:
				publish();
				break;
		}
	}

	private void showCancelDialog(){
		if (cancelDialog == null) {
			// Only the left button finishes the screen; any other index leaves it open with its
			// input kept.
			cancelDialog = new ConfirmDialog(this, null, getResources().getString(R.string.if_cancel_input_text), getResources().getStringArray(R.array.btn_select));
			cancelDialog.setOnActionClickListener(new ConfirmDialog.OnActionClickListener() {
				@Override
				public void onClickAction(int index) {
					if(index==ConfirmDialog.B_LEFT){
						finish();
					}
				}
			});
		}
		cancelDialog.show();
	}

	// 打开file,选择图片
	private void pickImage(int index) {
		pickIndex = index;
		// Opens a picker for openable images; the chosen Uri arrives in onActivityResult, which
		// uses the pickIndex stored here.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, requestPickImage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == requestPickImage && data != null) {
				// The Uri is turned into a file path, which is later uploaded, and decoded to a
				// thumbnail thumbWidth wide. When decoding fails, a toast is shown and the slot
				// stays as it was.
				String imagePath = BitmapUtils.getPathFromUri(RichTextInputAty.this, data.getData());
				Bitmap bitmap = BitmapUtils.decodeBitmap(imagePath, thumbWidth);
				if (bitmap != null) {
					showPickedImage(imagePath, bitmap);
				} else {
					showToast("图片加载异常，请重新选择");
				}
			}
		}
	}

	// 显示选中的图片
	private void showPickedImage(String imagePath, Bitmap bitmap) {
		// Each case shows the bitmap, reveals its remove button and the next slot (slot 4 has
		// none), then replaces the entry at that index or appends one. For example, with two
		// images, tapping slot 1 again gives pickIndex 0 and size 2, so entry 0 is replaced.
		switch (pickIndex) {
			case 0:
				addImageView1.setImageBitmap(bitmap);
				removeImageView1.setVisibility(View.VISIBLE);
				addImageView2.setVisibility(View.VISIBLE);
				if (pickedImages.size() > 0) {
					PickedImage image = pickedImages.get(0);
					Bitmap oldBitmap = image.bitmap;
					image.imagePath = imagePath;
					image.bitmap = bitmap;

					// The old bitmap is recycled only after the ImageView has been switched to the
					// new one.
					oldBitmap.recycle();
				} else {
					PickedImage image = new PickedImage();
					image.imagePath = imagePath;
					image.bitmap = bitmap;
					pickedImages.add(image);
				}
				break;
			case 1:
				addImageView2.setImageBitmap(bitmap);
				removeImageView2.setVisibility(View.VISIBLE);
				addImageView3.setVisibility(View.VISIBLE);
				if (pickedImages.size() > 1) {
					PickedImage image = pickedImages.get(1);
					Bitmap oldBitmap = image.bitmap;
					image.imagePath = imagePath;
					image.bitmap = bitmap;

					oldBitmap.recycle();
				} else {
					PickedImage image = new PickedImage();
					image.imagePath = imagePath;
					image.bitmap = bitmap;
					pickedImages.add(image);
				}
				break;
			case 2:
				addImageView3.setImageBitmap(bitmap);
				removeImageView3.setVisibility(View.VISIBLE);
				addImageView4.setVisibility(View.VISIBLE);
				if (pickedImages.size() > 2) {
					PickedImage image = pickedImages.get(2);
					Bitmap oldBitmap = image.bitmap;
					image.imagePath = imagePath;
					image.bitmap = bitmap;

					oldBitmap.recycle();
				} else {
					PickedImage image = new PickedImage();
					image.imagePath = imagePath;
					image.bitmap = bitmap;
					pickedImages.add(image);
				}
				break;
			case 3:
				addImageView4.setImageBitmap(bitmap);
				removeImageView4.setVisibility(View.VISIBLE);
				if (pickedImages.size() > 3) {
					PickedImage image = pickedImages.get(3);
					Bitmap oldBitmap = image.bitmap;
					image.imagePath = imagePath;
					image.bitmap = bitmap;

					oldBitmap.recycle();
				} else {
					PickedImage image = new PickedImage();
					image.imagePath = imagePath;
					image.bitmap = bitmap;
					pickedImages.add(image);
				}
				break;
		}
	}

	/**
	 * Removes the entry and shifts later thumbnails one slot left by re-setting their bitmaps. The
	 * first free slot becomes the add-picture placeholder and the slots after it are hidden. For
	 * example, with three images, removing index 0 leaves size 2: slot 1 shows the old second
	 * image, slot 2 the old third, slot 3 the placeholder, and slot 4 is hidden.
	 */
	private void removeImage(int index) {
		if (index < pickedImages.size()) {
			PickedImage image = pickedImages.get(index);
			pickedImages.remove(index);
			switch (index) {
				// 重新摆放ImageView
				case 0:
					if (pickedImages.size() > 0) {
						if (pickedImages.size() == 1) {
							addImageView1.setImageBitmap(pickedImages.get(0).bitmap);
							addImageView2.setImageResource(R.drawable.add_picture);
							removeImageView2.setVisibility(View.GONE);
							addImageView3.setVisibility(View.GONE);
						} else if (pickedImages.size() == 2) {
							addImageView1.setImageBitmap(pickedImages.get(0).bitmap);
							addImageView2.setImageBitmap(pickedImages.get(1).bitmap);
							addImageView3.setImageResource(R.drawable.add_picture);
							removeImageView3.setVisibility(View.GONE);
							addImageView4.setVisibility(View.GONE);
						} else if (pickedImages.size() == 3) {
							addImageView1.setImageBitmap(pickedImages.get(0).bitmap);
							addImageView2.setImageBitmap(pickedImages.get(1).bitmap);
							addImageView3.setImageBitmap(pickedImages.get(2).bitmap);
							addImageView4.setImageResource(R.drawable.add_picture);
							removeImageView4.setVisibility(View.GONE);
						}
					} else {
						addImageView1.setImageResource(R.drawable.add_picture);
						addImageView2.setVisibility(View.GONE);
						removeImageView1.setVisibility(View.GONE);
					}
					break;
				case 1:
					if (pickedImages.size() == 1) {
						addImageView2.setImageResource(R.drawable.add_picture);
						removeImageView2.setVisibility(View.GONE);
						addImageView3.setVisibility(View.GONE);
						removeImageView3.setVisibility(View.GONE);
					} else if (pickedImages.size() == 2) {
						addImageView2.setImageBitmap(pickedImages.get(1).bitmap);
						addImageView3.setImageResource(R.drawable.add_picture);
						removeImageView3.setVisibility(View.GONE);
						addImageView4.setVisibility(View.GONE);
						removeImageView4.setVisibility(View.GONE);
					} else if (pickedImages.size() == 3) {
						addImageView2.setImageBitmap(pickedImages.get(1).bitmap);
						addImageView3.setImageBitmap(pickedImages.get(2).bitmap);
						addImageView4.setImageResource(R.drawable.add_picture);
						removeImageView4.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (pickedImages.size() == 2) {
						addImageView3.setImageResource(R.drawable.add_picture);
						removeImageView3.setVisibility(View.GONE);
						addImageView4.setVisibility(View.GONE);
						removeImageView4.setVisibility(View.GONE);
					} else if (pickedImages.size() == 3) {
						addImageView3.setImageBitmap(pickedImages.get(2).bitmap);
						addImageView4.setImageResource(R.drawable.add_picture);
						removeImageView4.setVisibility(View.GONE);
					}
					break;
				case 3:
					// Removing from slot 4 means the list held four, so only that slot needs
					// resetting.
					addImageView4.setImageResource(R.drawable.add_picture);
					removeImageView4.setVisibility(View.GONE);
					break;
			}

			// The removed bitmap is recycled last, once no slot displays it any more.
			image.bitmap.recycle();
			image.bitmap = null;
		}
	}

	/**
	 * 获得表情窗口当前状态
	 */
	final boolean isFaceShown() {
		// Visibility of faceLayout is the panel's only state; there is no separate flag.
		return faceLayout.getVisibility() == View.VISIBLE;
	}

	// 线程一set表情
	private void setFaceShown(boolean show) {
		// 更换背景
		if (show) {
			// The tool icon's background follows the panel's state.
			emojiToolIcon.setBackgroundResource(R.drawable.btn_face_soft_shape);

		} else {
			emojiToolIcon.setBackgroundResource(R.drawable.btn_face_click_shape);
		}
		if (show) {
			// Visibility is set before the animation starts, so isFaceShown reports the new state
			// straight away.
			faceLayout.setVisibility(View.VISIBLE);
			Animation enterAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_enter_from_bottom);
			faceLayout.startAnimation(enterAnim);
		} else {
			faceLayout.setVisibility(View.GONE);
			Animation enterAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_exit_from_bottom);
			faceLayout.startAnimation(enterAnim);

		}

	}

	// 该handler在一个线程内，所以无需考虑其内部变量原子性、可见性问题
	Handler faceToggleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case msgHideFace:
					setFaceShown(false);
					break;

				case msgShowFace:
					setFaceShown(true);
					break;

				case msgShowFaceDelayed:
					setFaceShown(true);
					break;

				case msgHideFaceDelayed:
					setFaceShown(false);
					break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Updates the character counter and the colour of the publish button on every edit.
	 */
	private TextWatcher contentWatcher = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence primaryText, int i, int i1, int i2) {
			// Counts the raw characters; publish checks again on the text after emoji text is
			// removed.
			int length = primaryText.toString().length();
			emojiToolText.setText(getString(R.string.content_size_max, length+"", ""+contentMaxLength));
			// With min 2 and max 800: "a" is grey, "ab" is red, and 801 characters is grey again.
			if (length >= minLength && length <= contentMaxLength) {
				publishView.setTextColor(getResources().getColor(R.color.li_assist_text_red_color));
			} else {
				publishView.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	/**
	 * Checks the input, then either submits right away or uploads the images first; the spinner
	 * started here is hidden by whichever callback finishes the flow.
	 */
	private void publish() {
		// 检测输入内容的合法性
		if (TextUtils.isEmpty(ImageUtils.removeWhitespace(contentEdit.getText().toString()))) {
			showToast(getString(R.string.content_not_null, titleView.getText()));
			return;
		}
		// The emoji-stripped text must itself be non-empty and within minLength..contentMaxLength.
		String content = ImageUtils.removeEmojiText(contentEdit.getText().toString());
		if (TextUtils.isEmpty(content)) {
			showToast(getString(R.string.content_not_null, titleView.getText()));
			return;
		}
		if (content.length() > contentMaxLength || content.length() < minLength) {
			showToast(getString(R.string.content_out_max, titleView.getText(), ""+contentMaxLength));
			return;
		}

		// The soft keyboard is hidden and the spinner shown; an earlier request is cancelled so
		// only one publish is in flight.
		SystemUtils.hideSoftInputDelayed(this, 50);
		setRefreshing(true);
		if (httpTask !=  null) {
			httpTask.cancel();
			httpTask = null;
		}
		if (pickedImages.size() == 0) {
			// With no images, the request is sent with an empty image id string.
			submitPost("");
		} else {
			// When the upload config is missing it is fetched once, then checked again; if still
			// missing, or if the fetch fails, the spinner is hidden and a network toast is shown.
			if (isUploadConfigMissing()) {// 先做一次重支试
				LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(LoadingProtocol bean) {
						if (isUploadConfigMissing()) {
							hideRefresh();
							showToast("检测到您遇到了网络问题，请稍候重试");
						} else {
							uploadImagesThenPublish();
						}
					}

							@Override
							public void onError(String code, String msg) {
								hideRefresh();
								showToast("检测到您遇到了网络问题，请稍候重试");
							}
						});
			} else {
				uploadImagesThenPublish();
			}
		}
	}

	/**
	 * True when the loading protocol, its config info, or any of the access key id, key secret,
	 * image bucket or image endpoint is missing or empty.
	 */
	final boolean isUploadConfigMissing(){
		return LoadingConfigManager.getInstance().getProtocol() == null || LoadingConfigManager.getInstance().getProtocol().getConfigInfo() == null || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeyId())
				|| TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeySecret()) || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageBucket())
				|| TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageEndpoint());
	}

	/**
	 * Checks config info again, then builds one upload task per picked image in slot order:
	 * PostImageUploadTask with 2 for community posts, CommentImageUploadTask with 3 otherwise,
	 * each with the logged-in user id.
	 */
	final void uploadImagesThenPublish(){
		if (LoadingConfigManager.getInstance().getProtocol().getConfigInfo() == null) {
			hideRefresh();
			showToast("上传图片失败，请稍候重试");
		} else {
			List<ImageUploadTask> uploadTasks = new ArrayList<>();
			if(inputType==3){
				for (PickedImage image : pickedImages) {
					uploadTasks.add(new PostImageUploadTask(2, image.imagePath, MelsaNorApplication.getInstance().getLoginUserId()));
				}
			}else{
				for (PickedImage image : pickedImages) {
					uploadTasks.add(new CommentImageUploadTask(3, image.imagePath, MelsaNorApplication.getInstance().getLoginUserId()));
				}
			}

			if (uploadTask != null) {
				uploadTask.cancel();
				uploadTask = null;
			}
			uploadTask = new ImageUploader();
			uploadTask.setCallback(new ImageUploader.Callback(){

				@Override
				public void onImgFallback(ImageUploadTask taskObj, BaseProtocol bean, String msg) {
					hideRefresh();
					showToast(getString(R.string.upload_fail));
				}

				@Override
				public void onImgAllCompleted(List<ImageUploadTask> taskObjs) {
					// Ids are joined in task order and empty ones are skipped; for ids "a" and "b"
					// the builder holds "a,b," and the trailing comma is then removed, giving
					// "a,b".
					StringBuilder imgIds = new StringBuilder();
					for (ImageUploadTask uploadTask : taskObjs) {
						if (!TextUtils.isEmpty(uploadTask.getImgId())) {
							imgIds.append(uploadTask.getImgId());
							imgIds.append(",");
						}
					}
					imgIds.deleteCharAt(imgIds.length()-1);
					submitPost(imgIds.toString());
				}
			});
			uploadTask.upload(uploadTasks);
		}
	}

	private void submitPost(String imgIds){
		// The content is read again from the editor at send time and stripped of emoji text, as
		// publish did.
		String content = ImageUtils.removeEmojiText(contentEdit.getText().toString());
		if (inputType == 3) {
			//小区输入
			httpTask = AuthorRequests.publishPost(communityId, content, imgIds, new ResultCallback() {
				@Override
				public void onFail(int returnCode, BaseProtocol bean, String msg) {
					httpTask = null;
					hideRefresh();
					showToast(getString(R.string.publish_fail));
				}
				@Override
				public void onSuccess(BaseProtocol bean, String msg) {
					// On success the handle is cleared, the response may show a toast,
					// gotoCommunity may navigate, and only then does the screen finish.
					httpTask = null;
					hideRefresh();
					handleResponse(bean);
					gotoCommunity();
					finish();
				}
			});
		}else{
			//评论输入
			httpTask = AuthorRequests.publishComment(inputType, postId, atId, parentId, content, imgIds, new ResultCallback() {

						@Override
						public void onFail(int returnCode, BaseProtocol bean, String msg) {
							httpTask = null;
							hideRefresh();
							showToast(getString(R.string.publish_fail));
						}

						@Override
						public void onSuccess(BaseProtocol bean, String msg) {
							httpTask = null;
							hideRefresh();
							handleResponse(bean);
							gotoCommunity();
							finish();
						}
					});
		}
	}

	/**
	 * A comment or post whose status is "3" shows the input_verify message. A response without
	 * comment or post info shows the server's result message. Null responses and other types show
	 * nothing.
	 */
	private void handleResponse(BaseProtocol response) {
		if (response != null) {
			if (response instanceof CommentProtocol) {
				CommentProtocol commentProtocol = (CommentProtocol) response;
				if (commentProtocol.getCommentInfo() != null) {
					if (!TextUtils.isEmpty(commentProtocol.getCommentInfo().getStatus())
							&& "3".equals(commentProtocol.getCommentInfo().getStatus())) {
						showToastRes(R.string.input_verify);
					}
				} else {
					showToast(response.getResultMsg());
				}
			}else if (response instanceof PushPostProtocol){
				PushPostProtocol commentProtocol = (PushPostProtocol) response;
				if (commentProtocol.getPostInfo() != null) {
					if (!TextUtils.isEmpty(commentProtocol.getPostInfo().getStatus())
							&& "3".equals(commentProtocol.getPostInfo().getStatus())) {
						showToastRes(R.string.input_verify);
					}
				} else {
					showToast(response.getResultMsg());
				}
			}
		}
	}

	/**
	 * Runs only when gotoOther was 1, and then needs a postInfo extra that carries community info;
	 * the call passes 1, 2 and contentId through to the navigator.
	 */
	final void gotoCommunity(){
		if (gotoTarget == 1) {
			IntentNavigator.openWebTitleStyleNoFlag(this, postInfo.getCommunityInfo().getCommunityId(), postInfo.getCommunityInfo().getName(), postInfo.getCommunityInfo()
					.getLogoImg(), postInfo, 1, 2, contentId);
		}
	}
}
