/*
 * Shows a list of tags inside a wrap view limited to one row, and reports tag taps to the holder's
 * item event listener.
 */
package com.mobile.videonews.li.video.adapter.main.classify.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.widget.WordWrapView2;

import java.util.List;

/**
 * 分类头部标签列表
 */
public class ClassifyHeadNewTagHolder extends BaseRecyclerHolder {

    private WordWrapView2 tagWrapView;
    private LinearLayout tagLayout;

    public ClassifyHeadNewTagHolder(Context activity, View itemView) {
        super(activity, itemView);
        tagLayout = (LinearLayout) findView(R.id.lv_tag);
        tagWrapView = (WordWrapView2) findView(R.id.wrap_tag);
        // With at most one row, tags beyond the first line are not shown.
        tagWrapView.setMaxRows(1);
    }

    /**
     * Only ItemDataBean input is handled, and its object is cast to a list of TagInfo.
     */
    public void bindData(Object data) {
        if (data instanceof ItemDataBean) {
            ItemDataBean dataBean = (ItemDataBean) data;
            // Old tags are removed first, so rebinding a recycled holder replaces its tags instead
            // of adding to them.
            tagWrapView.removeAllViews();
            List<TagInfo> listTag = (List<TagInfo>) dataBean.getObject();
            for (int i = 0; i < listTag.size(); i++) {
                TagInfo tagInfo = listTag.get(i);
                tagWrapView.addTag(tagInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read when the tap happens, not when the tag is bound. A
                        // tap sends event 16 with the holder's current adapter position, -1, and
                        // the tapped view, but not the tag's index or data.
                        if (listener != null) {
                            listener.onItemEvent(16, getAdapterPosition(), -1, view);
                        }
                    }
                });
            }
        }
    }

}
