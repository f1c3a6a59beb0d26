/*
 * Shows the user's earnings records, with one row for each PaikeCashInfo giving the amount, an
 * explanation, the time, and a check link. Rows are created and bound through the
 * createItemViewHolder and bindItemViewHolder hooks, not the createHolder and bindHolder hooks
 * used by the other adapters. The check link appears only when the record points to content or to
 * an activity. Tapping it opens what the record points to through IntentNavigator.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeCashInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * 赚钱
 */

public class EarnAdapter extends V4BasePlayAdapter {

    private Context context;
    public EarnAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recy_earn, parent, false);
        // The layout is inflated with the adapter's context, while the holder is given the
        // parent's context.
        EarnHolder earnHolder = new EarnHolder(parent.getContext(), view);
        earnHolder.setListener(itemListener);
        return earnHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener created below can capture the record bound to this
        // row.
        final PaikeCashInfo cashInfo = (PaikeCashInfo) getItem(position);
        EarnHolder earnHolder = (EarnHolder) holder;

        earnHolder.timeView.setText(cashInfo.getCreateTime());
        earnHolder.explainView.setText(cashInfo.getMsg());

        // The amount string is parsed only to test its sign: "5.00" is shown as "+5.00", while
        // "-2" or "0" are shown unchanged.
        if(Double.parseDouble(cashInfo.getMoney())>0){
            earnHolder.moneyView.setText("+" + cashInfo.getMoney());
        }
        else {
            earnHolder.moneyView.setText(cashInfo.getMoney());
        }
        // The link is hidden only when both the activity id and the content id are empty.
        if (TextUtils.isEmpty(cashInfo.getActivityId())&&TextUtils.isEmpty(cashInfo.getContId())) {
            earnHolder.checkView.setVisibility(View.GONE);
        } else {
            earnHolder.checkView.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so a recycled row acts on its current record rather
        // than on an earlier one.
        earnHolder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both ids are set, the content opens first and then the activity, because
                // the two checks are independent.
                if(!TextUtils.isEmpty(cashInfo.getContId())){
                    ListContInfo contInfo = new ListContInfo();
                    contInfo.setContId(cashInfo.getContId());
                    // A record with no forward type opens its content with forward type "1".
                    contInfo.setForwordType(!TextUtils.isEmpty(cashInfo.getForwordType()) ? cashInfo.getForwordType() : "1");
                    IntentNavigator.openContent(context,contInfo);
                }
                if(!TextUtils.isEmpty(cashInfo.getActivityId())){
                    IntentNavigator.openActivity(context, cashInfo.getActivityId(),"","", false);
                }
            }
        });
    }

    /**
     * 赚钱holder
     */
    class EarnHolder extends BaseRecyclerHolder {

        /**
         * Filled in bindItemViewHolder; the holder only looks up these views and registers no
         * clicks of its own.
         */
        private TextView moneyView;
        private TextView explainView;
        private TextView timeView;
        private TextView checkView;

        public EarnHolder(Context context, View itemView) {
            super(context, itemView);
            moneyView = (TextView) itemView.findViewById(R.id.tv_earn_money);
            explainView = (TextView) itemView.findViewById(R.id.tv_earn_explain);
            timeView = (TextView) itemView.findViewById(R.id.tv_create_time);
            checkView = (TextView) itemView.findViewById(R.id.tv_earn_check);
        }
    }

}
