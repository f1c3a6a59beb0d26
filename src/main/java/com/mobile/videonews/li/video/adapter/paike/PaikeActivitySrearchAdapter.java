/*
 * Shows contest video search results as PaikeListHolder rows, bound from ItemDataBean items that
 * wrap a PaikeVideoInfo, using the same row layout as the ranking list. Any other view type or
 * holder is handed to V4BasePlayAdapter. rankId and rankType set through setRankParams reach only
 * holders created afterward.
 */
package com.mobile.videonews.li.video.adapter.paike;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.paike.holder.PaikeListHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class PaikeActivitySrearchAdapter extends V4BasePlayAdapter {

    private Context context;

    private int rankId;

    private int rankType;

    /**
     * This is the only view type this adapter builds itself.
     */
    public final static int TYPE_SEARCH_ITEM = 0x2711;

    public PaikeActivitySrearchAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setRankParams(int rankId, int rankType) {
        this.rankId = rankId;
        this.rankType = rankType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_SEARCH_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_paike_activity_cont, parent, false);
            holder = new PaikeListHolder(v, this, rankId, rankType);
            ((PaikeListHolder) holder).setListener(itemListener);
            return holder;
        }
        return super.onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaikeListHolder) {
            PaikeListHolder holder1 = (PaikeListHolder) holder;
            ItemDataBean dataBean = (ItemDataBean) getItem(position);
            PaikeVideoInfo videoInfo = (PaikeVideoInfo) dataBean.getObject();
            holder1.bind(videoInfo);
            // Set after bind, so this value wins over whatever bind writes to contName.
            // Html.fromHtml renders markup in the name as styled text instead of literal tags.
            holder1.contName.setText(Html.fromHtml(videoInfo.getName()));
            // contView is shown only on the first result and hidden elsewhere, which also resets
            // recycled holders.
            if (position == 0) {
                holder1.contView.setVisibility(View.VISIBLE);
            } else {
                holder1.contView.setVisibility(View.GONE);
            }

            //设置奖励的样例标签
            CommonUtils.setExampleLabelOrAward(holder1.rankText, videoInfo.getQuality(), videoInfo.getRanking());
            //设置现金奖隐藏
            holder1.moneyText.setVisibility(View.INVISIBLE);
            //设置小样奖隐藏
            holder1.awardLayout.setVisibility(View.GONE);
            // The award layout is hidden and its text cleared, so recycled rows drop earlier
            // awards; only a non-empty award other than "0" shows the layout again.
            holder1.awardText.setText("");

            if (!TextUtils.isEmpty(videoInfo.getAward()) && !videoInfo.getAward().equals("0")) {
                holder1.awardLayout.setVisibility(View.VISIBLE);
                holder1.awardText.setText(videoInfo.getAward());
            }

            return;
        }
        super.onBindItemViewHolder(holder, position);
    }
}
