/*
 * Shows one soft-ad content item. bind sizes the cover to 16:9 and fills title, avatar, name and
 * corner label from a ListContInfo, using the ad's own logo and name ahead of the publisher's user
 * info. Taps on the avatar or name report action 3 to the inherited listener, and taps on the
 * content area report action 1, both with the holder's adapter position.
 */
package com.mobile.videonews.li.video.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * Description : 外部软广告视频holder
 *  
 */
public class V4SoftAdHolder extends BaseRecyclerHolder implements View.OnClickListener {
    /**
     * The last item given to bind, stored even when it is null or its payload is not a
     * ListContInfo.
     */
    private ItemDataBean bean;
    private TextView titleView;
    private TextView markView;
    private TextView userNameView;
    private SimpleDraweeView adImage;
    private SimpleDraweeView picView;
    private LinearLayout contentLayout;

    /**
     * 创建holder
     *
     * @param parent
     * @return
     */
    public static V4SoftAdHolder create(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_v4_out_soft_ad, parent, false);
        return new V4SoftAdHolder(parent.getContext(), root);
    }

    public V4SoftAdHolder(Context context, View v) {
        super(context, v);
        titleView = (TextView) v.findViewById(R.id.tv_item_out_ad_card_title);
        userNameView = (TextView) v.findViewById(R.id.tv_item_video_list_user_name);
        markView = (TextView) v.findViewById(R.id.tv_item_video_list_corner_label);
        this.adImage = (SimpleDraweeView) v.findViewById(R.id.iv_item_out_ad_card);
        this.picView = (SimpleDraweeView) v.findViewById(R.id.iv_item_out_ad_pic);
        contentLayout = (LinearLayout) v.findViewById(R.id.ll_soft_ad_content);
        // All three click targets share this holder's onClick, which tells them apart by view id.
        contentLayout.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        picView.setOnClickListener(this);
    }

    /**
     * 设置数据
     *
     * @param bean
     */
    public void bind(ItemDataBean bean) {
        this.bean = bean;
        // A null item or payload leaves every view as it was from the previous bind.
        if (bean != null && bean.getObject() != null) {
            if (bean.getObject() instanceof ListContInfo) {
                ListContInfo info = (ListContInfo) bean.getObject();
                // The cover spans the screen less 20 dp at 16:9; at 1080 px and 3x density that is
                // 1080 - 60 = 1020 wide and 1020 * 9 / 16 = 573 high after integer truncation.
                int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20);
                int height = width * 9 / 16;
                ViewUtils.setSize(adImage, width, height);
                CommonUtils.loadBigImageOrDefault(adImage, info.getPic());

                titleView.setText(info.getName());
                // TextUtils.isEmpty is true for both null and "", so either one falls back to the
                // publisher's avatar.
                if (TextUtils.isEmpty(info.getAdLogo())) {
                    CommonUtils.loadCircleImage(picView, info.getUserInfo().getPic());
                } else {
                    CommonUtils.loadCircleImage(picView, info.getAdLogo());
                }

                // The name falls back the same way, from the ad name to the publisher's nickname.
                if (TextUtils.isEmpty(info.getAdName())) {
                    userNameView.setText(info.getUserInfo().getNickname());
                } else {
                    userNameView.setText(info.getAdName());
                }
                CommonUtils.setLabelStyle(markView, info.getCornerLabelDesc());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar and the name share one case, so both report action 3.
            case R.id.iv_item_out_ad_pic:
            case R.id.tv_item_video_list_user_name:
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                    // not bound to a position, and that value is passed through unchanged.
                    listener.onItemClick(3, getAdapterPosition(), -1, v);
                }
                break;
            // Every other registered view, which here is only the content layout, reports action
            // 1.
            default:
                if (listener != null) {
                    listener.onItemClick(1, getAdapterPosition(), -1, v);
                }
                break;
        }

    }
}
