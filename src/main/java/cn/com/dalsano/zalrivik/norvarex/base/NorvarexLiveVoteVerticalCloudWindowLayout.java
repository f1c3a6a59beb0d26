/*
 * Vertical overlay in which an invisible RelativeLayout container holds a FrameLayout contentFrame
 * whose child is set by addContent, and translationY animations move that frame. hide makes the
 * container visible, sets switchOn true and slides the frame from its height to 0. show slides the
 * frame from 0 down by its height and sets switchOn false, but only when
 * DensityUtil.isPortrait(context) holds. VerticalTouchListener and VerticalAnimationListener
 * receive this layout, and the public fields let them read its state.
 */
package cn.com.dalsano.zalrivik.norvarex.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.dalsano.zalrivik.norvarex.domain.ItemData;
import cn.com.dalsano.zalrivik.norvarex.listener.DrawerListener;
import cn.com.dalsano.zalrivik.norvarex.listener.ShutDownListener;
import cn.com.norvarex.a.a.d_2;
import cn.com.norvarex.a.a.m;
import cn.com.norvarex.common.listener.ClickCallback;
import cn.com.norvarex.common.utils.DensityUtil;

public class NorvarexLiveVoteVerticalCloudWindowLayout extends RelativeLayout {

    public Context context;

    protected RelativeLayout container;

    protected FrameLayout contentFrame;

    protected RelativeLayout.LayoutParams contentParams;

    public String title;

    public String subtitle;

    protected String description;

    protected String actionText;

    public ItemData upData;

    public boolean ads;

    protected int startOffset;

    protected int endOffset;

    protected ClickCallback itemListener;

    protected ShutDownListener shutDownListener;

    public DrawerListener drawerListener;

    /**
     * Starts true while the container is still invisible; hide sets it true and a portrait-mode
     * show sets it false.
     */
    public boolean switchOn = true;

    public NorvarexLiveVoteVerticalCloudWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NorvarexLiveVoteVerticalCloudWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NorvarexLiveVoteVerticalCloudWindowLayout(Context context) {
        super(context);
        init(context);
    }


    public void setAds(boolean advert) {
        ads = advert;
    }

    public void init(Context context) {
        this.context = context;

        container = new RelativeLayout(this.context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setBackgroundColor(Color.parseColor("#00000000"));
        // INVISIBLE keeps the container in layout, so contentFrame has a measured height for the
        // first slide.
        container.setVisibility(INVISIBLE);
        // Touches on the container go to VerticalTouchListener, which is given this layout.
        container.setOnTouchListener(new VerticalTouchListener(this));

        contentFrame = new FrameLayout(this.context);
        container.addView(contentFrame);
        addView(container, params);
    }

    public void onReset() {

    }

    public void setTexts(String title, String subtitle, String description, String actionText) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.actionText = actionText;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void addContent(View contentView, RelativeLayout.LayoutParams params) {
        // Clears contentFrame first, so each call replaces whatever content was there.
        contentFrame.removeAllViews();
        if (contentFrame != null) {
            contentFrame.addView(contentView, params);
        }
    }

    public void setOffsets(int startOffsets, int endsets) {
        this.startOffset = startOffsets;
        this.endOffset = endsets;
    }

    public void setUpData(ItemData upData) {
        this.upData = upData;
    }
    public ItemData getUpData() {
        return upData;
    }
    // Slides the content out of view; only runs when the context check passes
    public void show(int timeMillis) {
        // Outside portrait the call does nothing: switchOn keeps its value and no animation
        // starts.
        if (DensityUtil.isPortrait(context)) {
            switchOn = false;
            // For example, a 250px-high frame moves from 0 to 250, ending one full height below
            // its resting place; the container's visibility is left as it was.
            animateTranslationY(0, getLayoutHight(), timeMillis);
        }
    }

    // Makes the container visible and slides the content into view
    public void hide(int timeMillis) {
        switchOn = true;
        container.setVisibility(VISIBLE);
        // Starts one frame height below and ends at 0; a frame that has not been laid out has
        // height 0, so it simply appears.
        animateTranslationY(getLayoutHight(), 0, timeMillis);
    }

    public int getLayoutHight() {

        return contentFrame.getHeight();
    }

    public void animateTranslationY(int fromvalues, int toValues, int timeMillis) {
        // Animates contentFrame's "translationY" with VerticalAnimationListener attached;
        // timeMillis goes to a_ unchanged.
        final m endAnim = m.a(contentFrame, "translationY", new float[]{fromvalues, toValues});
        endAnim.a(new VerticalAnimationListener(this));
        endAnim.a_(timeMillis);
        // A new d_2 is built and started on every call.
        final d_2 xOffset = new d_2();
        xOffset.a(endAnim);
        xOffset.start();
    }


    public void setOnItemListener(ClickCallback listener) {
        itemListener = listener;
    }

    public void setOnShutDownListener(ShutDownListener listener) {
        this.shutDownListener = listener;
    }

    public void setOnDrawerListener(DrawerListener listener) {
        this.drawerListener = listener;
    }
}
