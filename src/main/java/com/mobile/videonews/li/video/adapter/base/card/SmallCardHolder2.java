/*
 * Renders a ListContInfo as a small card with a 16:9 cover, and reports taps through
 * SmallCardClickListener with the item and cover bounds. initSize derives the sizes from the
 * inherited width. bindData sets spacing by style, fills cover and title, and chooses a
 * nickname-and-duration, duration-only or location footer. It then shows a live badge whenever a
 * live status exists and styles the corner label. A click handler is attached only when a listener
 * was given. setHighlight, updateStrokeVisibility, setInfoExpanded and setItemVisible act on the
 * views looked up in initViews.
 */
package com.mobile.videonews.li.video.adapter.base.card;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.status.LiveStatus;
import com.mobile.videonews.li.video.util.CommonUtils;

public class SmallCardHolder2 extends BaseCardHolder implements View.OnClickListener {

    /**
     * Any style other than STYLE_COMPACT, including STYLE_NORMAL, shows the right space and hides
     * the left one.
     */
    public static final int STYLE_NORMAL = 1;

    public static final int STYLE_COMPACT = 2;

    /** 图片的高度 */
    private int imageHeight;

    /** 控件的高度 */
    private int cardHeight;

    /** 回调接口 */
    private SmallCardClickListener listener;

    /** 相应数据 */
    private ListContInfo listInfo;

    /**
     * Unlike the other card holders' callbacks, this one receives no tapped view, only the item
     * and a RectBean of the cover container.
     */
    public interface SmallCardClickListener {
        void onItemClick(ListContInfo listInfo, RectBean rect);
    }

    public SmallCardHolder2(View convertView, int width, SmallCardClickListener listener) {
        super(convertView, width);
        this.listener = listener;
    }

    public SmallCardHolder2(View convertView, int width) {
        // With a null listener bindData never sets a click handler, so the card ignores taps.
        this(convertView, width, null);
    }

    /* ******************************布局信息******************************************* */

    protected View cardView;

    protected LinearLayout textLayout;

    protected LinearLayout geoLayout;

    protected TextView titleView;

    protected TextView channelView;

    protected TextView durationView;

    protected TextView channelLine;

    private RelativeLayout contentLayout;

    private View leftSpace;

    private View rightSpace;

    private SimpleDraweeView coverView;

    private LinearLayout liveStatusLayout;

    private ImageView liveStatusIcon;

    private TextView liveStatusText;

    private TextView cornerLabelView;

    private TextView geoView;

    private View strokeView;

    @Override
    protected void initViews() {
        cardView = findView(R.id.lv_v2_small_card);
        textLayout = (LinearLayout) findView(R.id.ll1);
        geoLayout = (LinearLayout) findView(R.id.ll2);
        contentLayout = (RelativeLayout) findView(R.id.rv_v2_small_card_content);
        leftSpace = findView(R.id.lv_v2_small_card_content_left_space);
        rightSpace = findView(R.id.lv_v2_small_card_content_right_space);
        coverView = (SimpleDraweeView) findView(R.id.iv_v2_small_card_item_content);
        titleView = (TextView) findView(R.id.tv_v2_small_card_title);
        channelLine = (TextView) findView(R.id.tv_v2_small_card_column_line);
        channelView = (TextView) findView(R.id.tv_v2_small_card_column);
        durationView = (TextView) findView(R.id.tv_v2_small_card_time);
        liveStatusLayout = (LinearLayout) findView(R.id.lv_v2_small_card_live_status);
        liveStatusIcon = (ImageView) findView(R.id.iv_v2_small_card_live_status);
        liveStatusText = (TextView) findView(R.id.tv_v2_small_card_live_status);
        cornerLabelView = (TextView) findView(R.id.li_v2_small_card_sole);
        strokeView = findView(R.id.v_stroke_current);
        geoView = (TextView) findView(R.id.tv_location); // 位置信息
    }

    // / 控件的宽度
    private int cardWidth;

    @Override
    protected void initSize() {
        // For example, width 340 with a 20 px space gives cardWidth 320 and imageHeight
        // (int)(320*9.0/16)=180; cardHeight is that plus the text-height dimension.
        cardWidth = (int) (width - MelsaNorApplication.getInstance().getResources()
                .getDimension(R.dimen.li_v2_small_card_space));
        // 计算图片的高度和控件的高度
        imageHeight = (int) (cardWidth * 9.0 / 16);
        cardHeight = (int) (imageHeight + MelsaNorApplication.getInstance().getResources()
                .getDimension(R.dimen.li_v2_small_card_text_height));

        // The card keeps the full width and the cover container the narrower cardWidth.
        ViewUtils.setSize(cardView, width, cardHeight);
        ViewUtils.setSize(contentLayout, cardWidth, imageHeight);
    }

    /*************************************** 绑定数据 ************************************************/
    // textSpace 为 true 代表 "只显示时长" 的样式，否则同时显示作者昵称和时长
    public void bindData(int styleType, Object data, boolean textSpace) {
        // Geo display is off on this path, so the text footer is used.
        bindData(styleType, data, textSpace, false);
    }

