/*
 * Builds a quality picker overlay that lists the stream definitions of a PlayData. It slides in
 * from the right when the hosting Activity requests a landscape orientation, and up from the
 * bottom otherwise. The constructors size and dock the list panel once, so the orientation at
 * construction decides the layout. setMelsaNor fills the rows and keeps the PlayData for tap
 * lookups. Once a PlayerEventListener is set, a row tap marks the row, saves the chosen quality in
 * AppSettings and reports the position, and a tap on the container itself asks the listener to
 * stop; showWithCallback slides the overlay out.
 */
package com.mobile.videonews.li.video.player.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.status.VideoQuality2;

/**
 * 移动视频 播放器——清晰度 弹出框
 */
public class LiPlayFormatContainer extends RelativeLayout implements View.OnClickListener {

    private PlayerEventListener containerListener;
    /**
     * Kept by setMelsaNor so the row-tap handler can read the tapped stream's definition; it is
     * null until then.
     */
    private PlayData          videoInfo;
    private RelativeLayout    listLayout;
    private ListView          formatList;
    private JujiAdapter       formatAdapter;
    /**
     * Last row passed to setFormatSelection, starting at 0; the tap handler reads this field, not
     * its own position argument, to pick the stream item.
     */
    private int               selectedIndex = 0;

