/*
 * Shows a user's home list. Each HomePageBean's getType() value becomes the view type, and its
 * info, a UserHomeInfo, supplies what is bound. Content rows and video rows each come in a direct
 * form and in forms reached through a comment. For the direct types the adapter reads the content
 * or video from the info itself, and for the comment types from info.getCommentInfo().
 * Plain-holder rows are created but never bound.
 */
package com.mobile.videonews.li.video.adapter.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.ListHost;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.DefaultRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.holder.V4PLayHolder;
import com.mobile.videonews.li.video.adapter.paike.holder.PaikeListHolder;
import com.mobile.videonews.li.video.bean.HomePageBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserHomeInfo;

/**
 * The user home list (HomePageBean rows). Contents show in the list video row (V4PLayHolder), user
 * videos in the user video row (PaikeListHolder, cover sized itemWidth x itemHeight); the header and
 * the kinds with no current row keep a plain holder. A tap on a row or one of its views goes to the
 * host as onItemClick(view, position).
 */
public class HomePageAdapter extends BaseRecyclerAdapter {

    /**
     * These values must match what HomePageBean.getType() returns, because getItemViewType passes
     * that value through unchanged.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NODE = 1;
    public static final int TYPE_CONT = 2;
    public static final int TYPE_POST = 3;
    public static final int TYPE_POST_IMAGE = 4;
    public static final int TYPE_ACTIVITY_VIDEO = 5;
    public static final int TYPE_PAIKE_VIDEO = 6;
    public static final int TYPE_ACTIVITY = 7;
    public static final int TYPE_COMMENT_CONT = 8;
    public static final int TYPE_COMMENT_ACTIVITY = 9;
    public static final int TYPE_COMMENT_ACTIVITY_VIDEO = 10;
    public static final int TYPE_COMMENT_TOPIC = 11;
    public static final int TYPE_REPLY = 12;
    public static final int TYPE_COMMENT_LOCAL_VIDEO = 13;
    public static final int TYPE_COMMENT = 14;
    public static final int TYPE_COMMENT_REPLY = 15;
    public static final int TYPE_COMMENT_IMAGE = 16;
    public static final int TYPE_COMMENT_VIDEO = 17;

    /**
     * The cover size given to every PaikeListHolder this adapter creates.
     */
    private final int itemWidth;
    private final int itemHeight;

    public HomePageAdapter(Context context, int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    /**
     * The event id and the item type are dropped; the host gets only the view and the position.
     */
    public void setOnItemClickListener(final ListHost.HostListener listener) {
        setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int event, int position, int itemType, View callbackView) {
                listener.onItemClick(callbackView, position);
            }

            @Override
            public void onReachStart() {
            }
        });
    }

    public void clear() {
        clearItems();
    }

    @Override
    public int getItemViewType(int position) {
        // A type outside the constants below falls through to the plain holder in
        // createItemHolder.
        return ((HomePageBean) getItem(position)).getType();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Both content types share one holder, and bindItemHolder tells them apart again by the
        // bean's type.
        if (viewType == TYPE_CONT || viewType == TYPE_COMMENT_CONT) {
            V4PLayHolder holder = V4PLayHolder.create(parent);
            holder.setListener(itemListener);
            return holder;
        }
        if (viewType == TYPE_PAIKE_VIDEO || viewType == TYPE_ACTIVITY_VIDEO
                || viewType == TYPE_COMMENT_ACTIVITY_VIDEO || viewType == TYPE_COMMENT_LOCAL_VIDEO) {
            // The adapter itself is passed to the holder along with the cover size.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_activity_cont, parent, false);
            PaikeListHolder holder = new PaikeListHolder(v, this, itemWidth, itemHeight);
            holder.setListener(itemListener);
            return holder;
        }
        return DefaultRecyclerHolder.create(parent);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bean's info must be a UserHomeInfo, including plain-holder rows, because the cast
        // runs before the holder check.
        HomePageBean bean = (HomePageBean) getItem(position);
        UserHomeInfo info = (UserHomeInfo) bean.getInfo();
        if (holder instanceof V4PLayHolder) {
            // TYPE_CONT reads the content directly. TYPE_COMMENT_CONT, the only other type with
            // this holder, reads the content of the comment.
            ListContInfo cont = bean.getType() == TYPE_CONT ? info.getContInfo() : info.getCommentInfo().getContInfo();
            // bindItem takes an ItemDataBean, so the content is wrapped in a new one on every
            // bind, and both flags are passed as false.
            ItemDataBean item = new ItemDataBean(1);
            item.setObject(cont);
            ((V4PLayHolder) holder).bindItem(item, false, false);
        } else if (holder instanceof PaikeListHolder) {
            // TYPE_PAIKE_VIDEO and TYPE_ACTIVITY_VIDEO read the video directly. The two comment
            // video types read it from the comment; for example, a TYPE_COMMENT_LOCAL_VIDEO row
            // binds info.getCommentInfo().getVideoInfo().
            PaikeVideoInfo video = bean.getType() == TYPE_PAIKE_VIDEO || bean.getType() == TYPE_ACTIVITY_VIDEO
                    ? info.getVideoInfo() : info.getCommentInfo().getVideoInfo();
            ((PaikeListHolder) holder).bind(video);
        }
    }
}
