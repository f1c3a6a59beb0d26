/*
 * Lists location-search results in three row kinds, chosen by each LocationSearchBean's own
 * beanType: a no-result row, a default row showing a name, and an address row showing a name and
 * an address. getItemViewType returns that beanType directly. Both createItemViewHolder and
 * bindItemViewHolder map 0 and 1 to their own rows and send every other value to the address row.
 * Every row reports a tap on its container to itemListener as event 1 with its position.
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

public class LocationSearchAdapter extends V4BasePlayAdapter {
    /**
     * These values must match the beanType stored in each bean, since getItemViewType returns that
     * field unchanged.
     */
    public static final int TYPE_NO_RESULT = 0;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_ADDR = 2;

    private Context context;
    public LocationSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return ((LocationSearchBean)getItem(position)).getBeanType();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        if(viewType == TYPE_NO_RESULT){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_search_no, parent, false);
            LocationNoResultHolder holder = new LocationNoResultHolder(context, view);
            holder.setListener(itemListener);
            return holder;

        }else if(viewType == TYPE_DEFAULT){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_search_default, parent, false);
            LocationDefaultHolder holder = new LocationDefaultHolder(context, view);
            holder.setListener(itemListener);
            return holder;

        }else{
            // Any type other than 0 or 1 lands here, not just TYPE_ADDR, so beanType 5 gets the
            // address layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_search_addr, parent, false);
            LocationAddrHolder holder = new LocationAddrHolder(context, view);
            holder.setListener(itemListener);
            return holder;
        }


    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        LocationSearchBean bean = (LocationSearchBean)getItem(position);
        // The branch is picked from the bean again, matching the choice made in
        // createItemViewHolder, so each cast finds the holder class it expects.
        if(bean.getBeanType() == TYPE_NO_RESULT){
            // No-result rows have nothing to bind because their layout is static.
            LocationNoResultHolder noHolder = (LocationNoResultHolder) holder;


        }else if(bean.getBeanType() == TYPE_DEFAULT){
            LocationDefaultHolder dHolder = (LocationDefaultHolder) holder;
            dHolder.bind((LocationSearchBean)getItem(position));

        }else{
            LocationAddrHolder aHolder = (LocationAddrHolder) holder;
            aHolder.bind((LocationSearchBean)getItem(position));
        }
    }

    class LocationAddrHolder extends BaseRecyclerHolder implements View.OnClickListener{
        private TextView nameText;
        private TextView addrText;
        private View container;


        public LocationAddrHolder(Context context, View view) {
            super(context, view);
            nameText = view.findViewById(R.id.tv_name);
            addrText = view.findViewById(R.id.tv_addr);
            container = view.findViewById(R.id.ll_container);

            container.setOnClickListener(this);
        }

        public void bind(LocationSearchBean bean) {
            // Empty or null values set "", so a recycled holder does not keep the previous
            // result's text.
            nameText.setText(TextUtils.isEmpty(bean.getName())  ? "" : bean.getName());
            addrText.setText(TextUtils.isEmpty(bean.getAddr())  ? "" : bean.getAddr());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        }
    }

    class LocationDefaultHolder extends BaseRecyclerHolder implements View.OnClickListener{
        private TextView nameText;
        private View container;


        public LocationDefaultHolder(Context context, View view) {
            super(context, view);
            nameText = view.findViewById(R.id.tv_name);
            container = view.findViewById(R.id.ll_container);

            container.setOnClickListener(this);
        }

        public void bind(LocationSearchBean bean) {
            // Only the name is shown; the bean's address is not used for default rows.
            nameText.setText(TextUtils.isEmpty(bean.getName())  ? "" : bean.getName());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        }
    }

    /**
     * This row has no text to bind, but a tap on it still reports event 1 with its position, like
     * the other rows.
     */
    class LocationNoResultHolder extends BaseRecyclerHolder implements View.OnClickListener{

        private View container;


        public LocationNoResultHolder(Context context, View view) {
            super(context, view);
            container = view.findViewById(R.id.ll_container);

            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        }
    }

}
