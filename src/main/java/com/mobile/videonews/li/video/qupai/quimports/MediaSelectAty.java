/*
 * Lets the user pick videos from the device gallery, collect them in a reorderable grid of
 * selected items, crop each one in AliyunVideoCrop and then transcode the selection. onCreate
 * reads the output settings from the launching intent and binds the views. It then wires
 * MediaStorage for loading media, GalleryDirChooser and GalleryMediaChooser for the gallery grid,
 * SelectedMediaAdapter for the selected grid and MediaTranscoder for the job list. Each pick goes
 * to both the adapter and the transcoder, and each reorder, delete or crop is passed on to the
 * transcoder so the two lists keep the same order. The orientation of the first selected item
 * decides whether outputSize is used as width by height or swapped when videoParam is rebuilt.
 */
package com.mobile.videonews.li.video.qupai.quimports;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.qupai.alicrop.AliyunVideoCrop;
import com.mobile.videonews.li.video.qupai.quimports.media.GalleryDirChooser;
import com.mobile.videonews.li.video.qupai.quimports.media.GalleryMediaChooser;
import com.mobile.videonews.li.video.qupai.quimports.media.MediaDir;
import com.mobile.videonews.li.video.qupai.quimports.media.MediaInfo;
import com.mobile.videonews.li.video.qupai.quimports.media.MediaStorage;
import com.mobile.videonews.li.video.qupai.quimports.media.SelectedMediaAdapter;
import com.mobile.videonews.li.video.qupai.quimports.media.SelectedMediaViewHolder;
import com.mobile.videonews.li.video.qupai.quimports.media.ThumbnailGenerator;
import com.mobile.videonews.li.video.qupai.quwidgetview.ProgressNumberDialog;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.List;

/**
 * 媒体文件选择
 */
public class MediaSelectAty extends Activity implements OnClickListener {
     
    /**
     * Request code for crops started from the selected grid. Gallery taps start the crop with 103
     * instead, so their results skip the crop branch of onActivityResult.
     */
    private static final int REQUEST_CROP = 1;

    /**
     * Pairs of output width and height, indexed by ratioIndex (0, 1 or 2). refreshSelectedState
     * may swap the pair to match the first item's orientation.
     */
    private static final int[][] OUTPUT_SIZES = {{540, 540}, {540, 720}, {540, 960}};


    /**
     * Passed unchanged to every AliyunVideoCrop launch.
     */
    private ActivityInfo activityInfo;
    private LocalChannelInfo channelInfo;

    //media状态
    private MediaTranscoder mediaEditor;
    /**
     * Thumbnail generator shared by the directory chooser and the gallery list. Its pending tasks
     * are cancelled in onDestroy.
     */
    private ThumbnailGenerator mediaHelper;
    /**
     * Loads gallery media, limited to videos by setDisplayType. It reports picks and load
     * completion through the listeners set in initMediaComponents.
     */
    private MediaStorage mediaSource;
    private GalleryDirChooser mediaPresenter;
    private GalleryMediaChooser mediaListPresenter;

    /**
     * Progress dialog shown while transcoding. It is only created in onClick, so it stays null
     * until the first transcode, and every callback checks for that.
     */
    private ProgressNumberDialog waitDialog;

    //组件
    private TextView nextButton;
    private RecyclerView galleryRecycler;
    private RecyclerView selectedRecycler;
    private TextView durationText;

    private RelativeLayout manageLayout;
    private RelativeLayout titleBar;
    private RelativeLayout selectedContent;
    private ImageView backButton;
    private ImageView moveUpDownButton;
    private TextView moveTips;


    //裁剪状态
    private SelectedMediaAdapter selectedAdapter;
    /**
     * Item being cropped from the selected grid, together with its adapter position.
     * onActivityResult reads both back to swap in the cropped file.
     */
    private MediaInfo currentMedia;
    private int currentIndex;

