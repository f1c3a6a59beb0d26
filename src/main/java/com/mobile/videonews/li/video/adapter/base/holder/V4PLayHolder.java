/*
 * Binds one video entry of a RecyclerView list to its views: cover, duration, title, author,
 * corner label, comment and like counts, live status, location, follow state, share buttons and,
 * in the wide layout, a card-style bottom bar with like, collect and share. The flow is bindItem →
 * bindWithAnimation → bindContent, which calls bindVideo, bindWideLayout (wide only, which calls
 * applyDarkStyle) and bindCornerLabel. bindWithAnimation then decides the user area and the share
 * area, using visibilities bindContent has just set. One-shot animation flags on ListContInfo are
 * cleared as they are used, so a rebind does not replay them. setShowLocation, setWideLayout and
 * fullDayPage are read during binding, so they must be set before bindItem. Every click is
 * forwarded to the holder's listener as a numeric action code with the adapter position.
 */
package com.mobile.videonews.li.video.adapter.base.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.CommonContSizeView;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.status.LiveStatus;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * One listener, this holder, receives clicks from every tappable view, and onClick routes them by
 * view id.
 */
public class V4PLayHolder extends BaseRecyclerHolder implements View.OnClickListener{
    private ImageView userBackgroundImage;
    private TextView followText;
    private SimpleDraweeView videoImage;
    private ImageView likeIcon;
    private TextView likeCount;
    private TextView videoName;
    private SimpleDraweeView columnLogo;
    private TextView cornerLabel;
    private TextView columnName;
    private ImageView deleteButton;
    private View shareView, commentContainer, videoContainer;
    private View nextVideoView;
    private TextView durationText;
    private ImageView commentIcon;
    private TextView commentCount;
    private View secondLocationContainer, secondLocationIcon, locationContainer, likeContainer;
    private ImageView likeAnimView1;
    private TextView locationText;
    /**
     * The drawable of userBackgroundImage. The follow animation drives its level from 10000 (fully
     * shown) down to 0 (fully clipped).
     */
    private ClipDrawable userBackgroundClip;
    /**
     * When true, bindContent hides the user area and shows the second location row instead, and
     * bindWithAnimation leaves the follow, user-background and column-name views as they are.
     */
    private boolean showLocation = false;
    private View shareContainer, userContainer;
    private CommonContSizeView contSizeView;
    private View shareLayout;
    private View shareWxView;
    private View shareFriendView;
    private TextView secondLocationText;
    /**
     * The running "next video" animation. It is kept so a rebind can cancel it before starting a
     * new one on the same recycled item view.
     */
    private AnimatorSet currentAnimatorSet;
    /**
     * Copied from the ItemDataBean in bindItem before binding. When true, bindContent hides the
     * delete button even outside young mode.
     */
    public boolean fullDayPage;
    private View bottomLine;
    private View bottomSickLine;

    /** 宽版的 */
    private boolean wideLayout = false;

    /**
     * Only bindWideLayout touches these two bars: it hides style 1 and shows style 2. In the
     * narrow layout they keep whatever visibility the inflated layout or an earlier wide bind gave
     * them.
     */
    private View bottomStyle1Layout;
    private View bottomStyle2Layout;
    private TextView cardTitleText;
    private View buttonLayout;
    private Button likeButton;
    private TextView likeNumText;
    private Button collectButton;
    private TextView collectText;
    private View shareButtonView;
    private TextView shareText;
    /**
     * Covers the video and the wide bottom bar. Its height is set once in bindWideLayout, and
     * applyDarkStyle shows or hides it.
     */
    private View darkOverlay;
    private ImageView likeAnimView2;
    private TextView cardColumnText;

    private View liveStatusLayout;
    private ImageView liveStatusIcon;
    private TextView  liveStatusText;


