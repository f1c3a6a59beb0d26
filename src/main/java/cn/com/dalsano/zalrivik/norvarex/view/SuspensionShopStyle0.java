/*
 * Builds a floating shop widget: a square icon with a dark panel to its right that holds a title
 * of up to two lines and at most two buttons. setUpData fills the title and buttons and loads the
 * first image into the icon. When that load succeeds or fails, an icon animation plays and the
 * whole layout goes GONE when it ends. Clicking the icon toggles isExpanded, flipping the panel in
 * or playing the hide animation. A panel button forwards its URL and restarts a countdown, and
 * when the countdown reaches zero the panel is re-flipped and the data is reapplied from itemData.
 * updatePosition places the layout at fractions of the available area, clamped so the icon and
 * panel stay inside it.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.model.ItemData;
import cn.com.dalsano.zalrivik.norvarex.model.ShopButton;
import cn.com.dalsano.zalrivik.norvarex.model.ShopDetail;
import cn.com.dalsano.zalrivik.norvarex.base.NorvarexLiveBaseAnimLayout;
import cn.com.dalsano.zalrivik.norvarex.callback.ImageLoadCallback;
import cn.com.dalsano.zalrivik.norvarex.position.PositionInfo;
import cn.com.dalsano.zalrivik.norvarex.report.ReporterHub;
import cn.com.dalsano.zalrivik.norvarex.util.AnimFactory;
import cn.com.dalsano.zalrivik.norvarex.util.CountDownTimer;
import cn.com.norvarex.common.image.ImageOptions;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.DensityUtil;

import java.util.List;

public class SuspensionShopStyle0 extends NorvarexLiveBaseAnimLayout {
    /**
     * Icon edge in dp, converted with dip2px wherever it is used; it also sets the panel height
     * and the icon-to-panel offset.
     */
    private final int iconSize = 60;
    /**
     * Countdown length passed to startCountDown on every panel button click.
     */
    private final int resetDelay = 15000;

    NorvarexImageView iconView;
    FrameLayout bottomPanel;
    private TextView titleView;
    private CountDownTimer countDownTimer;
    Animation showAnimation;
    Animation hideAnimation;

    private FrameLayout.LayoutParams iconParams;
    private FrameLayout.LayoutParams panelParams;

    /**
     * Flipped on every icon click and reset to false when the countdown ends; it decides whether
     * the next click shows the panel or plays the hide animation.
     */
    boolean isExpanded = false;
    /**
     * Set only when the hide animation ends and cleared on each icon click; nothing else in this
     * class reads it.
     */
    boolean isHidden = false;


    public SuspensionShopStyle0(Context context) {
        super(context);
    }

    public SuspensionShopStyle0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuspensionShopStyle0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The icon and panel must exist before initTitle, because initTitle adds titleView into
        // bottomPanel.
        initIcon();
        initPanel();

        initTitle();
        addView(iconView);
        addView(bottomPanel);
    }

    private void initTitle() {
        titleView = new TextView(context);
        titleView.setMaxEms(10);
        // valueOf("END") resolves to TruncateAt.END, so text beyond two lines ends with an
        // ellipsis.
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        titleView.setMaxLines(2);
        titleView.setTextColor(Color.WHITE);
        titleView.setLineSpacing(DensityUtil.dip2px(context, 1.0f), 1f);
        titleView.setTextSize(11.0f);
        titleView.setPadding(
            DensityUtil.dip2px(context, 10),
            DensityUtil.dip2px(context, 3),
            DensityUtil.dip2px(context, 10),
            0
        );

        bottomPanel.addView(titleView);

    }

    private void initPanel() {
        bottomPanel = new FrameLayout(context);
        bottomPanel.setBackgroundColor(Color.parseColor("#e0000000"));
        panelParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 140), DensityUtil.dip2px(context, iconSize));
        // Starts the panel one icon width plus 5 dp to the right, leaving a gap after the icon; 60
        // + 5 + 140 = 205 dp is the block width that updatePosition clamps against.
        panelParams.leftMargin = DensityUtil.dip2px(context, iconSize) + DensityUtil.dip2px(context, 5);
        bottomPanel.setLayoutParams(panelParams);
    }

    private void initIcon() {
        iconView = new NorvarexImageView(context);
        iconView.setReport(ReporterHub.ErrorReporter.getInstance());
        iconParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, iconSize), DensityUtil.dip2px(context, iconSize));
        iconView.setLayoutParams(iconParams);
        iconView.setClickable(true);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the inherited scheduleTimer is null, the layout is made visible and
                // startScheduleTimer is called before the toggle runs.
                if (scheduleTimer == null) {
                    setVisibility(VISIBLE);
                    startScheduleTimer();
                }
                // If not expanded, the panel is flipped in only when it is not already visible. If
                // expanded, the icon plays the hide animation instead.
                if (!isExpanded) {
                    if (bottomPanel.getVisibility() != VISIBLE) {
                        initShowAnimation();
                        bottomPanel.startAnimation(showAnimation);
                        bottomPanel.setVisibility(VISIBLE);
                    }
                } else {
                    initHideAnimation();
                    iconView.startAnimation(hideAnimation);
                }
                // Toggled on every click, even when the panel was already visible and no animation
                // started.
                isExpanded = !isExpanded;
                isHidden = false;
            }
        });
    }

    public void updatePosition(PositionInfo positionInfo, float xFloat, float yFrloat, int modulus, boolean isLandscape) {
        int l, t;
        positionInfo.calculateWidth(modulus);
        positionInfo.calculateHeight(modulus);
        int width = positionInfo.getWidth(modulus, isLandscape);
        int height = positionInfo.getHeight(modulus, isLandscape);

        // Fractions scale the area size, e.g. width 1000 px with xFloat 0.9 gives l = 900 before
        // clamping.
        l = (int) (width * xFloat);
        t = (int) (height * yFrloat);
        // 保持图标和面板在可视区域内
        if (t < 0) {
            t = 0;
        } else if (t + DensityUtil.dip2px(context, iconSize) > height) {
            t = height - DensityUtil.dip2px(context, iconSize);
        }
        if (l < 0) {
            l = 0;
        } else if (l + DensityUtil.dip2px(context, 140 + iconSize + 5) > width) {
            l = width - DensityUtil.dip2px(context, 140 + iconSize + 5);
        }

        // New WRAP_CONTENT params are built on each call, and the clamped offsets become margins
        // from the top-left corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.leftMargin = l;
        layoutParams.topMargin = t;
        setLayoutParams(layoutParams);
    }

    private void setTitle(ShopDetail shopDetail) {
        // Only the first title is used; if it is empty, the previous text stays on titleView.
        if (shopDetail.getTitles().size() > 0) {
            String shopTitle = shopDetail.getTitles().get(0).getTitle();
            String title = "";
            if (!TextUtils.isEmpty(shopTitle)) {
                // Titles longer than 20 characters are cut to their first 20, e.g. a 25-character
                // title keeps characters 0 to 19.
                if (shopTitle.length() > 20) {
                    title = shopTitle.substring(0, 20);
                } else {
                    title = shopTitle;
                }
                titleView.setText(title);
            }

        }
    }

    private void setAdvertiseView(ShopDetail shopDetail) {
        List<String> apList = shopDetail.getImageUrls();
        // Without an image URL no load starts, so startIconAnimation is not triggered by this
        // call.
        if (apList == null || apList.isEmpty()) {
            return;
        }
        ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder().setUrl(apList.get(0)).build();
        iconView.loadImage(imageOptions, imageLoadListener);
    }

    /**
     * Success and failure both start the icon animation, so the widget's timed exit does not
     * depend on the image arriving.
     */
    private ImageLoadCallback imageLoadListener = new ImageLoadCallback() {
        @Override
        public void onSuccess(ImageOptions options) {
            startIconAnimation();
        }

        @Override
        public void onFailure(ImageOptions options, Throwable throwable) {
            startIconAnimation();
        }
    };

    /**
     * Also called again from the countdown callback with the inherited itemData, so each reset
     * rebuilds the buttons and reloads the image.
     */
    public void setUpData(ItemData itemData) {
        if (itemData != null && itemData.getShopDetail() != null) {
            ShopDetail shopDetail = itemData.getShopDetail();
            setTitle(shopDetail);
            setBtns(shopDetail.getButtons());
            setAdvertiseView(shopDetail);

        }
    }

    final void startIconAnimation() {
        AnimFactory.animateView(iconView).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the whole layout, not only the icon.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * 设置右下角按钮
     */
    private void setBtns(List<ShopButton> shopButtons) {
        if (shopButtons == null) return;
        // Clearing the panel and re-adding titleView keeps repeated setUpData calls from stacking
        // buttons.
        bottomPanel.removeAllViews();
        bottomPanel.addView(titleView);
        // Caps the count at two, e.g. three buttons become 2 and only the first two are shown.
        int size = shopButtons.size() <= 2 ? shopButtons.size() : 2;
        switch (size) {
            case 0:
            // With zero buttons a default button is still added, with an empty URL.
            case 1: {
                addSingleButton(shopButtons, size);
                break;
            }
            case 2: {
                addDualButtons(shopButtons, size);
                break;
            }
        }
    }

    /**
     * Only one timer runs at a time: any earlier one is cancelled before a new one ticks every
     * 1000.
     */
    public void startCountDown(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 1000);
        countDownTimer.setCallback(new CountDownTimer.Callback() {
            @Override
            public void onBack(long l) {
                // Acts only when the remaining value reaches zero or below; earlier ticks do
                // nothing.
                if (l <= 0) {
                    isExpanded = false;
                    // A fresh rotation is built here instead of reusing showAnimation, so the
                    // shared instance and its listener are left alone.
                    Animation animation = new Rotate3dAnimation(context, -90, 10, 0.5f, 0.5f, 20, true);
                    animation.setDuration(500);
                    bottomPanel.startAnimation(animation);
                    setUpData(itemData);
                }
            }
        });
        countDownTimer.start();
    }

    final void initShowAnimation() {
        // Built once and reused on later clicks.
        if (showAnimation == null) {
            showAnimation = new Rotate3dAnimation(context, -90, 10, 0.5f, 0.5f, 20, true);
            showAnimation.setDuration(500);
            showAnimation.setInterpolator(new LinearInterpolator());
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    final void initHideAnimation() {
        // Created lazily from AnimFactory the first time the icon needs to hide, then reused.
        if (hideAnimation == null) {
            hideAnimation = AnimFactory.createHideAnimation();
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The end of the hide animation hides the whole layout and records isHidden.
                    setVisibility(GONE);
                    isHidden = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private FButton createButton(String text, View.OnClickListener listener) {
        FButton btn = new FButton(context);
        // Padding is cleared so the 9 sp single-line text fits in the 20 dp button height.
        btn.setPadding(0, 0, 0, 0);
        btn.setTextSize(9);

        btn.setText(text);
        btn.setSingleLine();
        btn.setTextColor(Color.WHITE);
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(listener);
        return btn;
    }

    private void addSingleButton(List<ShopButton> shopButtons, int size) {
        final String title = "";
        String url = "";
        // With no buttons the URL stays empty, so the listener only restarts the countdown.
        if (size == 1) {
            url = shopButtons.get(0).getUrl();
        }

        // The empty title is replaced a few lines below by the default label or by the first
        // button's title.
        FButton btn = createButton(title, createClickListener(url));
        btn.setBackgroundColor(Color.parseColor("#EF5B30"));
        if (size == 0) {
            btn.setText("立即购买");
        } else {
            btn.setText(shopButtons.get(0).getTitle());
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 70), DensityUtil.dip2px(context, 20));
        // A lone button sits in the panel's bottom-right corner.
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        btn.setLayoutParams(layoutParams);
        bottomPanel.addView(btn);
    }

    private void addDualButtons(List<ShopButton> shopButtons, int size) {
        for (int i = 0; i < size; i++) {
            String clickUrl = shopButtons.get(i).getUrl();
            FButton btn = createButton(shopButtons.get(i).getTitle(), createClickListener(clickUrl));
            if (i == 0) {
                // Only the first button gets the accent color; the second gets a grey background.
                btn.setBackgroundColor(Color.parseColor("#EF5B30"));
            } else {
                btn.setBackgroundColor(Color.parseColor("#8F8F8F"));
            }
            // Two 70 dp buttons fill the 140 dp panel width exactly, one at each bottom corner.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 70), DensityUtil.dip2px(context, 20));
            if (i == 0) {
                layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            } else {
                layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            }
            btn.setLayoutParams(layoutParams);
            bottomPanel.addView(btn);
        }
    }


    private class ButtonClickListener implements OnClickListener {
        private String url = null;

        ButtonClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // Every button click restarts the countdown, even when the URL is empty or no listener
            // is set.
            startCountDown(resetDelay);
            // The URL is forwarded only when it is non-empty and the inherited itemListener is
            // set.
            if (!TextUtils.isEmpty(url) && itemListener != null) {
                itemListener.onClick(url);
            }
        }
    }

    private OnClickListener createClickListener(String url) {
        return new ButtonClickListener(url);
    }


    @Override
    public void clearAnimation() {
        try {
            super.clearAnimation();
            iconView.clearAnimation();
            bottomPanel.clearAnimation();
            // Nulling the timer after cancelling it leaves startCountDown with nothing left to
            // cancel later.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            // Any exception while clearing is reported instead of being thrown to the caller.
            ReporterHub.ErrorReporter.getInstance().report(e);
        }
    }


}
