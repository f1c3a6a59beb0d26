/*
 * Lists ActivityInfo entries in a RecyclerView with a single cell type. Each cell shows the
 * activity's name and summary, plus a time range formatted from its begin and end times. A tap on
 * a cell's container goes to the shared itemListener with the cell's adapter position and the
 * tapped view.
 */
package com.mobile.videonews.li.video.adapter.paike;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class PaikeRunActListAdapter extends V4BasePlayAdapter {
    private Context context;

    public PaikeRunActListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets this same layout, because getItemViewType is not overridden here.
        View view=LayoutInflater.from(context).inflate(R.layout.item_paike_run_act_select_list,parent,false);
        ActivityHolder activityHolder=new ActivityHolder(context,view);
        activityHolder.setListener(itemListener);
        return activityHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityInfo activityInfo= (ActivityInfo) getItem(position);
        // The cast assumes every holder was built by createItemViewHolder above.
        ActivityHolder activityHolder= (ActivityHolder) holder;
        String actName=activityInfo.getName();
        String actContent=activityInfo.getSummary();
        activityHolder.contentText.setText(actContent);
        activityHolder.nameText.setText(actName);
        // The active_time string resource receives the begin time and the end time as its two
        // format arguments, in that order.
        activityHolder.timeText.setText(CommonUtils.getStringFormatted(R.string.active_time,new Object[]{activityInfo.getBeginTime(),activityInfo.getEndTime()}));

    }

    class ActivityHolder extends BaseRecyclerHolder implements View.OnClickListener {
        private TextView contentText;
        private TextView timeText;
        private TextView nameText;
        private LinearLayout container;

        public ActivityHolder(Context context, View convertView) {
            super(context, convertView);
            contentText=convertView.findViewById(R.id.tv_select_run_content);
            timeText=convertView.findViewById(R.id.tv_select_run_time);
            nameText=convertView.findViewById(R.id.tv_title_run_name);
            container=convertView.findViewById(R.id.ll_title_run_container);
            // Only the container is clickable. Its taps pass the same constant 1 and -1 arguments
            // as the manuscript holders.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No callback fires until setListener has supplied a listener, which
            // createItemViewHolder does with itemListener.
            if (listener!=null){
                listener.onItemClick(1,getAdapterPosition(),-1,v);
            }
        }
    }

}
