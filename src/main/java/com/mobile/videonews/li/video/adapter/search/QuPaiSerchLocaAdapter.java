/*
 * Shows location suggestions in a single row layout, one row per LocationSearchBean. Each row
 * shows the bean's name, with a label prefixed when the bean type is TYPE_LOCATION. A tap on the
 * row container is reported to itemListener as event 1 with the row position.
 */
package com.mobile.videonews.li.video.adapter.search;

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
import com.mobile.videonews.li.video.bean.LocationSearchBean;

public class QuPaiSerchLocaAdapter extends V4BasePlayAdapter {
    /**
     * Only beanType 1 gets the prefixed label; every other type shows the bare name.
     */
    public static final int TYPE_LOCATION = 1;
    private Context context;

    public QuPaiSerchLocaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, because every row uses the same layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_qupai_location, parent, false);
        QuPaiLocationHolder holder = new QuPaiLocationHolder(context, view);
        holder.setListener(itemListener);
        return holder;
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        LocationSearchBean bean = (LocationSearchBean) getItem(position);
        QuPaiLocationHolder aHolder = (QuPaiLocationHolder) holder;
        aHolder.bind((LocationSearchBean) getItem(position));
    }

    class QuPaiLocationHolder extends BaseRecyclerHolder implements View.OnClickListener {
        private TextView nameText;
        private View container;


        public QuPaiLocationHolder(Context context, View view) {
            super(context, view);
            nameText = view.findViewById(R.id.tv_name);
            container = view.findViewById(R.id.ll_container);

            container.setOnClickListener(this);
        }

        public void bind(LocationSearchBean bean) {
            if (bean.getBeanType() == TYPE_LOCATION) {
                // For example, a name "X" with type 1 becomes "使用地点：X". An empty or null name
                // yields "" in both branches, so the label never appears on its own.
                nameText.setText(TextUtils.isEmpty(bean.getName()) ? "" : "使用地点：" + bean.getName());
            } else {
                nameText.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
            }

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at click time and is -1 if the holder is no longer bound.
                listener.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        }
    }
}
