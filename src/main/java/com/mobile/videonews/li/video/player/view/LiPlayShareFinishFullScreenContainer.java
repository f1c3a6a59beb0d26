/*
 * Builds the full-screen end-of-playback panel: a share row, a replay button, a prompt with a
 * clip-image progress bar, and up to three tiles for the following videos. Each constructor runs
 * init, which caches the child views, sizes the tiles and insets the panels, so the other methods
 * can rely on those fields. The host then calls setNextInfo, setPrompt and setAnimatedValue and
 * registers a FinishActionListener, which onClick calls for replay or with the list index of the
 * tapped tile.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.ImageLoadUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.player.model.PlayNextInfoHolder;

/**
 * 视频播放播放结束分享组件
 */
public class LiPlayShareFinishFullScreenContainer extends RelativeLayout implements View.OnClickListener{
    private TextView nextText;
    private ImageView clipImage;
    private LiPlayShareView shareView;
    private ClipDrawable clipDrawable;
    private TextView nextName1;
    private TextView nextName2;
    private TextView nextName3;
    private SimpleDraweeView nextPic1;
    private SimpleDraweeView nextPic2;
    private SimpleDraweeView nextPic3;
    private View nextParentLayout;
    private View nextParentCont1;
    private View nextParentCont2;
    private View nextParentCont3;
    private View replayView;
    /**
     * Null until setPlayShareFinishInterface is called; onClick checks it before every call, so
     * taps before then do nothing.
     */
    private LiPlayShareFinishContainer.FinishActionListener finishListener;
    public LiPlayShareFinishFullScreenContainer(Context context) {
        super(context);
        init(context);
    }

    public LiPlayShareFinishFullScreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiPlayShareFinishFullScreenContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The next block is hidden when the holder or list is null or empty, or when the first entry's
     * content id is empty; later entries are not checked. A list of one or two fills only tile
     * one, and three or more fill tiles one to three, so a list of five shows entries 0, 1 and 2.
     * Both branches set all three tile visibilities, so a later call with fewer items clears tiles
     * left from an earlier call.
     */
    public void setNextInfo(PlayNextInfoHolder nextInfo){
        if(nextInfo == null || nextInfo.getNextInfoList() == null
                || nextInfo.getNextInfoList().size() == 0 || TextUtils.isEmpty(nextInfo.getNextInfoList().get(0).getContId())){
            nextParentLayout.setVisibility(View.GONE);
            return;
        }
        if(nextInfo.getNextInfoList().size() == 1 || nextInfo.getNextInfoList().size() == 2){
            nextName1.setText(nextInfo.getNextInfoList().get(0).getName());
            ImageLoadUtils.loadImage(nextPic1,nextInfo.getNextInfoList().get(0).getPic());
            nextParentCont1.setVisibility(View.VISIBLE);
            nextParentCont2.setVisibility(View.GONE);
            nextParentCont3.setVisibility(View.GONE);
        }
        if(nextInfo.getNextInfoList().size() >= 3){
            nextName1.setText(nextInfo.getNextInfoList().get(0).getName());
            nextName2.setText(nextInfo.getNextInfoList().get(1).getName());
            nextName3.setText(nextInfo.getNextInfoList().get(2).getName());
            ImageLoadUtils.loadImage(nextPic1,nextInfo.getNextInfoList().get(0).getPic());
            ImageLoadUtils.loadImage(nextPic2,nextInfo.getNextInfoList().get(1).getPic());
            ImageLoadUtils.loadImage(nextPic3,nextInfo.getNextInfoList().get(2).getPic());
            nextParentCont1.setVisibility(View.VISIBLE);
            nextParentCont2.setVisibility(View.VISIBLE);
            nextParentCont3.setVisibility(View.VISIBLE);
        }
        nextParentLayout.setVisibility(View.VISIBLE);
    }

    public void setPlayFinishAndShareInterface(PlayFinishAndShareCallback callback){
        shareView.setPlayFinishAndShareInterface(callback);
    }

    public void setPlayShareFinishInterface(LiPlayShareFinishContainer.FinishActionListener finishActionListener){
        finishListener = finishActionListener;
    }
    
