/*
 * Draws the top overlay of the vertical player: title with arrow, summary, report link, live
 * status and a play/pause button. A 3 s timer on autoHideHandler collapses the summary and hides
 * the play button while playing. Because setSummaryStatus always ends by scheduling, that task
 * posts itself again every 3 s until it is cancelled on detach. setData fills the views and must
 * run before setLivePeopleCount. setPlayState keeps the playing flag and icon in step with the
 * player, and taps go to the PlayerEventListener set by setMediaControl.
 */
package com.mobile.videonews.li.video.player.view.vertical;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LiveInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.player.control.PlayerStateListener;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.LiveStatusUtil;

public class VerticalCoverTop extends RelativeLayout implements View.OnClickListener {

    protected Handler autoHideHandler;

    private View reportLayout;
    private View topLayout;
    private View liveStatusLayout;

    private ImageView playButton;
    private ImageView liveIcon;
    private ImageView arrowIcon;
    private TextView titleView;
    private TextView liveTimeView;
    private TextView summaryView;
    private TextView peopleView;

    private ContentInfo content;
    private PlayerEventListener mediaControl;
    private DetailProtocol detail;
    /**
     * Whether playback is running: set from the listener state in setData and from setPlayState,
     * and read by the auto-hide task.
     */
    private boolean playing = false;

