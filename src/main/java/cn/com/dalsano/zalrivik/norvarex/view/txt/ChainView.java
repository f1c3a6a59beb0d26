/*
 * Styles the inherited titleView as a single-line, end-aligned white label on a translucent
 * theme-colour background, 35 dp tall. startShow and startHide resize the label and queue showTask
 * or hideTask on a UiHandler whose delay is set to 500 in init. show and hide play the AnimFactory
 * animations on the label. clearAnimation stops the label's animation and cancels both queued
 * tasks.
 */
package cn.com.dalsano.zalrivik.norvarex.view.txt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.handler.UiHandler;
import cn.com.dalsano.zalrivik.norvarex.base.NorvarexLiveChainLayout;
import cn.com.dalsano.zalrivik.norvarex.report.ReporterHub;
import cn.com.dalsano.zalrivik.norvarex.theme.ThemeColors;
import cn.com.dalsano.zalrivik.norvarex.util.AnimFactory;
import cn.com.norvarex.common.utils.DensityUtil;

public class ChainView extends NorvarexLiveChainLayout {

    private UiHandler scheduler;

    public ChainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChainView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        setClickable(true);

        scheduler = new UiHandler();
        scheduler.setDelay(500);

        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(13);
        titleView.setTextScaleX(1f);
        titleView.setSingleLine();
        // valueOf("END") resolves to TruncateAt.END, so overlong titles are cut at the end.
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        titleView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        titleView.setBackgroundColor(ThemeColors.getColor(0));
        int padding = DensityUtil.dip2px(this.context, 15f);
        titleView.setPadding(padding, 0, padding, 0);
        // This is the colour drawable produced by the setBackgroundColor call above. Alpha 100 out
        // of 255 leaves it roughly 39% opaque while the text keeps full white.
        Drawable drawable = titleView.getBackground();
        drawable.setAlpha(100);
        // -2 is WRAP_CONTENT, so the width follows the text while the height is fixed at 35 dp.
        setLayoutSize(-2, DensityUtil.dip2px(this.context,35f));
    }
    public int getTextWidth()
    {
        return DensityUtil.measureWidth(titleView);
    }
    /**
     * Returns the fixed 35 dp height from init rather than a measured value, so it ignores the 45
     * dp height that startShow and startHide apply.
     */
    public int getTextHight()
    {
        return DensityUtil.dip2px(context,35f);
    }


    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }


    @Override
    public void show() {
        titleView.startAnimation(AnimFactory.createShowAnimation());
        // hide does not change visibility, so once shown the label stays VISIBLE and only the hide
        // animation affects how it looks.
        titleView.setVisibility(VISIBLE);
    }


    @Override
    public void hide() {
        titleView.startAnimation(AnimFactory.createHideAnimation());
    }

    @Override
    public void setTitleViewSize(int width, int height) {
        // Replaces the inherited titleLayoutParams field as well, so later reads of that field see
        // these FrameLayout params.
        titleLayoutParams = new FrameLayout.LayoutParams(width,height);
        titleView.setLayoutParams(titleLayoutParams);
    }

    @Override
    public void startShow() {
        super.startShow();
        // Overrides the 35 dp height and 15 dp padding from init with 45 dp and 10 dp for the show
        // phase.
        setTitleViewSize(-2, DensityUtil.dip2px(context, 45));
        titleView.setPadding(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
        setShowSize(-2, -2);
        // The task is posted through scheduler rather than run here, and clearAnimation can cancel
        // it before it runs.
        scheduler.schedule(showTask);
    }

    @Override
    public void startHide() {
        super.startHide();
        setTitleViewSize(-2, DensityUtil.dip2px(context, 45));
        titleView.setPadding(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
        setHideSize(-2, -2);
        scheduler.schedule(hideTask);
    }

    /**
     * Both tasks are single instances held in fields so that clearAnimation cancels exactly the
     * Runnables that were scheduled.
     */
    private Runnable showTask = new ShowRunnable(this);
    private Runnable hideTask = new HideRunnable(this);

    @Override
    public void clearAnimation() {
        // Any exception from clearing or cancelling is reported instead of thrown. A failure
        // partway through skips the remaining steps.
        try {
            super.clearAnimation();
            titleView.clearAnimation();
            scheduler.cancel(showTask);
            scheduler.cancel(hideTask);
        } catch (Exception e) {
            ReporterHub.errorReporter.getReport().reportException(e);
        }
    }
}
