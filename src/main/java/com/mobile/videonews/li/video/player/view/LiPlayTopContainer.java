/*
 * Runs the player's top bar: it shows the title and a live tag, offers volume, VR, selection,
 * favourite and back buttons, and turns each tap into a call on a PlayerEventListener. setMelsaNor
 * stores the PlayData that the title, episode button, favourite state and free-flow link all read.
 * setLive and setFormatSelection then decide what the selection button shows and means, with a
 * quality label only for live sources. Every tap reports onUserAction before its button-specific
 * call. The volume icon and free-flow tip are reset whenever the bar's visibility changes.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.li.libaseplayer.base.VolumeController;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.FreeFlowManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UgcContentInfo;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.status.VideoQualityUtils;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 顶部栏
 */
public class LiPlayTopContainer extends RelativeLayout implements View.OnClickListener {

    /**
     * Every call on this listener is null-checked. Without it, only the free-flow tip does
     * anything on tap.
     */
    private PlayerEventListener playContainerListener;
    private TextView videoNameText;
    private TextView jujiSelectText;
    private View volumeContainer;
    private ImageView volumeIcon;
    private View vrContainer;
    private ImageView vrIcon;
    private View jujiSelectContainer;
    private ImageView backButton;
    private TextView collectText;
    private View collectContainer;

    private View liveIcon;    // 直播标签

    private View freeTipsView; // 免流量提示

    private boolean live;     // 当前视频源是否直播源
    private int formatIndex;  // 格式选择序号

    /**
     * VR toggle state kept only by this view. It flips on each VR tap and picks the icon, but is
     * never passed to the listener.
     */
    private boolean vrEnabled;

    /**
     * Set by setMelsaNor and null before that. refreshCollectState, setFormatSelection and the
     * free-flow tip each check for null.
     */
    private PlayData videoData;

    public LiPlayTopContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayTopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayTopContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Also decides the selection button's tap: onRetry for live sources, onLoading otherwise. Call
     * it before setFormatSelection, which shows a quality label only when live is true.
     */
    public void setLive(boolean live) {
        this.live = live;
        if (live) {
            liveIcon.setVisibility(View.VISIBLE);
        } else {
            liveIcon.setVisibility(View.GONE);
        }
    }

    private void initView(Context context) {
        // The inflated root is this view itself, so taps on the bar's background also reach
        // onClick. They report onUserAction and then match no case.
        inflate(context, R.layout.layout_li_play_top_container, this).setOnClickListener(this);

        videoNameText = findViewById(R.id.tv_top_container_video_name);
        volumeContainer = findViewById(R.id.rl_top_container_volume);
        volumeIcon = findViewById(R.id.iv_top_container_volume);
        vrContainer = findViewById(R.id.rl_top_container_vr);
        vrIcon = findViewById(R.id.iv_top_container_vr);
        jujiSelectContainer = findViewById(R.id.rl_top_container_juji_select);
        jujiSelectText = findViewById(R.id.tv_top_container_select_juji);
        collectContainer = findViewById(R.id.rl_top_container_collect);
        collectText = findViewById(R.id.tv_top_container_collect);
        liveIcon = findViewById(R.id.iv_top_container_live);
        freeTipsView = findViewById(R.id.li_play_free_tips);
        backButton = findViewById(R.id.iv_top_container_back);

        volumeContainer.setOnClickListener(this);
        vrContainer.setOnClickListener(this);
        jujiSelectContainer.setOnClickListener(this);
        collectContainer.setOnClickListener(this);

        backButton.setOnClickListener(this);

        ViewUtils.setTopMarginWithStatusBar(findViewById(R.id.rl_top_bar), 0.0F);

        freeTipsView.setOnClickListener(this);
    }

    public void setIsVR(boolean isVR) {
        if (isVR){
            vrContainer.setVisibility(VISIBLE);
        }else {
            vrContainer.setVisibility(GONE);
        }
    }

    /**
     * videoData must be non-null because it is dereferenced at once. The episode button shows only
     * for a non-empty episode list, and the favourite state is re-read from the same data.
     */
    public void setMelsaNor(PlayData videoData) {
        this.videoData = videoData;

        videoNameText.setText(CommonUtils.stripFontTags(videoData.getTitle()));

        // 有分集信息则显示分集菜单按钮
        if (videoData.getEpisodeList() != null && videoData.getEpisodeList().size() != 0)
            jujiSelectContainer.setVisibility(VISIBLE);
        else
            jujiSelectContainer.setVisibility(GONE);
        refreshCollectState();
    }

