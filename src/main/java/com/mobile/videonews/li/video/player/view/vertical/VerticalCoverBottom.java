/*
 * A bottom overlay for vertical video that shows elapsed and total time and a seek bar with played
 * and buffered progress. setData hides these controls for live content or when there is no video
 * list, and shows them otherwise. Touch start, drag and release on the seek bar are forwarded as
 * START, DOING and STOP, together with the bar's progress, to the callback set by setMediaControl.
 * Without a callback, touches only move the bar.
 */
package com.mobile.videonews.li.video.player.view.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.callback.PlayListCallback;
import com.melsanor.player.util.PlayerUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.util.LiveStatusUtil;

/**
 * 竖版视频播放-底部蒙版
 */
public class VerticalCoverBottom extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar progressBar;
    /**
     * Null until setMediaControl is called; each seek handler checks it before forwarding.
     */
    private PlayListCallback mediaControl;


    public VerticalCoverBottom(Context context) {
        super(context);
        initView(context);
    }

    public VerticalCoverBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VerticalCoverBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.vertical_cover_bottom, this);

                currentTimeView = (TextView) findViewById(R.id.tv_control_container_current_time);
                totalTimeView = (TextView) findViewById(R.id.tv_control_container_total_time);
                progressBar = (SeekBar) findViewById(R.id.seek_bar_control_container_progress);
                progressBar.setOnSeekBarChangeListener(this);
    }

    public void setData(DetailProtocol data){
        // An empty video list is treated like live content, so the time and seek controls are
        // hidden.
        if(LiveStatusUtil.getVideoList(data).isEmpty()){
            setmIsLive(true);
        }else{
            setmIsLive(LiveStatusUtil.isLiving(data.getContent().getLiveInfo()));
        }
    }

    public void updateTime(long progress, long total) {
        currentTimeView.setText(PlayerUtils.formatTimeOrZero(progress));
        totalTimeView.setText(PlayerUtils.formatTimeOrZero(total));
    }

    public void updateProgress(int progress, int buffer) {
        // Both values are clamped to 0..100 before display, e.g. 130 becomes 100 and -5 becomes 0.
        if(progress< 0){
            progress = 0;
        }
        if(progress> 100){
            progress = 100;
        }
        if(buffer<0){
            buffer = 0;
        }
        if(buffer>100){
            buffer = 100;
        }
        progressBar.setEnabled(true);
        progressBar.setProgress(progress);
        progressBar.setSecondaryProgress(buffer);
    }

    public void setmIsLive(boolean mIsLive) {
        if (mIsLive) {
            // INVISIBLE rather than GONE keeps the controls' space in the layout, so the overlay's
            // height does not change.
            currentTimeView.setVisibility(INVISIBLE);
            totalTimeView.setVisibility(INVISIBLE);
            progressBar.setVisibility(INVISIBLE);
            progressBar.setEnabled(false);
        } else {
            currentTimeView.setVisibility(VISIBLE);
            totalTimeView.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            progressBar.setEnabled(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Only user drags are forwarded; setProgress calls from updateProgress arrive with
        // fromUser false.
        if (fromUser && mediaControl != null) {
            mediaControl.onItemStop(PlayerConstants.PlayItem.DOING, i);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Reports the bar's position at the moment the touch begins.
        if (mediaControl != null) {
            mediaControl.onItemStop(PlayerConstants.PlayItem.START, seekBar.getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaControl != null) {
            // Reports the final position at release, which is the value a seek would use.
            mediaControl.onItemStop(PlayerConstants.PlayItem.STOP, seekBar.getProgress());
        }
    }

    /**
     * Any PlayerEventListener is stored as the PlayListCallback that receives the seek events.
     */
    public void setMediaControl(PlayerEventListener mediaControl) {
        this.mediaControl = mediaControl;
    }
}
