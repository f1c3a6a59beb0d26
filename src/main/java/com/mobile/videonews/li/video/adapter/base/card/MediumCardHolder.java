/*
 * Fills a 16:9 video card from a ListContInfo: cover, title, corner label, column name, duration,
 * live status and an optional appointment button. Taps are reported as a RectBean built from the
 * content area. bindData reads the flags set by setShowLivingIcon and setShowLiveOrder, so those
 * must be set before binding to take effect. setJoinCount, setAdBottomVisible and
 * setTopMarginEnabled adjust the card afterwards; setJoinCount overwrites the live status text
 * that bindData wrote, so it belongs after bindData.
 */
package com.mobile.videonews.li.video.adapter.base.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.status.LiveStatus;
import com.mobile.videonews.li.video.util.CommonUtils;

public class MediumCardHolder extends BaseCardHolder implements View.OnClickListener {

    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private SimpleDraweeView coverImage;
    private TextView titleView;
    private TextView soleTag;
    private TextView columnView;
    private TextView timeView;
    private LinearLayout liveStatusLayout;
    private ImageView liveStatusIcon;
    private TextView liveStatusText;
    private TextView columnLineView;

    /**
     * Set by initSize to the content height derived from width.
     */
    private int imageHeight;
    private MediumCardClickListener clickListener;
    private boolean showLivingIcon;

    private View adBottomLine;
    private View adBottom;
    private ImageView livingIcon;
    private TextView liveOrderButton;
    private boolean showLiveOrder;


    public MediumCardHolder(View itemView, int width) {
        this(itemView, width, null);
    }

    public MediumCardHolder(View itemView, int width, MediumCardClickListener listener) {
        super(itemView, width);
        clickListener = listener;
    }

