/*
 * Base overlay showing seek progress as a 0–100 bar and a current/total time label. Subclass
 * initView, called from each constructor, supplies seekView, timeText and seekBar. Any of them
 * left null is simply skipped when progress is shown.
 */
package com.li.libaseplayer.base.player;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsanor.player.util.PlayerUtils;

public abstract class BasePlaySeekContainer extends RelativeLayout {

    protected View seekView;

    protected TextView timeText;
    protected SeekBar seekBar;

    public BasePlaySeekContainer(Context context) {
        super(context);
        initView(context);
    }

    public BasePlaySeekContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BasePlaySeekContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public abstract void initView(Context context);

    /**
     * 显示进度
     * @param percent 百分比
     * @param currentPosition 播放位置
     * @param duration 全长
     * @param res 颜色
     */
    public void showProgress( double percent, long currentPosition, long duration, int res) {
        if (seekView != null) {
            seekView.setVisibility(View.VISIBLE);
        }
        if (seekBar != null) {
            seekBar.setVisibility(View.VISIBLE);
            // A zero duration would divide by zero, so the bar is reset to 0 instead.
            if(duration == 0){
                seekBar.setProgress(0);
            }else{
                // The arithmetic is done in long before the cast: 45000 of 180000 ms gives 25.
                seekBar.setProgress((int)(100*currentPosition/duration));
            }
        }
        if (timeText != null) {
            String sToTime = PlayerUtils.formatTimeOrZero(currentPosition);   //现在的时间
            String eToTime = PlayerUtils.formatTimeOrZero(duration);     //总时间
            // Both times go through formatTimeOrZero as milliseconds and are joined by a slash.
            SpannableString spannableString = new SpannableString(sToTime + "/" + eToTime);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(res);
            // Only the current-time part takes the colour res; the slash and the total keep the
            // label's own colour.
            spannableString.setSpan(colorSpan, 0, sToTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeText.setText(spannableString);
        }
    }
}
