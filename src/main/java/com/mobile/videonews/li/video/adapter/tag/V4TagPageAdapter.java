/*
 * Adds three kinds of title row to V4BasePlayAdapter's lists, keyed by the view type numbers 10000
 * to 10002. createItemHolder builds the matching holder and gives the itemListener to the
 * related-title and ad-title holders but not to the total-title one; any other type goes to the
 * base adapter. bindItemHolder chooses by the item's card type and binds title rows itself,
 * skipping the base binding for them.
 */
package com.mobile.videonews.li.video.adapter.tag;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.tag.holder.V4TagAdTitleHolder;
import com.mobile.videonews.li.video.adapter.tag.holder.V4TagReTitleHolder;
import com.mobile.videonews.li.video.adapter.tag.holder.V4TagTotalTitleHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;

public class V4TagPageAdapter extends V4BasePlayAdapter {

    public static final int TYPE_TOTAL_TITLE = 10000;
    public static final int TYPE_RE_TITLE = 10001;
    public static final int TYPE_AD_TITLE = 10002;

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup myParent, int viewType) {
        if (viewType == TYPE_TOTAL_TITLE) {
            return V4TagTotalTitleHolder.create(myParent);
        } else if (viewType == TYPE_RE_TITLE) {
            V4TagReTitleHolder reTitleHolder = V4TagReTitleHolder.create(myParent);
            reTitleHolder.setListener(itemListener);
            return reTitleHolder;
        } else if (viewType == TYPE_AD_TITLE) {
            V4TagAdTitleHolder adTitleHolder = V4TagAdTitleHolder.create(myParent);
            adTitleHolder.setListener(itemListener);
            return adTitleHolder;
        } else {
            return super.createItemHolder(myParent, viewType);
        }
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Items that are not an ItemDataBean skip the title checks and go straight to the base
        // adapter.
        if (getItem(position) instanceof ItemDataBean) {
            ItemDataBean dataBean = (ItemDataBean) getItem(position);
            // Each cast assumes the holder was built from the same number, so an item's card type
            // must equal the view type reported for its position.
            if (dataBean.getCardType() == TYPE_TOTAL_TITLE) {
                ((V4TagTotalTitleHolder)holder).bindData(dataBean);
                // Returning here keeps the base adapter from also binding a title row.
                return;
            } else if (dataBean.getCardType() == TYPE_RE_TITLE) {
                ((V4TagReTitleHolder)holder).bindData(dataBean);
                return;
            } else if (dataBean.getCardType() == TYPE_AD_TITLE) {
                ((V4TagAdTitleHolder)holder).bindData(dataBean);
                return;
            }
        }
        // Reached for items that are not beans and for card types other than the three titles.
        super.bindItemHolder(holder, position);
    }
}
