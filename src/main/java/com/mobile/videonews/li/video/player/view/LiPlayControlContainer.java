/*
 * Control-bar overlay for the player: a seek bar, current and total time labels, a full-screen
 * toggle, a live marker and a quality label, all inflated from one layout. User input goes out
 * through the PlayerEventListener set by setMediaControl. Seek-bar drags are reported through
 * onItemStop in START, DOING and STOP phases, and clicks on the full-screen area and on the
 * quality label call onRetryRequested and onRetry. The owner pushes state in through
 * updateProgress, updateTime, setmIsLive, setMelsaNor and setPlayMode. setPlayMode lays the bar
 * out for the mode, refreshes the quality label, then switches the system bars and the
 * expand/shrink icon.
 */
package com.mobile.videonews.li.video.player.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.li.libaseplayer.base.PlayerConstants;
import com.melsanor.player.util.PlayerUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.status.VideoQuality2;

/**
 * 视频播放时点击屏幕出现的控制层视图
 * <p>LiPlayer全局控制层</p>
 * <p>一些基本的播放信息、播放控制</p>
 */
public class LiPlayControlContainer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;

    private View fullScreenContainer;
    private ImageView fullScreenIcon;

    private View liveView;

    private TextView formatView;
    private View dividerView;

    /**
     * Set by setmIsLive; while true, setFormatSelection hides the quality label.
     */
    private boolean isLive;
    /**
     * Receives every seek and click event. setMediaControl must be called before the user can
     * touch the bar, because the seek handlers call it directly.
     */
    private PlayerEventListener mediaControl;

    /**
     * Supplies the stream list whose entries the quality label describes.
     */
    private PlayData playData;
    /**
     * The last index accepted by setFormatSelection, reused when setPlayMode refreshes the label
     * under a new mode.
     */
    private int formatIndex;
    /**
     * Starts as NORMAL, so the quality label stays hidden until a mode other than NORMAL or INLIST
     * is set.
     */
    private PlayerConstants.PlayMode playMode = PlayerConstants.PlayMode.NORMAL;

    public LiPlayControlContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayControlContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayControlContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded. The setProgress calls in updateProgress also fire this
        // callback, but with fromUser false, so they are ignored.
        if (fromUser) {
            this.mediaControl.onItemStop(PlayerConstants.PlayItem.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Marks the start of a drag, passing the bar's progress at the moment of touch.
        mediaControl.onItemStop(PlayerConstants.PlayItem.START, seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Marks the end of a drag, passing the final progress value.
        mediaControl.onItemStop(PlayerConstants.PlayItem.STOP, seekBar.getProgress());
    }

    /**
     * 控制层视频播放事件
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // Inflates the layout into this FrameLayout; every id looked up below must exist in that
        // layout.
        inflate(context, R.layout.layout_li_play_control_container, this);
        // 进度条
        seekBar = findViewById(R.id.seek_bar_control_container_progress);
        // 播放进度
        currentTimeView = findViewById(R.id.tv_control_container_current_time);
        // 总用时
        totalTimeView = findViewById(R.id.tv_control_container_total_time);

        // 全屏按钮
        fullScreenIcon = findViewById(R.id.iv_control_container_full_screen);
        fullScreenContainer = findViewById(R.id.rl_control_container_full_screen);
        // 直播
        liveView = findViewById(R.id.iv_control_container_live);
        // 清晰度
        formatView = findViewById(R.id.tv_top_container_select_format);

        //清晰度的前一个逗号
        dividerView = findViewById(R.id.view1);
        // Listeners are bound only after all the views are found, because bindListeners uses those
        // fields.
        bindListeners();
    }


    /**
     * 视频播放事件
     */
    private void bindListeners() {
        // 进度条
        seekBar.setOnSeekBarChangeListener(this);
        // 全屏、小屏切换按钮
        fullScreenContainer.setOnClickListener(this);
        // 切换清晰度按钮
        formatView.setOnClickListener(this);
    }


    /**
     * 事件监听
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // The full-screen branch calls the listener unconditionally, while the quality branch does
        // nothing when no listener is set, so setMediaControl must come first.
        if (v.getId() == R.id.rl_control_container_full_screen) {
            mediaControl.onRetryRequested();
        }
        if (v.getId() == R.id.tv_top_container_select_format && mediaControl != null) {
            mediaControl.onRetry();
        }
    }


    /**
     * 更新进度显示
     *
     * @param progress          进度
     * @param secondaryProgress 二级进度
     */
    public void updateProgress(int progress, int secondaryProgress) {
        // Both values are clamped to the range 0 to 100; for example, 120 becomes 100 and -5
        // becomes 0. The bar is then enabled on every call, whatever setmIsLive last set.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        if (secondaryProgress < 0) {
            secondaryProgress = 0;
        }
        if (secondaryProgress > 100) {
            secondaryProgress = 100;
        }
        seekBar.setEnabled(true);
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(secondaryProgress);
    }


    /**
     * 更新时间显示
     *
     * @param currentPosition 当前时长
     * @param duration        总时长
     */
    public void updateTime(long currentPosition, long duration) {
        currentTimeView.setText(PlayerUtils.formatTimeOrZero(currentPosition));
        totalTimeView.setText(PlayerUtils.formatTimeOrZero(duration));
    }

    /**
     * Must be called before user interaction, since the seek handlers use this listener without
     * checking it.
     */
    public void setMediaControl(PlayerEventListener mediaControl) {
        this.mediaControl = mediaControl;
    }

    public void setmIsLive(boolean isLive) {
        // In live mode, INVISIBLE keeps the space of the total time and the seek bar, while GONE
        // on the current time releases its space.
        this.isLive = isLive;
        // 直播下调整显示信息
        if (this.isLive) {
            liveView.setVisibility(VISIBLE);
            currentTimeView.setVisibility(GONE);
            totalTimeView.setVisibility(INVISIBLE);
            seekBar.setVisibility(INVISIBLE);
            seekBar.setEnabled(false);
        } else {
            liveView.setVisibility(GONE);
            currentTimeView.setVisibility(VISIBLE);
            totalTimeView.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
            seekBar.setEnabled(true);
        }
    }

    /**
     * Takes effect at the next setFormatSelection call, which reads this object's play list.
     */
    public void setMelsaNor(PlayData playData) {
        this.playData = playData;
    }

    /**
     * 设置清晰度选择文字显示
     *
     * @param formatIndex 清晰度池索引
     */
    public void setFormatSelection(int formatIndex) {
        // 获取清晰度池后将异常数据屏蔽
        if (isLive || playData == null || playData.getPlayList() == null || playData.getPlayList().size() == 0 ) {
            // Live content, or a missing or empty stream list, hides the label and returns before
            // the index is stored, so the previously stored index stays.
            formatView.setVisibility(GONE);
            return;
        }
        // Stored even when the index is out of range, so a later setPlayMode checks it again.
        this.formatIndex = formatIndex;
        // An index outside the list hides the label; for example, index 3 on a list of two
        // streams.
        if (formatIndex < 0 || playData == null || playData.getPlayList() == null
                || formatIndex >= playData.getPlayList().size()) {
            formatView.setVisibility(GONE);
            return;
        }
        // 更新当前清晰度
        formatView.setText(VideoQuality2.qualityLabel(playData.getPlayList().get(formatIndex).getDefinition()));
        // 首页播放、列表中的不显示
        if (TextUtils.isEmpty(formatView.getText())
                || playMode.equals(PlayerConstants.PlayMode.INLIST)
                || playMode.equals(PlayerConstants.PlayMode.NORMAL)) {
            // The label is shown only in modes other than INLIST and NORMAL, and only when
            // qualityLabel produced non-empty text.
            formatView.setVisibility(GONE);
        } else {
            formatView.setVisibility(VISIBLE);
        }
    }

    public void setPlayMode(PlayerConstants.PlayMode playMode) {
        this.playMode = playMode;
        // NORMAL and INLIST are laid out the same way: the full-screen button is shown, the
        // divider is hidden and the current time gets margins of 10dp and 20dp.
        if (playMode.equals(PlayerConstants.PlayMode.NORMAL)) {
            // 普通模式(小屏)
            //隐藏清晰度，更新进度
            fullScreenIcon.setVisibility(VISIBLE);
            fullScreenContainer.setVisibility(VISIBLE);

            dividerView.setVisibility(GONE);
            ViewUtils.setSizeAndMargins(currentTimeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(10), 0, 0, ScreenUtils.dpToPx(20));
        }
        if (playMode.equals(PlayerConstants.PlayMode.INLIST)) {
            // 列表
            // 隐藏清晰度，更新进度
            fullScreenIcon.setVisibility(VISIBLE);
            fullScreenContainer.setVisibility(VISIBLE);

            dividerView.setVisibility(GONE);
            ViewUtils.setSizeAndMargins(currentTimeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(10), 0, 0, ScreenUtils.dpToPx(20));
        }
        if (playMode.equals(PlayerConstants.PlayMode.MOVE)) {
            // 悬浮
            // 隐藏进度/切换按钮
            setVisibility(GONE);
            dividerView.setVisibility(GONE);
        }
        // FULLSCREEN hides the full-screen button, shows a 20dp divider and gives the current time
        // a 20dp margin.
        if (playMode.equals(PlayerConstants.PlayMode.FULLSCREEN)) {
            // 全屏
            // 显示清晰度，更新进度条
            fullScreenIcon.setVisibility(GONE);
            fullScreenContainer.setVisibility(GONE);

            dividerView.setVisibility(VISIBLE);
            ViewUtils.setSize(dividerView, ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(1));
            ViewUtils.setSizeAndMargins(currentTimeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(20), 0, 0, ScreenUtils.dpToPx(20));
        }
        // VERTICAL matches FULLSCREEN except that the divider and the current-time margin are
        // 10dp.
        if (playMode.equals(PlayerConstants.PlayMode.VERTICAL)) {
            // 上下滑全屏
            // 显示清晰度，更新进度条
            fullScreenIcon.setVisibility(GONE);
            fullScreenContainer.setVisibility(GONE);

            dividerView.setVisibility(VISIBLE);
            ViewUtils.setSize(dividerView, ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(1));
            ViewUtils.setSizeAndMargins(currentTimeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(10), 0, 0, ScreenUtils.dpToPx(20));
        }
        // Re-evaluates the quality label with the stored index under the new mode; this is what
        // can make it appear when the mode becomes fullscreen.
        setFormatSelection(formatIndex);
        updateFullScreenState();
    }

    public void updateFullScreenState() {
        // Both full-screen modes hide the navigation and status bars, and the other modes show
        // them. Whether the mode is VERTICAL is passed as the third argument. A context that is
        // not an Activity skips the system-bar changes, but the icon is still updated.
        if (playMode.equals(PlayerConstants.PlayMode.FULLSCREEN)
                || playMode.equals(PlayerConstants.PlayMode.VERTICAL)) {
            if (getContext() instanceof Activity) {
                // 全屏状态下不保留虚拟导航栏
                ScreenUtils.hideNavigationBar((Activity) getContext(), true);
                // 全屏状态下不保留顶部
                ScreenUtils.setStatusBarVisible(getContext(), false, playMode.equals(PlayerConstants.PlayMode.VERTICAL));
            }
            // In full-screen modes the button shows the shrink icon.
            fullScreenIcon.setImageResource(R.drawable.sl_player_shrink);
        } else {
            if (getContext() instanceof Activity) {
                // 小窗状态下保留虚拟导航
                ScreenUtils.hideNavigationBar((Activity) getContext(), false);
                // 小窗状态下显示顶部
                ScreenUtils.setStatusBarVisible(getContext(), true, playMode.equals(PlayerConstants.PlayMode.VERTICAL));
            }
            // In all other modes the button shows the expand icon.
            fullScreenIcon.setImageResource(R.drawable.sl_player_expand);
        }
    }

    public boolean isControlVisible() {
        // Only VISIBLE counts, so INVISIBLE, or GONE after MOVE mode, returns false.
        return getVisibility() == VISIBLE;
    }
}
