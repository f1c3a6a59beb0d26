/*
 * Renders a PaikeVideoInfo as a small card with a 16:9 cover and reports taps through
 * PaikeCardClickListener. initSize derives the card and cover sizes from the inherited width.
 * bindData then picks the side spacing by style, fills the cover and title, and chooses one of
 * three footers: nickname plus duration, duration only, or a location line. A click handler is
 * attached only when a listener was given at construction. setHighlight, updateStrokeVisibility,
 * setInfoExpanded and setItemVisible adjust the views looked up in initViews, and setInfoExpanded
 * reuses the imageHeight stored by initSize.
 */
package com.mobile.videonews.li.video.adapter.base.card;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class PaikeSmallCardHolder extends BaseCardHolder implements View.OnClickListener {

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
    private PaikeCardClickListener listener;

    /** 相应数据 */
    private PaikeVideoInfo videoInfo;

    /**
     * Receives the bound video, a RectBean built from the cover container, and the tapped view.
     */
    public interface PaikeCardClickListener {
        void onItemClick(PaikeVideoInfo videoInfo, RectBean rectBean, View convertView);
    }

    public PaikeSmallCardHolder(View convertView, int width, PaikeCardClickListener listener) {
        super(convertView, width);
        this.listener = listener;
    }

    public PaikeSmallCardHolder(View convertView, int width) {
        // With a null listener bindData never attaches a click handler, so taps do nothing.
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

    private TextView soleLabel;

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
        soleLabel = (TextView) findView(R.id.li_v2_small_card_sole);
        strokeView = findView(R.id.v_stroke_current);
        geoView = (TextView)findView(R.id.tv_location);
    }

    // / 控件的宽度
    private int cardWidth;

    @Override
    protected void initSize() {
        // Card width is the inherited width minus the small-card space dimension. For example,
        // width 340 with a 20 px space gives cardWidth 320, imageHeight (int)(320*9.0/16)=180, and
        // cardHeight 180 plus the text-height dimension.
        cardWidth = (int) (width - MelsaNorApplication.getInstance().getResources()
                .getDimension(R.dimen.li_v2_small_card_space));
        // 计算图片的高度和控件的高度
        imageHeight = (int) (cardWidth * 9.0 / 16);
        cardHeight = (int) (imageHeight + MelsaNorApplication.getInstance().getResources()
                .getDimension(R.dimen.li_v2_small_card_text_height));

        // The outer card keeps the full width while the cover container gets the narrower
        // cardWidth at the 16:9 height.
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
        // Unchecked cast: data must be a PaikeVideoInfo.
        videoInfo = (PaikeVideoInfo) data;

        if (styleType != STYLE_COMPACT) {
            rightSpace.setVisibility(View.VISIBLE);
            leftSpace.setVisibility(View.GONE);
        } else {
            rightSpace.setVisibility(View.GONE);
            leftSpace.setVisibility(View.VISIBLE);
        }

        CommonUtils.loadSmallImage(coverView, videoInfo.getPic());
        titleView.setText(videoInfo.getName());

        // The text footer and the geo footer exclude each other; whichever is not chosen is
        // hidden.
        if(!isDisplayGeo){
            textLayout.setVisibility(View.VISIBLE);
            geoLayout.setVisibility(View.GONE);
            if (!textSpace) {
                channelView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(videoInfo.getDuration())) {
                    durationView.setVisibility(View.VISIBLE);
                    channelLine.setVisibility(View.VISIBLE);
                    durationView.setText(videoInfo.getDuration());
                } else {
                    durationView.setVisibility(View.GONE);
                    channelLine.setVisibility(View.GONE);
                }
                channelView.setText(videoInfo.getUserInfo().getNickname());

            } else {
                // Duration-only mode shows durationView even when the duration is empty, with
                // nickname and separator hidden.
                channelView.setVisibility(View.GONE);
                channelLine.setVisibility(View.GONE);
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(videoInfo.getDuration());
            }
        } else {
            textLayout.setVisibility(View.GONE);
            // 位置信息
            if (videoInfo.getGeo() == null || TextUtils.isEmpty(videoInfo.getGeo().getShowName())) {
                geoLayout.setVisibility(View.INVISIBLE);
            } else {
                geoLayout.setVisibility(View.VISIBLE);
                geoView.setText(videoInfo.getGeo().getShowName());
            }
        }

        // The live status and soleLabel are hidden for every card this class binds, whatever the
        // data.
        liveStatusLayout.setVisibility(View.GONE);
        soleLabel.setVisibility(View.GONE);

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

        // Cards that are not VISIBLE are not recoloured; only the two side spaces ever change
        // colour.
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
        // INVISIBLE keeps the card's layout space, so neighbouring items do not shift.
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

        // The frame shows only for a non-empty videoId equal to cttId; a null cttId fails equals
        // and hides it.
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

        // Expanded height matches initSize. Collapsed height is imageHeight plus 70 dp converted
        // to pixels, e.g. 180 + 140 = 320 if that conversion yields 140. cardHeight is
        // overwritten, so the last call wins.
        if (isExpand) {
            cardHeight = (int) (imageHeight + MelsaNorApplication.getInstance().getResources()
                    .getDimension(R.dimen.li_v2_small_card_text_height));
            textLayout.setVisibility(View.VISIBLE);
        } else {
            cardHeight = imageHeight + ScreenUtils.dpToPx(70);
            textLayout.setVisibility(View.GONE);
        }

        // Only the outer card is resized; the cover container keeps its initSize height.
        ViewUtils.setSize(cardView, width, cardHeight);
    }

    /******************************************** 点击事件 **********************************/

    @Override
    public void onClick(View view) {

        if (listener == null) {
            return;
        }

        // Passes the tapped view to disableViewForMillis with 1000 ms before dispatching.
        ViewDelayUtils.disableViewForMillis(view, 1000L);

        int id = view.getId();
        // Only the root card view dispatches, and the RectBean is built from the cover container
        // at tap time.
        if (id == R.id.lv_v2_small_card) {
            listener.onItemClick(videoInfo, new RectBean(contentLayout), view);
        }
    }
}
