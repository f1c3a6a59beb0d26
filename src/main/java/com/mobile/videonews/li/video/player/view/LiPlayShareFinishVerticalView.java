/*
 * Vertical-video end-of-playback panel with a title, a prompt, a countdown bar, replay and back
 * buttons, a single next-item card with a size badge, the share panel and an uploader row with a
 * follow button. setNextInfo shows or hides the card, moves the info block to fit, and sets
 * share-panel visibility from scene info. It then calls updateUserInfo so that young mode can
 * override that choice. The card size and the user-row margin are fixed once in initView. Clicks
 * become calls on the shared PlayerEventListener.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.CommonContSizeView;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 竖屏的容器
 */
public class LiPlayShareFinishVerticalView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set through setLiPlayContainerInterface, which also hands it to the share panel; each click
     * path checks it for null.
     */
    private PlayerEventListener playFinishListener;
    private View backButton;
    private TextView nameText;
    private TextView nextText;
    private ImageView clipImage;
    private View replayButton;
    private LiPlayShareView sharePanel;
    private View nextParentLayout;
    private TextView nextNameText;
    private SimpleDraweeView nextPic;
    private CommonContSizeView contSizeView;
    private ClipDrawable clipDrawable;
    /**
     * The block whose top position setNextInfo moves, depending on whether the next card is shown.
     */
    private View infoLayout;
    private SimpleDraweeView userAvatar;
    private TextView followButton;
    private View userLayout;

    public LiPlayShareFinishVerticalView(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayShareFinishVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayShareFinishVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setLiPlayContainerInterface(PlayerEventListener listener) {
        playFinishListener = listener;
        sharePanel.setLiPlayContainerInterface(listener);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_li_play_share_finish_container_vertical, this);
        // 整体可以点击
        setOnClickListener(this);
        backButton = findViewById(R.id.iv_finish_share_container_back);
        nameText = findViewById(R.id.tv_finish_share_container_name);
        nextText = findViewById(R.id.tv_finish_share_container_next);
        infoLayout = findViewById(R.id.ll1);
        replayButton = findViewById(R.id.ll_replay);
        clipImage = findViewById(R.id.clip_li_play_finish_share);
        sharePanel = findViewById(R.id.view_li_play_share);
        nextParentLayout = findViewById(R.id.rl_finish_share_container_next_parent);
        nextNameText = findViewById(R.id.tv_finish_share_container_next_parent_name);
        nextPic = findViewById(R.id.iv_finish_share_container_next_parent_pic);
        contSizeView = findViewById(R.id.view_cont_size);
        userAvatar = findViewById(R.id.iv_finish_share_vertical_user);
        followButton = findViewById(R.id.tv_finish_share_vertical_follow);
        userLayout = findViewById(R.id.ll_finish_finish_vertical_user);

        contSizeView.hidePlayBtn();

        ViewUtils.setTopMarginWithStatusBar(backButton, 0);

        // The next card has a fixed width of 268 dp at 16:9: at 3 px per dp that is 804 px wide
        // and 804 * 9 / 16 = 452 px high.
        ViewUtils.setSize(nextParentLayout, ScreenUtils.dpToPx(268),
                ScreenUtils.dpToPx(268) * 9 / 16);

        // The user row's final margin is 40 dp plus the side margin.
        ViewUtils.setSizeAndMargins(userLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, 0, 0, 0, ScreenUtils.dpToPx(40) + ScreenUtils
                .getSideMargin());

        // The cast succeeds only if the image's drawable is a ClipDrawable; its level, from 0 to
        // 10000, is the filled share of the countdown bar.
        clipDrawable = (ClipDrawable) clipImage.getDrawable();
        replayButton.setOnClickListener(this);
        nextParentLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }

    public void setNextInfo(PlayData data) {
        sharePanel.refreshIcons();
        nameText.setText("分享 | " + data.getTitle());
        // The card is shown only when the list is non-empty and its first entry has a content id,
        // and only that first entry is used.
        if (data != null && data.getNextList() != null
                && data.getNextList().size() != 0
                && !TextUtils.isEmpty(data.getNextList().get(0).getContId())) {
            nextNameText.setText(data.getNextList().get(0).getName());
            CommonUtils.loadBigImageOrDefault(nextPic, data.getNextList().get(0).getPic());
            nextParentLayout.setVisibility(View.VISIBLE);
            contSizeView.setData(data.getNextList().get(0));
            // The info block is placed 53 dp down when the card is shown, and 163 dp down
            // otherwise.
            ViewUtils.setLeftTopMarginAndSize(infoLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, ScreenUtils.dpToPx(53));
        } else {
            nextParentLayout.setVisibility(View.GONE);
            ViewUtils.setLeftTopMarginAndSize(infoLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, ScreenUtils.dpToPx(163));
        }

        // The share panel depends on scene info, but the young-mode check in updateUserInfo can
        // still hide it.
        if (data.getSceneInfo() == null) {
            sharePanel.setVisibility(GONE);
        } else {
            sharePanel.setVisibility(VISIBLE);
        }

        // Runs last so that young mode takes precedence over the share-panel choice above.
        updateUserInfo(data);
    }

    public void updateUserInfo(PlayData data) {
        UserInfo userInfo = data.getUserInfo();
        // The user row needs both user info and young mode turned off.
        if (userInfo == null || YoungModeManager.getInstance().isYoungModeOn()) {
            userLayout.setVisibility(GONE);
        } else {
            userLayout.setVisibility(VISIBLE);
            CommonUtils.loadCircleImage(userAvatar, userInfo.getPic());
            // Only the exact string "0" counts as not followed; any other value, null included,
            // shows the followed text and the selected state.
            if ("0".equals(userInfo.getIsFollow())) {
                followButton.setText(R.string.follow);
                followButton.setSelected(false);
            } else {
                followButton.setText(R.string.followed);
                followButton.setSelected(true);
            }
        }

        // Young mode hides the title, the share panel and the user row, whatever was set before.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            nameText.setVisibility(View.GONE);
            sharePanel.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
        }
    }

    public void updateSizeVisibility() {
        // The badge shows only while the app-wide networkType equals 1; the container's
        // refreshSizeViews calls this to reapply the rule.
        if (MelsaNorApplication.networkType == 1) {
            contSizeView.setVisibility(VISIBLE);
        } else {
            contSizeView.setVisibility(GONE);
        }
    }

    public void setPrompt(String text) {
        this.nextText.setText(text);
    }

    public void setAnimatedValue(int value) {
        // Receives 10000 minus the container's animator value during the countdown, and 0 when it
        // is cancelled.
        clipDrawable.setLevel(value);
    }

    @Override
    public void onClick(View v) {
        // The next card maps to onPageChanged(0), replay to onStartRequested, back to
        // onNextRequested, and follow to onResume; any other tap, including on the panel itself,
        // reaches onFullScreenChanged.
        switch (v.getId()) {
            case R.id.rl_finish_share_container_next_parent:
                if (playFinishListener != null) {
                    playFinishListener.onPageChanged(0);
                }
                break;
            case R.id.ll_replay:
                if (playFinishListener != null) {
                    playFinishListener.onStartRequested();
                }
                break;
            case R.id.iv_finish_share_container_back:
                if (playFinishListener != null) {
                    playFinishListener.onNextRequested();
                }
                break;
            case R.id.tv_finish_share_vertical_follow:
                if (playFinishListener != null) {
                    playFinishListener.onResume();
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
