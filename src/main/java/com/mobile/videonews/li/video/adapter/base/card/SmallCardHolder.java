/*
 * Binds a ListContInfo to a small card with image, title and subtitle, using the same spacer
 * styles and click flow as DarkSmallCardHolder. Taps are reported through a
 * DarkSmallCardHolder.DarkSmallCardClickListener. initSize derives the card height and the title
 * width from the constructor width, and bindData loads the image with the small-image loader.
 */
package com.mobile.videonews.li.video.adapter.base.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class SmallCardHolder extends BaseCardHolder implements View.OnClickListener{

    public static final int STYLE_RIGHT_VISIBLE = 1;
    public static final int STYLE_LEFT_VISIBLE = 2;
    private LinearLayout contentLayout;
    private SimpleDraweeView headImage;
    private TextView titleView;
    private TextView subtitleView;
    private View leftSpace;
    private View rightSpace;
    private ListContInfo item;
    private DarkSmallCardHolder.DarkSmallCardClickListener clickListener;

    public SmallCardHolder(View itemView, int width, DarkSmallCardHolder.DarkSmallCardClickListener clickListener) {
        // The width reaches the base field before initViews and initSize run, so initSize can use
        // it.
        super(itemView, width);
        this.clickListener = clickListener;
    }

    /**
     * The first argument picks the spacer: STYLE_RIGHT_VISIBLE shows only the right one and
     * STYLE_LEFT_VISIBLE only the left. Any other value, including DEFAULT_TYPE 0, hides both.
     */
    @Override
    public void bindData(int spaceStyle, Object o) {
        item = (ListContInfo) o;
        if (spaceStyle == STYLE_RIGHT_VISIBLE) {
            leftSpace.setVisibility(View.GONE);
            rightSpace.setVisibility(View.VISIBLE);
        } else if (spaceStyle == STYLE_LEFT_VISIBLE) {
            leftSpace.setVisibility(View.VISIBLE);
            rightSpace.setVisibility(View.GONE);
        } else {
            leftSpace.setVisibility(View.GONE);
            rightSpace.setVisibility(View.GONE);
        }
        CommonUtils.loadSmallImageDefault(headImage, item.getPic());
        titleView.setText(item.getName());
        subtitleView.setText(item.getSubtitle());
        // Clearing the listener when none was given leaves the card with no click handler from
        // this holder.
        if (clickListener != null) {
            contentLayout.setOnClickListener(this);
        } else {
            contentLayout.setOnClickListener(null);
        }
    }

    @Override
    public void setItemVisible(boolean visible) {

    }

    @Override
    protected void initViews() {
        contentLayout = (LinearLayout) findView(R.id.lv_content);
        headImage = (SimpleDraweeView) findView(R.id.iv_head);
        leftSpace = findView(R.id.lv_v2_small_card_content_left_space);
        rightSpace = findView(R.id.lv_v2_small_card_content_right_space);
        titleView = (TextView) findView(R.id.tv_title);
        subtitleView = (TextView) findView(R.id.tv_sub_title);
    }

    @Override
    protected void initSize() {
        // Both sizes scale the width less the small-card spacing by 1/186. With a width of 380 and
        // a spacing of 8 that is 372/186 = 2, so the card is 2*104 = 208 high and the title is
        // 2*125 = 250 wide.
        int imageHeight = (int) ((width - CommonUtils.getDimensionRes(R.dimen.li_v2_small_card_space)) * 1.0 / 186 * 104);
        ViewUtils.setSize(contentLayout, width, imageHeight);

        ViewUtils.setSize(titleView, (int) ((width - CommonUtils.getDimensionRes(R.dimen.li_v2_small_card_space)) * 1.0 / 186 * 125), LinearLayout.LayoutParams.MATCH_PARENT);

    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing, and the view is not disabled.
        if (clickListener == null) return;

        ViewDelayUtils.disableViewForMillis(v, 1000L);

        switch (v.getId()) {
            case R.id.lv_content:
                // Reports the item stored by the latest bindData.
                clickListener.onItemClick(item);
                break;
            default:
                break;
        }
    }

    public interface SmallCardClickListener {
        void onItemClick(ListContInfo itemInfo);
    }
}
