/*
 * Live comment list holding comments (type 10008), replies (type 10009) and a default holder for
 * any other type. Reply holders read their expanded or collapsed state from a shared
 * SparseBooleanArray keyed by adapter position, and prependItems shifts those keys when older
 * items are inserted at the top. refreshItems either replaces or appends a page, and each row's
 * click is reported through itemListener with type 24.
 */
package com.mobile.videonews.li.video.adapter.detail;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.DefaultRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.holder.CardFullHorHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.CommentReplyHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailCommentItemHolder;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;

import java.util.List;

/**
 * 直播评论列表
 */

public class LiveCommentAdapter extends BaseRecyclerAdapter {

    private CommentReplyHolder.CommentReplyListener replyListener;
    private ItemClickListener itemClickListener;

    /**
     * Shared by all reply holders and keyed by list position, so every insert ahead of an entry
     * must shift its key.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();

    @Override
    public int getItemViewType(int position) {
        // The item's own type drives the holder choice; items must be VerRecyclerItemBean.
        return ((VerRecyclerItemBean) getItems().get(position)).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 10008: // 评论
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
                // The comment holder gets itemClickListener at creation, so onRecordAdded must run
                // before comment rows are created.
                holder = new VerDetailCommentItemHolder(itemView, itemClickListener);
                break;
            case 10009: // 回复
                // The reply listener is attached at creation, so setReplyListener must come first.
                holder = CommentReplyHolder.create(parent);
                ((CommentReplyHolder) holder).setActionListener(replyListener);
                break;
            default:
                // Types other than 10008 and 10009 get a default holder and are not bound below
                // unless it is a typed holder.
                holder = DefaultRecyclerHolder.create(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // Reply holders get the shared state map and their position before bindData so they can
        // show the stored state.
        if (holder instanceof BaseTypeRecyclerHolder) {
            if (holder instanceof CommentReplyHolder) {   //回复
                ((CommentReplyHolder)holder).setExpandState(expandedStates, position);
            }
            if (((BaseTypeRecyclerHolder) holder) instanceof CardFullHorHolder) {
                ((CardFullHorHolder) holder).setClickListener(itemClickListener);
            }
            ((BaseTypeRecyclerHolder) holder).bindData((VerRecyclerItemBean) getItem(position));
        }
        // A new click listener is set on each bind; it reads getAdapterPosition at click time so
        // it reports the row's current position, with type 24.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener!=null){
                    itemListener.onItemClick(24,holder.getAdapterPosition(),-1,v);
                }
            }
        });
    }

    /**
     * Adds items at the top and shifts expanded-state keys by the number added, e.g. {2:true} with
     * 5 new items becomes {7:true}; no notify call is made here, so the caller must notify the
     * adapter.
     */
    public void prependItems(List<VerRecyclerItemBean> dataList) {
        getItems().addAll(0,dataList);
        SparseBooleanArray shifted = new SparseBooleanArray();
        // The shifted keys go into a new array first, because writing into expandedStates while
        // reading it would mix old and shifted keys.
        for (int i = 0; i < expandedStates.size(); i++) {
            shifted.put(expandedStates.keyAt(i) + dataList.size(), expandedStates.valueAt(i));
        }
        expandedStates.clear();
        for (int i = 0; i < shifted.size(); i++) {
            expandedStates.put(shifted.keyAt(i), shifted.valueAt(i));
        }
    }

    public void refreshItems(List<VerRecyclerItemBean> dataList) {
        // A list of exactly 20 items replaces the current items; any other size is appended, e.g.
        // 20 replaces and 7 appends. expandedStates is not cleared either way.
        if (dataList.size() == 20) {
            getItems().clear();
        }
        getItems().addAll(dataList);
        notifyDataChanged();
    }

    public void setReplyListener(CommentReplyHolder.CommentReplyListener listener) {
        replyListener = listener;
    }

    public void onRecordAdded(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
