/*
 * Shows the portrait end-of-playback panel: a prompt with a clip-image progress bar, a share row,
 * a replay button and one next-video card with a name and picture. Each constructor runs init,
 * which caches the children and gives the card a fixed 16:9 size. The host calls setNextInfo,
 * setPrompt and setAnimatedValue and forwards share callbacks to the embedded LiPlayShareView. A
 * registered FinishActionListener is told about replay, or gets index 0 when the card is tapped.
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
public class LiPlayShareFinishVerticalContainer extends RelativeLayout implements View.OnClickListener {
    private TextView nextText;
    private ImageView clipImage;
    private LiPlayShareView shareView;
    private ClipDrawable clipDrawable;
    private TextView nextNameText;
    private SimpleDraweeView nextPic;
    private View nextParentLayout;
    private View replayView;
    /**
     * Null until setPlayShareFinishInterface is called; onClick checks it, so taps before then are
     * ignored.
     */
    private LiPlayShareFinishContainer.FinishActionListener finishListener;

    public LiPlayShareFinishVerticalContainer(Context context) {
        super(context);
        init(context);
    }

    public LiPlayShareFinishVerticalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiPlayShareFinishVerticalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The card is hidden when the holder or list is null or empty, or when the first entry's
     * content id is empty. Otherwise it is filled from the first entry only, and any later entries
     * are ignored.
     */
    public void setNextInfo(PlayNextInfoHolder nextInfo) {
        if (nextInfo == null || nextInfo.getNextInfoList() == null
                || nextInfo.getNextInfoList().size() == 0 || TextUtils.isEmpty(nextInfo.getNextInfoList().get(0).getContId())) {
            nextParentLayout.setVisibility(View.GONE);
            return;
        }
        nextNameText.setText(nextInfo.getNextInfoList().get(0).getName());
        ImageLoadUtils.loadImage(nextPic, nextInfo.getNextInfoList().get(0).getPic());
        nextParentLayout.setVisibility(View.VISIBLE);
    }

    public void setPlayFinishAndShareInterface(PlayFinishAndShareCallback callback) {
        shareView.setPlayFinishAndShareInterface(callback);
    }

    public void setPlayShareFinishInterface(LiPlayShareFinishContainer.FinishActionListener finishActionListener) {
        finishListener = finishActionListener;
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_li_play_share_finish_container_vertical, this);
        // The root is made clickable so taps on empty areas stop here instead of passing through;
        // onClick has no case for it.
        setOnClickListener(this);
        nextText = (TextView) findViewById(R.id.tv_finish_share_container_next);
        replayView = findViewById(R.id.ll_replay);
        clipImage = (ImageView) findViewById(R.id.clip_li_play_finish_share);
        shareView = (LiPlayShareView) findViewById(R.id.view_li_play_share);
        nextParentLayout = findViewById(R.id.rl_finish_share_container_next_parent);
        nextNameText = (TextView) findViewById(R.id.tv_finish_share_container_next_parent_name);
        nextPic = (SimpleDraweeView) findViewById(R.id.iv_finish_share_container_next_parent_pic);
        // The card is 268 dp wide and 9/16 of that high in whole pixels: at density 3 this is 804
        // px by 804 * 9 / 16 = 452.
        LayoutUtils.setViewSize(nextParentLayout,ScreenUtils.dipToPx(268), ScreenUtils.dipToPx(268) * 9 / 16);
        clipDrawable = (ClipDrawable) clipImage.getDrawable();
        replayView.setOnClickListener(this);
        nextParentLayout.setOnClickListener(this);
    }

    public void setPrompt(String text) {
        nextText.setText(text);
    }

    /**
     * The level uses ClipDrawable's 0 to 10000 scale, so the host must convert its progress to
     * that range before calling.
     */
    public void setAnimatedValue(int progress) {
        clipDrawable.setLevel(progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_replay://重播
                if(null!=finishListener){
                    finishListener.onReplay();
                }
                break;
            case R.id.rl_finish_share_container_next_parent:
                if(null!=finishListener){
                    finishListener.onNextClick(0);
                }
                break;
        }
    }
}