    /**
     * With no data or no streams, the selection button is hidden and the index is not stored.
     * Otherwise the index is stored, but only a live source shows it. The label is built from the
     * stream at that index, so the index must be below the stream list size, and an empty label
     * hides the button. A negative index hides only the label text and leaves the container as it
     * was. For non-live sources the button keeps the visibility setMelsaNor gave it.
     */
    public void setFormatSelection(int index) {
        if (videoData == null
                || videoData.getStreamList() == null
                || videoData.getStreamList().size() == 0) {
            jujiSelectContainer.setVisibility(View.GONE);
            return;
        }
        formatIndex = index;
        if (live) {
            if (formatIndex < 0 || videoData == null || videoData.getStreamList() == null) {
                jujiSelectText.setVisibility(View.GONE);
            } else {
                jujiSelectText.setText(VideoQualityUtils.qualityLabel(videoData.getStreamList().get(formatIndex).getQualityType()));
                if (TextUtils.isEmpty(jujiSelectText.getText())) {
                    jujiSelectContainer.setVisibility(View.GONE);
                } else {
                    jujiSelectContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing until setMelsaNor has been called.
     */
    public void refreshCollectState() {
        if (videoData == null)
            return;
        // Young mode hides the favourite button entirely. Otherwise the flag is read from
        // whichever of the three content-info types the data carries, and only the string "1"
        // counts as favourited. For any other type the button is hidden, but its text is still set
        // to the unfavourited form because isFavorited stays empty.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            collectContainer.setVisibility(View.GONE);
        } else {
            collectContainer.setVisibility(VISIBLE);
            String isFavorited = "";
            if (videoData.getContentInfo() instanceof ListContInfo)
                isFavorited = ((ListContInfo) videoData.getContentInfo()).getIsFavorited();
            else if (videoData.getContentInfo() instanceof ContentInfo)
                isFavorited = ((ContentInfo) videoData.getContentInfo()).getIsFavorited();
            else if (videoData.getContentInfo() instanceof UgcContentInfo)
                isFavorited = ((UgcContentInfo) videoData.getContentInfo()).getIsFavorited();
            else
                collectContainer.setVisibility(View.GONE);
            if ("1".equals(isFavorited)) {
                collectText.setText("已收藏");
                collectText.setTextColor(SystemUtils.getColorById(R.color.li_secondary_assist_text_color));
            } else {
                collectText.setText("收藏");
                collectText.setTextColor(SystemUtils.getColorById(R.color.li_common_white));
            }
        }
    }

    public void setLiPlayContainerInterface(PlayerEventListener playContainerListener) {
        this.playContainerListener = playContainerListener;
    }

    /**
     * Muted and zero volume both show the mute icon, so a volume of 0 looks muted even when the
     * mute flag is off.
     */
    public void refreshVolumeIcon() {
        if (VolumeController.getInstance().isMuted() || VolumeController.getInstance().getVolume() == 0) {
            volumeIcon.setImageResource(R.drawable.top_mute1);
        } else {
            volumeIcon.setImageResource(R.drawable.top_volume1);
        }
    }

    @Override
    public void onClick(View view) {
        // Runs for every tap, the bar background included, before any button-specific handling.
        if (playContainerListener != null) {
            playContainerListener.onUserAction();
        }

        switch (view.getId()) {
            case R.id.iv_top_container_back: {
                if (playContainerListener != null) {
                    playContainerListener.onNextRequested();
                }
                break;
            }
            // The same button has two meanings, matching what it shows: onRetry for a live source
            // with its quality label, onLoading for the episode list otherwise.
            case R.id.rl_top_container_juji_select:
                if (live) {
                    if (playContainerListener != null)
                        playContainerListener.onRetry();
                } else {
                    if (playContainerListener != null)
                        playContainerListener.onLoading();
                }
                break;
            // A favourite tap is reported as onSeekComplete, and the label is not changed here.
            // The owner must call refresh or refreshCollectState afterwards to show the new state.
            case R.id.rl_top_container_collect:
                if (playContainerListener != null)
                    playContainerListener.onSeekComplete();
                break;
            case R.id.rl_top_container_volume:
                if (playContainerListener != null) {
                    playContainerListener.onPreviousRequested();
                    // The icon is refreshed after the listener returns, so it reflects any volume
                    // or mute change the listener made.
                    refreshVolumeIcon();
                }
                break;
            case R.id.rl_top_container_vr:
                if (playContainerListener != null) {
                    // Icon and flag flip before onNext is called; the call itself does not tell
                    // the listener the new state.
                    if (vrEnabled){
                        vrIcon.setImageResource(R.drawable.play_vr_unsel);
                        vrEnabled = false;
                    }else {
                        vrIcon.setImageResource(R.drawable.play_vr_sel);
                        vrEnabled = true;
                    }
                    playContainerListener.onNext();
                }
                break;
            case R.id.li_play_free_tips:
                // Works without a listener. With no data it opens the free-flow home; otherwise it
                // opens the page for this content id, tagged with StatCode.PLAYER_FREE_TIPS.
                if (videoData == null){
                    FreeFlowManager.openFreeFlowHome(getContext());
                }else {
                    FreeFlowManager.openFreeFlowPage(getContext(),videoData.getContentId(),StatCode.PLAYER_FREE_TIPS);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility change, whether showing or hiding, re-reads the volume icon and hides
        // the free-flow tip, so the tip stays hidden when the bar comes back.
        super.setVisibility(visibility);
        refreshVolumeIcon();
        hideFreeTips();
    }

    public void hideFreeTips(){
        // INVISIBLE keeps the tip's space in the layout. Nothing in this view makes it visible
        // again.
        freeTipsView.setVisibility(INVISIBLE);
    }


    /**
     * Re-reads only the favourite state. Title, episode and quality state change only through
     * setMelsaNor and setFormatSelection.
     */
    public void refresh() {
        refreshCollectState();
    }
}
