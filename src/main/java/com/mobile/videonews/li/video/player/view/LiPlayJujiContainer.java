/*
 * Builds an episode picker overlay with a title bar and a list of episodes. It slides in from the
 * right when the hosting Activity requests a landscape orientation, and up from the bottom
 * otherwise, with size and docking set once in the constructors. setMelsaNor keeps the PlayData
 * and loads its episodes. selectCurrentEpisode then finds the episode whose content id equals the
 * play id, and highlights and scrolls to it through setJujiSelection. Once a PlayerEventListener
 * is set, a row tap highlights the row and reports its position with onStatusChanged, and a tap on
 * the container itself calls isPlaying then onStopRequested.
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
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.player.model.PlayData;

/**
 * 移动视频 播放器——剧集 弹出框
 */
public class LiPlayJujiContainer extends RelativeLayout implements View.OnClickListener {

    private PlayerEventListener containerListener;
    /**
     * Set by setMelsaNor; setJujiSelection tolerates null here, but selectCurrentEpisode
     * dereferences it.
     */
    private PlayData videoInfo;
    private RelativeLayout listLayout;
    private ListView       listView;
    private View titleView;
    private JujiPicAdapter jujiAdapter;
    /**
     * Row position last passed to setJujiSelection; it becomes -1 when selectCurrentEpisode finds
     * no matching episode.
     */
    private int            selectedIndex = 0;

    public LiPlayJujiContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayJujiContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayJujiContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context){
        View inflate = inflate(context, R.layout.layout_li_play_juji_container, this);
        inflate.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_top_container_juji);
        listLayout = (RelativeLayout) findViewById(R.id.layout_list);
        titleView = findViewById(R.id.layout_title);
        // The title bar in the shared layout is made visible for the episode list, and the list's
        // centering rule is dropped so it can sit below it.
        titleView.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams listLvParams=(RelativeLayout.LayoutParams) listView.getLayoutParams();
        listLvParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        // Chosen once from the requested orientation; later orientation changes do not re-run this
        // sizing.
        if (isLandscape()) {
            int conentWidth = ScreenUtils.dpToPx(263);
            int paddingRight=0;
            // Right inset: the navigation bar in landscape; in reverse landscape, a notch if
            // present, else the navigation bar; afterwards it is raised to at least 20 dp.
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
            paddingRight = Math.max(paddingRight, minPadding);
            // Both side insets go on the panel itself here, so the list's own padding is left as
            // it is in landscape.
            listLayout.setPadding(minPadding, 0, paddingRight, 0);
            // Width is 263 dp of content plus 20 dp plus the right inset, e.g. 526 + 40 + 96 = 662
            // px at 2 px per dp; the same value is the slide-in start offset.
            ViewUtils.setSize(listLayout, conentWidth + minPadding + paddingRight, ScreenUtils.getScreenHeight());
            RelativeLayout.LayoutParams listParams=(RelativeLayout.LayoutParams) listLayout.getLayoutParams();
            listParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            listParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            animateSlide(true, conentWidth + minPadding + paddingRight);
        } else {
            // 55% of the screen height in integer math; the navigation bar height is added below
            // as bottom padding.
            int height = ScreenUtils.getScreenHeight()*55/100;
            int conentWidth = ScreenUtils.dpToPx(263);
            // Centers the content horizontally; the value is clamped to 0 when the screen is
            // narrower than 263 dp.
            int minPadding = (ScreenUtils.getScreenWidth() - conentWidth) / 2;
            int paddingBottom=0;
            if(ScreenUtils.hasNavigationBar()){
                paddingBottom=ScreenUtils.getNavigationBarHeight();
            }
            minPadding = minPadding < 0 ? 0 : minPadding;
            listLayout.setPadding(minPadding, 0, minPadding, paddingBottom);
            listView.setPadding(0, 0, 0,0);
            ViewUtils.setSize(listLayout, ScreenUtils.getScreenWidth(),height+paddingBottom);
            RelativeLayout.LayoutParams listParams=(RelativeLayout.LayoutParams) listLayout.getLayoutParams();
            listParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            animateSlide(false, height+paddingBottom);
        }

        jujiAdapter = new JujiPicAdapter(context);
        listView.setAdapter(jujiAdapter);
        //额外的点击逻辑
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(containerListener!=null) {
                    // Highlights and scrolls to the row before the listener receives the raw
                    // position.
                    setJujiSelection(i);
                    containerListener.onStatusChanged(i);
                }
            }
        });
    }

    /**
     * Animates X in landscape or Y otherwise, from 0 to half the screen height over 300 ms; the
     * callback, when not null, runs on end or cancel.
     */
    public void showWithCallback(final JujiAnimationCallback callback) {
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

    public boolean isLandscape(){
        return isLandscapeOrientation() || isReverseLandscapeOrientation();
    }

    private boolean isLandscapeOrientation(){
        return (getContext() instanceof Activity) && ((Activity)getContext()).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private boolean isReverseLandscapeOrientation(){
        return (getContext() instanceof Activity) && ((Activity)getContext()).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    /**
     * Loads episodes in order, so row positions equal episode indexes; a null episode list leaves
     * the adapter empty. The highlight is not updated here; call selectCurrentEpisode or
     * setJujiSelection afterwards.
     */
    public void setMelsaNor(PlayData melsaNor) {
        this.videoInfo = melsaNor;
        jujiAdapter.clearItems();
        if (melsaNor.getEpisodes() != null) {
            for (int i = 0; i < melsaNor.getEpisodes().size(); i++) {
                jujiAdapter.addItem(melsaNor.getEpisodes().get(i));
            }
        }
        jujiAdapter.notifyDataSetChanged();
    }


    public void setLiPlayContainerInterface(PlayerEventListener containerListener) {
        this.containerListener = containerListener;
    }

    /**
     * Stores the index, and when it is a valid episode index highlights that episode by content
     * id. An out-of-range index or -1 leaves the adapter's previous highlight in place, but the
     * list still redraws and scrolls.
     */
    public void setJujiSelection(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if(videoInfo != null && videoInfo.getEpisodes()!=null && selectedIndex>=0&&selectedIndex<videoInfo.getEpisodes().size()){
            jujiAdapter.setSelectedContId(videoInfo.getEpisodes().get(selectedIndex).getContId());
        }
        jujiAdapter.notifyDataSetChanged();
        // Scrolls so the selected row has up to four rows above it: index 10 puts row 6 at the
        // top, while indexes below 4, including -1, go to row 0.
        listView.setSelection(Math.max(selectedIndex-4, 0));
    }

    /**
     * Needs setMelsaNor first, since videoInfo is dereferenced; it compares getPlayId with each
     * episode's content id using equals, and the first match wins.
     */
    public void selectCurrentEpisode(){
        if (videoInfo.getEpisodes() != null) {
            boolean found = false;
            for (int i = 0; i < videoInfo.getEpisodes().size(); i++) {
                if(videoInfo.getPlayId().equals(videoInfo.getEpisodes().get(i).getContId())){
                    selectedIndex=i;
                    found=true;
                    break;
                }
            }
            if(!found){
                // No match gives -1, which keeps the old highlight but scrolls to the top.
                selectedIndex=-1;
            }
        }
        // With a null episode list, the previous selectedIndex is reapplied unchanged.
        setJujiSelection(selectedIndex);
    }

    @Override
    public void onClick(View view) {
        if(containerListener!=null){
            containerListener.isPlaying();
            containerListener.onStopRequested();
        }
    }

    public interface JujiAnimationCallback {
        void onAnimationDone();
    }
}
