/*
 * Builds the vertical player's overlay from four child panels inflated from one layout, plus a
 * centre label, a mobile-data ("flow") tip with an auto-play toggle, and an optional back view.
 * Callers pass the player listener through setPlayContainerInterface and the content through
 * setData, and each is forwarded to all four panels. setData must come before showFlowTips or
 * shouldHideControls, because both read the stored protocol without a null check. Panel visibility
 * is set from three places: toggleOverlay/setOverlayVisible, the flow tip, and
 * refreshLiveVisibility, which follows the live page's input fragment. onClick handles taps on the
 * tip's toggle and button, and it keeps the toggle state in the toggle view's tag.
 */
package com.mobile.videonews.li.video.player.view.vertical;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.LiveDetailActivity;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.LiveStatusUtil;
import com.mobile.videonews.li.video.util.ShareIconAnimator;
import com.mobile.videonews.li.video.util.VideoListFilter;

import java.util.Map;

/**
 * 封装了{@link VerticalCoverTop}，{@link VerticalCoverComment}
 * {@link VerticalCoverBottom}和{@link VerticalCoverOperation}
 */
public class VerticalCoverView extends RelativeLayout implements View.OnClickListener {

    private VerticalCoverTop coverTop;

    /**评论*/
    private VerticalCoverComment coverComment;

    private VerticalCoverOperation coverOperation;

    private VerticalCoverBottom coverBottom;

    private TextView centerText;

    private View flowTipsLayout;

    private TextView flowTipText;

    private View autoVideoLayout;

    private View autoVideoIcon;

    private View autoVideoTips;

    private TextView flowTipsButton;

    private View backView;

    /**
     * Player callback set by setPlayContainerInterface; onClick asks it to start playback after
     * the flow tip button is tapped, and skips that call if it was never set.
     */
    private PlayerEventListener playContainer;

    /**
     * Created by the first updateShareGuide call that passes its content checks; while it is null,
     * pauseShareGuide and dismissShareGuide do nothing.
     */
    private ShareIconAnimator shareGuide;

    private View shareIconView;

    /**
     * Content last given to setData; read by the flow tip text, shouldHideControls and the share
     * guide check.
     */
    private DetailProtocol detailProtocol;

    /**
     * The panels come from initView, which every constructor runs, so they exist by now; the
     * listener is kept for onClick and handed to each panel.
     */
    public void setPlayContainerInterface(PlayerEventListener container) {
        playContainer = container;
        coverTop.setMediaControl(container);
        coverBottom.setMediaControl(container);
        coverOperation.setMediaControl(container);
        coverComment.setMediaControl(container);
    }

    public VerticalCoverView(Context context) {
        super(context);
        initView(context);
    }

    public VerticalCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerticalCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Inflates into this view itself, so the findViewById calls below resolve the panels and
        // tip views from that layout; each cast throws ClassCastException if an id points at a
        // different view type.
        View.inflate(context, R.layout.vertical_cover_play_view, this);
        coverTop = (VerticalCoverTop) findViewById(R.id.container_li_play_top);
        coverOperation = (VerticalCoverOperation) findViewById(R.id.container_li_play_operation);
        coverBottom = (VerticalCoverBottom) findViewById(R.id.container_li_play_control);
        coverComment = (VerticalCoverComment) findViewById(R.id.container_li_play_comment);
        centerText = (TextView) findViewById(R.id.tv_center);
        flowTipsLayout = findViewById(R.id.layout_flow_tips);
        flowTipText = (TextView) findViewById(R.id.tv_flow_tip_new);
        autoVideoLayout = findViewById(R.id.layout_auto_video);
        autoVideoIcon = findViewById(R.id.iv_auto_video);
        autoVideoTips = findViewById(R.id.tv_auto_video_tips);
        flowTipsButton = (TextView) findViewById(R.id.btn_flow_tips);
        // Only the auto-play toggle and the tip button are wired to this class; onClick tells them
        // apart by id.
        autoVideoLayout.setOnClickListener(this);
        flowTipsButton.setOnClickListener(this);

