/*
 * Binds VideoFile manuscripts to three kinds of grid cells: an add cell, a cell for an upload in
 * progress and a cell for a finished video. getItemViewType picks the kind from the file's status
 * string and state code, and createItemViewHolder inflates the matching layout and attaches the
 * shared itemListener. bindItemViewHolder then fills in progress, thumbnails and status icons.
 * Every cell gets the same width and height, computed once in the constructor from the screen
 * width. playVideo checks a file's URL and type before launchPlayer opens the player.
 */
package com.mobile.videonews.li.video.adapter.paike;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.StreamItem;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

public class PaikeManuscriptAdapter extends V4BasePlayAdapter {

    /**
     * View-type codes returned by getItemViewType and matched in createItemViewHolder.
     */
    private static final int VIEW_TYPE_UPLOADING = 1;
    private static final int VIEW_TYPE_FINISHED = 2;
    private static final int VIEW_TYPE_ADD=3;


    private int itemWidth;
    private int itemHeight;
    private Context context;

    public PaikeManuscriptAdapter(Context context) {
        this.context = context;
        // Fits three cells per row after 60dp of total spacing. For example, on a 1080px screen
        // where dp2px(60) gives 180, each cell is (1080 - 180) / 3 = 300px wide.
        itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60)) / 3;
        // Keeps a 105:71 width-to-height ratio with integer division: 300 * 71 = 21300, and 21300
        // / 105 = 202px.
        itemHeight = itemWidth * 71 / 105;
    }

    @Override
    public int getItemViewType(int position) {
        VideoFile videoFile = (VideoFile) getItem(position);
        String status=videoFile.getStatus();
        // An empty or null status marks the add cell. This check comes first so status is non-null
        // for the equals call below.
        if (TextUtils.isEmpty(status)){
            return VIEW_TYPE_ADD;
        }else if (videoFile.getState()==3){
            return VIEW_TYPE_FINISHED;
        }else if(status.equals("0")){
            return VIEW_TYPE_UPLOADING;
        }else {
            return VIEW_TYPE_FINISHED;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerHolder baseRecyclerHolder;
        View view;
        switch (viewType) {
            case VIEW_TYPE_UPLOADING:
                // Inflating against parent without attaching lets the XML layout params apply
                // while RecyclerView adds the view itself.
                view = LayoutInflater.from(context).inflate(R.layout.item_paike_addmanuscript_aty, parent, false);
                baseRecyclerHolder = new UploadingManuscriptHolder(context, view);
                baseRecyclerHolder.setListener(itemListener);
                break;
            case VIEW_TYPE_FINISHED:
                view = LayoutInflater.from(context).inflate(R.layout.item_paike_addvideo_manuscript_finish, parent, false);
                baseRecyclerHolder = new FinishedManuscriptHolder(context, view);
                baseRecyclerHolder.setListener(itemListener);
                break;
            case VIEW_TYPE_ADD:
                view = LayoutInflater.from(context).inflate(R.layout.item_paike_addvideo_manuscript_add, parent, false);
                baseRecyclerHolder = new AddManuscriptHolder(context, view);
                baseRecyclerHolder.setListener(itemListener);
                break;

            // Any type other than the three codes returns null without inflating anything.
            default:
                return null;
        }
        return baseRecyclerHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoFile videoFile = (VideoFile) getItem(position);
        if (holder instanceof UploadingManuscriptHolder){
            UploadingManuscriptHolder uploadingManuscriptHolder= (UploadingManuscriptHolder) holder;
            // The progress bar is set from getPercent on every bind.
            uploadingManuscriptHolder.progressBar.setProgress(videoFile.getPercent());
            // While the local video still exists, a 260x150 frame taken from it becomes the
            // progress bar's background. If the path is missing or no frame is produced, the
            // background is not touched.
            if (CommonUtils.isPathExists(videoFile.getNativePath())) {
                Bitmap bitmap = CommonUtils.createVideoThumb(videoFile.getNativePath(), 260, 150);
                if (bitmap != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    uploadingManuscriptHolder.progressBar.setBackground(bitmapDrawable);
                }
            }
            // The remote cover is loaded no matter what the local file does. getImage() is
            // dereferenced without a null check.
            CommonUtils.loadSmallImage(uploadingManuscriptHolder.thumbnail,videoFile.getImage().getUrl());

            VideoFile videoFile1 = videoFile;
            // The state code selects the status icon. State 12 shows the go icon, or the wait icon
            // when getOnlyState() is 1. State 1 shows the pause icon with the speed text, state 2
            // shows the wait icon, and 4, 0 or an empty local path show the no-data icon.
            if (videoFile1.getState() == 12) {
                uploadingManuscriptHolder.statusIcon.setImageResource(R.drawable.iv_upload_go);
                uploadingManuscriptHolder.statusText.setVisibility(View.GONE);
                if (videoFile1.getOnlyState() == 1) {
                    uploadingManuscriptHolder.statusIcon.setImageResource(R.drawable.iv_upload_wait);
                    uploadingManuscriptHolder.statusText.setVisibility(View.GONE);
                }
            } else if (videoFile1.getState() == 1) {
                uploadingManuscriptHolder.statusIcon.setImageResource(R.drawable.iv_upload_pause);
                uploadingManuscriptHolder.statusText.setVisibility(View.VISIBLE);
                // getSpeed() is called without a null check. An empty speed falls back to the
                // videonew_uploading_speed string resource.
                if (videoFile1.getSpeed().equals("")) {
                    uploadingManuscriptHolder.statusText.setText(R.string.videonew_uploading_speed);
                } else {
                    uploadingManuscriptHolder.statusText.setText(videoFile1.getSpeed());
                }

            } else if (videoFile1.getState() == 2) {
                uploadingManuscriptHolder.statusIcon.setImageResource(R.drawable.iv_upload_wait);
                uploadingManuscriptHolder.statusText.setVisibility(View.GONE);
            } else if (videoFile1.getState() == 4) {
                uploadingManuscriptHolder.statusIcon.setImageResource(R.drawable.iv_upload_nodata);
                uploadingManuscriptHolder.statusIcon.setVisibility(View.VISIBLE);
                uploadingManuscriptHolder.statusText.setVisibility(View.GONE);
            } else if (videoFile1.getState() == 0 || TextUtils.isEmpty(videoFile1.getNativePath())) {
                uploadingManuscriptHolder.statusIcon.setImageResource(R.drawable.iv_upload_nodata);
                uploadingManuscriptHolder.statusIcon.setVisibility(View.VISIBLE);
                uploadingManuscriptHolder.statusText.setVisibility(View.GONE);
            }
        }
        // The holder checks are separate ifs, but each holder class matches exactly one of them.
        if (holder instanceof FinishedManuscriptHolder) {
            FinishedManuscriptHolder finishedManuscriptHolder = (FinishedManuscriptHolder) holder;
            // With no cover URL, the remote thumbnail is cleared and a frame from the local file,
            // if there is one, is shown in placeholderImage. With a URL, the remote image is
            // loaded and the placeholder is hidden.
            if (TextUtils.isEmpty(videoFile.getImage().getUrl())) {
                // The (Uri) cast picks one setImageURI overload, since a bare null argument would
                // be ambiguous.
                finishedManuscriptHolder.thumbnail.setImageURI((Uri) null);
                // The placeholder is hidden first so an image from an earlier binding does not
                // stay visible when no frame is produced.
                finishedManuscriptHolder.placeholderImage.setVisibility(View.GONE);
                if (CommonUtils.isPathExists(videoFile.getNativePath())) {
                    Bitmap bitmap = CommonUtils.createVideoThumb(videoFile.getNativePath(), 260, 150);
                    if (bitmap != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                        finishedManuscriptHolder.placeholderImage.setImageDrawable(bitmapDrawable);
                        finishedManuscriptHolder.placeholderImage.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                CommonUtils.loadSmallImage(finishedManuscriptHolder.thumbnail, videoFile.getImage().getUrl());
                finishedManuscriptHolder.placeholderImage.setVisibility(View.GONE);
            }
        }
        // The add cell has no per-item content to bind.
        if (holder instanceof AddManuscriptHolder){
            AddManuscriptHolder addManuscriptHolder= (AddManuscriptHolder) holder;
        }
    }

    /**
     * An empty URL shows the videonew_con_overdue toast, and an unsupported type shows
     * videonew_con_not_support_play. Only a file that passes both checks reaches launchPlayer.
     */
    public void playVideo(Context context, VideoFile videoFile) {
        if (TextUtils.isEmpty(videoFile.getUrl())) {
            Toast.makeText(context, R.string.videonew_con_overdue, Toast.LENGTH_SHORT).show();
        } else if (!isPlayable(videoFile)) {
            Toast.makeText(context, R.string.videonew_con_not_support_play, Toast.LENGTH_SHORT).show();
        } else {
            launchPlayer(videoFile);
        }
    }

    /**
     * Lower-cases fileType and compares it against a fixed set of video and audio type names, and
     * an empty or null type returns false. For example, "MP4" becomes "mp4" and passes, while
     * "webm" fails.
     */
    public boolean isPlayable(VideoFile videoFile) {
        String fileType;
        if (!TextUtils.isEmpty(videoFile.getFileType())) {
            fileType = videoFile.getFileType().toLowerCase();
            return fileType.equals("mp4") || fileType.equals("avi")
                    || fileType.equals("mov") || fileType.equals("wmv")
                    || fileType.equals("mkv") || fileType.equals("flv")
                    || fileType.equals("rmvb")
                    || fileType.equals("mp3") || fileType.equals("wma")
                    || fileType.equals("rm")|| fileType.equals("wav");
        }
        return false;
    }

    public void launchPlayer(VideoFile videoFile) {
        // A missing aspect ratio defaults to "0". Integer.valueOf throws NumberFormatException for
        // any text that is not a plain integer.
        String aspectRatio = videoFile.getAspectRatio();
        aspectRatio = TextUtils.isEmpty(aspectRatio) ? "0" : aspectRatio;
        int aspect = Integer.valueOf(aspectRatio);

        PlayData playData = new PlayData();
        playData.setId(videoFile.getId());
        playData.setContent(videoFile.getName());
        // Builds a single stream with the file URL and an empty definition, and the stream's name
        // carries getPaikeVideoId().
        List<StreamItem> videoPlayConfList = new ArrayList<>(1);
        StreamItem config = new StreamItem();
        config.setUrl(videoFile.getUrl());
        config.setDefinition("");
        config.setName(videoFile.getPaikeVideoId());
        videoPlayConfList.add(config);
        playData.setStreamList(videoPlayConfList);

        // Opens the player with the adapter's own context field, not the context passed to
        // playVideo.
        IntentNavigator.openVideoPlayer(context, playData, aspect);
    }

    /**
     * Holder for the uploading cell. Taps on the delete button and on the progress area both go to
     * listener, and the tapped view v lets the listener tell them apart.
     */
    class UploadingManuscriptHolder extends BaseRecyclerHolder implements View.OnClickListener {

        private View itemLayout;
        private ImageView deleteButton;
        private SimpleDraweeView thumbnail;
        private ProgressBar progressBar;
        private RelativeLayout progressArea;
        private ImageView statusIcon;
        private TextView statusText;

        public UploadingManuscriptHolder(Context context, View convertView) {
            super(context, convertView);
            itemLayout = convertView.findViewById(R.id.rl_item_paike_video_manuscript);
            deleteButton = convertView.findViewById(R.id.iv_paike_add_man_delete);
            thumbnail = convertView.findViewById(R.id.iv_small_manuscript_play);
            progressBar = convertView.findViewById(R.id.pb_paike_manusc_progress);
            progressArea = convertView.findViewById(R.id.rl_progress_manucri_area);
            statusIcon = (ImageView) convertView.findViewById(R.id.iv_video_dowmyun_img);
            statusText = (TextView) convertView.findViewById(R.id.tv_video_downyun_tips);
            deleteButton.setOnClickListener(this);
            progressArea.setOnClickListener(this);
            // Sizes the cell to the grid dimensions from the adapter constructor, which this inner
            // class reads directly.
            ViewUtils.setSize(itemLayout, itemWidth, itemHeight);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item left the
            // adapter before layout, and that value is passed on unchanged.
            if (listener != null) {
                listener.onItemClick(1, getAdapterPosition(), -1, v);
            }
        }
    }

    /**
     * Holder for the finished cell. Delete and play-area taps go to listener along with the tapped
     * view.
     */
    class FinishedManuscriptHolder extends BaseRecyclerHolder implements View.OnClickListener {

        private View itemLayout;
        private ImageView deleteButton;
        private SimpleDraweeView thumbnail;
        private ImageView placeholderImage;
        private RelativeLayout playArea;


        public FinishedManuscriptHolder(Context context, View convertView) {
            super(context, convertView);
            itemLayout = convertView.findViewById(R.id.rl_item_paike_video_manuscript);
            placeholderImage = convertView.findViewById(R.id.iv_smallup_place_holder);
            deleteButton = convertView.findViewById(R.id.iv_paike_add_man_delete);
            thumbnail = convertView.findViewById(R.id.iv_small_manuscript_play);
            playArea = convertView.findViewById(R.id.rl_videoplay_manucri_area);
            deleteButton.setOnClickListener(this);
            playArea.setOnClickListener(this);
            ViewUtils.setSize(itemLayout, itemWidth, itemHeight);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(1, getAdapterPosition(), -1, v);
            }
        }
    }

    /**
     * Holder for the add cell, where only the blank area is clickable.
     */
    class AddManuscriptHolder extends BaseRecyclerHolder implements View.OnClickListener {
        private View itemLayout;
        private RelativeLayout blankArea;

        public AddManuscriptHolder(Context context, View convertView) {
            super(context, convertView);
            itemLayout=convertView.findViewById(R.id.rl_item_paike_video_manuscript);
            blankArea=convertView.findViewById(R.id.rl_blank_manucri_area);
            blankArea.setOnClickListener(this);
            ViewUtils.setSize(itemLayout, itemWidth, itemHeight);
        }

        @Override
        public void onClick(View v) {
            if (this.listener != null) {
                this.listener.onItemClick(1, this.getAdapterPosition(), -1, v);
            }
        }
    }
}