    /**
     * Collapses the summary and hides the play button only while playing; a paused player keeps
     * its button on screen.
     */
    private Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            setSummaryStatus(true);
            if(playing) {
                setPlayIconVisible(false);
            }
        }
    };

    public VerticalCoverTop(Context context) {
        super(context);
        initView(context);
    }

    public VerticalCoverTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerticalCoverTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setMediaControl(PlayerEventListener mediaControl) {
        this.mediaControl = mediaControl;
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.vertical_cover_top, this);
        topLayout = findViewById(R.id.layout_top);
        titleView = findViewById(R.id.tv_title);
        arrowIcon = findViewById(R.id.img_arrow);
        liveStatusLayout = findViewById(R.id.layout_live_status);
        liveTimeView = findViewById(R.id.tv_live_time);
        liveIcon = findViewById(R.id.img_live);
        peopleView = findViewById(R.id.tv_live_peoples);
        summaryView = findViewById(R.id.tv_summary);
        reportLayout = findViewById(R.id.layout_report);
        playButton = findViewById(R.id.iv_media_play_play);

        ViewUtils.setTopMarginWithStatusBar(findViewById(R.id.layout_title), 13.0F);

        playButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        reportLayout.setOnClickListener(this);

        // Created on the constructing thread's looper, so the auto-hide task runs on that thread.
        autoHideHandler = new Handler();
    }

    public void setData(DetailProtocol detailProtocol) {
        detail = detailProtocol;
        content = detailProtocol.getContent();

        if (mediaControl instanceof PlayerStateListener) {
            int playState = ((PlayerStateListener) mediaControl).getState();
            // States -1 and 0 count as not playing, any other state as playing. The flag is left
            // unchanged when mediaControl does not implement PlayerStateListener.
            playing = !(playState == -1 || playState == 0);
        }
        // Each setData shows the expanded summary and the play button, and restarts the 3 s timer
        // through setSummaryStatus.
        setSummaryStatus(false);
        setPlayIconVisible(true);
        summaryView.setText(content.getSummary());
        // An empty count keeps the viewer count hidden until setLivePeopleCount supplies one.
        updateLiveStatus(content.getLiveInfo(), "");
    }

    public void setPlayState(PlayerConstants.PlayState playState) {
        if (playButton != null) {
            // playState must be non-null, since equals is called on it.
            if (playState.equals(PlayerConstants.PlayState.PLAY)) {
                playButton.setImageResource(R.drawable.sl_pause);
                // Any other state swaps the icon and clears the flag.
                playing = true;
            } else {
                playButton.setImageResource(R.drawable.sl_play);
                playing = false;
            }
            // 如果按钮是显示状态，则重置定时隐藏
            if (playButton.getVisibility() == VISIBLE) {
                scheduleAutoHide();
            }
        }
    }

    public void setPlayIconVisible(boolean visible) {
        if (playButton != null) {
            // When the grandparent VerticalCoverView says controls should hide, the button stays
            // GONE even when visible is true.
            if(getParent() != null && (getParent().getParent() instanceof VerticalCoverView)
                &&((VerticalCoverView) getParent().getParent()).shouldHideControls()) {
                playButton.setVisibility(GONE);
                return;
            }

            if (visible) {
                playButton.setVisibility(VISIBLE);
            } else {
                playButton.setVisibility(GONE);
            }
        }
    }

    public void setLivePeopleCount(String pPeopleNum) {
        // Needs setData to have set content first.
        updateLiveStatus(content.getLiveInfo(), pPeopleNum);
    }

    /**
     * Both branches show the same name; only the arrow differs: triangle_down when the summary is
     * collapsed (showFull true), triangle_up when it is shown.
     */
    private void setVideoName(boolean showFull) {
        if (content == null) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            if (showFull) {
                String name = CommonUtils.stripFontTags(content.getName());
                titleView.setText(name);
                arrowIcon.setBackgroundResource(R.drawable.triangle_down);
            } else {
                String name = CommonUtils.stripFontTags(content.getName());
                titleView.setText(name);
                arrowIcon.setBackgroundResource(R.drawable.triangle_up);
            }
        }
    }

    private void updateLiveStatus(LiveInfo pLiveInfo, String peopleNum) {
        // Replay hides the whole row. Not-started shows the start time, and live shows the icon
        // and an optional count. Any other state shows the row but leaves its children as earlier
        // calls set them.
        if (LiveStatusUtil.isLiveReplay(pLiveInfo)) {
            liveStatusLayout.setVisibility(GONE);
        } else {
            liveStatusLayout.setVisibility(VISIBLE);
            if (LiveStatusUtil.isNotStarted(pLiveInfo)) {
                liveTimeView.setVisibility(VISIBLE);
                liveIcon.setVisibility(GONE);
                peopleView.setVisibility(GONE);

                liveTimeView.setText(getContext().getResources().getString(R.string.live_start_time,
                    pLiveInfo.getStartTime()));
            } else if (LiveStatusUtil.isLiving(pLiveInfo)) {
                liveTimeView.setVisibility(GONE);
                liveIcon.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(peopleNum)) {
                    peopleView.setVisibility(GONE);
                } else {
                    peopleView.setVisibility(VISIBLE);
                    peopleView.setText(
                            getContext().getResources().getString(
                                    R.string.live_member_join, peopleNum));
                }
            }

        }
    }

    /**
     * true hides the summary and report link, false shows them. The cancel in the true branch is
     * overtaken by the scheduling at the end, so each call restarts the 3 s timer.
     */
    public void setSummaryStatus(boolean showFull) {
        if (showFull) {
            cancelAutoHide();
            summaryView.setVisibility(GONE);
            reportLayout.setVisibility(GONE);
            setVideoName(true);
        } else {
            summaryView.setVisibility(VISIBLE);
            reportLayout.setVisibility(VISIBLE);
            setVideoName(false);
        }
        scheduleAutoHide();
    }

    /**
     * Removing first keeps at most one pending run, so repeated calls only push the deadline 3000
     * ms further out.
     */
    private void scheduleAutoHide() {
        autoHideHandler.removeCallbacks(autoHideTask);
        autoHideHandler.postDelayed(autoHideTask, 3000);
    }

    private void cancelAutoHide() {
        autoHideHandler.removeCallbacks(autoHideTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-arms what onDetachedFromWindow cancelled, once setData has run.
        if (content != null) {
            scheduleAutoHide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the task that keeps posting itself, so it does not touch the views while detached.
        cancelAutoHide();
        super.onDetachedFromWindow();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_media_play_play:
                scheduleAutoHide();
                // Restarts the timer so the button stays for another 3 s, then calls
                // onPauseRequested.
                mediaControl.onPauseRequested();
                break;
            case R.id.tv_title:
                cancelAutoHide();
                // A visible summary collapses and a hidden one expands; the timer restarts either
                // way.
                setSummaryStatus(summaryView.getVisibility() == VISIBLE);
                break;
            case R.id.layout_report:
                if(content != null) {
                    // Opens the report screen with "3" and the content id, only once setData has
                    // provided content.
                    IntentNavigator.openReportInform(getContext(), "3", content.getContId());
                }
            default:
                break;
        }
    }
}
