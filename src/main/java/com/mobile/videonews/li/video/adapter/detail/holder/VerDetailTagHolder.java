/*
 * Renders an item's tag list as wrapped chips inside a WordWrapView and forwards any chip click to
 * the shared ItemClickListener with this row's adapter position. Each bind numbers the tags for
 * logging and rebuilds the chips only when a different bean instance arrives.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.view.View;
import android.view.View.OnClickListener;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.widget.WordWrapView;

import java.util.List;

/**
 * 标签Holder
 */
public class VerDetailTagHolder extends BaseTypeRecyclerHolder<VerRecyclerItemBean> implements OnClickListener {
    private WordWrapView tagWrapView;
    private View topLine;

    private VerRecyclerItemBean currentBean;

    private ItemClickListener listener;

    public VerDetailTagHolder(View itemView, ItemClickListener listener) {
        super(itemView.getContext(), itemView);
        this.listener = listener;
        tagWrapView = (WordWrapView) itemView.findViewById(R.id.wrap_tag);
        // Spacing is set once at construction: the 15 dp side padding is converted to pixels,
        // while the bottom margin value is passed as is.
        tagWrapView.setGroupMarginBottom(15);
        tagWrapView.setSIDE_PADDING(ScreenUtils.dpToPx(15));
        topLine = itemView.findViewById(R.id.v_top_line);

    }

    @Override
    public void bindData(VerRecyclerItemBean item) {
        List<TagInfo> tags = item.getDetailProtocol().getContent().getTags();
        // A null or empty list returns before anything is cleared, so chips and top line
        // visibility from an earlier bind stay as they were.
        if (tags == null || tags.size() <= 0) {
            return;
        }
        // Identity check: rebinding the very same bean instance skips the rebuild, including the
        // top line update below.
        if (currentBean != null && currentBean == item) {
            return;
        }
        currentBean = item;
        tagWrapView.removeAllViews();
        TagInfo tagInfo;
        for (int i = 0; i < tags.size(); i++) {
            tagInfo = tags.get(i);
            // Every tag gets the list size and a 1-based position. For example, three tags become
            // positions 1, 2 and 3, each with count 3.
            tagInfo.setLogCount(tags.size());
            tagInfo.setLogPosition(i + 1);
            tagWrapView.addTag(tagInfo, this);
        }
        if (item.isTopLineShow()) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Chips are added with this holder as their click listener, so the tapped chip view
        // arrives here and is passed on with the current adapter position.
        if (null != listener) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