    public LiPlayFormatContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayFormatContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayFormatContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context){
        // With this container as root, inflate attaches the layout and returns the container
        // itself, so the click listener below covers the whole overlay.
        View inflate = inflate(context, R.layout.layout_li_play_juji_container, this);
        inflate.setOnClickListener(this);
        formatList = (ListView) findViewById(R.id.list_top_container_juji);
        listLayout = (RelativeLayout) findViewById(R.id.layout_list);
        // The layout is chosen once here from the Activity's requested orientation; a later
        // orientation change does not re-run it.
        if (isLandscape()) {
            int conentWidth = ScreenUtils.dpToPx(263);
            int paddingRight = 0;
            // The right inset covers what sits at that edge: in landscape the navigation bar, and
            // in reverse landscape a notch if there is one, otherwise the navigation bar.
            if(isLandscapeOrientation()){
                if(ScreenUtils.hasNavigationBar()){
                    paddingRight = ScreenUtils.getNavigationBarHeight();
                }
            }else if(isReverseLandscapeOrientation()){
                if(ScreenUtils.hasNotch()){
                    paddingRight = ScreenUtils.getNotchHeight();
                }else if(ScreenUtils.hasNavigationBar()){
                    paddingRight = ScreenUtils.getNavigationBarHeight();
                }
            }
            int minPadding = ScreenUtils.dpToPx(20);
            // The inset is never below 20 dp; at 2 px per dp with a 96 px bar, max(96, 40) = 96
            // px.
            paddingRight = Math.max(paddingRight, minPadding);
            listLayout.setPadding(minPadding, 0, 0, 0);
            formatList.setPadding(0, 0, paddingRight,0);
            // Panel width is content plus both paddings: 526 px of content, 40 px left and 96 px
            // right give 662 px, at full screen height.
            ViewUtils.setSize(listLayout, conentWidth + minPadding + paddingRight, ScreenUtils.getScreenHeight());
            RelativeLayout.LayoutParams listParams=(RelativeLayout.LayoutParams) listLayout.getLayoutParams();
            listParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            listParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            // The slide-in starts with the container shifted right by the panel width, so X runs
            // from 662 to 0 in the example above.
            animateSlide(true, conentWidth + minPadding + paddingRight);
        } else {
            // Integer math: a 1920 px tall screen gives 1920*55/100 = 1056 px.
            int height = ScreenUtils.getScreenHeight()*55/100;
            int conentWidth = ScreenUtils.dpToPx(263);
            // Side padding centers the 263 dp content: 1080 px wide with 526 px of content gives
            // (1080-526)/2 = 277 px, and a negative result is clamped to 0 below.
            int minPadding = (ScreenUtils.getScreenWidth() - conentWidth) / 2;
            int paddingBottom=0;
            if(ScreenUtils.hasNavigationBar()){
                paddingBottom=ScreenUtils.getNavigationBarHeight();
            }
            minPadding = minPadding < 0 ? 0 : minPadding;
            listLayout.setPadding(minPadding, 0, minPadding, paddingBottom);
            formatList.setPadding(0, 0, 0,0);
            ViewUtils.setSize(listLayout, ScreenUtils.getScreenWidth(),height+paddingBottom);
            RelativeLayout.LayoutParams listParams=(RelativeLayout.LayoutParams) listLayout.getLayoutParams();
            listParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            animateSlide(false, height+paddingBottom);
        }

        formatAdapter = new JujiAdapter(context);
        formatList.setAdapter(formatAdapter);
        //额外的点击逻辑
        formatList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps do nothing until a listener is set. setMelsaNor must have run first, because
                // the stream item is looked up in videoInfo.
                if(containerListener!=null) {
                    // Must run before the lookup below, which indexes the stream items with the
                    // selectedIndex field that this call sets to i.
                    setFormatSelection(i);
                    // Stores VideoQuality2.qualityIndex of the tapped stream's definition as the
                    // current video bit in AppSettings before the listener is told of the change.
                    AppSettings.getInstance().setCurrentVideoBit(VideoQuality2.qualityIndex(
                            videoInfo.getStreamItems().get(selectedIndex).getDefinition()));
                    containerListener.onPositionChanged(i);
                }
            }
        });
    }

    /**
     * Animates X in landscape or Y otherwise, from 0 to half the screen height over 300 ms; for
     * example, that is 960 px on a 1920 px tall screen. The callback, if not null, runs when the
     * animation ends or is canceled.
     */
    public void showWithCallback(final FormatAnimationCallback callback) {
        ObjectAnimator animator;
        if (isLandscape()) {
            animator = ObjectAnimator.ofFloat(this, "X", 0, ScreenUtils.getScreenHeight() / 2f); // 动画效果，ListView滑出
        }else{
            animator = ObjectAnimator.ofFloat(this, "Y", 0, ScreenUtils.getScreenHeight() / 2f); // 动画效果，ListView滑出
        }
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() { // 动画监听器
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (callback != null) {
                    callback.onAnimationDone();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onAnimationDone();
                }
            }
        });
        animator.start();
    }

    private void animateSlide(boolean isRight, float startValue) {
        ObjectAnimator animator;
        if(isRight) {
            animator = ObjectAnimator.ofFloat(this, "X", startValue, 0); // 动画效果，ListView滑动出现
        }else{
            animator = ObjectAnimator.ofFloat(this, "Y", startValue, 0); // 动画效果，ListView滑动出现
        }
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Clears the rows and adds one label per stream item in order, so row positions equal stream
     * indexes. A null or empty stream list leaves the list empty, but the argument itself is
     * dereferenced and must not be null.
     */
    public void setMelsaNor(PlayData videoInfo) {
        this.videoInfo = videoInfo;
        formatAdapter.clearItems();
        if (videoInfo.getStreamItems() != null && videoInfo.getStreamItems().size() != 0) {
            for (int i = 0; i < videoInfo.getStreamItems().size(); i++) {
                formatAdapter.addItem(VideoQuality2.qualityLabel(videoInfo.getStreamItems().get(i).getDefinition()));
            }
        }
        formatAdapter.notifyDataSetChanged();
    }

    /**
     * True only when the context is an Activity whose requested orientation is exactly landscape
     * or reverse landscape; sensor or unspecified orientations count as portrait.
     */
    public boolean isLandscape(){
        return isLandscapeOrientation() || isReverseLandscapeOrientation();
    }

    private boolean isLandscapeOrientation(){
        return (getContext() instanceof Activity) && ((Activity)getContext()).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private boolean isReverseLandscapeOrientation(){
        return (getContext() instanceof Activity) && ((Activity)getContext()).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }


    public void setLiPlayContainerInterface(PlayerEventListener containerListener) {
        this.containerListener = containerListener;
    }

    /**
     * Updates the field and the adapter's highlight with no range check, then asks the adapter to
     * redraw.
     */
    public void setFormatSelection(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        formatAdapter.setSelectedIndex(selectedIndex);
        formatAdapter.notifyDataChanged();
    }

    /**
     * Reached by taps that land on the container itself; with a listener set, it calls isPlaying
     * and then onStopRequested.
     */
    @Override
    public void onClick(View view) {
        if(containerListener!=null){
            containerListener.isPlaying();
            containerListener.onStopRequested();
        }
    }

    public interface FormatAnimationCallback {
        void onAnimationDone();
    }
}
