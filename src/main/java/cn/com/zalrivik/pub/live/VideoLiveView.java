/*
 * Live-mode video view that creates four full-size containers, exposes them through
 * LiveLayoutProvider and uses a LiveVideoController as its controller. Each constructor runs the
 * superclass setup first and then initLayouts.
 */
package cn.com.zalrivik.pub.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.listener.LiveLayoutProvider;
import cn.com.zalrivik.pub.VideoController;
import cn.com.zalrivik.pub.VideoPlusView;

/**
 * Provides the layout containers of the live view.
 */
public class VideoLiveView extends VideoPlusView implements LiveLayoutProvider {

    protected FrameLayout landscapeLayout;
    protected FrameLayout verticalLayout;
    protected FrameLayout dotLayout;
    protected FrameLayout windowLayout;

    protected Context context;

    public VideoLiveView(Context context) {
        super(context);
        initLayouts(context);
    }

    public VideoLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    public VideoLiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayouts(context);
    }

    @Override
    public VideoController createController() {
        return new LiveVideoController(this);
    }

    /**
     * context is stored first because the getters' fallbacks are built from it. A single
     * LayoutParams instance is shared by three layouts, so changing it on one changes the others;
     * dotLayout gets the container's default parameters instead. The add order sets the stacking,
     * with windowLayout on top.
     */
    protected void initLayouts(Context context) {
        this.context = context;

        landscapeLayout = new FrameLayout(this.context);
        verticalLayout = new FrameLayout(this.context);
        dotLayout = new FrameLayout(this.context);
        windowLayout = new FrameLayout(this.context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        landscapeLayout.setLayoutParams(params);
        verticalLayout.setLayoutParams(params);
        windowLayout.setLayoutParams(params);

        addView(landscapeLayout);
        addView(verticalLayout);
        addView(dotLayout);
        addView(windowLayout);
    }

    /**
     * If the field is null, the caller gets a new FrameLayout that is not attached to this view.
     * getWindowLayout has no such fallback and returns its field as it is.
     */
    @Override
    public ViewGroup getLandscapeLayout() {
        return landscapeLayout != null ? landscapeLayout : new FrameLayout(context);
    }

    @Override
    public ViewGroup getVerticalLayout() {
        return verticalLayout != null ? verticalLayout : new FrameLayout(context);
    }

    @Override
    public ViewGroup getDotLayout() {
        return dotLayout != null ? dotLayout : new FrameLayout(context);
    }

    @Override
    public ViewGroup getRootLayout() {
        return this;
    }

    @Override
    public ViewGroup getWindowLayout() {
        return windowLayout;
    }

}
