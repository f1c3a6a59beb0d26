/*
 * Builds and binds a half-width video card for a two-column grid. create inflates the card layout
 * under the parent without attaching it; the constructor sizes the cover and card from the screen
 * width; bindData shows one of two side views depending on the column type and fills the card only
 * when the data is a NormalPaikeVideoInfo.
 */
package com.mobile.videonews.li.video.adapter.paike.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.NormalPaikeVideoInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class PaikeListNormalContHolder extends BaseRecyclerHolder {


    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the view itself while still
     * using the parent's layout params.
     */
    public static PaikeListNormalContHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_list_normal_cont, parent,
                                                                         false);
        return new PaikeListNormalContHolder(parent.getContext(), itemView);
    }

    private View contentLayout;
    private View leftView;
    private View rightView;

    private View cardView;
    private SimpleDraweeView coverImage;
    private TextView awardText;
    private TextView titleText;
    private TextView durationText;

    /**
     * Column type values passed to bindData; only typeRight is compared directly, so any value
     * other than 1 is treated as the left column.
     */
    public static int typeLeft = 2;
    public static int typeRight = 1;

    public PaikeListNormalContHolder(Context context, View itemView) {
        super(context, itemView);
        leftView = findView(R.id.view_item_paike_list_normal_cont_left);
        rightView = findView(R.id.view_item_paike_list_normal_cont_right);
        cardView = findView(R.id.rl_item_paike_list_normal_cont_card);
        coverImage = (SimpleDraweeView) findView(R.id.iv_item_paike_list_normal_cont);
        awardText = (TextView) findView(R.id.tv_item_paike_list_normal_cont_award);
        titleText = (TextView) findView(R.id.tv_item_paike_list_normal_cont_title);
        durationText = (TextView) findView(R.id.tv_item_paike_list_normal_cont_duration);

        contentLayout = itemView.findViewById(R.id.rl_item_paike_list_normal_cont);

        // Two cards per row with a 16:9 cover
        int contentWidth = ScreenUtils.getScreenWidth() / 2 - (int) ScreenUtils.dpToPxFloat(1.5F);
        int contentHeight = contentWidth * 9 / 16;
        int cardHeight = ScreenUtils.dpToPx(90) + contentHeight;
        ViewUtils.setSize(contentLayout, contentWidth, contentHeight);
        ViewUtils.setSize(coverImage, contentWidth, contentHeight);
        ViewUtils.setSize(cardView, contentWidth, cardHeight);


    }

    /**
     * Data that is not a NormalPaikeVideoInfo only updates the side views and leaves the previous
     * card contents in place.
     */
    public void bindData(int type, Object data) {
        if (type == typeRight) {
            leftView.setVisibility(View.GONE);
            rightView.setVisibility(View.VISIBLE);
        } else {
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.GONE);
        }

        if (data instanceof NormalPaikeVideoInfo) {
            NormalPaikeVideoInfo item = (NormalPaikeVideoInfo) data;
            CommonUtils.loadSmallImageDefault(coverImage, item.getPic());
            awardText.setText(item.getAward());
            titleText.setText(item.getTitle());
            durationText.setText(CommonUtils.getAuthorDurationText(item));
        }
    }
}
