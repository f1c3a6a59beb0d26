/*
 * Adapts a list of users into small subscribe cards and can add one extra "more" card after them.
 * The showMore flag decides whether the count is one larger than the base adapter's count.
 * getItemViewType and getItem both compare the position with that base count, so the trailing slot
 * gets type 1 and a null item. Both holder kinds share itemListener, and binding hands the user to
 * user cards before the base adapter's own binding runs.
 */
package com.mobile.videonews.li.video.adapter.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.follow.holder.RecommendColumnMoreHolder;
import com.mobile.videonews.li.video.adapter.follow.holder.RecommendUserHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

public class SubscribeColumnAdapter extends V4BasePlayAdapter {

    private Context context;

    /**
     * When true, one trailing position follows the real items; setShowMore only stores the flag,
     * so the list sees the new count at its next refresh.
     */
    private boolean showMore;

    public SubscribeColumnAdapter(Context context, boolean showMore) {
        this.context = context;
        this.showMore = showMore;
    }

    public void setShowMore(boolean show) {
        showMore = show;
    }

    @Override
    public int getItemCount() {
        // Example: 4 users with showMore true give 5 positions, and position 4 is the more card.
        return showMore ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < super.getItemCount()) {
            return 0;
        }
        return 1;
    }

    /**
     * The trailing more slot has no data, so null comes back for it; only positions below the base
     * count hold users.
     */
    @Override
    public Object getItem(int position) {
        if (position < super.getItemCount()) {
            return super.getItem(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.li_common_item_subscribe_card_small, parent, false);
            RecommendUserHolder userHolder = new RecommendUserHolder(context, view);
            userHolder.setListener(itemListener);
            return userHolder;
        }
        View view2 = LayoutInflater.from(context).inflate(R.layout.li_common_item_subscribe_card_small_more, parent, false);
        RecommendColumnMoreHolder moreHolder = new RecommendColumnMoreHolder(context, view2);
        moreHolder.setListener(itemListener);
        return moreHolder;
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendUserHolder) {
            RecommendUserHolder userHolder = (RecommendUserHolder) holder;
            // Only user cards reach this cast, and those cards sit only below the base count,
            // where the items are expected to be UserInfo.
            UserInfo userInfo = (UserInfo) getItem(position);
            userHolder.bindUser(userInfo);
        }
        super.bindItemHolder(holder, position);
    }

}
