/*
 * Binds a ListContInfo to a full-width card with image, title and subtitle, and forwards taps on
 * the content area to a ClickableCardListener. The base constructor sizes the card from the screen
 * width. bindData wires the click only when a listener exists, and onClick reports the item from
 * the latest bind.
 */
package com.mobile.videonews.li.video.adapter.base.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class ClickableCardHolder extends BaseCardHolder implements View.OnClickListener {

    private RelativeLayout contentLayout;
    private TextView titleView;
    private TextView subtitleView;
    private SimpleDraweeView headImage;
    private ListContInfo item;

    private ClickableCardListener clickListener;

    protected ClickableCardHolder(View itemView) {
        this(itemView, null);
    }

    public ClickableCardHolder(View itemView, ClickableCardListener listener) {
        // Passes no width, so the base width is 0 until initSize overwrites it. The listener is
        // stored only after initViews and initSize have run.
        super(itemView);
        clickListener = listener;
    }

    @Override
    public void bindData(int type, Object o) {
        // Casts without a check, so o must be a ListContInfo.
        item = (ListContInfo) o;
        CommonUtils.loadBigImageOrDefault(headImage, item.getPic());
        titleView.setText(item.getName());
        subtitleView.setText(item.getSubtitle());
        // Clearing the listener when none was given leaves the content area with no click handler
        // from this holder.
        if (clickListener != null) {
            contentLayout.setOnClickListener(this);
        } else {
            contentLayout.setOnClickListener(null);
        }
    }

    @Override
    protected void initViews() {
        contentLayout = (RelativeLayout) findView(R.id.rv_content);
        titleView = (TextView) findView(R.id.tv_title);
        subtitleView = (TextView) findView(R.id.tv_sub_title);
        headImage = (SimpleDraweeView) findView(R.id.iv_head);
    }

    @Override
    public void setItemVisible(boolean visible) {

    }

    @Override
    protected void initSize() {
        // Any width passed in is ignored in favour of the screen width. A 375-pixel screen gives
        // 375*120/375 = 120, and a 1080-pixel one gives 345.6, truncated to 345.
        this.width = ScreenUtils.getScreenWidth();
        int imageHeight = (int) (1.0f * width * 120 / 375);
        ViewUtils.setSize(contentLayout, width, imageHeight);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing, and the view is not disabled.
        if (clickListener == null) return;

        ViewDelayUtils.disableViewForMillis(v, 1000L);

        switch (v.getId()) {
            case R.id.rv_content:
                // Reports the item stored by the latest bindData.
                clickListener.onItemClick(item);
                break;
            default:
                break;
        }
    }

    public interface ClickableCardListener {
        void onItemClick(ListContInfo itemInfo);
    }

}
