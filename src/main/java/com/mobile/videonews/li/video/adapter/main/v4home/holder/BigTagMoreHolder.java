/*
 * Renders a topic card in the home feed: a header showing the node name, above a two-column grid
 * of up to four small cards. The constructor creates the grid's layout manager and a
 * BigTagMoreAdapter, and it also stores them in the base class's layoutManager and adapter fields.
 * setData refills the grid from a V4HomeInfo's content list. Clicks on a child card or on the
 * header become item events on this holder's listener, tagged with the holder's adapter position.
 * The visibility and item queries are delegated to the grid.
 */
package com.mobile.videonews.li.video.adapter.main.v4home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.CommonHeadView;
import com.mobile.videonews.li.video.adapter.main.v4home.BigTagMoreAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.RecyclerExceptionView;
import com.mobile.videonews.li.video.widget.layoutmanager.ExpandGridLayoutManager;

import java.util.List;

public class BigTagMoreHolder extends BaseHorRecyclerHolder {
    private CommonHeadView headView;
    private RecyclerExceptionView recyclerView;
    private BigTagMoreAdapter tagMoreAdapter;
    private ExpandGridLayoutManager gridLayoutManager;

    public static BigTagMoreHolder create(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_paike_list_activity, viewGroup, false);
        return new BigTagMoreHolder(context, view);
    }

    private BigTagMoreHolder(Context context, View view) {
        super(context, view);
        headView = (CommonHeadView) view.findViewById(R.id.view_common_head);
        recyclerView = view.findViewById(R.id.recycler_frag_paike_list_activity);
        // Two columns, laid out vertically; with the adapter's cap of four items, the grid shows
        // at most two rows.
        gridLayoutManager = new ExpandGridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        layoutManager = gridLayoutManager;
        recyclerView.setLayoutManager(gridLayoutManager);
        tagMoreAdapter = new BigTagMoreAdapter(context);
        adapter = tagMoreAdapter;
        recyclerView.setAdapter(tagMoreAdapter);
        // The child's own event type is dropped and replaced by 23. The child position and that
        // card's image view are passed along, so the receiver can tell which card was tapped.
        tagMoreAdapter.setItemClickListener(new BaseRecyclerHolder.OnItemEventListener() {
            @Override
            public void onReachStart() {

            }

            @Override
            public void onItemEvent(int eventType, int parentPosition, int childPosition, View view) {
                if (listener != null) {
                    listener.onItemEvent(23, getAdapterPosition(), childPosition,
                            view.findViewById(R.id.iv_v2_small_card_item_content));
                }

            }
        });
        // A header tap is reported as event 11 with child position -1 and no view, meaning no
        // particular card.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemEvent(11, getAdapterPosition(), -1,
                            null);
                }
            }
        });
    }

    /**
     * Data that is not a V4HomeInfo, or that carries a null or empty list, returns early. In that
     * case the header and grid keep whatever they showed before.
     */
    public void setData(Object data) {
        List<ListContInfo> contList = null;
        String nodeName = "";
        if (data instanceof V4HomeInfo) {
            contList = ((V4HomeInfo) data).getContList();
            nodeName = ((V4HomeInfo) data).getNodeName();
        }
        if (contList == null || contList.size() == 0) {
            return;
        }
        headView.setData(String.format(CommonUtils.getStringRes(R.string.user_topic_title), nodeName));
        tagMoreAdapter.clearItems();
        for (int i = 0; i < contList.size(); i++) {
            ListContInfo contInfo = contList.get(i);
            // Every item gets the full list size as its count and a 1-based position. For example,
            // 6 items get count 6 and positions 1 to 6, although the adapter displays only the
            // first 4.
            contInfo.setLogCount(contList.size());
            contInfo.setLogPosition(i + 1);
            tagMoreAdapter.addItem(contInfo);
        }
        // A single notification after all additions refreshes the grid once rather than once per
        // item.
        tagMoreAdapter.notifyDataChanged();
    }

    @Override
    public int getFirstVisiblePosition() {
        return gridLayoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return gridLayoutManager.findLastVisibleItemPosition();
    }

    @Override
    public Object getItem(int childPosition) {
        return tagMoreAdapter.getItem(childPosition);
    }

    @Override
    public int getItemCount() {
        // Reports the adapter's capped count, so at most four, not the length of the list passed
        // to setData.
        return tagMoreAdapter.getItemCount();
    }
}