    //视频参数
    private AliyunVideoParam videoParam;
    /**
     * 最后输出分辨率
     */
    private int ratioIndex;
    private VideoDisplayMode displayMode = VideoDisplayMode.SCALE;
    private int frameRate;
    private int gopSize;
    private VideoQuality videoQuality = VideoQuality.SSD;

    private int width, height;
    /**
     * Set by onDurationChange when the selection reaches the adapter's limit. While it is true,
     * the next button refuses to transcode.
     */
    private boolean maxDurationReached = false;
    /**
     * Chosen from OUTPUT_SIZES in readIntentExtras. It must be set before applyLandscapeParams or
     * applyPortraitParams runs.
     */
    private int[] outputSize = null;

    /**
     * True while the gallery is visible and the selected panel is 180dp tall.
     */
    private boolean isExpanded = true;
    /**
     * Set to "1" by applyLandscapeParams and "0" by applyPortraitParams, matching the orientation
     * codes tested in refreshSelectedState.
     */
    private String transWidthFlag = "1";
    /**
     * Read from the intent. When it is non-empty, the selected panel is hidden and the value is
     * forwarded to the gallery list and the crop screen.
     */
    private String sourceType = "";
    /**
     * When it equals "paikeAddManu", any result that carries data makes this screen return the
     * crop path with result code 103 and finish.
     */
    private String manuAddMode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without immersive support the window goes fullscreen. With it, onResume instead pads the
        // layout below the status bar.
        if (!ScreenUtils.isImmersiveSupported()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_videonew_video_select);
        ScreenUtils.setupActivity(this);


        // Extras are read first because setListeners and initMediaComponents depend on sourceType
        // and the output settings.
        readIntentExtras();

        bindViews();

        setListeners();