    /**
     * When onlyShowDuration is true, only the duration is shown and the column name and its
     * separator are hidden. When it is false, the column name is shown, and the separator and
     * duration are added only when a duration is present.
     */
    public void bindData(int type, Object o, boolean onlyShowDuration) {
        ListContInfo item = (ListContInfo) o;
        CommonUtils.loadBigImageOrDefault(coverImage, item.getPic());
        titleView.setText(item.getName());
        CommonUtils.setLabelStyle(soleTag, item.getCornerLabelDesc());
        // The item must carry user info, since getUserInfo() is used directly.
        columnView.setText(item.getUserInfo().getNickname());

        if (onlyShowDuration == false) {
            columnView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getDuration())) {
                columnLineView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(item.getDuration());
            } else {
                columnLineView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
            }
        } else {
            columnView.setVisibility(View.GONE);
            columnLineView.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            // In this branch the duration view stays visible even when the duration is empty.
            timeView.setText(item.getDuration());
        }
        // An empty live status hides both the status row and the living icon. Otherwise the icon
        // and text come from LiveStatus, and the living icon also requires showLivingIcon.
        if (TextUtils.isEmpty(item.getLiveStatus())) {
            liveStatusLayout.setVisibility(View.GONE);
            livingIcon.setVisibility(View.GONE);
        } else {
            liveStatusLayout.setVisibility(View.VISIBLE);
            liveStatusIcon.setImageResource(LiveStatus.getStatusIconRes(item.getLiveStatus()));
            liveStatusText.setText(LiveStatus.getStatusText(item));
            if (LiveStatus.isLiving(item.getLiveStatus()) && showLivingIcon) {
                livingIcon.setVisibility(View.VISIBLE);
            } else {
                livingIcon.setVisibility(View.GONE);
            }
        }

        if (showLiveOrder) {

            // The button appears only when the video type is "2" and the live status is "0". An
            // isAppoint of "1" gives the selected, already-appointed state; any other value gives
            // the unselected one.
            if ("2".equals(item.getVideoType()) && "0".equals(item.getLiveStatus())) {
                liveOrderButton.setVisibility(View.VISIBLE);
                if ("1".equals(item.getIsAppoint())) {
                    liveOrderButton.setText(R.string.live_order_already);
                    liveOrderButton.setSelected(true);
                } else {
                    liveOrderButton.setText(R.string.live_order);
                    liveOrderButton.setSelected(false);
                }
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the row's layout is the
                // same whether or not the button shows.
                liveOrderButton.setVisibility(View.INVISIBLE);
            }

        } else {
            liveOrderButton.setVisibility(View.INVISIBLE);
        }
        // This only ever sets the root listener; with no listener the root keeps whatever handler
        // it already had.
        if (clickListener != null) {
            rootLayout.setOnClickListener(this);
        }
    }

    public void bindData(int type, Object o) {
        bindData(type, o, false);
    }

    @Override
    public void setItemVisible(boolean visible) {
        // Hiding uses INVISIBLE, so the hidden card still takes its space in the parent layout.
        if (visible)
            rootLayout.setVisibility(View.VISIBLE);
        else
            rootLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findView(R.id.lv_v2_medium_card);
        contentLayout = (RelativeLayout) findView(R.id.rv_v2_medium_card_content);
        coverImage = (SimpleDraweeView) findView(R.id.iv_v2_medium_card_item_content);
        titleView = (TextView) findView(R.id.tv_v2_medium_card_title);
        soleTag = (TextView) findView(R.id.li_v2_medium_card_sole);
        columnView = (TextView) findView(R.id.tv_v2_medium_card_column);
        timeView = (TextView) findView(R.id.tv_v2_meduim_card_time);
        liveStatusLayout = (LinearLayout) findView(R.id.lv_v2_medium_card_live_status);
        liveStatusIcon = (ImageView) findView(R.id.iv_v2_medium_card_live_status);
        liveStatusText = (TextView) findView(R.id.tv_v2_medium_card_live_status);
        columnLineView = (TextView) findView(R.id.tv_v2_medium_card_column_line);
        livingIcon = (ImageView) findView(R.id.img_icon_living);


        adBottomLine = findView(R.id.v_toppage_item_ad_bottom_line);
        adBottom = findView(R.id.v_toppage_item_ad_bottom);
        liveOrderButton = (TextView) findView(R.id.tv_v2_meduim_card_live_order);


    }

    @Override
    protected void initSize() {
        // A width of 360 gives 360*9/16 = 202.5, truncated to 202.
        imageHeight = (int) (1.0 * width * 9 / 16);
        ViewUtils.setSize(contentLayout, width, imageHeight);

    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing, and the view is not disabled.
        if (clickListener == null) return;

        ViewDelayUtils.disableViewForMillis(v, 1000L);

        switch (v.getId()) {
            case R.id.lv_v2_medium_card:
                // The RectBean is built from contentLayout at the moment of the tap.
                clickListener.onItemClick(new RectBean(contentLayout));
                break;
            default:
                break;
        }
    }

    public void setShowLivingIcon(boolean showLivingIcon) {
        this.showLivingIcon = showLivingIcon;
    }

    public void setShowLiveOrder(boolean showLiveOrder) {
        this.showLiveOrder = showLiveOrder;
    }

    public void setAdBottomVisible(boolean visible) {
        if (visible) {
            adBottomLine.setVisibility(View.VISIBLE);
            adBottom.setVisibility(View.VISIBLE);
        } else {
            adBottomLine.setVisibility(View.GONE);
            adBottom.setVisibility(View.GONE);
        }
    }

    public interface MediumCardClickListener {
        void onItemClick(RectBean rectBean);
    }

    /**
     * Passing false sets the content's top margin to 0. Passing true leaves the current margin
     * unchanged, so it cannot bring back a margin removed earlier.
     */
    public void setTopMarginEnabled(boolean enabled) {
        if (!enabled) {
            // The cast requires the content layout's parameters to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public void setJoinCount(String count) {
        // A null status view, an empty count or "0" leaves the text as bindData set it.
        if (liveStatusText == null || TextUtils.isEmpty(count) || "0".equals(count)) {
            return;
        }
        // Joins a fixed string resource with " | " to the count formatted into a second string
        // resource.
        liveStatusText.setText(CommonUtils.getStringRes(R.string.main_top_page_frag_is_live_callback) + " | " + CommonUtils.getStringFormatted(R.string.live_member_join, new Object[]{count}));

    }
}
