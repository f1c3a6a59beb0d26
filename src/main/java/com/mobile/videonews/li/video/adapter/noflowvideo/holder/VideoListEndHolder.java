/*
 * Builds an end-of-list card whose height follows the screen width and fills it in code with two
 * centered text-and-icon labels, the lower of which acts as a button. The constructor finds the
 * container and calls setupLayout once. Taps on the lower label are reported through the holder's
 * listener, with ITEM_TYPE as the first argument.
 */
package com.mobile.videonews.li.video.adapter.noflowvideo.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;

/**
 * @Description 沉浸视频 结束
 */


public class VideoListEndHolder extends BaseRecyclerHolder {

    /**
     * In this class it is used only as the first argument of onItemClick, to mark taps that come
     * from this card.
     */
    public static int ITEM_TYPE = 1001;

    private RelativeLayout layoutEnd;

    public static VideoListEndHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_list_end, parent, false);
        return new VideoListEndHolder(parent.getContext(),view);
    }

    public VideoListEndHolder(Context context, View itemView) {
        super(context, itemView);
        layoutEnd = (RelativeLayout)itemView.findViewById(R.id.layout_end);
        setupLayout();

    }

    private void setupLayout() {
        if (layoutEnd == null) {
            return;
        }
        // Clears any children of the inflated container, so the card holds only the two labels
        // added below.
        layoutEnd.removeAllViews();
        int w = ScreenUtils.getScreenWidth();
        // Height keeps a fixed ratio to width: on a 1080 px screen, 1080 * 0.496 = 535.68, which
        // the cast truncates to 535.
        int h = (int) (w * 0.496);
        Resources res = layoutEnd.getContext().getResources();

        ViewUtils.setSize(layoutEnd, w, h);
        layoutEnd.setBackgroundResource(R.drawable.bg_video_end);

        int imageW = 0;
        int imageH = 0;
        int topMargin = 0;

        imageW = ScreenUtils.dp2px(16);
        imageH = ScreenUtils.dp2px(20);
        // Label offsets are fractions of the card height. With h = 535, 535 * 0.15 gives 80 px for
        // this label and 535 * 0.51 gives 272 px for the second one.
        topMargin = (int) (h * 0.15);
        // The first label gets -1 as its background and a null click listener, so it has no
        // background, no extra padding and no click handler.
        addFooterButton(res, R.color.li_assist_text_color,R.string.flow_video_end, R.drawable.exp_smile, imageW, imageH, topMargin, -1, null);

        imageW = ScreenUtils.dp2px(16);
        imageH = ScreenUtils.dp2px(18);
        topMargin = (int) (h * 0.51);
        addFooterButton(res, R.color.li_common_line_color,R.string.flow_video_clear, R.drawable.clear_flow_video, imageW, imageH, topMargin, R.drawable.bg_btn_clear_video, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after the holder is built;
                // without one the tap does nothing.
                if (listener != null) {
                    listener.onItemClick(ITEM_TYPE, getAdapterPosition(), 0, v);
                    return;
                }
            }
        });
    }

    private void addFooterButton(Resources res, final int colorId , final int textRes, int iconRes, int iw, int ih, int marginTop, int backgroundRes, View.OnClickListener listener) {
        TextView button = new TextView(layoutEnd.getContext());
        button.setTextColor(res.getColor(colorId));
        button.setTextSize(12.0f);
        button.setText(textRes);

        Drawable icon = res.getDrawable(iconRes);
        icon.setBounds(0, 0, iw, ih);
        button.setCompoundDrawables(icon, null, null, null);
        button.setCompoundDrawablePadding(ScreenUtils.dp2px(5));
        button.setGravity(Gravity.CENTER_VERTICAL);

        // -1 means no background; only a real background also gets the extra padding around the
        // label.
        if (backgroundRes != -1) {
            button.setBackgroundResource(backgroundRes);
            button.setPadding(ScreenUtils.dp2px(23), ScreenUtils.dp2px(7), ScreenUtils.dp2px(26), ScreenUtils.dp2px(10));
        }

        button.setOnClickListener(listener);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = marginTop;
        layoutEnd.addView(button, lp);
    }

}
