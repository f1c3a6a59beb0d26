/*
 * Full-screen end-of-playback panel with a title, a share panel, a replay button, up to three
 * next-item cards with size badges, an uploader row with a follow button, and a countdown bar
 * driven through setAnimatedValue. setNextInfo fills the cards, moves the share panel clear of
 * them, then reapplies the badge and user-row rules. updateUserInfo runs last so young mode can
 * hide the title and share panel whatever setNextInfo chose. The inner content stays invisible
 * until the first global layout after a setVisibility call, when card sizes are computed from the
 * measured width. Each click becomes a call on the shared PlayerEventListener.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
 * 全屏的容器
 */
public class LiPlayShareFinishFullScreenView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set only through setLiPlayContainerInterface, which also hands it to the share panel; each
     * click path checks it for null.
     */
    private PlayerEventListener playFinishListener;
    private View containerLayout;
    private View backButton;
    private TextView nameText;
    private View nextParentLayout;
    private TextView nextText;
    private ImageView clipImage;
    private LiPlayShareView sharePanel;
    private View replayButton;
    private TextView nextNameText1;
    private TextView nextNameText2;
    private TextView nextNameText3;
    private SimpleDraweeView nextPic1;
    private SimpleDraweeView nextPic2;
    private SimpleDraweeView nextPic3;
    private View nextCont1;
    private View nextCont2;
    private View nextCont3;
    private CommonContSizeView contSize1;
    private CommonContSizeView contSize2;
    private CommonContSizeView contSize3;
    private View sharePanelParent;
    /**
     * Taken from clipImage at init; its level, from 0 to 10000, is the filled share of the
     * countdown bar.
     */
    private ClipDrawable clipDrawable;
    private View userLayout;
    private SimpleDraweeView userAvatar;
    private TextView followButton;

    public LiPlayShareFinishFullScreenView(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayShareFinishFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayShareFinishFullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The same listener goes to the share panel so that its own clicks reach the same receiver.
     */
    public void setLiPlayContainerInterface(PlayerEventListener listener) {
        playFinishListener = listener;
        sharePanel.setLiPlayContainerInterface(listener);
    }
    public void setNextInfo(PlayData data) {
        sharePanel.refreshIcons();
        nameText.setText("分享 | " + data.getTitle());
        // Estimated card-row width, the screen width less 6 dp; unlike setVisibility, this does
        // not subtract the side margin and does not use the measured width.
        int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(6));
        // The row is shown only when the list is non-empty and its first entry has a content id; a
        // blank id on the first entry hides the whole row even if later entries are complete.
        if (data != null && data.getNextList() != null
                && data.getNextList().size() != 0
                && !TextUtils.isEmpty(data.getNextList().get(0).getContId())) {
            // A list of one or two items shows only the first card, because the layout is filled
            // either with one card or with three.
            if (data.getNextList().size() == 1 || data.getNextList().size() == 2) {
                nextNameText1.setText(data.getNextList().get(0).getName());
                CommonUtils.loadBigImageOrDefault(nextPic1, data.getNextList().get(0).getPic());
                nextCont1.setVisibility(View.VISIBLE);
                nextCont2.setVisibility(View.GONE);
                nextCont3.setVisibility(View.GONE);
                contSize1.setData(data.getNextList().get(0));
            }
            // Three or more items fill all three cards from the first three entries, and any
            // further entries are ignored.
            if (data.getNextList().size() >= 3) {

                nextNameText1.setText(data.getNextList().get(0).getName());
                nextNameText2.setText(data.getNextList().get(1).getName());
                nextNameText3.setText(data.getNextList().get(2).getName());
                CommonUtils.loadBigImageOrDefault(nextPic1, data.getNextList().get(0).getPic());
                CommonUtils.loadBigImageOrDefault(nextPic2, data.getNextList().get(1).getPic());
                CommonUtils.loadBigImageOrDefault(nextPic3, data.getNextList().get(2).getPic());
                nextCont1.setVisibility(View.VISIBLE);
                nextCont2.setVisibility(View.VISIBLE);
                nextCont3.setVisibility(View.VISIBLE);
                contSize1.setData(data.getNextList().get(0));
                contSize2.setData(data.getNextList().get(1));
                contSize3.setData(data.getNextList().get(2));
            }
            nextParentLayout.setVisibility(View.VISIBLE);
            // With cards shown, the share panel's final margin leaves room for one card height
            // plus 61 dp: for a width of 1074 px, 1074 / 3 = 358 and 358 * 9 / 16 = 201 px in
            // integer division, then 61 dp is added.
            ViewUtils.setSizeAndMargins(sharePanelParent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.WRAP_CONTENT, 0, 0,
                    ScreenUtils.getSideMargin(), (width / 3 * 9 / 16) + ScreenUtils.dpToPx(61));
        } else {
            nextParentLayout.setVisibility(View.GONE);
            // Without cards, the margin is a fixed 134 dp.
            ViewUtils.setSizeAndMargins(sharePanelParent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.WRAP_CONTENT, 0, 0,
                    ScreenUtils.getSideMargin(), ScreenUtils.dpToPx(134));
        }

        // The share panel is shown only when the item carries scene info; updateUserInfo below can
        // still hide it.
        if (data.getSceneInfo() == null){
            sharePanel.setVisibility(GONE);
        } else {
            sharePanel.setVisibility(VISIBLE);
        }

        // Badges and the user row are re-evaluated on every refill, because both depend on state
        // outside the card data.
        updateSizeVisibility();
        updateUserInfo(data);
    }

    public void updateSizeVisibility() {
        // Badges show only while the app-wide networkType equals 1; the container's
        // refreshSizeViews calls this to reapply the rule without a refill.
        if (MelsaNorApplication.networkType == 1) {
            contSize1.setVisibility(VISIBLE);
            contSize2.setVisibility(VISIBLE);
            contSize3.setVisibility(VISIBLE);
        } else {
            contSize1.setVisibility(GONE);
            contSize2.setVisibility(GONE);
            contSize3.setVisibility(GONE);
        }
    }

    /**
     * Listeners are attached to the whole view, the next row, each card, replay, back and follow;
     * a tap on the whole view or the next row falls to the default case in onClick.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_li_play_share_finish_fullscreen_container, this);
        // 整体可以点击
        setOnClickListener(this);
        containerLayout = findViewById(R.id.layout_container);
        backButton = findViewById(R.id.iv_finish_share_container_back);
        nameText = findViewById(R.id.tv_finish_share_container_name);
        nextParentLayout = findViewById(R.id.rl_finish_share_container_next_parent);
        nextText = findViewById(R.id.tv_finish_share_container_next);
        clipImage = findViewById(R.id.clip_li_play_finish_share);
        sharePanel = findViewById(R.id.view_li_play_share);
        replayButton = findViewById(R.id.ll_finish_share_container_replay);
        nextCont1 = findViewById(R.id.next_parent_cont1);
        nextCont2 = findViewById(R.id.next_parent_cont2);
        nextCont3 = findViewById(R.id.next_parent_cont3);
        nextNameText1 = findViewById(R.id.tv_finish_share_container_next_parent_name1);
        nextNameText2 = findViewById(R.id.tv_finish_share_container_next_parent_name2);
        nextNameText3 = findViewById(R.id.tv_finish_share_container_next_parent_name3);
        nextPic1 = findViewById(R.id.iv_finish_share_container_next_parent_pic1);
        nextPic2 = findViewById(R.id.iv_finish_share_container_next_parent_pic2);
        nextPic3 = findViewById(R.id.iv_finish_share_container_next_parent_pic3);
        contSize1 = findViewById(R.id.view_cont_size1);
        contSize2 = findViewById(R.id.view_cont_size2);
        contSize3 = findViewById(R.id.view_cont_size3);
        sharePanelParent = findViewById(R.id.rl_view_li_play_share);

        // The cards reuse the content size view without its play button.
        contSize1.hidePlayBtn();
        contSize2.hidePlayBtn();
        contSize3.hidePlayBtn();

        // The cast succeeds only if the image's drawable is a ClipDrawable.
        clipDrawable = (ClipDrawable) clipImage.getDrawable();
        nextParentLayout.setOnClickListener(this);
        replayButton.setOnClickListener(this);

        RelativeLayout.LayoutParams sharePanelLayoutParams = (LayoutParams) sharePanel
                .getLayoutParams();
        // Aligns the share panel's right edge with the screen's side margin.
        sharePanelLayoutParams.rightMargin = ScreenUtils.getSideMargin();
        sharePanel.requestLayout();

        ViewUtils.setTopMarginWithStatusBar(backButton, 0);

        nextCont1.setOnClickListener(this);
        nextCont2.setOnClickListener(this);
        nextCont3.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Starts invisible; the layout listener added in setVisibility reveals it once card sizes
        // are set, so the cards never appear at their layout default size.
        containerLayout.setVisibility(INVISIBLE);

        userAvatar = findViewById(R.id.iv_finish_full_screen_user);
        userLayout = findViewById(R.id.ll_finish_full_screen_user);
        followButton = findViewById(R.id.tv_finish_full_screen_follow);
        followButton.setOnClickListener(this);
    }

    public void setPrompt(String text) {
        this.nextText.setText(text);
    }

    /**
     * Expects a level from 0 to 10000; the container passes 10000 minus the animator value, or 0
     * on cancel.
     */
    public void setAnimatedValue(int value) {
        clipDrawable.setLevel(value);
    }

    public void updateUserInfo(PlayData data){
        UserInfo userInfo = data.getUserInfo();
        // The user row needs both user info and young mode turned off.
        if (userInfo == null || YoungModeManager.getInstance().isYoungModeOn()){
            userLayout.setVisibility(GONE);
        } else {
            userLayout.setVisibility(VISIBLE);
            CommonUtils.loadCircleImage(userAvatar,userInfo.getPic());
            // Only the exact string "0" counts as not followed; any other value, null included,
            // shows the followed text and the selected state.
            if ("0".equals(userInfo.getIsFollow())){
                followButton.setText(R.string.follow);
                followButton.setSelected(false);
            } else {
                followButton.setText(R.string.followed);
                followButton.setSelected(true);
            }
        }

        // Young mode also hides the title and the share panel; because this runs after the
        // share-panel choice in setNextInfo, it takes precedence.
        if (YoungModeManager.getInstance().isYoungModeOn()){
            nameText.setVisibility(View.GONE);
            sharePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Back maps to onPrepared, replay to onStartRequested, card n to onPageChanged with index
        // n - 1, and follow to onResume; taps on the whole view or the next row reach the default
        // onFullScreenChanged.
        switch (v.getId()) {
            case R.id.iv_finish_share_container_back:// 返回
                if (playFinishListener != null) {
                    playFinishListener.onPrepared();
                }
                break;
            case R.id.ll_finish_share_container_replay:// 重新播放
                if (playFinishListener != null) {
                    playFinishListener.onStartRequested();
                }
                break;
            case R.id.next_parent_cont1:
                if (playFinishListener != null) {
                    playFinishListener.onPageChanged(0);
                }
                break;
            case R.id.next_parent_cont2:
                if (playFinishListener != null) {
                    playFinishListener.onPageChanged(1);
                }
                break;
            case R.id.next_parent_cont3:
                if (playFinishListener != null) {
                    playFinishListener.onPageChanged(2);
                }
                break;
            case R.id.tv_finish_full_screen_follow:
                if (playFinishListener != null){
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

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each call adds a listener that removes itself on its first global layout, so each one
        // runs once.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                containerLayout.setVisibility(VISIBLE);

                // Each card is a third of the measured width less 6 dp and the side margin, at
                // 16:9: if 1134 px remain, 1134 / 3 = 378 and 378 * 9 / 16 = 212, giving 378 by
                // 212 px.
                int width = containerLayout.getWidth() - ScreenUtils.dpToPx(6) - ScreenUtils.getSideMargin();

                ViewUtils.setSize(nextCont1, width / 3, (width / 3 * 9 / 16));
                ViewUtils.setSize(nextCont2, width / 3, (width / 3 * 9 / 16));
                ViewUtils.setSize(nextCont3, width / 3, (width / 3 * 9 / 16));

                // Gives the next-item row the same right side margin that initView gave the share
                // panel.
                RelativeLayout.LayoutParams sharePanelLayoutParams = (LayoutParams) nextParentLayout
                        .getLayoutParams();
                sharePanelLayoutParams.rightMargin = ScreenUtils.getSideMargin();
                nextParentLayout.requestLayout();
            }
        });
    }
}
