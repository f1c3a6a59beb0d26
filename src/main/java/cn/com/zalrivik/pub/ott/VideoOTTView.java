/*
 * OTT-mode video view that builds five full-size containers, exposes them through
 * OTTLayoutProvider and uses an OTTController. It reports a horizontal direction and no overlay.
 * release and isPlaying both forward to the inherited controller when one exists.
 */
package cn.com.zalrivik.pub.ott;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.zalrivik.pub.VideoController;
import cn.com.zalrivik.pub.VideoPlusView;
import cn.com.zalrivik.norvarex.listener.OTTLayoutProvider;

/**
 * Provides the layout containers of the OTT view.
 */
public class VideoOTTView extends VideoPlusView implements OTTLayoutProvider {


    private FrameLayout landscapeShowLayout;
    private FrameLayout landscapeHideLayout;
    private FrameLayout verticalLayout;
    private FrameLayout windowLayout;
    private FrameLayout pushLayout;

    public VideoOTTView(Context context) {
        super(context);
        initLayouts(context);
    }

    public VideoOTTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    public VideoOTTView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayouts(context);
    }

    @Override
    public VideoController createController() {
        return new OTTController(this);
    }

    /**
     * The same LayoutParams object is passed to every addView, so all five containers share it.
     * The add order sets the stacking: landscapeHideLayout lowest, then landscapeShowLayout,
     * pushLayout and windowLayout, with verticalLayout on top.
     */
    private void initLayouts(Context context) {
        landscapeShowLayout = new FrameLayout(context);
        landscapeHideLayout = new FrameLayout(context);
        verticalLayout = new FrameLayout(context);
        windowLayout = new FrameLayout(context);
        pushLayout = new FrameLayout(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);

        this.addView(landscapeHideLayout,params);
        this.addView(landscapeShowLayout,params);
        this.addView(pushLayout,params);
        this.addView(windowLayout,params);
        this.addView(verticalLayout,params);
    }

    /**
     * A null field yields a new, unattached FrameLayout built from the view's context.
     * getVerticalLayout returns its field with no such fallback.
     */
    @Override
    public ViewGroup getLandscapeShowLayout() {
        return landscapeShowLayout!=null?landscapeShowLayout:new FrameLayout(getContext());
    }

    @Override
    public ViewGroup getLandscapeHideLayout() {
        return landscapeHideLayout!=null?landscapeHideLayout:new FrameLayout(getContext());
    }

    @Override
    public ViewGroup getVerticalLayout() {
        return verticalLayout;
    }

    @Override
    public ViewGroup getRootLayout() {
        return this;
    }

    @Override
    public int getDirection() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    public ViewGroup getWindowLayout() {
        return windowLayout!=null?windowLayout:new FrameLayout(getContext());
    }

    @Override
    public ViewGroup getPushLayout() {
        return pushLayout!=null?pushLayout:new FrameLayout(getContext());
    }

    @Override
    public boolean isOverlayEnabled() {
        return false;
    }

    /**
     * Does nothing when there is no controller; otherwise it stops the controller.
     */
    public void release() {
        if (controller!=null) {
            controller.stop();
        }
    }

    /**
     * Reports false when there is no controller.
     */
    public boolean isPlaying() {
        return controller != null ? controller.isPlaying() : false;
    }

}
