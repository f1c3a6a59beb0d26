/*
 * Shows a full-width ad banner for a tag page and reports taps on it. create inflates the layout
 * with the parent's context, and the constructor finds the banner views and registers the click.
 * bindData sizes the banner and loads its image from a TagInfo.
 */
package com.mobile.videonews.li.video.adapter.tag.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class V4TagAdTitleHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private LinearLayout container;
    private SimpleDraweeView adImage;

    public static V4TagAdTitleHolder create(ViewGroup myParent) {
        View view = LayoutInflater.from(myParent.getContext()).inflate(R.layout.item_tag_title_ad, myParent, false);
        return new V4TagAdTitleHolder(myParent.getContext(), view);
    }

    public V4TagAdTitleHolder(Context context, View itemView) {
        super(context, itemView);
        container = (LinearLayout) itemView.findViewById(R.id.ll_frag_tag_activity_head_ad);
        adImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_frag_tag_activity_head_ad);
        container.setOnClickListener(this);
    }

    public void bindData(ItemDataBean dataBean) {
        // A missing bean or wrapped object leaves the row exactly as it was.
        if (dataBean == null || dataBean.getObject() == null) {
            return;
        }

        // Wrapped objects of any type other than TagInfo are ignored.
        if (dataBean.getObject() instanceof TagInfo) {
            TagInfo tagInfo = (TagInfo) dataBean.getObject();
            // Height keeps a 140:375 ratio to the screen width, and multiplying before dividing
            // keeps integer precision: a width of 1080 gives 1080*140/375 = 403 after truncation.
            ViewUtils.setSize(container, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 140 / 375);
            CommonUtils.loadBigImageOrDefault(adImage, tagInfo.getAdImg());
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Uses the same fixed 1 and -1 as the other title holders and passes the tapped
            // container.
            listener.onItemClick(1, getAdapterPosition(), -1, view);
        }
    }
}
