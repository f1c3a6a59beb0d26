/*
 * Compound view that pairs a play button with a video length label. Every constructor inflates the
 * same layout into this LinearLayout and caches its three children. setData hands the label
 * layout, its text view and any content object to CommonUtils.setVideoSizeLabel, and hidePlayBtn
 * removes the button from layout.
 */
package com.mobile.videonews.li.video.adapter.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 播放按钮和视频时长的 View
 *
 */
public class CommonContSizeView  extends LinearLayout {

    private TextView contSizeTextView;//视频时长的TextView
    private View contSizeLayout;//视频时长的布局
    private View playBtnView;//播放按钮

    public CommonContSizeView(Context context) {
        super(context);
        initView();
    }

    public CommonContSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonContSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * attachToRoot is true, so the inflated views become children of this view and findViewById
     * can reach them right away.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cont_size, this, true);
        playBtnView = findViewById(R.id.play_btn);
        contSizeLayout = findViewById(R.id.ll_cont_size);
        contSizeTextView = findViewById(R.id.tv_v4_play_view_cont_size);
    }


    /**
     * 设置播放按钮隐藏
     */
    public void hidePlayBtn() {
        // The guard makes the call do nothing if the layout has no play button id.
        if (playBtnView != null) {
            playBtnView.setVisibility(GONE);
        }
    }


    /**
     * 设置数据
     */
    public void setData(Object content) {
        CommonUtils.setVideoSizeLabel(contSizeLayout, contSizeTextView, content);
    }


}
