/*
 * Shows a compact end-of-playback panel: a prompt, a clip-image progress bar and a single
 * next-video entry that shows only its name. Each constructor runs init to cache the views. The
 * host fills the panel through setNextInfo, setPrompt and setAnimatedValue, and registers a
 * FinishActionListener that receives index 0 when the next entry is tapped.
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
import com.mobile.videonews.li.video.player.model.PlayNextInfoHolder;

/**
 * 视频播放播放结束分享组件
 */
public class LiPlayShareFinishNormalContainer extends RelativeLayout implements View.OnClickListener{
    private TextView nextText;
    private ImageView clipImage;
    private ClipDrawable clipDrawable;
    private TextView nextNameText;
    private View nextParentLayout;
    /**
     * Null until registered; onClick checks it, so taps before registration are ignored.
     */
    private LiPlayShareFinishContainer.FinishActionListener finishListener;
    public LiPlayShareFinishNormalContainer(Context context) {
        super(context);
        init(context);
    }

    public LiPlayShareFinishNormalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiPlayShareFinishNormalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The entry is hidden when the holder or list is null or empty, or when the first item's
     * content id is empty. Otherwise only the first item's name is shown, whatever the list size.
     */
    public void setNextInfo(PlayNextInfoHolder nextInfo){
        if(nextInfo == null || nextInfo.getNextInfoList() == null
                || nextInfo.getNextInfoList().size() == 0 || TextUtils.isEmpty(nextInfo.getNextInfoList().get(0).getContId())){
            nextParentLayout.setVisibility(View.GONE);
            return;
        }
        nextNameText.setText(nextInfo.getNextInfoList().get(0).getName());
        nextParentLayout.setVisibility(View.VISIBLE);
    }

    public void setPlayShareFinishInterface(LiPlayShareFinishContainer.FinishActionListener finishActionListener){
        finishListener = finishActionListener;
    }
    
    private void init(Context context) {
        inflate(context, R.layout.layout_li_play_share_finish_normal_container, this);
        // A clickable root consumes taps so they do not fall through the panel; onClick acts only
        // on the next entry's id.
        setOnClickListener(this);
        nextParentLayout = findViewById(R.id.rl_finish_share_container_next_parent);
        nextNameText = (TextView) findViewById(R.id.tv_finish_share_container_next_name);
        nextText = (TextView) findViewById(R.id.tv_finish_share_container_next);
        clipImage = (ImageView) findViewById(R.id.clip_li_play_finish_share);
        clipDrawable = (ClipDrawable) clipImage.getDrawable();
        nextParentLayout.setOnClickListener(this);
    }

    public void setPrompt(String text) {
        nextText.setText(text);
    }

    /**
     * The level uses ClipDrawable's 0 to 10000 scale, so 2500 reveals a quarter of the image.
     */
    public void setAnimatedValue(int progress) {
        clipDrawable.setLevel(progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish_share_container_next_parent:
                if(null!=finishListener){
                    finishListener.onNextClick(0);
                }
                break;
        }
    }
}
