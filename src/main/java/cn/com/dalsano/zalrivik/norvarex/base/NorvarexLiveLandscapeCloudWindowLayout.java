/*
 * Transparent, clickable RelativeLayout that hosts one content view inside an internal FrameLayout
 * container and slides that container horizontally. show and hide set switchOn and animate
 * translationX between 0 and the container's own width. showCard and hideCard do the same but
 * attach a SlideOutListener instead of a SlideInListener. Texts, offsets and listeners are held
 * for subclasses and for the click and animation listener classes, which receive this layout in
 * their constructors.
 */
package cn.com.dalsano.zalrivik.norvarex.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.dalsano.zalrivik.norvarex.listener.ShutDownListener;
import cn.com.norvarex.a.a.d_2;
import cn.com.norvarex.a.a.m;
import cn.com.norvarex.common.listener.ClickCallback;
import cn.com.norvarex.common.listener.CloseListener;

public class NorvarexLiveLandscapeCloudWindowLayout extends RelativeLayout {

    protected Context context;

    protected FrameLayout container;

    protected String title;

    protected String subtitle;

    protected String description;

    protected String actionText;

    protected int startOffset;

    protected int endOffset;

    protected RelativeLayout.LayoutParams containerParams;

    /**
     * True after show or showCard, false after hide or hideCard; it is set before the animation
     * starts, so it reflects the target state, not whether the slide has finished.
     */
    protected boolean switchOn;

    protected ClickCallback itemListener;

    protected ShutDownListener shutDownListener;

    /**
     * Package-private, unlike the other listeners, so only code in this package can read it
     * directly.
     */
    CloseListener closeListener;

    public NorvarexLiveLandscapeCloudWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NorvarexLiveLandscapeCloudWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NorvarexLiveLandscapeCloudWindowLayout(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // These params are applied to this layout itself at the end of init; the container is
        // added without params.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Alpha 00 makes the background fully transparent, so only what the container draws shows.
        setBackgroundColor(Color.parseColor("#00000000"));
        setClickable(true);
        // The whole layout takes clicks and hands them to CardClickListener, which is given this
        // layout.
        setOnClickListener(new CardClickListener(this));

        container = new FrameLayout(this.context);
        addView(container);
        setLayoutParams(params);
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
        container.removeAllViews();
        if (container != null) {
            container.addView(contentView, params);
        }
    }

    public void hide() {
        switchOn = false;
        // Moves from the resting place 0 to a distance equal to the container's width; for
        // example, a 400px-wide container slides 400px to the right. Before the first layout the
        // width is 0, so nothing moves.
        animateTranslationX(0, getLayoutWidth());
    }

    public void show() {
        // Starts one container width to the right and ends at 0.
        switchOn = true;
        animateTranslationX(getLayoutWidth(), 0);
    }

    private int getLayoutWidth() {
        return container.getWidth();
    }

    public void animateTranslationX(int fromValues, int toValues) {
        // The container, the "translationX" property name and the from/to pair go to m.a; a
        // SlideInListener for this layout is attached, and 500 is passed to a_.
        m endAnim = m.a(container, "translationX", new float[]{fromValues, toValues});
        endAnim.a(new SlideInListener(this));
        endAnim.a_(500);
        endAnim.a_(500);
        d_2 xOffset = new d_2();
        // A new d_2 is built and started on every call.
        xOffset.a(endAnim);
        xOffset.start();
    }

    public void setOffsets(int startOffset, int endset) {
        this.startOffset = startOffset;
        this.endOffset = endset;
    }

    public void hideCard() {
        switchOn = false;
        animateCardTranslationX(0, getCardLayoutWidth());
    }

    public void showCard() {
        // Same slide as show, but it goes through animateCardTranslationX, so a SlideOutListener
        // receives the animation instead of a SlideInListener.
        switchOn = true;
        animateCardTranslationX(getCardLayoutWidth(), 0);
    }

    private int getCardLayoutWidth() {
        return container.getWidth();
    }

    /**
     * Matches animateTranslationX apart from the listener class; it uses the same "translationX"
     * property on container and the same 500 value.
     */
    public void animateCardTranslationX(int fromValues, int toValues) {
        m endAnim = m.a(container, "translationX", new float[]{fromValues, toValues});
        endAnim.a(new SlideOutListener(this));
        endAnim.a_(500);
        d_2 xOffset = new d_2();
        xOffset.a(endAnim);
        xOffset.start();
    }


    public void setOnItemListener(ClickCallback listener) {
        itemListener = listener;
    }

    public void setOnShutDownListener(ShutDownListener listener) {
        this.shutDownListener = listener;
    }

    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