    /**
     * Inflates the list item without attaching it to the parent, since RecyclerView attaches
     * holder views itself. It then passes a video width of screen width minus 20dp.
     */
    public static V4PLayHolder create(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_video_list, group, false);
        // video area width: screen width minus 20dp
        return new V4PLayHolder(group.getContext(), view, ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20));
    }

    /**
     * width sets the video area's size. The height is 9/16 of the width, so the area keeps a 16:9
     * ratio.
     */
    public V4PLayHolder(Context context, View itemView, int width) {
        super(context, itemView);
        bottomSickLine = findView(R.id.view_item_video_bottom_sick_line);
        bottomLine = findView(R.id.view_item_video_bottom_line);
        videoContainer = findView(R.id.rl_item_video_list_video);
        videoImage = (SimpleDraweeView) findView(R.id.iv_item_video_list_video);
        videoName = (TextView) findView(R.id.tv_item_video_list_video_name);
        nextVideoView = findView(R.id.iv_item_video_list_video_next);
        cornerLabel = (TextView) findView(R.id.tv_item_video_list_corner_label);
        durationText = (TextView) findView(R.id.tv_item_video_list_duration);
        columnLogo = (SimpleDraweeView) findView(R.id.iv_item_video_list_lanmu_logo);
        columnName = (TextView) findView(R.id.tv_item_video_list_lanmu_name);
        deleteButton = (ImageView) findView(R.id.iv_item_video_list_delete);
        shareView = findView(R.id.iv_item_video_list_share);
        commentContainer = findView(R.id.ll_item_video_list_comment);
        commentIcon = (ImageView) findView(R.id.iv_item_video_list_comment);
        commentCount = (TextView) findView(R.id.tv_item_video_list_comment);
        likeIcon = (ImageView) findView(R.id.iv_item_video_list_like);
        likeAnimView1 = (ImageView) findView(R.id.iv_item_video_list_like_anim1);
        likeCount = (TextView) findView(R.id.tv_item_video_list_like_count);
        locationContainer = findView(R.id.ll_item_video_list_loc);
        locationText = (TextView) findView(R.id.tv_item_video_list_loc);
        followText = (TextView) findView(R.id.tv_item_video_list_user_follow);
        deleteButton.setOnClickListener(this);
        videoContainer.setOnClickListener(this);
        videoName.setOnClickListener(this);
        shareView.setOnClickListener(this);
        likeContainer = findView(R.id.rl_item_video_list_like);
        shareLayout = findView(R.id.ll_item_video_list_share);
        shareWxView = findView(R.id.iv_item_video_list_share_wx);
        shareFriendView = findView(R.id.iv_item_video_list_share_friend);
        likeContainer.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        shareWxView.setOnClickListener(this);
        shareFriendView.setOnClickListener(this);
        contSizeView = (CommonContSizeView) findView(R.id.ll_item_video_list_cont_size);
        followText = (TextView) findView(R.id.tv_item_video_list_user_follow);
        userBackgroundImage = (ImageView) findView(R.id.clip_view_item_video_list_user_background);
        // The clip image's drawable must be a ClipDrawable in the layout, or this cast throws
        // ClassCastException during construction.
        userBackgroundClip = (ClipDrawable) userBackgroundImage.getDrawable();
        shareContainer = findView(R.id.rl_item_video_list_share);
        userContainer = findView(R.id.rl_item_video_list_user);
        userContainer.setOnClickListener(this);
        secondLocationContainer = findView(R.id.ll_item_video_list_loc1);
        secondLocationText = (TextView) findView(R.id.tv_item_video_list_loc1);
        secondLocationIcon = findView(R.id.iv_item_video_list_loc1);

        // Integer arithmetic truncates the height. For example, a 1080px screen where 20dp is 60px
        // gives width 1020 and height 1020*9/16 = 573.
        ViewUtils.setSize(videoContainer, width, width * 9 / 16);

        bottomStyle1Layout = findView(R.id.layout_bottom_style1);
        bottomStyle2Layout = findView(R.id.layout_bottom_style2);
        cardTitleText = (TextView) findView(R.id.tv_v2_medium_card_title);
        cardColumnText = (TextView) findView(R.id.tv_v2_medium_card_column);
        buttonLayout = findView(R.id.layout_btn);
        likeButton = (Button) findView(R.id.v_like);
        likeNumText = (TextView) findView(R.id.tv_like_num);
        collectButton = (Button) findView(R.id.v_collect);
        collectText = (TextView) findView(R.id.tv_collect);
        shareButtonView = findView(R.id.v_share);
        shareText = (TextView) findView(R.id.tv_share);
        darkOverlay = findView(R.id.v_dark);
        likeAnimView2 = (ImageView) findView(R.id.iv_item_video_list_like_anim2);
        cardTitleText.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        likeNumText.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        collectText.setOnClickListener(this);
        shareButtonView.setOnClickListener(this);
        shareText.setOnClickListener(this);
        cardColumnText.setOnClickListener(this);

        liveStatusLayout = findView(R.id.lv_v4_play_view_cont_live_status);
        liveStatusIcon = (ImageView) findView(R.id.iv_v4_play_view_cont_live_status);
        liveStatusText = (TextView) findView(R.id.tv_v4_play_view_cont_live_status);
    }

    /**
     * The argument inverts the usual meaning: true hides both bottom lines and false shows them. A
     * null Boolean throws on unboxing.
     */
    public void setBottomLinesVisible(Boolean bo) {
        if(bo){
            bottomLine.setVisibility(View.GONE);
            bottomSickLine.setVisibility(View.GONE);
        }else{

            bottomLine.setVisibility(View.VISIBLE);
            bottomSickLine.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Takes effect only on the next bindItem, because the flag is read during binding and stays
     * set across recycled binds.
     */
    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    /**
     * Loads the cover image or a default picture. An empty duration hides the label with INVISIBLE
     * rather than GONE, so its space in the layout stays reserved.
     */
    private void bindVideo(ListContInfo contInfo) {
        CommonUtils.loadBigImageOrDefault(videoImage, contInfo.getPic());
        if (TextUtils.isEmpty(contInfo.getDuration())) {
            durationText.setVisibility(View.INVISIBLE);
            durationText.setText("");
        } else {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(contInfo.getDuration());
        }
        if (contInfo.isNextVideo()) {
            nextVideoView.setVisibility(View.VISIBLE);
        } else {
            nextVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the corner label when there is no data or user info, when the author nickname is empty
     * or too long, or when there is no label text. The label has to share a row with the nickname,
     * and the ad label gets a larger allowance.
     */
    private void bindCornerLabel(ListContInfo data) {
        if(data == null || data.getUserInfo() == null){
            cornerLabel.setVisibility(View.GONE);
            return;
        }
        // Byte-length limit for the nickname. A 14-byte nickname hides a normal label (14 > 12)
        // but keeps an ad label (14 ≤ 16). A 0-byte nickname always hides the label.
        int maxLength = 12;
        if(CommonUtils.getStringRes(R.string.ad).equals(data.getCornerLabelDesc())){
            maxLength = 16;
        }
        int byteLength = SystemUtils.getByteLength(data.getUserInfo().getNickname());
        if (byteLength > maxLength || byteLength == 0) {
            cornerLabel.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(data.getCornerLabelDesc())) {
            cornerLabel.setVisibility(View.GONE);
        } else {
            cornerLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills every shared view from contInfo. The wide card bar is bound first, so the like-icon
     * logic below can skip the praised case that bindWideLayout has already handled.
     * bindWithAnimation relies on this method setting deleteButton's visibility before it runs.
     */
    private void bindContent(ListContInfo contInfo, boolean showAnim) {
        bindVideo(contInfo);
        // In wide mode this also resizes the video area to the full screen width, replacing the
        // size set in the constructor.
        if (wideLayout){
            bindWideLayout(contInfo, showAnim);
        }
        videoName.setText(contInfo.getName());
        columnName.setText(contInfo.getUserInfo().getNickname());
        CommonUtils.loadCircleImage(columnLogo, contInfo.getUserInfo().getPic());
        // The style is applied first. bindCornerLabel then decides visibility only, and later
        // branches in this method and in bindWithAnimation may hide the label again.
        CommonUtils.setLabelStyle(cornerLabel, contInfo.getCornerLabelDesc());
        bindCornerLabel(contInfo);
        if (TextUtils.isEmpty(contInfo.getPostId())) {
            // An empty post id switches the comment icon to the no-comment picture.
            commentIcon.setImageResource(R.drawable.video_list_no_comment);
        } else {
            commentIcon.setImageResource(R.drawable.sl_video_list_comment);
        }
        // An empty count and the literal "0" are treated the same way: the count is cleared and
        // removed from the layout.
        if (TextUtils.isEmpty(contInfo.getCommentTimes()) || contInfo.getCommentTimes().equals("0")) {
            commentCount.setText("");
            commentCount.setVisibility(View.GONE);
        } else {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(contInfo.getCommentTimes());
        }
        // A praised item in wide mode falls through both branches, because bindWideLayout already
        // set likeIcon and played the animation on likeAnimView2. An unpraised item gets the
        // unlike icon in either mode.
        if (contInfo.isPraise() && !wideLayout) {
            likeIcon.setImageResource(R.drawable.video_list_like);
            // The click-animation flag is cleared before playing, so the heart animation runs once
            // after a like and not on every later rebind of the same data.
            if (contInfo.isPraiseClickAnim()) {
                contInfo.setPraiseClickAnim(false);
                likeAnimView1.setVisibility(View.VISIBLE);
                likeAnimView1.setImageDrawable(null);
                likeAnimView1.setBackgroundResource(R.drawable.anim_like);
                // anim_like is set as the background, so getBackground returns it as an
                // AnimationDrawable. The helper hides the overlay again when the frames finish.
                AnimationDrawable animationDrawable = (AnimationDrawable) likeAnimView1.getBackground();
                if (animationDrawable != null) {
                    AnimationDrawableHelper helper = new AnimationDrawableHelper(animationDrawable, new AnimationDrawableHelper.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            likeAnimView1.setVisibility(View.INVISIBLE);
                        }
                    });
                    helper.start();
                }
            }
        } else if (!contInfo.isPraise()) {
            likeIcon.setImageResource(R.drawable.video_list_unlike);
        }
        // Same rule as the comment count: an empty value or "0" hides the praise count.
        if (TextUtils.isEmpty(contInfo.getPraiseTimes()) || contInfo.getPraiseTimes().equals("0")) {
            likeCount.setText("");
            likeCount.setVisibility(View.GONE);
        } else {
            likeCount.setVisibility(View.VISIBLE);
            likeCount.setText(contInfo.getPraiseTimes());
        }

        // With no live status the block is hidden. Otherwise LiveStatus supplies the icon and
        // label for the status code.
        if(TextUtils.isEmpty(contInfo.getLiveStatus())){
            liveStatusLayout.setVisibility(View.GONE);
        }else {
            liveStatusLayout.setVisibility(View.VISIBLE);
            liveStatusIcon.setImageResource(LiveStatus.statusIconRes(contInfo.getLiveStatus()));
            liveStatusText.setText(LiveStatus.statusLabelOf(contInfo));
            // For status "2" the label is replaced by a fixed string. When pv is non-empty and not
            // "0", " | " and the live_member_join text formatted with pv are appended.
            if ("2".equals(contInfo.getLiveStatus())) {
                String pv = contInfo.getPv();
                if (!"0".equals(pv) && !TextUtils.isEmpty(pv)) {
                    liveStatusText.setText(CommonUtils.getStringRes(R.string.main_top_page_frag_is_live_callback) + " | " + CommonUtils.getStringFormatted(R.string.live_member_join, contInfo.getPv()));
                } else {
                    liveStatusText.setText(CommonUtils.getStringRes(R.string.main_top_page_frag_is_live_callback));
                }
            }
        }

        // In location mode the user area is replaced by the second location row, shown only when
        // the geo name is non-empty. Ad items are the exception: they keep the user area with the
        // inline location and their corner label, and every other item loses its corner label.
        if(showLocation){
            locationContainer.setVisibility(View.GONE);
            userContainer.setVisibility(View.GONE);
            if(contInfo.getGeo() != null && !TextUtils.isEmpty(contInfo.getGeo().getShowName())){
                secondLocationContainer.setVisibility(View.VISIBLE);
                secondLocationIcon.setVisibility(View.VISIBLE);
                secondLocationText.setVisibility(View.VISIBLE);
                secondLocationText.setText(contInfo.getGeo().getShowName());
            }else{
                secondLocationContainer.setVisibility(View.GONE);
                secondLocationIcon.setVisibility(View.GONE);
                secondLocationText.setVisibility(View.GONE);
            }
            if(CommonUtils.getStringRes(R.string.ad).equals(contInfo.getCornerLabelDesc())){
                secondLocationContainer.setVisibility(View.GONE);
                userContainer.setVisibility(View.VISIBLE);
                if(contInfo.getGeo() != null && !TextUtils.isEmpty(contInfo.getGeo().getShowName())){
                    locationContainer.setVisibility(View.VISIBLE);
                    locationText.setText(contInfo.getGeo().getShowName());
                }else{
                    locationContainer.setVisibility(View.GONE);
                }
                // Recomputes the label's visibility, because the user area it sits in has just
                // been made visible for the ad.
                bindCornerLabel(contInfo);
            }else{
                cornerLabel.setVisibility(View.GONE);
            }
        }else{
            secondLocationContainer.setVisibility(View.GONE);
            secondLocationIcon.setVisibility(View.GONE);
            secondLocationText.setVisibility(View.GONE);
            if(contInfo.getGeo() != null && !TextUtils.isEmpty(contInfo.getGeo().getShowName())){
                locationContainer.setVisibility(View.VISIBLE);
                locationText.setText(contInfo.getGeo().getShowName());
            }else{
                locationContainer.setVisibility(View.GONE);
            }
        }
        // Only the exact value "0" counts as not followed. Any other value, including null, shows
        // the followed text and selected state.
        if ("0".equals(contInfo.getUserInfo().getIsFollow())) {
            followText.setText(R.string.follow);
            followText.setSelected(false);
        } else {
            followText.setText(R.string.followed);
            followText.setSelected(true);
        }
        contSizeView.setData(contInfo);
        // The flag is cleared even in young mode, so the animation is skipped and not deferred to
        // a later bind.
        if (contInfo.isShowNextAnim()) {
            contInfo.setShowNextAnim(false);
            if (!YoungModeManager.getInstance().isYoungModeOn()) {
                animateNextView(itemView);
            }
        }
        // Young mode hides share, comment and delete. Outside it, delete is also hidden on
        // full-day pages, which is why fullDayPage must be assigned before binding.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            shareContainer.setVisibility(View.GONE);
            commentContainer.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            shareContainer.setVisibility(View.VISIBLE);
            commentContainer.setVisibility(View.VISIBLE);
            if(fullDayPage){
                deleteButton.setVisibility(View.GONE);
            }else{
                deleteButton.setVisibility(View.VISIBLE);
            }
        
        }
    }


    /**
     * dataBean.getObject() must be a ListContInfo or the cast throws. fullDayPage is stored first
     * because bindContent reads it.
     */
    public void bindItem(ItemDataBean dataBean, boolean showAnim, boolean verticalFlow) {
        fullDayPage = dataBean.isFullDayPage();
        bindWithAnimation((ListContInfo) dataBean.getObject(), showAnim, verticalFlow);
    }

    /**
     * After the shared binding, chooses the user-area mode (column name, or follow button over the
     * clip background) and the share-area width. A 68dp container holds the two-icon share layout
     * and a 36dp container holds the single share icon.
     */
    private void bindWithAnimation(final ListContInfo contInfo, boolean showAnim, boolean verticalFlow) {
        bindContent(contInfo, showAnim);
        // Ads and items with aspect ratio "1" always get the narrow single share icon and the
        // plain column name. The early return skips the follow and share animations, and their
        // flags stay uncleared.
        if(CommonUtils.getStringRes(R.string.ad).equals(contInfo.getCornerLabelDesc())||contInfo.getAspectRatio().equals("1")){
            ViewUtils.setSize(shareContainer, ScreenUtils.dpToPx(36), -1);
            shareLayout.setVisibility(View.INVISIBLE);
            shareView.setVisibility(View.VISIBLE);
            if(!showLocation){
                followText.setVisibility(View.GONE);
                userBackgroundImage.setVisibility(View.GONE);
                columnName.setAlpha(1f);
                columnName.setVisibility(View.VISIBLE);
                this.bindCornerLabel(contInfo);
            }
            return;
        }
        // Only the showAnim path can show the follow button or the wide share layout; without it
        // both fall back to the plain variants below.
        if (showAnim) {
            if(!showLocation){
                if (verticalFlow && !YoungModeManager.getInstance().isYoungModeOn()) {
                    followText.setVisibility(View.VISIBLE);
                    userBackgroundImage.setVisibility(View.VISIBLE);
                    cornerLabel.setVisibility(View.GONE);
                } else {
                    followText.setVisibility(View.GONE);
                    userBackgroundImage.setVisibility(View.GONE);
                    columnName.setVisibility(View.VISIBLE);
                    this.bindCornerLabel(contInfo);
                }
            }
            // One-shot follow reveal, run only in vertical flow outside young mode. The flag is
            // cleared first so a rebind shows the final state without replaying.
            if (contInfo.isShowFollowAnim() && verticalFlow && !YoungModeManager.getInstance().isYoungModeOn()) {
                contInfo.setShowFollowAnim(false);
                // ClipDrawable levels run from 0 to 10000. Animating from 10000 to 0 clips the
                // user background away over 500ms while the column name fades out over 300ms.
                ValueAnimator clipAnim = ValueAnimator.ofInt(10000, 0);
                clipAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        userBackgroundClip.setLevel(value);
                    }
                });
                clipAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                clipAnim.setDuration(500);
                columnName.setVisibility(View.VISIBLE);
                ValueAnimator alphaAnim = ValueAnimator.ofFloat(1, 0);
                alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        columnName.setAlpha(value);
                    }
                });
                alphaAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        columnName.setAlpha(1);
                        columnName.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnim.setDuration(300);
                AnimatorSet animatorSet = new AnimatorSet();
                // with() starts both animators together. The set is not stored, so a rebind does
                // not cancel it.
                animatorSet.play(clipAnim).with(alphaAnim);
                animatorSet.start();
            } else {
                // No follow animation: jump straight to the end state. In vertical flow outside
                // young mode the follow button replaces the name; otherwise the name shows.
                columnName.setAlpha(1f);
                if (verticalFlow && !YoungModeManager.getInstance().isYoungModeOn()) {
                    columnName.setVisibility(View.GONE);
                    followText.setVisibility(View.VISIBLE);
                    userBackgroundImage.setVisibility(View.VISIBLE);

                } else {
                    followText.setVisibility(View.GONE);
                    userBackgroundImage.setVisibility(View.GONE);
                    columnName.setVisibility(View.VISIBLE);
                }
            }
            // One-shot share reveal. With WeChat installed, the wide two-icon layout slides in
            // from 68dp to the right over 1000ms. Without it, the single share icon is used and
            // the flag is still consumed.
            if (contInfo.isShowShareAnim() && !YoungModeManager.getInstance().isYoungModeOn()) {
                contInfo.setShowShareAnim(false);
                if (CommonUtils.isWeChatInstalled(context)) {
                    ViewUtils.setSize(shareContainer, ScreenUtils.dpToPx(68), -1);
                    shareLayout.setVisibility(View.VISIBLE);
                    shareView.setVisibility(View.INVISIBLE);
                    ValueAnimator anim = ValueAnimator.ofFloat(ScreenUtils.dpToPx(68), 0);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            shareLayout.setTranslationX(value);
                        }
                    });
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setDuration(1000);
                    anim.start();
                } else {
                    ViewUtils.setSize(shareContainer, ScreenUtils.dpToPx(36), -1);
                    shareLayout.setVisibility(View.INVISIBLE);
                    shareView.setVisibility(View.VISIBLE);
                }
            } else {
                // Static share state. The wide layout needs WeChat installed and the delete button
                // visible, so this depends on bindContent having already set deleteButton for
                // young mode and full-day pages.
                if (CommonUtils.isWeChatInstalled(context) && deleteButton.getVisibility() == View.VISIBLE) {
                    if (YoungModeManager.getInstance().isYoungModeOn()) {
                        ViewUtils.setSize(shareContainer, ScreenUtils.dpToPx(36), -1);
                        shareLayout.setVisibility(View.INVISIBLE);
                        shareView.setVisibility(View.VISIBLE);
                    } else {
                        ViewUtils.setSize(shareContainer, ScreenUtils.dpToPx(68), -1);
                        shareLayout.setVisibility(View.VISIBLE);
                        shareView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ViewUtils.setSize(shareContainer, ScreenUtils.dpToPx(36), -1);
                    shareLayout.setVisibility(View.INVISIBLE);
                    shareView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Without showAnim there is no follow button and no wide share layout: the column name
            // is shown fully opaque and the single share icon is used.
            if(!showLocation){
                followText.setVisibility(View.GONE);
                userBackgroundImage.setVisibility(View.GONE);
                columnName.setAlpha(1f);
                columnName.setVisibility(View.VISIBLE);
                this.bindCornerLabel(contInfo);
            }
            ViewUtils.setSize(shareContainer, ScreenUtils.dpToPx(36), -1);
            shareLayout.setVisibility(View.INVISIBLE);
            shareView.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Plays a short scale-in of the whole item view (0.9 to 1 over 300ms), then fades the
     * next-video overlay from opaque to transparent over 6000ms.
     */
    private void animateNextView(final View view) {
        // A recycled holder may still be running the previous item's animation. Cancelling it
        // first fires its cancel listeners, which reset the scale to 1 and the overlay alpha to 0.
        if (currentAnimatorSet != null) {
            currentAnimatorSet.cancel();
            currentAnimatorSet = null;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.9f, 1f);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                view.setScaleX(1);
                view.setScaleY(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        valueAnimator.setDuration(300);

        // The overlay is looked up inside the passed view; finalV and finalV1 only hold it for the
        // anonymous listeners.
        View v = view.findViewById(R.id.view_item_video_list_video_next);
        ValueAnimator floatAnimator = ValueAnimator.ofFloat(1, 0);
        final View finalV = v;
        floatAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finalV.setAlpha(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        final View finalV1 = v;
        floatAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                finalV1.setAlpha(value);
            }
        });
        floatAnimator.setDuration(6000);
        currentAnimatorSet = new AnimatorSet();
        // after() chains the two animators, so the fade starts only once the 300ms scale-in ends,
        // about 6.3s in total.
        currentAnimatorSet.play(floatAnimator).after(valueAnimator);
        currentAnimatorSet.start();
    }

    /**
     * 宽版
     * @param contInfo
     * @param showAnim
     */
    private void bindWideLayout(ListContInfo contInfo, boolean showAnim) {
        // Switches to the card-style bottom bar, resizes the video to the full screen width, and
        // binds the title, column, collect and like controls.
        bottomStyle1Layout.setVisibility(View.GONE);
        bottomStyle2Layout.setVisibility(View.VISIBLE);

        int screenWidth = ScreenUtils.getScreenWidth();
        int width = screenWidth;
        // For example, a 1080px screen gives a 1080 by 607 video area (9720/16 truncated).
        int height = width * 9 / 16;
        ViewUtils.setSize(videoContainer, width, height);


        itemView.setBackgroundColor(CommonUtils.getColorRes(R.color.bg_frag_no_flow));
        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
        // The cast requires the parent to give the video container margin layout params. Clearing
        // the top margin lets the wide video sit flush at the top.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
        marginLayoutParams.topMargin = 0;
        videoContainer.setLayoutParams(marginLayoutParams);


        int[] size = ViewUtils.getMeasuredSize(bottomStyle2Layout);
         // A height of 0 means the overlay has not been laid out yet. Its size is then set once to
         // the video height plus the measured height of the bottom bar plus 20dp, and later binds
         // keep the laid-out size.
         if(darkOverlay.getHeight()==0){
            int h = height + size[1] + ScreenUtils.dpToPx(20);
            ViewUtils.setSize(darkOverlay, width, h);
        }

        applyDarkStyle(contInfo, showAnim);

        // Only the exact string "1" counts as favorited.
        if("1".equals(contInfo.getIsFavorited())){
            collectButton.setBackgroundResource(R.drawable.collect_thick_checked);
        }else{
            collectButton.setBackgroundResource(R.drawable.collect_thick_normal);
        }
        cardTitleText.setText(contInfo.getName());
        cardColumnText.setText(contInfo.getUserInfo().getNickname());
        // A praised item disables the like button and its count, so only an unpraised item
        // forwards a like click. The heart animation plays on likeAnimView2 once per praise-click
        // flag.
        if(contInfo.isPraise()){
            likeButton.setBackgroundResource(R.drawable.like_thick_pressed);
            likeButton.setEnabled(false);
            likeButton.setClickable(false);
            likeNumText.setEnabled(false);
            likeNumText.setClickable(false);
            likeIcon.setImageResource(R.drawable.video_list_like);
            if (contInfo.isPraiseClickAnim()) {
                contInfo.setPraiseClickAnim(false);
                likeAnimView2.setVisibility(View.VISIBLE);
                likeAnimView2.setImageDrawable(null);
                likeAnimView2.setBackgroundResource(R.drawable.anim_like);
                AnimationDrawable animationDrawable = (AnimationDrawable) likeAnimView2.getBackground();
                if (animationDrawable != null) {
                    AnimationDrawableHelper helper = new AnimationDrawableHelper(animationDrawable, new AnimationDrawableHelper.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            likeAnimView2.setVisibility(View.INVISIBLE);
                        }
                    });
                    helper.start();
                }
            }
        }else{
            likeButton.setBackgroundResource(R.drawable.like_thick_normal);
            likeButton.setEnabled(true);
            likeButton.setClickable(true);
            likeNumText.setEnabled(true);
            likeNumText.setClickable(true);
        }
    }

    /**
     * Three states. Dark with showAnim hides the overlay and dims the title and column text. Dark
     * without showAnim shows the overlay, fades its alpha to 1 over 200ms and keeps the title
     * white. Not dark restores the default colours and hides the overlay at alpha 0.
     */
    public void applyDarkStyle(ListContInfo contInfo, boolean showAnim) {
        if (contInfo.isDarkOn()){
            if (showAnim){
                darkOverlay.setVisibility(View.INVISIBLE);
                cardTitleText.setTextColor(itemView.getContext().getResources().getColor(R.color.li_assist_text_color));
                cardColumnText.setTextColor(itemView.getContext().getResources().getColor(R.color.li_assist_text_color));
            }else{
                darkOverlay.setVisibility(View.VISIBLE);
                // A ViewPropertyAnimator starts on its own at the next frame, so no start call is
                // needed.
                darkOverlay.animate().alpha(1f).setDuration(200);
                cardTitleText.setTextColor(itemView.getContext().getResources().getColor(R.color.li_common_white));
            }
        }else{
            cardTitleText.setTextColor(itemView.getContext().getResources().getColor(R.color.li_common_white));
            cardColumnText.setTextColor(itemView.getContext().getResources().getColor(R.color.li_secondary_assist_text_color));
            darkOverlay.setVisibility(View.INVISIBLE);
            darkOverlay.setAlpha(0);
        }
    }

    /**
     * Like setShowLocation, this is read during binding and persists across recycled binds, so it
     * must be set before bindItem.
     */
    public void setWideLayout(boolean wideLayout) {
        this.wideLayout = wideLayout;
    }
    /*************************************************************************************************
     * 事件处理
     ***************************************************************************************************/

    @Override
    public void onClick(View view) {
        // Each case calls listener.onItemAction with an action code, getAdapterPosition() and -1.
        // The position can be RecyclerView.NO_POSITION if the item was removed before the click
        // arrives. Ids not listed do nothing.
        switch (view.getId()) {
            case R.id.rl_item_video_list_video:
                if (listener != null) {
                    listener.onItemAction(2, getAdapterPosition(), -1, view);
                }
                break;
            // Code 4 is also sent by the wide card's title and column text, so the listener cannot
            // tell these three apart by code alone.
            case R.id.tv_item_video_list_video_name: {
                if (listener != null) {
                    listener.onItemAction(4, getAdapterPosition(), -1, view);
                }
            }
            break;
            case R.id.rl_item_video_list_user: {
                if (listener != null) {
                    listener.onItemAction(3, getAdapterPosition(), -1, view);
                }
            }
            break;
            case R.id.iv_item_video_list_delete: {
                if (listener != null) {
                    listener.onItemAction(7, getAdapterPosition(), -1, view);
                }
            }
            break;
            case R.id.iv_item_video_list_share: {
                if (listener != null) {
                    listener.onItemAction(6, getAdapterPosition(), -1, view);
                }
            }
            break;
            case R.id.ll_item_video_list_comment: {
                if (listener != null) {
                    listener.onItemAction(5, getAdapterPosition(), -1, view);
                }
            }
            break;
            // Code 8 is shared with the wide bar's like button and count. The button and count are
            // disabled once the item is praised.
            case R.id.rl_item_video_list_like: {
                if (listener != null) {
                    listener.onItemAction(8, getAdapterPosition(), -1, view);
                }
            }
            break;
            case R.id.iv_item_video_list_share_wx: {
                if (listener != null) {
                    listener.onItemAction(9, getAdapterPosition(), -1, view);
                }
            }
            break;
            case R.id.iv_item_video_list_share_friend: {
                if (listener != null) {
                    listener.onItemAction(10, getAdapterPosition(), -1, view);
                }
            }
            break;
            case R.id.tv_v2_medium_card_title:
                if (null != listener) {
                    listener.onItemAction(4, getAdapterPosition(), -1, view);
                }
                break;
            case R.id.tv_v2_medium_card_column:
                if (null != listener) {
                    listener.onItemAction(4, getAdapterPosition(), -1, view);
                }
                break;
            // The button and its text label forward the same code, so a tap on either behaves
            // alike. The collect and share pairs below work the same way.
            case R.id.v_like:
            case R.id.tv_like_num:
                if (null != listener) {
                    listener.onItemAction(8, getAdapterPosition(), -1, view);
                }
                break;
            case R.id.v_collect:
            case R.id.tv_collect:
                if (null != listener) {
                    listener.onItemAction(25, getAdapterPosition(), -1, view);
                }
                break;
            // Code 6 is shared with the narrow single share icon.
            case R.id.v_share:
            case R.id.tv_share:
                if (null != listener) {
                    listener.onItemAction(6, getAdapterPosition(), -1, view);
                }
                break;
        }
    }
}
