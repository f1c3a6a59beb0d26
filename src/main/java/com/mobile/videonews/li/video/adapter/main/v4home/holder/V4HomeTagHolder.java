/*
 * Shows a feed row of tags: a header with the node name above a WordWrapView that lays out the
 * node's tags as wrapped chips. The constructor fixes the chip padding and margins in dp once, and
 * bindData refills the chips on each bind. The holder itself is the click handler for every chip
 * and forwards taps as event 16.
 */
package com.mobile.videonews.li.video.adapter.main.v4home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.CommonHeadView;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.widget.WordWrapView;

/**
 * 视频流中的标签展示
 *
 */
public class V4HomeTagHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private CommonHeadView headView;
    private WordWrapView tagView;

    public static V4HomeTagHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_list_tag, parent, false);
        return new V4HomeTagHolder(context, view);
    }

    /**
     * Private, so instances come only from create, which inflates item_video_list_tag.
     */
    private V4HomeTagHolder(Context context, View view) {
        super(context, view);
        headView = view.findViewById(R.id.view_common_head);
        tagView = view.findViewById(R.id.view_item_video_list_tag);
        tagView.setSIDE_PADDING(ScreenUtils.dpToPx(10));
        tagView.setTEXT_HOR_MARGIN(ScreenUtils.dpToPx(8));
        tagView.setTEXT_VER_MARGIN(ScreenUtils.dpToPx(8));
        tagView.setTEXT_PADDING_HOR(ScreenUtils.dpToPx(14));
        tagView.setTEXT_PADDING_VERTICAL(ScreenUtils.dpToPx(6));
    }

    /**
     * Acts only when the payload is a V4HomeInfo. Existing chips are removed first because the
     * holder is reused across rows. Each tag is stamped with the node's reqId before it is added,
     * and requestLayout runs once after all adds so the wrap view re-measures.
     */
    public void bindData(ItemDataBean itemDataBean) {
        if (itemDataBean.getObject() instanceof V4HomeInfo) {
            V4HomeInfo homeInfo = (V4HomeInfo) itemDataBean.getObject();
            headView.setData(homeInfo.getNodeName());
            tagView.removeAllViews();
            for (int i=0; i<homeInfo.getTagList().size(); i++) {
                TagInfo tagInfo = homeInfo.getTagList().get(i);
                tagInfo.setReqId(homeInfo.getReqId());
                tagView.addTag(tagInfo, this);
            }
            tagView.requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof TagInfo) {
            if (listener != null) {
                listener.onItemEvent(16, getAdapterPosition(), -1, v);
            }
        }
    }
}
