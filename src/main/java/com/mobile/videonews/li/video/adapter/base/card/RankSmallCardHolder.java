/*
 * Renders a ListContInfo as a small card with a 16:9 cover for ranked lists. It can show a rank
 * number, a live-status badge, a corner label and a location line, and it reports taps through
 * RankCardClickListener. initSize fixes the card and cover sizes from the inherited width.
 * bindData first rejects non-ListContInfo data. It then sets spacing and the rank margin by style,
 * fills cover and title, chooses a footer, and decides between the rank text and the live badge.
 * The later setters recolour, frame, resize or hide the views found in initViews.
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

public class RankSmallCardHolder extends BaseCardHolder implements View.OnClickListener {

    /**
     * Any style other than STYLE_COMPACT is treated as normal: right space shown, left hidden,
     * rank margin zero.
     */
    public static final int STYLE_NORMAL = 1;

    public static final int STYLE_COMPACT = 2;

    /** 图片的高度 */
    private int imageHeight;

    /** 控件的高度 */
    private int cardHeight;

    /** 回调接口 */
    private RankCardClickListener listener;

    /** 相应数据 */
    private ListContInfo listInfo;

    /**
     * Receives the bound item, a RectBean of the cover container, and the tapped view.
     */
    public interface RankCardClickListener {
        void onItemClick(ListContInfo listInfo, RectBean rectBean, View convertView);
    }

    public RankSmallCardHolder(View convertView, int width, RankCardClickListener listener) {
        super(convertView, width);
        this.listener = listener;
    }

    public RankSmallCardHolder(View convertView, int width) {
        // Without a listener no click handler is ever attached.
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

    private TextView rankView;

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
        rankView = (TextView) findView(R.id.tv_ranklist_num);
    }

    // / 控件的宽度
    private int cardWidth;

    @Override
    protected void initSize() {
        // For example, width 340 minus a 20 px space gives cardWidth 320; the cover is then
        // (int)(320*9.0/16)=180 high, and cardHeight adds the text-height dimension to 180.
        cardWidth = (int) (width - MelsaNorApplication.getInstance().getResources()
                .getDimension(R.dimen.li_v2_small_card_space));
        // 计算图片的高度和控件的高度
        imageHeight = (int) (cardWidth * 9.0 / 16);
        cardHeight = (int) (imageHeight + MelsaNorApplication.getInstance().getResources()
                .getDimension(R.dimen.li_v2_small_card_text_height));

        // The card spans the full width while the cover container uses cardWidth at the 16:9
        // height.
        ViewUtils.setSize(cardView, width, cardHeight);
        ViewUtils.setSize(contentLayout, cardWidth, imageHeight);
    }

    /*************************************** 绑定数据 ************************************************/
    // textSpace 为 true 代表 "只显示时长" 的样式，否则同时显示作者昵称和时长
    public void bindData(int styleType, Object data, boolean textSpace) {
        // Geo is off and the rank text is empty here, so no rank number is shown and a live badge
        // appears whenever live status is set.
        bindData(styleType, data, textSpace, false, "");
    }

    public void bindData(int styleType, Object data, boolean textSpace, boolean isDisplayGeo,
            String ranklist) {
        // Non-ListContInfo data returns before any view is touched, so the card keeps whatever it
        // showed last.
        if (!(data instanceof ListContInfo))
            return;
        listInfo = (ListContInfo) data;

        if (styleType != STYLE_COMPACT) {
            rightSpace.setVisibility(View.VISIBLE);
            leftSpace.setVisibility(View.GONE);
            // Normal style clears the rank view's margins, and compact style gives it a left
            // margin equal to the small-card space dimension.
            ViewUtils.setMarginsIfNonZero(rankView, 0, 0, 0, 0);
        } else {
            rightSpace.setVisibility(View.GONE);
            leftSpace.setVisibility(View.VISIBLE);

            ViewUtils
                    .setMarginsIfNonZero(
                            rankView,
                            (int) CommonUtils
                                    .getDimensionRes(R.dimen.li_v2_small_card_space), 0, 0, 0);
        }

        CommonUtils.loadSmallImage(coverView, listInfo.getPic());
        titleView.setText(listInfo.getName());

        if(!isDisplayGeo){
            textLayout.setVisibility(View.VISIBLE);
            geoLayout.setVisibility(View.GONE);
            if (!textSpace) {
                channelView.setVisibility(View.VISIBLE);
                // Duration and separator appear together only for a non-empty duration.
                if (!TextUtils.isEmpty(listInfo.getDuration())) {
                    durationView.setVisibility(View.VISIBLE);
                    channelLine.setVisibility(View.VISIBLE);
                    durationView.setText(listInfo.getDuration());
                } else {
                    durationView.setVisibility(View.GONE);
                    channelLine.setVisibility(View.GONE);
                }

                // The full nickname is used unless the corner label is longer than two characters
                // and a duration exists. In that case it is passed through truncateByWidth(…, 12,
                // true); e.g. a three-character label plus duration "03:12" truncates.
                if (TextUtils.isEmpty(listInfo.getCornerLabelDesc())
                        || listInfo.getCornerLabelDesc().length() <= 2
                        || TextUtils.isEmpty(listInfo.getDuration())) {
                    channelView.setText(listInfo.getUserInfo().getNickname());
                } else {
                    channelView.setText(SystemUtils.truncateByWidth(
                            listInfo.getUserInfo().getNickname(), 12, true));
                }

            } else {
                // Duration-only mode shows durationView even when the duration is empty.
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

        // The rank text takes priority over the live badge: with no live status the badge is
        // hidden and the rank shows if given. With a live status and no rank the badge shows; with
        // both, the rank shows and the badge is hidden.
        if (TextUtils.isEmpty(listInfo.getLiveStatus())) {
            liveStatusLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(ranklist)) {
                rankView.setVisibility(View.GONE);
            } else {
                rankView.setVisibility(View.VISIBLE);
                rankView.setText(ranklist);
            }
        } else {
            if (TextUtils.isEmpty(ranklist)) {
                rankView.setVisibility(View.GONE);
                liveStatusLayout.setVisibility(View.VISIBLE);
                // The icon and label both come from LiveStatus for the same status string.
                liveStatusIcon.setImageResource(LiveStatus.statusIconRes(listInfo.getLiveStatus()));
                liveStatusText.setText(LiveStatus.statusLabel(listInfo.getLiveStatus()));
            } else {
                rankView.setVisibility(View.VISIBLE);
                rankView.setText(ranklist);
                liveStatusLayout.setVisibility(View.GONE);
            }
        }

        // The corner label is styled from its description on every bind, independent of the footer
        // choice.
        CommonUtils.setLabelStyle(cornerLabelView, listInfo.getCornerLabelDesc());

        // Attached per bind and never removed here, so a holder that once had a listener stays
        // clickable.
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

        // Cards that are not VISIBLE keep their current side colours; only the side spaces are
        // ever recoloured.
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
        // INVISIBLE rather than GONE preserves the item's slot in the list layout.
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

        // The frame is shown only for a non-empty videoId equal to cttId; anything else hides it.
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

        // Expanded restores the initSize height. Collapsed uses imageHeight plus 70 dp in pixels,
        // e.g. 180 + 140 = 320 if 70 dp is 140 px. Only the outer card is resized.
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

        // The tapped view goes to disableViewForMillis for 1000 ms before the callback fires.
        ViewDelayUtils.disableViewForMillis(view, 1000L);

        int id = view.getId();
        // Only taps on the root card view reach the listener; the RectBean measures the cover
        // container at that moment.
        if (id == R.id.lv_v2_small_card) {
            listener.onItemClick(listInfo, new RectBean(contentLayout), view);
        }

    }
}
