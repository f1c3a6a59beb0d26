/*
 * Holds the player's persistent share, praise and follow buttons together with the uploader's
 * avatar. bindData sets their state from a PlayData, and setPlayMode lifts the block above the
 * bottom edge in fullscreen and vertical modes. The two play methods run frame animations that end
 * on the followed and praised images. Clicks on the three buttons go to the PlayerEventListener
 * set through setLiPlayContainerInterface, and are dropped while none is set.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UgcContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 移动视频 播放器——常驻操作部分(“分享”“点赞”“关注”)
 */
public class LiPlayOperationContainer extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView userAvatar;
    private ImageView        praiseIcon;
    private ImageView        followIcon;
    private View followLayout;
    private ImageView shareIcon;
    private PlayerEventListener containerListener;
    private View operationLayout;
    private View shareLayout;
    /**
     * Extra image shown behind the praise icon while playPraiseAnimation runs; bindData hides it.
     */
    private View praiseBackIcon;
    private View praiseLayout;

    public LiPlayOperationContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayOperationContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public LiPlayOperationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * 设置PlayerView的事件监听
     *
     * @param containerListener
     */
    public void setLiPlayContainerInterface(PlayerEventListener containerListener) {
        this.containerListener = containerListener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_li_play_operation, this);
        shareIcon = (ImageView)findViewById(R.id.iv_li_play_operation_share);
        praiseIcon = (ImageView)findViewById(R.id.iv_li_play_operation_praise);
        userAvatar = (SimpleDraweeView)findViewById(R.id.iv_li_play_operation_user);
        followIcon = (ImageView)findViewById(R.id.iv_li_play_operation_user_follow);
        followLayout = findViewById(R.id.rl_li_play_operation_user_follow);
        operationLayout = findViewById(R.id.ll_layout_li_play_operation);
        shareLayout = findViewById(R.id.rl_li_play_operation_share);
        praiseBackIcon = findViewById(R.id.iv_li_play_operation_praise_back);
        praiseLayout = findViewById(R.id.rl_li_play_operation_praise);

        shareIcon.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        // The share icon, the praise icon and the follow layout are the three views routed to
        // onClick; the avatar gets no listener here.
        followLayout.setOnClickListener(this);
    }

    /**
     * 根据播放数据进行必要的初始化
     *
     * @param video
     */
    public void bindData(PlayData video) {
        // Without user info nothing below runs, so follow, share, praise and avatar keep whatever
        // state they had before.
        UserInfo userInfo = video.getUserInfo();
        if (userInfo==null) {
            return;
        }

        // Follow state is the string "1"; any other value, null included, shows the not-followed
        // frame.
        if("1".equals(userInfo.getIsFollow())) {
            followIcon.setImageResource(R.drawable.follow_anim_129);
        }else{
            followIcon.setImageResource(R.drawable.follow_anim_100);
        }

        if (video.getSceneInfo()==null || YoungModeManager.getInstance().isYoungModeOn()) {
            shareLayout.setVisibility(View.GONE);
        }else{
            shareLayout.setVisibility(View.VISIBLE);
        }

        praiseBackIcon.setVisibility(View.GONE);
        // The three type checks are independent, so content matching more than one type ends with
        // the icon set by the last matching block.
        if(video.getContent() instanceof ListContInfo) {
            // 点赞按钮初始化
            // 根据播放数据进行赞的状态初始化
            if(((ListContInfo)video.getContent()).isPraise()) {
                praiseIcon.setImageResource(R.drawable.operation_praised);
            } else {
                praiseIcon.setImageResource(R.drawable.operation_praise);
            }
        }
        if(video.getContent() instanceof ContentInfo){
            // A closePraise of "1" hides the whole praise block. Only ContentInfo content changes
            // praiseLayout visibility, so for other types it keeps its last setting.
            if("1".equals(((ContentInfo)video.getContent()).getClosePraise())){
                praiseLayout.setVisibility(View.GONE);
            }else{
                praiseLayout.setVisibility(View.VISIBLE);
                if(((ContentInfo)video.getContent()).isPraise()){
                    praiseIcon.setImageResource(R.drawable.operation_praised);
                }else{
                    praiseIcon.setImageResource(R.drawable.operation_praise);
                }
            }
        }
        if(video.getContent() instanceof UgcContentInfo){
            if(((UgcContentInfo)video.getContent()).isPraise()){
                praiseIcon.setImageResource(R.drawable.operation_praised);
            }else{
                praiseIcon.setImageResource(R.drawable.operation_praise);
            }
        }

        CommonUtils.loadCircleImage(userAvatar, userInfo.getPic());
    }


    /**
     * FULLSCREEN puts the block 89 dp above the bottom, VERTICAL adds the navigation bar height to
     * that, and any other mode leaves the margin as it was; playMode must not be null.
     */
    public void setPlayMode(PlayerConstants.PlayMode playMode) {
        if(playMode.equals(PlayerConstants.PlayMode.FULLSCREEN)){
            ((RelativeLayout.LayoutParams)operationLayout.getLayoutParams()).bottomMargin= ScreenUtils.dpToPx(89);
        }
        if(playMode.equals(PlayerConstants.PlayMode.VERTICAL)){
            ((RelativeLayout.LayoutParams)operationLayout.getLayoutParams()).bottomMargin= ScreenUtils.dpToPx(89)+ScreenUtils.getNavigationBarHeight();
        }
    }

    /**
     * Returns the share icon itself, not its surrounding shareLayout.
     */
    public View getShareView(){
        return shareIcon;
    }


    @Override
    public void onClick(View v) {
        // Routes each button to a fixed listener call: share to onPause, praise to onDestroy, and
        // the follow layout to onResume.
        int id = v.getId();
        switch (id) {
            case R.id.iv_li_play_operation_share:
                if(containerListener!=null){
                    containerListener.onPause();
                }
                break;
            case R.id.iv_li_play_operation_praise:
                if(containerListener!=null){
                    containerListener.onDestroy();
                }
                break;
            case R.id.rl_li_play_operation_user_follow:
                if(containerListener!=null){
                    containerListener.onResume();
                }
                break;
        }
    }


    /**
     * Clears the static image and plays anim_follow as the background. When
     * AnimationDrawableHelper reports the end, the background is removed and follow_anim_129 is
     * shown, the same image bindData uses when isFollow is "1".
     */
    public void playFollowAnimation(){
        followIcon.setImageDrawable(null);
        followIcon.setBackgroundResource(R.drawable.anim_follow);
        AnimationDrawable mAnimationDrawable= (AnimationDrawable)followIcon.getBackground();
        // If the background is not an animation drawable instance, no animation runs and the icon
        // stays blank.
        if(mAnimationDrawable!=null) {
            AnimationDrawableHelper animationDrawableHelper = new AnimationDrawableHelper(mAnimationDrawable, new AnimationDrawableHelper.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    followIcon.setBackground(null);
                    followIcon.setImageResource(R.drawable.follow_anim_129);

                }
            });
            animationDrawableHelper.start();
        }
    }

    /**
     * Shows the behind image and plays anim_like as the praise background. On finish both are
     * removed and operation_praised is set, the same image bindData uses for praised content.
     */
    public void playPraiseAnimation(){
        praiseIcon.setImageDrawable(null);
        praiseBackIcon.setVisibility(VISIBLE);
        praiseIcon.setBackgroundResource(R.drawable.anim_like);
        AnimationDrawable mAnimationDrawable= (AnimationDrawable)praiseIcon.getBackground();
        if(mAnimationDrawable!=null) {
            AnimationDrawableHelper animationDrawableHelper = new AnimationDrawableHelper(mAnimationDrawable, new AnimationDrawableHelper.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    praiseIcon.setBackground(null);
                    praiseBackIcon.setVisibility(GONE);
                    praiseIcon.setImageResource(R.drawable.operation_praised);

                }
            });
            animationDrawableHelper.start();
        }
    }

}