    private void init(Context context) {
        inflate(context, R.layout.layout_li_play_share_finish_fullscreen_container, this);
        // Makes the root clickable, so taps on blank areas are consumed here instead of reaching
        // views behind the panel; onClick has no case for the root id, so those taps do nothing
        // more.
        setOnClickListener(this);
        nextParentLayout = findViewById(R.id.rl_finish_share_container_next_parent);
        nextText = (TextView) findViewById(R.id.tv_finish_share_container_next);
        clipImage = (ImageView) findViewById(R.id.clip_li_play_finish_share);
        shareView  = (LiPlayShareView) findViewById(R.id.view_li_play_share);
        replayView = findViewById(R.id.ll_finish_share_container_replay);
        nextParentCont1 = findViewById(R.id.next_parent_cont1);
        nextParentCont2 = findViewById(R.id.next_parent_cont2);
        nextParentCont3 = findViewById(R.id.next_parent_cont3);
        nextName1 = (TextView) findViewById(R.id.tv_finish_share_container_next_parent_name1);
        nextName2 = (TextView) findViewById(R.id.tv_finish_share_container_next_parent_name2);
        nextName3 = (TextView) findViewById(R.id.tv_finish_share_container_next_parent_name3);
        nextPic1 = (SimpleDraweeView) findViewById(R.id.iv_finish_share_container_next_parent_pic1);
        nextPic2 = (SimpleDraweeView) findViewById(R.id.iv_finish_share_container_next_parent_pic2);
        nextPic3 = (SimpleDraweeView) findViewById(R.id.iv_finish_share_container_next_parent_pic3);
        // The layout must give clipImage a ClipDrawable, or this cast throws ClassCastException;
        // setAnimatedValue works through this reference.
        clipDrawable = (ClipDrawable) clipImage.getDrawable();
        nextParentLayout.setOnClickListener(this);
        replayView.setOnClickListener(this);
        // Three equal 16:9 tiles share the screen width minus 6 dp, using integer division: on a
        // 1080 px screen at density 3 this gives 1062, so each tile is 354 wide and 354 * 9 / 16 =
        // 199 high.
        int layoutWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dipToPx(6);
        LayoutUtils.setViewSize(nextParentCont1, layoutWidth /3, layoutWidth /3 * 9 /16);
        LayoutUtils.setViewSize(nextParentCont2, layoutWidth /3, layoutWidth /3 * 9 /16);
        LayoutUtils.setViewSize(nextParentCont3, layoutWidth /3, layoutWidth /3 * 9 /16);
        nextParentCont1.setOnClickListener(this);
        nextParentCont2.setOnClickListener(this);
        nextParentCont3.setOnClickListener(this);
        replayView.setOnClickListener(this);

        ((LayoutParams)nextParentLayout.getLayoutParams()).rightMargin = ScreenUtils.getNavigationBarHeight();
        nextParentLayout.requestLayout();
        ((LayoutParams)shareView.getLayoutParams()).rightMargin = ScreenUtils.getNavigationBarHeight();
        shareView.requestLayout();
    }

    public void setPrompt(String text) {
        nextText.setText(text);
    }

    /**
     * ClipDrawable levels run from 0 (nothing shown) to 10000 (fully shown), so the caller must
     * pass progress on that scale; 5000 reveals half.
     */
    public void setAnimatedValue(int progress) {
        clipDrawable.setLevel(progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish_share_container_replay://重播
                if(null!=finishListener){
                    finishListener.onReplay();
                }
                break;
            // The tile ids map to list indices 0, 1 and 2, the same positions setNextInfo drew
            // into those tiles.
            case R.id.next_parent_cont1:
                if(null!=finishListener){
                    finishListener.onNextClick(0);
                }
                break;
            case R.id.next_parent_cont2:
                if(null!=finishListener){
                    finishListener.onNextClick(1);
                }
                break;
            case R.id.next_parent_cont3:
                if(null!=finishListener){
                    finishListener.onNextClick(2);
                }
                break;
        }
    }
}