        // Must follow bindViews, because it uses galleryRecycler and nextButton, which are found
        // there.
        initMediaComponents();
    }

    public void bindViews() {
        manageLayout = (RelativeLayout) findViewById(R.id.rl_activity_video_manage);//管理页面
        titleBar = (RelativeLayout) findViewById(R.id.title_bar_media);  //title

        moveUpDownButton = (ImageView) findViewById(R.id.tv_move_updown); //拖动按钮
        moveTips = (TextView) findViewById(R.id.tv_move_tips);
        backButton = (ImageView) findViewById(R.id.tv_title_back);

        selectedContent = (RelativeLayout) findViewById(R.id.rl_activity_media_selected_content);

        nextButton = (TextView) findViewById(R.id.btn_next_step);
        galleryRecycler = (RecyclerView) findViewById(R.id.recy_gallery_media);
    }

    public void setListeners() {
        //返回
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //移动展开
        moveUpDownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides the gallery and lets the selected panel fill the screen. The
                // else branch restores the gallery and the 180dp panel.
                if (isExpanded) {//展开
                    moveUpDownButton.setImageResource(R.drawable.iv_media_secet_down);
                    isExpanded = false;
                    galleryRecycler.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams selectedLayoutParams = (RelativeLayout.LayoutParams) selectedContent.getLayoutParams();
                    selectedLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    selectedContent.setLayoutParams(selectedLayoutParams);
                } else {
                    moveUpDownButton.setImageResource(R.drawable.iv_media_secet_up);
                    isExpanded = true;
                    galleryRecycler.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams selectedLayoutParams = (RelativeLayout.LayoutParams) selectedContent.getLayoutParams();
                    selectedLayoutParams.height = ScreenUtils.dp2px(180);
                    selectedContent.setLayoutParams(selectedLayoutParams);
                }
            }
        });
        // When a sourceType is set, the selected panel is hidden and the gallery drops its margins
        // to take the panel's space.
        if (!TextUtils.isEmpty(sourceType)) {
            selectedContent.setVisibility(View.GONE);
            RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) galleryRecycler.getLayoutParams();
            galleryLayoutParams.setMargins(0, 0, 0, 0);
            galleryRecycler.setLayoutParams(galleryLayoutParams);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (ScreenUtils.isImmersiveSupported()) {
            ScreenUtils.setStatusBar(this, true, false);
            ScreenUtils.setStatusBarMode(this, false, true);
            int statusBarHeight = ScreenUtils.getStatusBarHeight();
            // Pads the root layout by the status bar height so the content starts below the status
            // bar.
            manageLayout.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private void initMediaComponents() {

        mediaEditor = new MediaTranscoder();
        mediaEditor.init(this);
        // Transcoder callbacks. Cancel completion re-enables the next button that onCancel
        // disabled, and both errors and completion close the progress dialog.
        mediaEditor.setTransCallback(new MediaTranscoder.TransCallback() {
            @Override
            public void onCancelComplete() {
                // runOnUiThread lets this callback update the view whichever thread calls it.
                MediaSelectAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.setEnabled(true);
                    }
                });

            }

            @Override
            public void onComplete(List<MediaInfo> list) {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }

            @Override
            public void onError(final Throwable e, final int code) {
                MediaSelectAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                        // Two error codes get their own toast. Any other code only dismisses the
                        // dialog.
                        switch (code) {
                            case -20004001:
                                ToastUtil.showToast(MediaSelectAty.this, R.string.video_crop_error);
                                break;
                            case -20004002:
                                ToastUtil.showToast(MediaSelectAty.this, R.string.not_supported_audio);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                if (waitDialog != null) {
                    waitDialog.setProgress(progress);
                }
            }
        });
        mediaSource = new MediaStorage(MediaSelectAty.this, new JSONSupportImpl());
        mediaHelper = new ThumbnailGenerator(MediaSelectAty.this);
        mediaPresenter = new GalleryDirChooser(MediaSelectAty.this, findViewById(R.id.title_bar_media),
                mediaHelper, mediaSource);
        mediaListPresenter = new GalleryMediaChooser(galleryRecycler, mediaPresenter, mediaSource, mediaHelper);

        mediaSource.setDisplayType(MediaStorage.DISPLAY_VIDEO);
        // Loading starts here. On completion, the current directory is handed to the gallery list
        // for display.
        mediaSource.startFetchMedias();
        mediaSource.setOnCompletionListener(new MediaStorage.OnCompletion() {
            @Override
            public void onCompletion() {
                MediaDir folderImportable = mediaSource.getCurrentDir();
                mediaListPresenter.changeMediaDir(folderImportable);
            }
        });
        mediaListPresenter.setSourceType(sourceType);
        // A gallery tap crops the item straight away, bypassing the selected grid. It uses request
        // code 103 and also passes the manual-add flag.
        mediaListPresenter.setOnMediaClickListener(new GalleryMediaChooser.OnMediaClickListener() {
            @Override
            public void onMediaClick(MediaInfo info) {
                Intent intent = new Intent(MediaSelectAty.this, AliyunVideoCrop.class);
                intent.putExtra("thumbnailPath", info.thumbnailPath);
                intent.putExtra("video_path", info.filePath);
                intent.putExtra("video_duration", info.duration);
                intent.putExtra("video_ratio", ratioIndex);
                intent.putExtra("crop_mode", displayMode);
                intent.putExtra("video_quality", videoQuality);
                intent.putExtra("video_gop", gopSize);
                intent.putExtra("video_framerate", frameRate);
                intent.putExtra("initTranWid", info.initTranWid);
                intent.putExtra("sourceType", sourceType);
                intent.putExtra("paikeAddManu", manuAddMode);
                intent.putExtra("activityInfo", activityInfo);
                startActivityForResult(intent, 103);

            }
        });
        mediaSource.setOnMediaSelectedListener(new MediaStorage.OnMediaSelectedListener() {
            @Override
            public void onMediaSelected(MediaInfo info) {
                // Builds a fresh MediaInfo from the picked item's fields and passes that one
                // object to both the selected grid and the transcoder, so both lists grow in the
                // same order.
                MediaInfo i = new MediaInfo();
                i.addTime = info.addTime;
                i.duration = info.duration;
                i.filePath = info.filePath;
                i.id = info.id;
                i.isSquare = info.isSquare;
                i.mimeType = info.mimeType;
                i.thumbnailPath = info.thumbnailPath;
                i.title = info.title;
                i.type = info.type;
                i.initTranWid = info.initTranWid;
                selectedAdapter.addMedia(i);
                mediaEditor.addMedia(i);
            }
        });

        // The selected grid shows four items per row. Its adapter is built with 3000000L and
        // reports duration changes through onDurationChange.
        selectedRecycler = (RecyclerView) findViewById(R.id.recy_selected_video);
        durationText = (TextView) findViewById(R.id.tv_duration_value);
        selectedAdapter = new SelectedMediaAdapter(new ThumbnailLoader(MediaSelectAty.this), 3000000L);
        selectedRecycler.setAdapter(selectedAdapter);
        selectedRecycler.setLayoutManager(new GridLayoutManager(MediaSelectAty.this, 4));

        // Starts at 0:00 and not activated. onDurationChange sets the activated state once the
        // limit is reached.
        durationText.setText(formatTime(0));
        durationText.setActivated(false);


        // Long-press drag in any direction reorders the selected grid. isItemViewSwipeEnabled
        // returns false, so the swipe flags never act.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Each move swaps the items in both the adapter and the transcoder. It then
                // re-evaluates the orientation, since item 0 may have changed.
                selectedAdapter.swap((SelectedMediaViewHolder) viewHolder, (SelectedMediaViewHolder) target);
                mediaEditor.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                refreshSelectedState();
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }
        });
        itemTouchHelper.attachToRecyclerView(selectedRecycler);
        selectedAdapter.setItemViewCallback(new SelectedMediaAdapter.OnItemViewCallback() {
            @Override
            public void onItemPhotoClick(MediaInfo info, int index) {
                // Remembered so onActivityResult can update this item after the crop.
                currentMedia = info;
                currentIndex = index;

                Intent intent = new Intent(MediaSelectAty.this, AliyunVideoCrop.class);
                intent.putExtra("thumbnailPath", info.thumbnailPath);
                intent.putExtra("video_path", info.filePath);
                intent.putExtra("video_duration", info.duration);
                intent.putExtra("video_ratio", ratioIndex);
                intent.putExtra("crop_mode", displayMode);
                intent.putExtra("video_quality", videoQuality);
                intent.putExtra("video_gop", gopSize);
                intent.putExtra("video_framerate", frameRate);
                intent.putExtra("initTranWid", info.initTranWid);
                intent.putExtra("sourceType", sourceType);
                intent.putExtra("activityInfo", activityInfo);
                startActivityForResult(intent, REQUEST_CROP);
            }

            @Override
            public void onItemDeleteClick(MediaInfo info) {
                // Deletes in the grid are forwarded so the transcoder's list stays in step with
                // the grid.
                mediaEditor.removeMedia(info);
            }

            @Override
            public void onDurationChange(long duration, boolean reached) {
                // Shows the total as m:ss. The reached flag toggles the activated look and makes
                // onClick refuse to transcode.
                durationText.setText(formatTime(duration));
                durationText.setActivated(reached);
                maxDurationReached = reached;
                refreshSelectedState();
            }
        });
        nextButton.setOnClickListener(this);
    }

    /**
     * Updates the hint and the next button colour from the item count, then picks the output
     * orientation from item 0. The code comes from the orientation of its thumbnail file,
     * otherwise from its initTranWid, otherwise from the video file itself. A code of "0" calls
     * applyPortraitParams and any other code calls applyLandscapeParams. Example: ratioIndex 2
     * gives outputSize {540, 960}, so code "1" builds 540 wide by 960 high and code "0" builds 960
     * by 540. With no items, videoParam is left as it was.
     */
    private void refreshSelectedState() {
        int count = selectedAdapter.getItemCount();
        // The drag hint only appears when there are at least two items to reorder.
        if (count >= 2) {
            moveTips.setVisibility(View.VISIBLE);
        } else {
            moveTips.setVisibility(View.INVISIBLE);
        }
        if (count > 0) {
            nextButton.setTextColor(getResources().getColor(R.color.li_active_yellow_running));
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        }
        if (count > 0) {
            MediaInfo mediaInfo = selectedAdapter.getMedia(0);
            String thumbnailKey = mediaInfo.thumbnailPath;
            if (!TextUtils.isEmpty(thumbnailKey)) {
                String wid = CommonUtils.getImageOrientation(thumbnailKey);
                if (wid.equals("0")) {
                    applyPortraitParams();
                } else {
                    applyLandscapeParams();
                }
            } else {
                if (!TextUtils.isEmpty(mediaInfo.initTranWid)) {
                    if (mediaInfo.initTranWid.equals("0")) {
                        applyPortraitParams();
                    } else {
                        applyLandscapeParams();
                    }
                } else {
                    String wid = CommonUtils.getVideoOrientation(mediaInfo.filePath);
                    if (wid.equals("0")) {
                        applyPortraitParams();
                    } else {
                        applyLandscapeParams();
                    }
                }
            }
            Logger.e("jktag==mediasele==", "===thumbnailPath==" + thumbnailKey);
            Logger.e("jktag==mediasele==", "===initTranWid==" + transWidthFlag);

        }
    }

    /**
     * Builds videoParam with outputSize[0] as the width and outputSize[1] as the height, and sets
     * transWidthFlag to "1".
     */
    private void applyLandscapeParams() {
        videoParam = new AliyunVideoParam.Builder()
                .frameRate(frameRate)
                .gop(gopSize)
                .videoQuality(videoQuality)
                .scaleMode(displayMode)
                .outputWidth(outputSize[0])
                .outputHeight(outputSize[1])
                .build();
        transWidthFlag = "1";

    }

    /**
     * Same as applyLandscapeParams but with width and height swapped, and it sets transWidthFlag
     * to "0".
     */
    private void applyPortraitParams() {
        videoParam = new AliyunVideoParam.Builder()
                .frameRate(frameRate)
                .gop(gopSize)
                .videoQuality(videoQuality)
                .scaleMode(displayMode)
                .outputWidth(outputSize[1])
                .outputHeight(outputSize[0])
                .build();
        transWidthFlag = "0";

    }

    /**
     * Missing extras fall back to ratio 0, SCALE, 25 fps, GOP 125 and SSD. videoParam starts
     * unswapped until refreshSelectedState picks an orientation. width and height arrive as
     * strings, and a missing or non-numeric value throws inside parseInt and becomes 0.
     */
    private void readIntentExtras() {
        activityInfo = (ActivityInfo) getIntent().getSerializableExtra("activityInfo");
        channelInfo = (LocalChannelInfo) getIntent().getSerializableExtra("channelInfo");
        sourceType = getIntent().getStringExtra("sourceType");
        manuAddMode = getIntent().getStringExtra("paikeAddManu");
        ratioIndex = getIntent().getIntExtra("video_ratio", 0);
        displayMode = (VideoDisplayMode) getIntent().getSerializableExtra("crop_mode");
        if (displayMode == null) {
            displayMode = VideoDisplayMode.SCALE;
        }
        frameRate = getIntent().getIntExtra("video_framerate", 25);
        gopSize = getIntent().getIntExtra("video_gop", 125);
        videoQuality = (VideoQuality) getIntent().getSerializableExtra("video_quality");
        if (videoQuality == null) {
            videoQuality = VideoQuality.SSD;
        }

        // ratioIndex must be 0, 1 or 2 to index OUTPUT_SIZES.
        outputSize = OUTPUT_SIZES[ratioIndex];

        videoParam = new AliyunVideoParam.Builder()
                .frameRate(frameRate)
                .gop(gopSize)
                .videoQuality(videoQuality)
                .scaleMode(displayMode)
                .outputWidth(outputSize[0])
                .outputHeight(outputSize[1])
                .build();
        try {
            width = Integer.parseInt(getIntent().getStringExtra("width"));
        } catch (Exception e) {
            width = 0;
        }
        try {
            height = Integer.parseInt(getIntent().getStringExtra("height"));
        } catch (Exception e) {
            height = 0;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crops started from the selected grid reach this branch. The result is applied only
        // when the path is non-empty and the duration is positive.
        if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("crop_path");
                long duration = data.getLongExtra("duration", 0);
                if (!TextUtils.isEmpty(path) && duration > 0) {
                    if (currentMedia != null) {
                        // The adapter gets the new duration at the remembered position. The
                        // transcoder entry is removed and then reinserted at its old index with
                        // the cropped path, so the order is kept. The duration is narrowed to int
                        // for MediaInfo.
                        selectedAdapter.changeDurationPosition(currentIndex, duration);
                        final int index = mediaEditor.removeMedia(currentMedia);
                        currentMedia.filePath = path;
                        currentMedia.duration = (int) duration;
                        mediaEditor.insertMedia(index, currentMedia);
                    }
                }
                String cropMode = data.getStringExtra("cropMode");
                Logger.e("jktag==mediaselect==", "===cropMode==" + cropMode);

            }
        }
        // Runs for any request code once data is present. In manual-add mode, the crop's output
        // path is returned with result code 103 and this screen closes.
        if (data != null && !TextUtils.isEmpty(manuAddMode) && manuAddMode.equals("paikeAddManu")) {
            String manulPath = data.getStringExtra("paikeAddManu_path");
            Intent intent = new Intent();
            intent.putExtra("paikeAddManu_path", manulPath);
            setResult(103, intent);
            finish();

        }
    }


    /**
     * Rounds milliseconds to whole seconds, splits the total into hours, minutes and seconds, and
     * fills the video_duration string. Example: 3725400 ms rounds to 3725 s, which gives 1 h, 2
     * min and 5 s.
     */
    private String formatDuration(long duration) {
        duration = Math.round(duration / 1000f);
        long h = duration / 3600;
        long left = duration % 3600;
        long m = left / 60;
        long s = left % 60;
        String formatValue = getString(R.string.video_duration);
        return String.format(formatValue, h, m, s);
    }

    /**
     * Uses the same rounding but without hours, as m:ss. For example, 65500 ms rounds to 66 s and
     * shows 1:06, and the minutes keep counting past 59.
     */
    private String formatTime(long duration) {
        duration = Math.round(duration / 1000f);
        long m = duration / 60;
        long s = duration % 60;
        String formatValue = String.format("%d:%02d", m, s);
        return String.format(formatValue);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                // The duration limit is checked first. Otherwise at least one selected item is
                // needed to start.
                if (maxDurationReached) {
                    ToastUtil.showToast(MediaSelectAty.this, R.string.message_max_duration_import);
                } else if (mediaEditor.getMediaCount() > 0) {
                    mediaEditor.init(MediaSelectAty.this);
                    mediaEditor.transcode(displayMode);

                    // The dialog is created after the transcode starts. Cancelling it disables the
                    // next button and cancels the job, and onCancelComplete enables the button
                    // again.
                    waitDialog = ProgressNumberDialog.showProgressDialog(MediaSelectAty.this, null, getResources().getString(R.string.wait));
                    waitDialog.setCancelable(true);
                    waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            nextButton.setEnabled(false);
                            mediaEditor.cancel();
                        }
                    });
                } else {
                    ToastUtil.showToast(MediaSelectAty.this, R.string.please_select_video);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaSource.cancelTask();
        mediaSource.release();
        mediaEditor.release();
        mediaHelper.cancelAllTask();
    }
}
