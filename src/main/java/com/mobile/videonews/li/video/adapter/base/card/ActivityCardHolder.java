/*
 * Binds an ActivityInfo to an activity card: the background image goes into the cover, the name
 * becomes the title, the style picks which side content view is shown, and the award-money row
 * appears only when there is an amount. initViews looks up the child views that bindData later
 * fills, and initSize sizes the content area to the card width and the cover to a 16:9 box of that
 * width.
 */
package com.mobile.videonews.li.video.adapter.base.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 活动卡片
 */
public class ActivityCardHolder extends BaseCardHolder {

    /**
     * Style codes for bindData; any other value hides both side content views.
     */
    public static final int STYLE_LEFT = 1;
    public static final int STYLE_RIGHT = 2;

    private View activeCardView;
    private View leftContentView;
    private View rightContentView;

    private LinearLayout contentLayout;

    private SimpleDraweeView coverImage;
    private TextView titleView;
    private View moneyLayout;
    private TextView moneyView;

    /**
     * Set in initSize from the card width and applied to the cover image.
     */
    private int coverHeight;

    public ActivityCardHolder(View convertView, int width) {
        super(convertView, width);
    }

    public ActivityCardHolder(View convertView, int width, int height) {
        super(convertView, width, height);
    }


    @Override
    public void bindData(int style, Object object) {
        // Unchecked cast: an object that is not an ActivityInfo throws ClassCastException here.
        ActivityInfo vo = (ActivityInfo) object;
        // 封面
        CommonUtils.loadBigImageOrDefault(coverImage, vo.getBackgroundImg());
        // 标题
        titleView.setText(vo.getName());

        // STYLE_LEFT reveals the right-hand content view and STYLE_RIGHT the left-hand one, so
        // exactly one side view is visible for these two codes.
        if (style == STYLE_LEFT) {
            leftContentView.setVisibility(View.GONE);
            rightContentView.setVisibility(View.VISIBLE);
        } else if (style == STYLE_RIGHT) {
            leftContentView.setVisibility(View.VISIBLE);
            rightContentView.setVisibility(View.GONE);
        } else {
            leftContentView.setVisibility(View.GONE);
            rightContentView.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so either hides the whole money row instead
        // of showing an empty amount.
        if (TextUtils.isEmpty(vo.getAllAwardMoney())) {
            moneyLayout.setVisibility(View.GONE);
        } else {
            moneyLayout.setVisibility(View.VISIBLE);
            moneyView.setText(vo.getAllAwardMoney());
        }
    }

    @Override
    protected void initViews() {
        activeCardView = findView(R.id.ll_item_medium_active_card);
        leftContentView = findView(R.id.ll_v4_medium_card_content_left);
        rightContentView = findView(R.id.ll_v4_medium_card_content_right);
        contentLayout = (LinearLayout) findView(R.id.ll_v4_medium_card_content);
        coverImage = (SimpleDraweeView) findView(R.id.iv_v4_medium_card_item_content);
        titleView = (TextView) findView(R.id.tv_v4_medium_card_title);
        moneyLayout = findView(R.id.ll_v4_medium_card_money);
        moneyView = (TextView) findView(R.id.tv_v4_medium_card_money);
    }

    @Override
    protected void initSize() {
        // 16:9 ratio from the width, truncated by the int cast; for example a width of 360 gives
        // 360 * 9 / 16 = 202.5, stored as 202.
        coverHeight = (int) (width * 9.0 / 16.0);
        // 内容区域
        ViewUtils.setSize(contentLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtils.setSize(coverImage, width, coverHeight);
    }

    /**
     * Intentionally does nothing for this card type.
     */
    @Override
    public void setItemVisible(boolean visible) {

    }
}
