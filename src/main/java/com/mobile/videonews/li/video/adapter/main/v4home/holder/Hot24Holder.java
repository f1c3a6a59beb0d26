/*
 * Binds the 24-hour hot card: a vertically cycling list of content titles, a bar name and a tips
 * line. Tapping a cycling title is reported to the listener as event 21 with the title's index.
 * The tips line shows an unread count when there is one, and otherwise the last update time.
 */
package com.mobile.videonews.li.video.adapter.main.v4home.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.DayHotInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.VerticalTextView;

public class Hot24Holder extends BaseRecyclerHolder {
    private VerticalTextView verticalTextView;
    private TextView barNameView;
    private TextView tipsView;

    public static Hot24Holder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_24h_hot, parent, false);
        return new Hot24Holder(parent.getContext(), view);
    }

    public Hot24Holder(Context context, View itemView) {
        super(context, itemView);
        verticalTextView = itemView.findViewById(R.id.verText_name);
        barNameView = itemView.findViewById(R.id.tv_bar_name);
        tipsView = itemView.findViewById(R.id.tv_bar_tips);
        verticalTextView.setTextStyle(14.0F, 0, CommonUtils.getColorRes(R.color.color_3C3A4A));
        verticalTextView.setAnimTime(800l);
        verticalTextView.setTextStillTime(3000l);
        // The clicked index is passed as the child position together with this holder's adapter
        // position.
        verticalTextView.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                if (listener != null) {
                    listener.onItemEvent(21, getAdapterPosition(), postion, null);
                }
            }
        });
    }

    public void bindData(ItemDataBean dataBean) {
        // Assumes the bean's object is a DayHotInfo; there is no type or null check.
        DayHotInfo hotInfo = (DayHotInfo) dataBean.getObject();
        verticalTextView.setTextListFromCont(hotInfo.getContList());
        // Scrolling is only started here; when isToScroll is false, this method leaves any current
        // scrolling as it is.
        if (hotInfo.isToScroll()) {
            verticalTextView.startScrolling();
        }
        barNameView.setText(hotInfo.getBarName());
        try {
            // The unread text appears only when the count parses to a value above zero. For
            // example, "3" shows the unread string, "0" or an empty value shows the last update
            // time, and text such as "abc" or a number beyond the int range throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(hotInfo.getUnreadNum()) && Integer.valueOf(hotInfo.getUnreadNum()) > 0) {
                tipsView.setText(Html.fromHtml(String.format(CommonUtils
                        .getStringRes(R.string.unread_24h), hotInfo.getUnreadNum())));
            } else {
                tipsView.setText(Html.fromHtml(String.format(CommonUtils.getStringRes(R.string.lasttime_24h), hotInfo
                        .getLastUpdateTime())));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // The fallback gives the same last-update text that a zero count would.
            tipsView.setText(Html.fromHtml(String.format(CommonUtils.getStringRes(R.string.lasttime_24h), hotInfo
                    .getLastUpdateTime())));
        }
    }
}
