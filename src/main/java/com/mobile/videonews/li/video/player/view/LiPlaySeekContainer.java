/*
 * Shows seek feedback: a time label reading current/total and a progress bar, both made visible on
 * every updateProgress call.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsanor.player.util.PlayerUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 移动视频 播放器——进度条 实时更新
 */
public class LiPlaySeekContainer extends RelativeLayout {
    private View     seekLayout;
    private TextView timeText;
    private SeekBar  progressBar;

    public LiPlaySeekContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlaySeekContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LiPlaySeekContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Formats both times with PlayerUtils.formatTimeOrZero and colors the current-time part with
     * li_common_yellow_color, leaving the rest white. Progress is 100 * cPos / duration, so 30000
     * of 120000 gives 25; a zero duration sets 0 instead of dividing.
     */
    public void updateProgress(double percent, long cPos, long duration){
        timeText.setTextColor(Color.parseColor("#ffffff"));
        seekLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        String _currPosStr = PlayerUtils.formatTimeOrZero(cPos);
        String _totalDuraStr = PlayerUtils.formatTimeOrZero(duration);
        SpannableString tspan = new SpannableString(_currPosStr + "/" + _totalDuraStr);
        tspan.setSpan(new ForegroundColorSpan(CommonUtils.getColorRes(R.color.li_common_yellow_color)), 0, _currPosStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeText.setText(tspan);
        if (duration == 0) {
            progressBar.setProgress(0);
        } else {
            // Multiplying as long before dividing avoids int overflow for long positions; the
            // quotient is truncated toward zero and cast to int.
            progressBar.setProgress((int) ((100L * cPos) / duration));
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_li_play_seek_container, this);
        seekLayout=findViewById(R.id.ll_seek_container);
        timeText = (TextView)findViewById(R.id.tv_seek_container_time);
        progressBar = (SeekBar)findViewById(R.id.sk_bar_seek_container_progress);
    }
}