        // Passes one third of the screen width as a margin value for the centre label through
        // ViewUtils; a width of 1080 gives 360.
        ViewUtils.setMarginsIfNonZero(centerText, 0, 0
                , ScreenUtils.getScreenWidth() / 3, 0);
    }

    public void setData(DetailProtocol detailProtocol) {
        this.detailProtocol = detailProtocol;
        coverTop.setData(detailProtocol);
        coverBottom.setData(detailProtocol);
        coverOperation.setData(detailProtocol);
        coverComment.setData(detailProtocol);
    }

    public void setBackView(View backView) {
        this.backView = backView;
    }

    /**
     * Only the top panel receives the play state.
     */
    public void setPlayState(PlayerConstants.PlayState state) {
        if (coverTop != null) {
            coverTop.setPlayState(state);
        }
    }

    public void showFlowTips(boolean isShow){

        // The tip text takes one of three forms: a live notice while the content is live, a
        // no-size message when VideoListFilter returns empty text, or the size inserted into the
        // video_flow_use format string. After that, the toggle is restyled from the saved setting,
        // and the bottom bar and play icon are hidden.
        if (isShow) {
            flowTipsLayout.setVisibility(VISIBLE);
            if (LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo())) {
                //is living
                flowTipText.setText(R.string.video_flow_use_live);
            } else {
                String fileSizeText = VideoListFilter.getFileSizeText(LiveStatusUtil.getVideoList(detailProtocol));
                if (TextUtils.isEmpty(fileSizeText)) {
                    flowTipText.setText(R.string.video_flow_use_no_size);
                } else {
                    fileSizeText = String.format(CommonUtils.getStringRes(R.string.video_flow_use), fileSizeText);
                    flowTipText.setText(fileSizeText);
                }
            }

            updateAutoVideoState();
            hideControls();
        }else {

            // Hiding the tip brings back only the top panel's play icon; the bottom bar stays
            // hidden until setOverlayVisible or refreshLiveVisibility shows it.
            flowTipsLayout.setVisibility(GONE);

            if (coverTop != null){
                coverTop.setPlayIconVisible(true);
            }
        }
    }

    public void hideControls() {

        if (coverBottom != null) {
            coverBottom.setVisibility(GONE);
        }

        if (coverTop != null){
            coverTop.setPlayIconVisible(false);
        }
    }

    /**
     * Counts as showing only while the layout is VISIBLE; INVISIBLE and GONE both give false.
     */
    public boolean isFlowTipsShowing() {
        return flowTipsLayout != null && flowTipsLayout.getVisibility() == VISIBLE;
    }

    /**
     * True when the video list is empty, the flow tip is up, or the live event is cancelled;
     * setOverlayVisible then keeps the bottom bar hidden.
     */
    public boolean shouldHideControls() {
        return LiveStatusUtil.getVideoList(detailProtocol).isEmpty()
                || isFlowTipsShowing()
                || LiveStatusUtil.isLiveCancelled(detailProtocol.getContent().getLiveInfo());
    }

    /**
     * Null or empty text hides the centre label instead of showing it blank.
     */
    public void setCenterText(String text) {
        if (centerText != null) {
            if (TextUtils.isEmpty(text)) {
                centerText.setVisibility(GONE);
            } else {
                centerText.setVisibility(VISIBLE);
                centerText.setText(text);
            }
        }
    }

    /**
     * The first value passed is the played percentage, computed in long arithmetic before the
     * cast: current 30000 and total 120000 give 30000*100/120000 = 25. A total of 0 or less gives
     * 0 instead of dividing. progress is forwarded unchanged as the second value.
     */
    public void updateProgress(long current, long total, int progress) {

        if (coverBottom != null) {
            coverBottom.updateTime(current, total);
            coverBottom.updateProgress(total > 0 ? (int) (current * 100 / total) : 0, progress);
        }
    }

    public void setCommentText(String text) {
        if (coverComment != null) {
            coverComment.addUserComment(text);
        }
    }

    public void addComment(CommentInfo commentInfo) {
        if (coverComment != null) {
            coverComment.addComment(commentInfo);
        }
    }

    public void setCommentExtras(Map<String, String> extras) {
        if (coverComment != null) {
            coverComment.setHostInfo(extras);
        }
    }

    public void playPraiseAnim() {
        coverOperation.showPraise(1);
    }

    public void showOperation() {

        if (coverOperation != null) {
            coverOperation.showPraise(1);
        }
    }

    /**
     * Reports whether the operation panel is visible; the share guide host uses this to skip the
     * guide.
     */
    public boolean getShareShowState() {
        return coverOperation != null && coverOperation.getVisibility() == VISIBLE;
    }

    /**
     * After the comment panel's padding changes, the live-page visibility is applied again.
     */
    public void updateCommentCount(int count) {
        if (coverComment != null) {
            coverComment.setBottomPadding(count);
            refreshLiveVisibility();
        }
    }

    public void setTopTitle(String title) {

        if (coverTop != null){
            coverTop.setLivePeopleCount(title);
        }
    }

    /**
     * Acts only when hosted by LiveDetailActivity. While its input fragment shows, the back view
     * and the top, operation and bottom panels are hidden; otherwise they are all shown. The
     * comment panel is left as it is in both cases.
     */
    public void refreshLiveVisibility() {
        if (getContext() instanceof LiveDetailActivity) {
            if (!((LiveDetailActivity) getContext()).isInputFragmentShowing()) {
                if (backView != null) {
                    backView.setVisibility(VISIBLE);
                }
                coverTop.setVisibility(VISIBLE);
                coverOperation.setVisibility(VISIBLE);
                coverBottom.setVisibility(VISIBLE);
            } else {
                if (backView != null) {
                    backView.setVisibility(GONE);
                }
                coverTop.setVisibility(GONE);
                coverOperation.setVisibility(GONE);
                coverBottom.setVisibility(GONE);
            }
        }
    }

    /**
     * The share icon animation is hidden before each toggle. The top panel's visibility decides
     * the direction: a visible top hides the whole overlay, and a hidden one shows it.
     */
    public void toggleOverlay() {
        pauseShareGuide();

        if (isTopVisible()) {
            setOverlayVisible(false);
        } else {
            setOverlayVisible(true);
        }
    }

    public boolean isTopVisible() {
        return coverTop != null && coverTop.getVisibility() == VISIBLE;
    }

    public void setOverlayVisible(boolean isNeedVisible) {

        // Showing makes the top, operation and comment panels visible, and the bottom bar only
        // when shouldHideControls is false. Hiding sets all four to GONE and also calls
        // setSummaryStatus(true) on the top panel.
        if (isNeedVisible) {
            coverTop.setVisibility(VISIBLE);
            coverTop.setPlayIconVisible(true);

            if (shouldHideControls()) {
                coverBottom.setVisibility(GONE);
            } else {
                coverBottom.setVisibility(VISIBLE);
            }
            coverOperation.setVisibility(VISIBLE);
            coverComment.setVisibility(VISIBLE);
        } else {
            coverTop.setVisibility(GONE);

            coverTop.setSummaryStatus(true);
            coverTop.setPlayIconVisible(false);

            coverBottom.setVisibility(GONE);
            coverOperation.setVisibility(GONE);
            coverComment.setVisibility(GONE);
        }
    }

    /**
     * 更新分享导航提示
     * @param canGuide         为 false 时结束已有的引导
     */
    public void updateShareGuide(boolean canGuide) {
        // On the first call, the guide is built and started whenever the content exists and its
        // close-share flag is not "1", whatever canGuide is. Later calls act only when canGuide is
        // false, restoring the target through dismissShareGuide.
        if (shareGuide == null) {
            /*
             * 还没初始化，先看是否满足显示效果
             * */

            if (detailProtocol == null || detailProtocol.getContent() == null ||
                    "1".equals(detailProtocol.getContent().getCloseShare())) {
                return;
            }

            // The host reports vertical mode and no play data, and asks to skip the guide while
            // the operation panel is already visible.
            shareGuide = new ShareIconAnimator(this, getShareIconView(), new ShareIconAnimator.GuideHost() {
                @Override
                public boolean shouldSkipGuide() {
                    // 已经显示了，就直接返回
                    return getShareShowState();
                }

                @Override
                public PlayerConstants.PlayMode getScreenMode() {
                    return PlayerConstants.PlayMode.VERTICAL;
                }

                @Override
                public PlayData getPlayerInfo() {
                    return null;
                }
            });
            shareGuide.start();
        } else {
            if (!canGuide) {
                dismissShareGuide();
            }
        }
    }


    /**
     * Hides the share icon but keeps the animator, so a later dismissShareGuide can still restore
     * the target.
     */
    private void pauseShareGuide() {
        if (shareGuide != null) {
            shareGuide.hideShareIcon();
        }
    }

    private void dismissShareGuide() {
        if (shareGuide != null) {
            shareGuide.restoreTarget();
        }
    }

    /**
     * 返回分享图标 View，未单独设置时取操作栏中的分享图标
     */
    private View getShareIconView() {
        // Returns shareIconView when it is set. When it is null and the operation panel exists,
        // the nested test fails because shareIconView is null, so the operation panel's share icon
        // is used. With no operation panel either, it returns null.
        return shareIconView == null && coverOperation != null ?
                !(coverOperation == null) && this.shareIconView != null ? shareIconView :
                        coverOperation.getShareIconView() : shareIconView;
    }

    private void updateAutoVideoState() {
        if (autoVideoLayout == null || autoVideoIcon == null) {
            return;
        }
        // When the saved auto-play setting is on, the toggle is styled pressed and hidden. When it
        // is off, the toggle is styled normal, shown and its tag cleared, so the tip button leaves
        // the setting alone unless the toggle is tapped.
        final boolean isOpen = AppSettings.getInstance().isOperaNetOpen();
        if (isOpen) {
            autoVideoLayout.setBackgroundResource(R.drawable.bg_auto_video_press);
            autoVideoIcon.setBackgroundResource(R.drawable.icon_auto_video_press);
            autoVideoLayout.setVisibility(GONE);
            autoVideoTips.setVisibility(GONE);
        } else {
            autoVideoLayout.setBackgroundResource(R.drawable.bg_auto_video_normal);
            autoVideoIcon.setBackgroundResource(R.drawable.icon_auto_video_normal);
            autoVideoLayout.setVisibility(VISIBLE);
            autoVideoLayout.setTag(null);
            autoVideoTips.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_auto_video:
                Object tag = v.getTag();
                // The tag flips between "open" and "close", and the tips text is visible only
                // while it is "open"; a null tag, as reset by updateAutoVideoState, counts as
                // closed, so the first tap opens it.
                if ("open".equals(tag)) {
                    v.setTag("close");
                    v.setBackgroundResource(R.drawable.bg_auto_video_normal);
                    v.findViewById(R.id.iv_auto_video).setBackgroundResource(R.drawable.icon_auto_video_normal);
                    autoVideoTips.setVisibility(INVISIBLE);
                } else {
                    v.setTag("open");
                    v.setBackgroundResource(R.drawable.bg_auto_video_press);
                    v.findViewById(R.id.iv_auto_video).setBackgroundResource(R.drawable.icon_auto_video_press);
                    autoVideoTips.setVisibility(VISIBLE);
                }
                break;
            case R.id.btn_flow_tips:
                // Disables the button for a time through ViewDelayUtils before handling the tap.
                ViewDelayUtils.disableViewTemporarily(v);
                if (autoVideoLayout != null) {
                    Object tag2 = autoVideoLayout.getTag();
                    // A null tag means the toggle was not tapped since the tip was refreshed, so
                    // the saved setting is left unchanged; otherwise the setting is saved as on
                    // exactly when the tag is "open".
                    if (tag2 != null) {
                        AppSettings.getInstance().setOperaNetOpen("open".equals(tag2));
                    }
                }
                if (playContainer != null) {
                    playContainer.onStartRequested();
                }
                break;
        }
    }
}
