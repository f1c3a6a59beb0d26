/*
 * Small-screen end-of-playback panel with a prompt, a replay button, a countdown bar and either a
 * single next item or the share panel, never both. setNextInfo chooses between the two from the
 * first next entry, then hides the share panel when the item has no scene info. Clicks become
 * calls on the shared PlayerEventListener.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.player.model.PlayData;

/**
 * 小屏幕的容器
 */
public class LiPlayShareFinishNormalView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set through setLiPlayContainerInterface together with the share panel's copy; each click
     * path checks it for null.
     */
    private PlayerEventListener playFinishListener;
    private View nextParentLayout;
    private TextView nameText;
    private TextView nextText;
    private ImageView clipImage;
    private View replayButton;
    private LiPlayShareView sharePanel;
    private ClipDrawable clipDrawable;

    public LiPlayShareFinishNormalView(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayShareFinishNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayShareFinishNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setLiPlayContainerInterface(PlayerEventListener listener) {
        playFinishListener = listener;
        sharePanel.setLiPlayContainerInterface(listener);
    }

    /**
     * Replay and the next row have their own cases in onClick; any other tap on the panel falls to
     * the default case.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_li_play_share_finish_normal_container, this);
        // 整体可以点击
        setOnClickListener(this);
        nextParentLayout = findViewById(R.id.rl_finish_share_container_next_parent);
        nameText = findViewById(R.id.tv_finish_share_container_next_name);
        nextText = findViewById(R.id.tv_finish_share_container_next);
        clipImage = findViewById(R.id.clip_li_play_finish_share);
        replayButton = findViewById(R.id.ll_replay);
        sharePanel = findViewById(R.id.view_li_play_share);
        // The cast succeeds only if the image's drawable is a ClipDrawable; its level, from 0 to
        // 10000, is the filled share of the countdown bar.
        clipDrawable = (ClipDrawable) clipImage.getDrawable();
        nextParentLayout.setOnClickListener(this);
        replayButton.setOnClickListener(this);
    }

    public void setNextInfo(PlayData data) {
        sharePanel.refreshIcons();
        // Missing data, a null list, an empty list, a null first entry or a blank content id each
        // show the share panel instead of the next item.
        if (data == null || data.getNextList() == null
                || data.getNextList().size() == 0
                || data.getNextList().get(0) == null
                || TextUtils.isEmpty(data.getNextList().get(0).getContId())) {
            nextParentLayout.setVisibility(View.GONE);
            sharePanel.setVisibility(View.VISIBLE);
        } else {
            // Only the first next entry is used, and its name fills the name text.
            nameText.setText(data.getNextList().get(0).getName());
            nextParentLayout.setVisibility(View.VISIBLE);
            sharePanel.setVisibility(View.GONE);
        }

        // Applied after the choice above, so with no next item and no scene info neither the next
        // row nor the share panel is shown.
        if (data == null || data.getSceneInfo() == null)
            sharePanel.setVisibility(RelativeLayout.GONE);
    }

    public void setPrompt(String text) {
        this.nextText.setText(text);
    }

    /**
     * Receives 10000 minus the container's animator value during the countdown, and 0 when it is
     * cancelled.
     */
    public void setAnimatedValue(int value) {
        clipDrawable.setLevel(value);
    }

    @Override
    public void onClick(View v) {
        // Replay maps to onStartRequested, the next row to onPageChanged(0), and any other tap to
        // onFullScreenChanged.
        switch (v.getId()) {
            case R.id.ll_replay:// 重新播放
                if (playFinishListener != null) {
                    playFinishListener.onStartRequested();
                }
                break;
            case R.id.rl_finish_share_container_next_parent:// 播放下一个
                if (playFinishListener != null) {
                    playFinishListener.onPageChanged(0);
                }
                break;
            default:
                if (playFinishListener != null) {
                    playFinishListener.onFullScreenChanged();
                }
                break;
        }
    }
}
