/*
 * Binds a ListContInfo to a small tile with image, title, subtitle and a dark overlay view, and
 * forwards taps on the tile to a DarkSmallCardClickListener. The type passed to bindData picks
 * which of the two side spacers is shown. initSize derives the tile and overlay heights from the
 * width given to the constructor.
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

public class DarkSmallCardHolder extends BaseCardHolder implements View.OnClickListener {

    public static final int STYLE_RIGHT_VISIBLE = 1;
    public static final int STYLE_LEFT_VISIBLE = 2;
    private LinearLayout contentLayout;
    private SimpleDraweeView headImage;
    private TextView titleView;
    private TextView subtitleView;
    private View leftSpace;
    private View rightSpace;
    private ListContInfo item;
    private View darkMask;
    private DarkSmallCardClickListener clickListener;

    public DarkSmallCardHolder(View itemView, int width, DarkSmallCardClickListener clickListener) {
        // The width reaches the base field before initViews and initSize run, so initSize can
        // already use it.
        super(itemView, width);
        this.clickListener = clickListener;
    }

    @Override
    public void bindData(int type, Object o) {
        item = (ListContInfo) o;
        // STYLE_RIGHT_VISIBLE shows only the right spacer and STYLE_LEFT_VISIBLE only the left.
        // Any other value, including DEFAULT_TYPE 0, hides both.
        if (type == STYLE_RIGHT_VISIBLE) {
            leftSpace.setVisibility(View.GONE);
            rightSpace.setVisibility(View.VISIBLE);
        } else if (type == STYLE_LEFT_VISIBLE) {
            leftSpace.setVisibility(View.VISIBLE);
            rightSpace.setVisibility(View.GONE);
        } else {
            leftSpace.setVisibility(View.GONE);
            rightSpace.setVisibility(View.GONE);
        }
        CommonUtils.loadBigImageOrDefault(headImage, item.getPic());
        titleView.setText(item.getName());
        subtitleView.setText(item.getSubtitle());
        // Clearing the listener when none was given leaves the tile with no click handler from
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
        darkMask = findView(R.id.v_dark);
    }

    @Override
    protected void initSize() {
        // The width less the small-card spacing is scaled by 200/176. For example, a width of 360
        // with a spacing of 8 gives 352/176*200 = 400, and the mask then gets three quarters of
        // that, 300.
        int imageHeight = (int) ((width - CommonUtils.getDimensionRes(R.dimen.li_v2_small_card_space)) * 1.0 / 176 * 200);
        ViewUtils.setSize(contentLayout, width, imageHeight);
        ViewUtils.setSize(darkMask, width, imageHeight * 3 / 4);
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

    public interface DarkSmallCardClickListener {
        void onItemClick(ListContInfo itemInfo);
    }
}
