/*
 * Shows a user's comments and replies, choosing a row layout from each CommentInfo's ctype string.
 * getItemViewType turns the ctype into one of the type codes below, and createItemHolder maps
 * groups of codes onto six reply holder classes, handing each the ReplyActionListener.
 * bindItemHolder then passes the item, its position and a shared expand-state map to the holder's
 * bindData. Unknown ctypes get a default holder that bindItemHolder never binds.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.DefaultRecyclerHolder;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.mine.holder.ActReplyHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.BaseReplyViewHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.CommentActReplyHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.CommentReplyHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.CommentVideoReplyHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.TopicReplyHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.VideoReplyHolder;
import com.mobile.videonews.li.video.adapter.mine.listener.ReplyActionListener;
import com.mobile.videonews.li.video.bean.ReplyCtype;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;

public class ReplyListAdapter extends V4BasePlayAdapter {
    /**
     * Fallback for ctypes that match none of the branches in getItemViewType; createItemHolder
     * turns it into a DefaultRecyclerHolder.
     */
    public static int TYPE_DEFAULT = 0;
    /** 视频 */
    public static int TYPE_COMMENT = 1;
    /** 专题 */
    public static int TYPE_ACT = 2;
    /** 专题视频 */
    public static int TYPE_ACT_VIDEO = 3;
    /** 话题 */
    public static int TYPE_TOPIC = 4;
    /** 本地号 */
    public static int TYPE_LOCAL_CHANNEL_VIDEO = 5;
    /** 图文 */
    public static int TYPE_NEWS = 6;

    /** 评论视频 */
    public static int TYPE_REPLY_COMMENT = 21;
    /** 评论专题 */
    public static int TYPE_REPLY_ACT = 22;
    /** 评论专题视频 */
    public static int TYPE_REPLY_ACT_VIDEO = 23;
    /** 评论话题 */
    public static int TYPE_REPLY_TOPIC = 24;
    /** 评论本地号 */
    public static int TYPE_REPLY_LOCAL_CHANNEL_VIDEO = 25;
    /** 评论图文 */
    public static int TYPE_REPLY_NEWS = 26;

    private Context context;
    /**
     * Copied into each holder when the holder is created and not read again afterwards.
     */
    private ReplyActionListener replyActionListener;

    /**
     * Owned by the adapter and passed to every holder's bindData with the item's position, so any
     * expand state stored there outlives the recycled views.
     */
    private final SparseBooleanArray expandedStates;

    public ReplyListAdapter(Context context) {
        this.context = context;
        expandedStates = new SparseBooleanArray();
    }

    /**
     * Only stores the listener. Holders receive it in createItemHolder, so set it before the first
     * rows are laid out; otherwise earlier holders keep null and ignore taps.
     */
    public void onRecordAdded(ReplyActionListener replyActionListener) {
        this.replyActionListener = replyActionListener;
    }

    @Override
    public int getItemViewType(int position) {


        // Each item must be a CommentInfo. The constant is the receiver of equals, so a null ctype
        // matches nothing and ends at TYPE_DEFAULT.
        CommentInfo data = (CommentInfo) getItem(position);
        if (ReplyCtype.COMMENT_CONT.equals(data.getCtype())) {
            return TYPE_COMMENT;
        } else if (ReplyCtype.COMMENT_ACT.equals(data.getCtype())) {
            return TYPE_ACT;
        } else if (ReplyCtype.COMMENT_ACT_VIDEO.equals(data.getCtype())) {
            return TYPE_ACT_VIDEO;
        } else if (ReplyCtype.COMMENT_TOPIC.equals(data.getCtype())) {
            return TYPE_TOPIC;
        } else if (ReplyCtype.COMMENT_LOCAL_CHANNEL_VIDEO.equals(data.getCtype())) {
            return TYPE_LOCAL_CHANNEL_VIDEO;
        } else if (ReplyCtype.COMMENT_NEWS.equals(data.getCtype())) {
            return TYPE_NEWS;
        } else if (ReplyCtype.REPLY_COMMENT_CONT.equals(data.getCtype())) {
            return TYPE_REPLY_COMMENT;
        } else if (ReplyCtype.REPLY_COMMENT_ACT.equals(data.getCtype())) {
            return TYPE_REPLY_ACT;
        } else if (ReplyCtype.REPLY_COMMENT_ACT_VIDEO.equals(data.getCtype())) {
            return TYPE_REPLY_ACT_VIDEO;
        } else if (ReplyCtype.REPLY_COMMENT_TOPIC.equals(data.getCtype())) {
            return TYPE_REPLY_TOPIC;
        } else if (ReplyCtype.REPLY_COMMENT_LOCAL_CHANNEL_VIDEO.equals(data.getCtype())) {
            return TYPE_REPLY_LOCAL_CHANNEL_VIDEO;
        } else if (ReplyCtype.REPLY_COMMENT_NEWS.equals(data.getCtype())) {
            return TYPE_REPLY_NEWS;
        } else {
            return TYPE_DEFAULT;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Comments on videos, local channel videos, act videos and news all share the video
        // layout.
        if (viewType == TYPE_COMMENT || viewType == TYPE_LOCAL_CHANNEL_VIDEO || viewType == TYPE_ACT_VIDEO || viewType == TYPE_NEWS) {
            VideoReplyHolder videoReplyHolder = VideoReplyHolder.create(context, parent);
            videoReplyHolder.setReplyActionListener(replyActionListener);
            return videoReplyHolder;

        } else if (viewType == TYPE_TOPIC) {
            TopicReplyHolder topicReplyHolder = TopicReplyHolder.create(context, parent);
            topicReplyHolder.setReplyActionListener(replyActionListener);
            return topicReplyHolder;
        } else if (viewType == TYPE_ACT) {
            ActReplyHolder actReplyHolder = ActReplyHolder.create(context, parent);
            actReplyHolder.setReplyActionListener(replyActionListener);
            return actReplyHolder;
        } else if (viewType == TYPE_REPLY_COMMENT || viewType == TYPE_REPLY_ACT_VIDEO || viewType == TYPE_REPLY_LOCAL_CHANNEL_VIDEO || viewType == TYPE_REPLY_NEWS) {
            CommentVideoReplyHolder commentVideoReplyHolder = CommentVideoReplyHolder.create(context, parent);
            commentVideoReplyHolder.setReplyActionListener(replyActionListener);
            return commentVideoReplyHolder;
        } else if (viewType == TYPE_REPLY_TOPIC) {
            CommentReplyHolder holder = CommentReplyHolder.create(context, parent);
            holder.setReplyActionListener(replyActionListener);
            return holder;
        } else if (viewType == TYPE_REPLY_ACT) {
            CommentActReplyHolder actReplyHolder = CommentActReplyHolder.create(context, parent);
            actReplyHolder.setReplyActionListener(replyActionListener);
            return actReplyHolder;
        } else {
            return DefaultRecyclerHolder.create(parent);
        }
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Only reply holders take data; any other holder, such as the default one, is left
        // unbound.
        if (holder instanceof BaseReplyViewHolder) {
            BaseReplyViewHolder h = (BaseReplyViewHolder) holder;
            // The item is passed as Object, and each reply holder checks that it is a CommentInfo
            // before reading it.
            h.bindData(expandedStates, getItem(position), position);
        }
    }
}
