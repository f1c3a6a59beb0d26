/*
 * Transparent overlay that slides a content view up from below. init builds an invisible
 * RelativeLayout container holding a FrameLayout contentFrame, and addContent puts one view into
 * that frame. show makes the container visible, sets switchOn, and animates contentFrame's
 * translationY from its own height to 0. VoteTouchListener and VoteAnimationListener receive this
 * layout. Texts, ItemData, the ads flag, offsets and listeners are kept as public or protected
 * state for those classes and subclasses.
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

public class NorvarexLiveVoteLandscapeCloudWindowLayout extends RelativeLayout {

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

    /**
     * Starts true even though the container starts invisible; in this class only show writes it.
     */
    public boolean switchOn = true;

    public ClickCallback itemListener;

    protected ShutDownListener shutDownListener;

    public DrawerListener drawerListener;

    public NorvarexLiveVoteLandscapeCloudWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NorvarexLiveVoteLandscapeCloudWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NorvarexLiveVoteLandscapeCloudWindowLayout(Context context) {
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
        // INVISIBLE rather than GONE keeps the container in measure and layout, so contentFrame
        // can have a real height before show reads it.
        container.setVisibility(INVISIBLE);
        // Touches on the container go to VoteTouchListener, which is given this layout.
        container.setOnTouchListener(new VoteTouchListener(this));

        contentFrame = new FrameLayout(this.context);
        container.addView(contentFrame);
        addView(container, params);
    }

    public void onReset() {

    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setUpData(ItemData upData) {
        this.upData = upData;
    }

    public ItemData getUpData() {
        return upData;
    }


    public void setTexts(String title, String subtitle, String description, String actionText) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.actionText = actionText;
    }

    public boolean getSwitch() {
        return switchOn;
    }

    public void addContent(View contentView, RelativeLayout.LayoutParams params) {
        // Clears contentFrame before adding, so each call replaces whatever content was there.
        contentFrame.removeAllViews();
        if (contentFrame != null) {
            contentFrame.addView(contentView, params);
        }
    }

    public void show(int timeMillis) {
        switchOn = true;
        container.setVisibility(VISIBLE);
        // For example, with a 300px-high frame and timeMillis 400, the content starts 300px below
        // its resting place and ends at 0, and 400 goes to a_ unchanged.
        animateTranslationY(getLayoutHight(), 0, timeMillis);
    }

    /**
     * Returns contentFrame's height as the slide distance. It is 0 before the first layout, which
     * gives no motion.
     */
    public int getLayoutHight() {
        return contentFrame.getHeight();
    }

    public void animateTranslationY(int fromvalues, int toValues, int timeMillis) {
        // The target is contentFrame, not the container, so the container stays in place while its
        // child moves.
        final m endAnim = m.a(contentFrame, "translationY", new float[]{fromvalues, toValues});
        endAnim.a(new VoteAnimationListener(this));
        endAnim.a_(timeMillis);
        // A new m and d_2 pair is built on every call, with VoteAnimationListener attached.
        final d_2 xOffset = new d_2();
        xOffset.a(endAnim);
        xOffset.start();
    }

    public void setOffsets(int startOffsets, int endsets) {
        this.startOffset = startOffsets;
        this.endOffset = endsets;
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