    public void bindData(int styleType, Object data, boolean textSpace, boolean isDisplayGeo) {
        // Unchecked cast: any data other than a ListContInfo throws ClassCastException.
        listInfo = (ListContInfo) data;

        if (styleType != STYLE_COMPACT) {
            rightSpace.setVisibility(View.VISIBLE);
            leftSpace.setVisibility(View.GONE);
        } else {
            rightSpace.setVisibility(View.GONE);
            leftSpace.setVisibility(View.VISIBLE);
        }

        CommonUtils.loadSmallImage(coverView, listInfo.getPic());
        titleView.setText(listInfo.getName());

        if(!isDisplayGeo){
            textLayout.setVisibility(View.VISIBLE);
            geoLayout.setVisibility(View.GONE);
            if (!textSpace) {
                channelView.setVisibility(View.VISIBLE);
                // Duration and separator are shown together only for a non-empty duration.
                if (!TextUtils.isEmpty(listInfo.getDuration())) {
                    durationView.setVisibility(View.VISIBLE);
                    channelLine.setVisibility(View.VISIBLE);
                    durationView.setText(listInfo.getDuration());
                } else {
                    durationView.setVisibility(View.GONE);
                    channelLine.setVisibility(View.GONE);
                }

                // The nickname is shortened with truncateByWidth(…, 12, true) only when the corner
                // label exceeds two characters and a duration exists. A two-character label or a
                // missing duration keeps the full nickname.
                if (TextUtils.isEmpty(listInfo.getCornerLabelDesc())
                        || listInfo.getCornerLabelDesc().length() <= 2
                        || TextUtils.isEmpty(listInfo.getDuration())) {
                    channelView.setText(listInfo.getUserInfo().getNickname());
                } else {
                    channelView.setText(SystemUtils.truncateByWidth(
                            listInfo.getUserInfo().getNickname(), 12, true));
                }

            } else {
                // Duration-only mode shows durationView even with an empty duration.
                channelView.setVisibility(View.GONE);
                channelLine.setVisibility(View.GONE);
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(listInfo.getDuration());
            }
        } else {
            textLayout.setVisibility(View.GONE);
            // 位置信息
            if (listInfo.getGeo() == null || TextUtils.isEmpty(listInfo.getGeo().getShowName())) {
                geoLayout.setVisibility(View.INVISIBLE);
            } else {
                geoLayout.setVisibility(View.VISIBLE);
                geoView.setText(listInfo.getGeo().getShowName());
            }
        }

        // The live badge depends only on the live status string; icon and label both come from
        // LiveStatus.
        if (TextUtils.isEmpty(listInfo.getLiveStatus())) {
            liveStatusLayout.setVisibility(View.GONE);
        } else {
            liveStatusLayout.setVisibility(View.VISIBLE);
            liveStatusIcon.setImageResource(LiveStatus.statusIconRes(listInfo.getLiveStatus()));
            liveStatusText.setText(LiveStatus.statusLabel(listInfo.getLiveStatus()));
        }

        // The corner label is restyled on every bind.
        CommonUtils.setLabelStyle(cornerLabelView, listInfo.getCornerLabelDesc());

        if (listener != null) {
            cardView.setOnClickListener(this);
        }
    }

    /**
     * 这个方法是在ranklist中用的，因为响应手势是从父级View传递的
     */
    public void setHighlight(boolean isHighlight) {
        // 如果根本没有左右透明边，不需要做任何操作
        if (leftSpace == null || rightSpace == null)
            return;

        // Hidden cards are left uncoloured; only the two side spaces change between the common
        // background colour and transparent.
        if (cardView.getVisibility() != View.VISIBLE) {
            return;
        }

        // TODO 字体和背景色需要提取配置

        Resources resources = rightSpace.getResources();
        if (resources == null) {
            return;
        }

        if (isHighlight) {
            rightSpace.setBackgroundColor(resources.getColor(R.color.li_common_background_color));
            leftSpace.setBackgroundColor(resources.getColor(R.color.li_common_background_color));
        } else {
            rightSpace.setBackgroundColor(resources.getColor(R.color.transparent));
            leftSpace.setBackgroundColor(resources.getColor(R.color.transparent));
        }
    }

    @Override
    public void bindData(int styleType, Object data) {
        bindData(styleType, data, false);
    }

    @Override
    public void setItemVisible(boolean isVisible) {
        // INVISIBLE keeps the card's space so surrounding items stay put.
        if (isVisible) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 修改当前选中的View线框显示
     */
    public void updateStrokeVisibility(String videoId, String cttId) {
        if (strokeView == null)
            return;

        // The frame shows only when videoId is non-empty and equals cttId.
        if (!TextUtils.isEmpty(videoId) && videoId.equals(cttId)) {
            strokeView.setVisibility(View.VISIBLE);
        } else {
            strokeView.setVisibility(View.GONE);
        }
    }

    /**
     * 文字是否展开（不是动画形式）
     */
    public void setInfoExpanded(boolean isExpand) {
        if (textLayout == null)
            return;

        // Expanded restores the initSize height; collapsed is imageHeight plus 70 dp in pixels,
        // e.g. 180 + 140 = 320 if that is 140 px. Only the outer card is resized.
        if (isExpand) {
            cardHeight = (int) (imageHeight + MelsaNorApplication.getInstance().getResources()
                    .getDimension(R.dimen.li_v2_small_card_text_height));
            textLayout.setVisibility(View.VISIBLE);
        } else {
            cardHeight = imageHeight + ScreenUtils.dpToPx(70);
            textLayout.setVisibility(View.GONE);
        }

        ViewUtils.setSize(cardView, width, cardHeight);
    }

    /******************************************** 点击事件 **********************************/

    @Override
    public void onClick(View view) {

        if (listener == null) {
            return;
        }

        // Passes the tapped view to disableViewForMillis for 1000 ms before dispatching.
        ViewDelayUtils.disableViewForMillis(view, 1000L);

        int id = view.getId();
        // Only the root card view triggers the callback, with the RectBean taken from the cover
        // container at tap time.
        if (id == R.id.lv_v2_small_card) {
            listener.onItemClick(listInfo, new RectBean(contentLayout));
        }

    }
}
