/*
 * Builds a list of column entries plus a separate "more" entry on top of V4BasePlayAdapter.
 * createItemHolder picks a layout and holder for TYPE_COLUMN or TYPE_MORE, and leaves every other
 * viewType to the base adapter. Both holders get the adapter's itemListener. bindItemHolder fills
 * the image and name of column rows from a UserInfo wrapped in an ItemDataBean, then always lets
 * the base adapter bind as well.
 */
package com.mobile.videonews.li.video.adapter.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class SubscribeSubscribeColumnAdapter extends V4BasePlayAdapter {

    /**
     * These two values must differ from each other and from any type the base adapter builds,
     * since createItemHolder checks them first and would otherwise take over that type.
     */
    public static int TYPE_COLUMN = 10000;
    public static int TYPE_MORE = 100001;

    private Context context;

    public SubscribeSubscribeColumnAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup myParent, int viewType) {
        // The "more" entry only gets a layout; this class binds no data to it.
        if (viewType == TYPE_MORE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_subscribe_frag_subscribe_column_more, myParent, false);
            SubscribeColumnMoreHolder holder = new SubscribeColumnMoreHolder(view);
            holder.setListener(itemListener);
            return holder;
        } else if (viewType == TYPE_COLUMN) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_subscribe_frag_subscribe_column, myParent, false);
            SubscribeColumnHolder holder = new SubscribeColumnHolder(view);
            holder.setListener(itemListener);
            return holder;
        }
        return super.createItemHolder(myParent, viewType);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item is read as an ItemDataBean, whatever its holder type.
        ItemDataBean itemDataBean = (ItemDataBean) getItem(position);
        if (holder instanceof SubscribeColumnHolder) {
            SubscribeColumnHolder columnHolder = (SubscribeColumnHolder) holder;
            // For column rows, the bean's wrapped object must be a UserInfo.
            UserInfo userInfo = (UserInfo)itemDataBean.getObject();
            CommonUtils.loadColumnImageDefault(columnHolder.logo, userInfo.getPic());
            columnHolder.title.setText(userInfo.getNickname());
        }
        // This runs for every holder, column rows included, so whatever the base adapter binds
        // still applies after the fields above are set.
        super.bindItemHolder(holder, position);
    }

    class SubscribeColumnMoreHolder extends BaseRecyclerHolder {

        public SubscribeColumnMoreHolder(View view) {
            // The qualified this reaches the outer adapter's context, which the holder's base
            // constructor needs.
            super(SubscribeSubscribeColumnAdapter.this.context, view);
        }
    }

    class SubscribeColumnHolder extends BaseRecyclerHolder {

        private SimpleDraweeView logo;
        private TextView title;

        public SubscribeColumnHolder(View view) {
            super(SubscribeSubscribeColumnAdapter.this.context, view);
            logo = (SimpleDraweeView) findView(R.id.iv_subscribe_frag_subscribe_column);
            title = (TextView) findView(R.id.tv_subscribe_frag_subscribe_column);
        }
    }
}
