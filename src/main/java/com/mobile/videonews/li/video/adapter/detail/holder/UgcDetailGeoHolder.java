/*
 * Binds the location row of a UGC video detail list from the item's UGC content. When the geo
 * entry has a non-empty show name, the row is shown with that name; otherwise it is hidden. Taps
 * on the text go to the shared ItemClickListener with this holder's adapter position.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.net.http.protocol.common.UgcContentInfo;

/**
 * <p/>
 * Description:ugc视频详情地理位置
 */
public class UgcDetailGeoHolder extends BaseTypeRecyclerHolder<VerRecyclerItemBean> implements View.OnClickListener {

    private ItemClickListener clickListener;

    private View     geoLayout;
    private TextView geoText;

    public UgcDetailGeoHolder(View itemView, ItemClickListener clickListener) {
        super(itemView.getContext(), itemView);
        this.clickListener = clickListener;
        geoLayout = itemView.findViewById(R.id.layout_geo);
        geoText = (TextView) itemView.findViewById(R.id.tv_geo);
        geoText.setOnClickListener(this);
    }

    @Override
    public void bindData(VerRecyclerItemBean bean) {
        UgcContentInfo detailProtocol = bean.getUgcDetailProtocol().getContent();
        // Both branches set the layout's visibility because a recycled holder would otherwise keep
        // the previous item's state. A null geo and an empty show name are both treated as no
        // location.
        if (detailProtocol.getGeo() != null && !TextUtils.isEmpty(detailProtocol.getGeo().getShowName())) {
            geoLayout.setVisibility(View.VISIBLE);
            geoText.setText(detailProtocol.getGeo().getShowName());
        } else {
            geoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
