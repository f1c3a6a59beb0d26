/*
 * Shows a related-tag title row whose arrow area reports taps to the adapter's listener. bindData
 * reads the name from a TagRelateListProtocol wrapped in an ItemDataBean and shows it between hash
 * signs.
 */
package com.mobile.videonews.li.video.adapter.tag.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.columes.TagRelateListProtocol;

public class V4TagReTitleHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private TextView title;
    private RelativeLayout arrowLayout;

    public static V4TagReTitleHolder create(ViewGroup mParent) {
        View view = LayoutInflater.from(mParent.getContext()).inflate(R.layout.item_tag_title_across, mParent, false);
        return new V4TagReTitleHolder(mParent.getContext(), view);
    }

    public V4TagReTitleHolder(Context context, View itemView) {
        super(context, itemView);
        title = (TextView) itemView.findViewById(R.id.tv_tag_home_item_title_name);
        arrowLayout = (RelativeLayout) itemView.findViewById(R.id.rl_tag_home_page_arrow);
        // Only the arrow area is clickable; the title text has no handler of its own.
        arrowLayout.setOnClickListener(this);
    }

    public void bindData(ItemDataBean dataBean) {
        // Nothing is changed when the bean or its object is missing, so a recycled row keeps its
        // previous title.
        if (dataBean == null || dataBean.getObject() == null) {
            return;
        }

        if (dataBean.getObject() instanceof TagRelateListProtocol) {
            TagRelateListProtocol tagRelateListProtocol = (TagRelateListProtocol) dataBean.getObject();
            // A name such as news is shown as "#news#".
            title.setText("#"+tagRelateListProtocol.getName()+"#");
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Passes the tapped arrow view along with the adapter position.
            listener.onItemClick(1, getAdapterPosition(), -1, view);
        }
    }
}
