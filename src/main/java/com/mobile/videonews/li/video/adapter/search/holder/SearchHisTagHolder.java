/*
 * Shows search history as a wrapping row of tags with a clear-all control, as one row in a
 * recycler list. create inflates the layout, and the constructor fixes the tag spacing in dp.
 * bindTags rebuilds the tag views from a V4HomeInfo. The clear-all control and each tag, which
 * addTag receives together with this holder, route through onClick to the listener given by
 * setTagClickListener.
 */
package com.mobile.videonews.li.video.adapter.search.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.search.HotSearchAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.widget.WordWrapView3;

public class SearchHisTagHolder extends BaseRecyclerHolder implements View.OnClickListener {
    private WordWrapView3 tagWrapView;
    private LinearLayout clearAllLayout;
    private HotSearchAdapter.OnItemClickListener tagClickListener;

    public static SearchHisTagHolder create(Context context, ViewGroup parent) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_his_tag, parent, false);
        return new SearchHisTagHolder(convertView);
    }

    public void setTagClickListener(HotSearchAdapter.OnItemClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public SearchHisTagHolder(View view) {
        super(view.getContext(), view);
        tagWrapView = (WordWrapView3) view.findViewById(R.id.wrap_tag);
        clearAllLayout = (LinearLayout) view.findViewById(R.id.ll_clear_history_all);
        clearAllLayout.setOnClickListener(this);
        // Side padding is 15 dp, gaps between tags are 10 dp both ways, and text padding is 10 dp
        // horizontal by 5 dp vertical, each converted to pixels once here.
        tagWrapView.setSIDE_PADDING(ScreenUtils.dpToPx(15));
        tagWrapView.setTEXT_HOR_MARGIN(ScreenUtils.dpToPx(10));
        tagWrapView.setTEXT_VER_MARGIN(ScreenUtils.dpToPx(10));
        tagWrapView.setTEXT_PADDING_HOR(ScreenUtils.dpToPx(10));
        tagWrapView.setTEXT_PADDING_VERTICAL(ScreenUtils.dpToPx(5));
    }

    public void bindTags(V4HomeInfo infoBody) {
        // Old tags are removed first so a recycled holder shows only this body's tags. The tag
        // list must be non-null, and each TagInfo is stamped with the body's request id, which
        // changes the list's own objects.
        tagWrapView.removeAllViews();
        TagInfo tagInfo;
        for (int i = 0; i < infoBody.getTagList().size(); i++) {
            tagInfo = infoBody.getTagList().get(i);
            tagInfo.setReqId(infoBody.getReqId());
            tagWrapView.addTag(tagInfo, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (tagClickListener != null) {
            // The view and adapter position are passed on, and the listener tells clear-all from a
            // tag by v. Clicks are dropped while no listener is set.
            tagClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
