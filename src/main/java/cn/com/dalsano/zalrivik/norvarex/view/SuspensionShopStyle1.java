/*
 * A floating shop card: a translucent rounded container holding a two-line title, a one-line
 * subtitle and a round clickable image, plus a clickable icon added to this layout as its first
 * child. init builds every child once. setUpData fills the text and the image from the first and
 * last shop items and the first button. updatePosition turns an anchor point into display
 * coordinates, picks one of four corner layouts by quadrant, and sets this view's margins. Each
 * corner layout swaps in its own show and hide animations and moves the icon, the container and
 * the text padding to that corner. startCountDown and clearAnimation share one countdown timer.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.model.ItemData;
import cn.com.dalsano.zalrivik.norvarex.model.ShopButton;
import cn.com.dalsano.zalrivik.norvarex.model.ShopDetail;
import cn.com.dalsano.zalrivik.norvarex.model.ShopItem;
import cn.com.dalsano.zalrivik.norvarex.base.NorvarexLiveBaseAnimLayout;
import cn.com.dalsano.zalrivik.norvarex.position.PositionInfo;
import cn.com.dalsano.zalrivik.norvarex.report.ReporterHub;
import cn.com.dalsano.zalrivik.norvarex.util.AnimFactory;
import cn.com.dalsano.zalrivik.norvarex.util.CountDownTimer;
import cn.com.norvarex.common.image.ImageOptions;
import cn.com.norvarex.common.utils.DensityUtil;
import cn.com.norvarex.common.widget.image.CircleImageView;

import java.util.List;

public class SuspensionShopStyle1 extends NorvarexLiveBaseAnimLayout {

    private CircleImageView cartImage;
    private FrameLayout.LayoutParams cartIconParams;
    private FrameLayout.LayoutParams containerParams;
    private FrameLayout.LayoutParams subtitleParams;

    /**
     * Shared by startCountDown and clearAnimation; it is null until startCountDown runs and null
     * again after clearAnimation.
     */
    private CountDownTimer countDownTimer;

    private TextView subtitleView;

    private TextView titleView;

    /**
     * Replaced, together with its listener, by each corner layout method, so it stays null until
     * one of them has run.
     */
    Animation showAnimation;

    Animation hideAnimation;

    ShopIconView cartIcon;

    FrameLayout container;

    boolean visible;

    boolean autoHide = true;


    public SuspensionShopStyle1(Context context) {
        super(context);
    }

    public SuspensionShopStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuspensionShopStyle1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        // Every child is created before any is added. Title, subtitle and image go into the
        // container, the container is added here, and the icon is inserted at index 0 so it comes
        // before the container in child order.
        super.init(context);
        initContainer();
        initCartIcon();
        initTitle();
        initSubtitle();
        initCartImage();
        container.addView(titleView);
        container.addView(subtitleView);
        container.addView(cartImage);
        addView(container);
        addView(cartIcon, 0);
    }

    private void initContainer() {
        container = new FrameLayout(context);
        GradientDrawable drawable = new GradientDrawable();
        // The radius is given in raw pixels, not converted from dp like the other sizes in this
        // class; the colour is black with partial alpha.
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#37000000"));
        container.setBackgroundDrawable(drawable);
    }

    private void initCartIcon() {
        cartIcon = new ShopIconView(context);
        cartIcon.setClickable(true);
        // This keeps the icon's existing params object instead of creating a new one. The corner
        // layout methods write gravity into this object, so ShopIconView must already carry
        // FrameLayout params at this point.
        cartIconParams = (FrameLayout.LayoutParams) cartIcon.getLayoutParams();
        cartIcon.setOnClickListener(new ShopClickListener(this));
    }

    private void initSubtitle() {
        subtitleView = new TextView(context);
        subtitleView.setSingleLine();
        subtitleView.setTextColor(Color.parseColor("#FF9933"));
        subtitleView.setTextSize(12);
        subtitleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.gravity = Gravity.START | Gravity.BOTTOM;
        subtitleParams.bottomMargin = DensityUtil.dip2px(context, 5);
        subtitleView.setLayoutParams(subtitleParams);
        // A start padding of 30dp is the left-corner value; the right-corner layouts change it to
        // 15dp.
        subtitleView.setPadding(DensityUtil.dip2px(context, 30), 0, 0, 0);
    }

    private void initTitle() {
        titleView = new TextView(context);
        // Text past two lines ends in an ellipsis. The padding matches the left-corner layouts.
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        titleView.setMaxLines(2);
        titleView.setMaxEms(10);
        titleView.setLineSpacing(DensityUtil.dip2px(context, 2), 1.2f);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(11);
        titleView.setPadding(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 15), 0);
    }

    private void initCartImage() {
        cartImage = new CircleImageView(context);
        cartImage.setClickable(true);
        int size = DensityUtil.dip2px(context, 20);
        // A radius of half the side length makes the 20dp square a full circle. It sits at the
        // container's bottom end, 15dp from the end and 5dp from the bottom, level with the
        // subtitle's 5dp bottom margin.
        cartImage.setCircle(size / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.rightMargin = DensityUtil.dip2px(context, 15);
        params.bottomMargin = DensityUtil.dip2px(context, 5);
        cartImage.setLayoutParams(params);
    }

    public void setUpData(ItemData itemData) {
        // Any exception, such as a missing detail, item list or button list, is reported and skips
        // the remaining steps, so the text and the image may be only partly updated.
        try {
            ShopDetail shopDetail = itemData.getShopDetail();
            int itemSize = itemData.getShopDetail().getItems().size();
            // With three items, item 0 supplies the title and item 2 the subtitle. With one item
            // the subtitle keeps its earlier text, and an empty first title leaves the earlier
            // title in place.
            if (itemSize > 0) {
                ShopItem shopDetail1 = shopDetail.getItems().get(0);
                String title = shopDetail1.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                if (itemSize != 1) {
                    ShopItem shopDetailLast = shopDetail.getItems().get(itemSize - 1);
                    String subtitle = shopDetailLast.getTitle();
                    subtitleView.setText(subtitle);
                }
            }
            List<ShopButton> shopButtonList = shopDetail.getButtons();
            String imageSrc = "http://cdn.example/images/android/live_cart.png";
            // Only the first button is used: a non-empty image URL replaces the default, and the
            // button's link is bound to the image click. With no buttons the default image still
            // loads and no new click listener is set.
            if (shopButtonList.size() > 0) {
                ShopButton shopButton = shopButtonList.get(0);
                if (!TextUtils.isEmpty(shopButton.getImageUrl())) {
                    imageSrc = shopButton.getImageUrl();
                }
                String clickLink = shopButton.getLink();
                cartImage.setOnClickListener(new ShopImageClickListener(this, clickLink));
            }
            ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder().setUrl(imageSrc).build();
            cartImage.loadImage(imageOptions);
        } catch (Exception e) {
            ReporterHub.ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Each corner layout pins the icon and the 140x63dp container to that corner, 15dp from both
     * adjoining edges, and installs that corner's show and hide animations. The title gets 30dp of
     * padding on the icon's side and 15dp on the other side.
     */
    public void layoutTopLeft() {
        showAnimation = AnimFactory.topLeftShow();
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
        hideAnimation = AnimFactory.topLeftHide();
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
        cartIconParams.gravity = Gravity.START | Gravity.TOP;
        cartIcon.setLayoutParams(cartIconParams);
        containerParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 140), DensityUtil.dip2px(context, 63));
        ((FrameLayout.LayoutParams) cartImage.getLayoutParams()).rightMargin = DensityUtil.dip2px(context, 15);
        containerParams.gravity = Gravity.START | Gravity.TOP;
        containerParams.leftMargin = DensityUtil.dip2px(context, 15);
        containerParams.topMargin = DensityUtil.dip2px(context, 15);
        container.setLayoutParams(containerParams);
        titleView.setPadding(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 15), 0);
        subtitleView.setPadding(DensityUtil.dip2px(context, 30), 0, 0, 0);
    }

    public void layoutBottomLeft() {
        showAnimation = AnimFactory.bottomLeftShow();
        showAnimation.setAnimationListener(new ShowTopLeftListener(this));
        hideAnimation = AnimFactory.bottomLeftHide();
        hideAnimation.setAnimationListener(new HideTopLeftListener(this));
        cartIconParams.gravity = Gravity.START | Gravity.BOTTOM;
        cartIcon.setLayoutParams(cartIconParams);
        containerParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 140), DensityUtil.dip2px(context, 63));
        ((FrameLayout.LayoutParams) cartImage.getLayoutParams()).rightMargin = DensityUtil.dip2px(context, 15);
        containerParams.gravity = Gravity.START | Gravity.BOTTOM;
        containerParams.leftMargin = DensityUtil.dip2px(context, 15);
        containerParams.bottomMargin = DensityUtil.dip2px(context, 15);
        container.setLayoutParams(containerParams);
        titleView.setPadding(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 15), 0);
        subtitleView.setPadding(DensityUtil.dip2px(context, 30), 0, 0, 0);
    }

    public void layoutTopRight() {
        showAnimation = AnimFactory.topRightShow();
        showAnimation.setAnimationListener(new ShowTopRightListener(this));
        hideAnimation = AnimFactory.topRightHide();
        hideAnimation.setAnimationListener(new HideTopRightListener(this));
        cartIconParams.gravity = Gravity.END | Gravity.TOP;
        cartIcon.setLayoutParams(cartIconParams);
        containerParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 140), DensityUtil.dip2px(context, 63));
        ((FrameLayout.LayoutParams) cartImage.getLayoutParams()).rightMargin = DensityUtil.dip2px(context, 15);
        containerParams.gravity = Gravity.END | Gravity.TOP;
        containerParams.rightMargin = DensityUtil.dip2px(context, 15);
        containerParams.topMargin = DensityUtil.dip2px(context, 15);
        container.setLayoutParams(containerParams);
        titleView.setPadding(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 30), 0);
        subtitleView.setPadding(DensityUtil.dip2px(context, 15), 0, 0, 0);
    }


    public void layoutBottomRight() {
        showAnimation = AnimFactory.bottomRightShow();
        showAnimation.setAnimationListener(new ShowBottomRightListener(this));
        hideAnimation = AnimFactory.bottomRightHide();
        hideAnimation.setAnimationListener(new HideBottomRightListener(this));
        cartIconParams.gravity = Gravity.END | Gravity.BOTTOM;
        cartIcon.setLayoutParams(cartIconParams);
        // Only this layout changes the image's right margin to 30dp. The other layouts set it
        // back to 15dp.
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) cartImage.getLayoutParams();
        imageParams.rightMargin = DensityUtil.dip2px(context, 30);
        cartImage.setLayoutParams(imageParams);
        containerParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 140), DensityUtil.dip2px(context, 63));
        containerParams.gravity = Gravity.END | Gravity.BOTTOM;
        containerParams.rightMargin = DensityUtil.dip2px(context, 15);
        containerParams.bottomMargin = DensityUtil.dip2px(context, 15);
        container.setLayoutParams(containerParams);
        titleView.setPadding(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 30), 0);
        subtitleView.setPadding(DensityUtil.dip2px(context, 15), 0, 0, 0);
    }

    /**
     * The old scale applies to x and the new scale to y. Points on the centre lines end up
     * top-left: an x of exactly half the width counts as left, and a y of exactly half the height
     * gives the first branch on the left side and the fallback branch on the right side.
     */
    public void updatePosition(PositionInfo positionInfo, float oldScaledScale, float newScaledScale, int position, boolean isLand) {
        int dw = positionInfo.getDisplayWidth(position);
        int dh = positionInfo.getDisplayHeight(position);
        int realW = positionInfo.getRealWidth(position, isLand);
        int realH = positionInfo.getRealHeight(position, isLand);
        int scaledX = (int) (realW * oldScaledScale);
        int scaledY = (int) (realH * newScaledScale);
        int dWHalf = dw / 2;
        int dHHalf = dh / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.TOP;
        // Pick the corner layout from the quadrant the anchor point falls in
        if (scaledX <= dWHalf && scaledY <= dHHalf) {
            layoutTopLeft();
        } else if (scaledX <= dWHalf && scaledY >= dHHalf) {
            layoutBottomLeft();
            // Bottom-left moves only y, up by the container height plus 15dp; x is kept.
            scaledY = (int) (scaledY - DensityUtil.dip2px(context, 63) - DensityUtil.dip2px(context, 15));
        } else if (scaledX > dWHalf && scaledY < dHHalf) {
            layoutTopRight();
            scaledX = (int) (scaledX - DensityUtil.dip2px(context, 140) + DensityUtil.dip2px(context, 15));
        } else if (scaledX > dWHalf && scaledY > dHHalf) {
            // Worked example at a density where dip2px doubles, with display and real size both
            // 1080x1920 and both scales 0.8. The point (864, 1536) lies right of and below the
            // centre, so x becomes 864 - 280 + 30 = 614 and y becomes 1536 - 126 + 30 = 1440,
            // which with zero offsets become the margins.
            layoutBottomRight();
            scaledX = (int) (scaledX - DensityUtil.dip2px(context, 140) + DensityUtil.dip2px(context, 15));
            scaledY = (int) (scaledY - DensityUtil.dip2px(context, 63) + DensityUtil.dip2px(context, 15));
        } else {
            layoutTopLeft();
        }
        // Shift by the gap between the display area and the content area
        int offsetX = Math.abs((dw - realW) / 2);
        int offsetY = Math.abs((dh - realH) / 2);
        // The margins are measured against START|TOP gravity, so the adjusted point plus the
        // offset gives this view's top-left position in its parent. For example, a 1200-wide
        // display with 1080-wide content adds 60 to x. Math.abs makes the shift positive even when
        // the content is wider than the display: 1000 against 1080 also adds 40.
        params.leftMargin = scaledX + offsetX;
        params.topMargin = scaledY + offsetY;
        setLayoutParams(params);
        // The listener registered here is notified of the layout pass that the new params trigger.
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    public void startCountDown(long time) {
        // The earlier timer is cancelled first so it does not keep running alongside the new one.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(time, 1000);
        countDownTimer.setListener(new CountDownListener(this));
        countDownTimer.start();
    }

    @Override
    public void clearAnimation() {
        // This also stops the container's own animation and drops the timer, so a later
        // startCountDown starts fresh. Exceptions are reported, not thrown.
        try {
            super.clearAnimation();
            container.clearAnimation();
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            ReporterHub.ErrorReporter.getInstance().report(e);
        }
    }
}
