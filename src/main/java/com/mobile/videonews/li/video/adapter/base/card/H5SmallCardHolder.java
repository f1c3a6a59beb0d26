/*
 * Binds a ListContInfo item to a small card showing cover, title, uploader nickname, an optional
 * duration and an optional rank label. Both bindData overloads and bindDataWithLabel lead into the
 * three-argument bindData. That method sets the text and visibility of the label, duration and
 * separator on every call, so a reused holder keeps no old label or duration.
 */
package com.mobile.videonews.li.video.adapter.base.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class H5SmallCardHolder extends BaseCardHolder{

    private ListContInfo listInfo;
    
    private TextView titleView;
    
    private TextView channelView;
    
    private TextView durationView;
    
    private TextView channelLine;
    
    private TextView labelView;
    
    private SimpleDraweeView coverView;
    
    private RelativeLayout contentLayout;

    public H5SmallCardHolder(View convertView, int width) {
        super(convertView, width);
    }

    @Override
    protected void initViews() {
        contentLayout = (RelativeLayout) findView(R.id.rv_v2_h5_small_card_item_content);
        labelView = (TextView) findView(R.id.tv_ranklist_num);
        coverView = (SimpleDraweeView) findView(R.id.iv_v2_small_card_item_content);
        titleView = (TextView) findView(R.id.tv_v2_small_card_title);
        channelView = (TextView) findView(R.id.tv_v2_small_card_column);
        channelLine = (TextView) findView(R.id.tv_v2_small_card_column_line);
        durationView = (TextView) findView(R.id.tv_v2_small_card_time);
        
    }
    

    @Override
    protected void initSize() {
    }

    @Override
    public void bindData(int styleType, Object data) {
        // An empty label hides labelView, so cards bound this way show no rank text.
        bindData(styleType, data, "");
    }
    
    /**
     * 绑定数据 带labelstring
     */
    public void bindDataWithLabel(Object data, String labelStr) {
        // Style is fixed at 0 here; the three-argument bindData never reads styleType.
        bindData(0, data, labelStr);
    }
    
    /**
     * 绑定数据 带labelstring
     */
    public void bindData(int styleType, Object data, String ranklist) {
        // Unchecked cast: data must be a ListContInfo or this throws ClassCastException.
        listInfo = (ListContInfo) data;
        
        if (TextUtils.isEmpty(ranklist)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(ranklist);
        }

        CommonUtils.loadSmallImageDefault(coverView, listInfo.getPic());
        titleView.setText(listInfo.getName());

        // Duration and its separator line appear or vanish together; an empty or null duration
        // removes both.
        if (!TextUtils.isEmpty(listInfo.getDuration())) {
            durationView.setVisibility(View.VISIBLE);
            channelLine.setVisibility(View.VISIBLE);
            durationView.setText(listInfo.getDuration());
        } else {
            durationView.setVisibility(View.GONE);
            channelLine.setVisibility(View.GONE);
        }

        // The nickname goes through truncateByWidth(…, 12, true) only when the corner label is
        // longer than two characters and a duration exists. For example, a three-character label
        // with duration "03:12" is truncated, while a two-character label shows the full nickname.
        if (TextUtils.isEmpty(listInfo.getCornerLabelDesc()) || listInfo.getCornerLabelDesc().length() <= 2
                || TextUtils.isEmpty(listInfo.getDuration())) {
            channelView.setText( listInfo.getUserInfo().getNickname());
        } else {
            channelView.setText(SystemUtils.truncateByWidth(listInfo.getUserInfo().getNickname(), 12, true));
        }
    }

    /**
     * No-op for this card.
     */
    @Override
    public void setItemVisible(boolean isVisible) {}

}
