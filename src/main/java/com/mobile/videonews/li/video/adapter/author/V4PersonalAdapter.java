/*
 * Builds the personal-page list by adding user-follow, user-topic, area-title and reply/comment
 * rows on top of the play adapter's own item types. createItemViewHolder picks a holder class for
 * each view type and hands it the listener that was stored when the holder is created.
 * bindItemViewHolder first lets the base adapter bind, then unwraps the ItemDataBean and feeds
 * each holder either the wrapped object or the bean itself. Reply holders all share one
 * SparseBooleanArray of expanded states, keyed by adapter position.
 */
package com.mobile.videonews.li.video.adapter.author;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.video.adapter.author.holder.AreaTitleHolder;
import com.mobile.videonews.li.video.adapter.author.holder.UserFollowHolder;
import com.mobile.videonews.li.video.adapter.author.holder.UserTopicHolder;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.V4PlayFollowHolder;
import com.mobile.videonews.li.video.adapter.mine.listener.ReplyActionListener;
import com.mobile.videonews.li.video.adapter.mine.holder.ActReplyHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.BaseReplyViewHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.CommentActReplyHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.CommentReplyHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.CommentVideoReplyHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.TopicReplyHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.VideoReplyHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;

public class V4PersonalAdapter extends V4BasePlayAdapter {
    /**
     * User rows take 10001 (follow) and 10002 (topic), and area titles take 10004, because
     * TYPE_AREA_TITLE adds 2 rather than 1.
     */
    public static final int TYPE_USER_FOLLOW = 10001;
    public static final int TYPE_USER_TOPIC = TYPE_USER_FOLLOW + 1;
    public static final int TYPE_AREA_TITLE = TYPE_USER_TOPIC + 2;

    /**
     * Reply types run 1001 to 1006, in declaration order.
     */
    public static final int TYPE_VIDEO_REPLY = 1001;
    public static final int TYPE_ACT_REPLY = TYPE_VIDEO_REPLY + 1;
    public static final int TYPE_VIDEO_REPLY_ALT = TYPE_ACT_REPLY + 1;
    public static final int TYPE_TOPIC_REPLY = TYPE_VIDEO_REPLY_ALT + 1;
    public static final int TYPE_VIDEO_REPLY_THIRD = TYPE_TOPIC_REPLY + 1;
    public static final int TYPE_VIDEO_REPLY_FOURTH = TYPE_VIDEO_REPLY_THIRD + 1;

    /**
     * Comment reply types start 15 past 1006, so they run 1021 to 1026, clear of the 1001 to 1006
     * block.
     */
    public static final int TYPE_COMMENT_VIDEO_REPLY = TYPE_VIDEO_REPLY_FOURTH + 15;
    public static final int TYPE_COMMENT_ACT_REPLY = TYPE_COMMENT_VIDEO_REPLY + 1;
    public static final int TYPE_COMMENT_VIDEO_REPLY_ALT = TYPE_COMMENT_ACT_REPLY + 1;
    public static final int TYPE_COMMENT_REPLY = TYPE_COMMENT_VIDEO_REPLY_ALT + 1;
    public static final int TYPE_COMMENT_VIDEO_REPLY_THIRD = TYPE_COMMENT_REPLY + 1;
    public static int TYPE_COMMENT_VIDEO_REPLY_FOURTH = TYPE_COMMENT_VIDEO_REPLY_THIRD + 1;
    /**
     * The comment-on-news rows (1026) use the last comment reply type.
     */
    public static final int TYPE_COMMENT_NEWS = TYPE_COMMENT_VIDEO_REPLY_FOURTH;

    /**
     * These listeners are read only when a holder is created, so a holder keeps whatever value was
     * stored at that moment, null included.
     */
    private UserFollowHolder.UserFollowListener userFollowListener;
    private AreaTitleHolder.AreaTitleListener areaTitleListener;
    private ReplyActionListener replyListener;
    /**
     * Every reply holder gets this same instance, so an expanded flag set for one position is
     * visible to any holder later bound to that position.
     */
    private final SparseBooleanArray replyExpanded = new SparseBooleanArray();


    /**
     * Delegates unchanged, so every type in this class must come from the base adapter's item
     * data.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Each branch returns, so a view type matches at most one holder, and any type not listed here
     * falls through to the base play adapter.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The four plain video reply variants (1001, 1003, 1005, 1006) share one layout and
        // holder.
        if (viewType == TYPE_VIDEO_REPLY || viewType == TYPE_VIDEO_REPLY_THIRD
                || viewType == TYPE_VIDEO_REPLY_ALT || viewType == TYPE_VIDEO_REPLY_FOURTH) {
            VideoReplyHolder holder = VideoReplyHolder.create(parent.getContext(), parent);
            holder.setReplyActionListener(replyListener);
            return holder;
        }
        if (viewType == TYPE_TOPIC_REPLY) {
            TopicReplyHolder holder = TopicReplyHolder.create(parent.getContext(), parent);
            holder.setReplyActionListener(replyListener);
            return holder;
        }
        if (viewType == TYPE_ACT_REPLY) {
            ActReplyHolder holder = ActReplyHolder.create(parent.getContext(), parent);
            holder.setReplyActionListener(replyListener);
            return holder;
        }
        // The comment-on-video variants 1021, 1023, 1025 and 1026 share one holder, so
        // TYPE_COMMENT_NEWS rows land here too.
        if (viewType == TYPE_COMMENT_VIDEO_REPLY || viewType == TYPE_COMMENT_VIDEO_REPLY_ALT
                || viewType == TYPE_COMMENT_VIDEO_REPLY_THIRD || viewType == TYPE_COMMENT_VIDEO_REPLY_FOURTH) {
            CommentVideoReplyHolder holder = CommentVideoReplyHolder.create(parent.getContext(), parent);
            holder.setReplyActionListener(replyListener);
            return holder;
        }
        if (viewType == TYPE_COMMENT_REPLY) {
            CommentReplyHolder holder = CommentReplyHolder.create(parent.getContext(), parent);
            holder.setReplyActionListener(replyListener);
            return holder;
        }
        if (viewType == TYPE_COMMENT_ACT_REPLY) {
            CommentActReplyHolder holder = CommentActReplyHolder.create(parent.getContext(), parent);
            holder.setReplyActionListener(replyListener);
            return holder;
        }

        // Unlike the reply holders, the follow and area-title holders receive their listener
        // through the factory, and the topic holder gets no listener.
        if (viewType == TYPE_USER_FOLLOW) {
            return UserFollowHolder.createWithListener(parent, userFollowListener);
        }
        if (viewType == TYPE_USER_TOPIC) {
            return UserTopicHolder.create(parent.getContext(), parent);
        }
        if (viewType == TYPE_AREA_TITLE) {
            return AreaTitleHolder.createWithListener(parent, areaTitleListener);
        }

        return super.createItemViewHolder(parent, viewType);
    }

    /**
     * Binding in three stages: the base play binding, then a card-type special case, then binding
     * by holder class.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs before the ItemDataBean check, so the base binding happens for every position, even
        // ones whose item is not an ItemDataBean.
        super.bindItemViewHolder(holder, position);
        Object object = getItem(position);
        if (!(object instanceof ItemDataBean)) {
            return;
        }
        ItemDataBean data = (ItemDataBean) object;
        // Card type 8 rows are cast straight to V4PlayFollowHolder, so the base adapter must
        // create that holder for them.
        if (data.getCardType() == 8) {
            ((V4PlayFollowHolder) holder).bindSubtitle(1, data.getObject());
            return;
        }
        if (holder instanceof BaseReplyViewHolder) {
            BaseReplyViewHolder baseHolder = (BaseReplyViewHolder) holder;
            // Binds with the shared expanded-state array and the position key, then calls
            // onReplyStateChange(1) right after so the holder's state is set on every bind.
            baseHolder.bindData(replyExpanded, data.getObject(), position);
            baseHolder.onReplyStateChange(1);
        } else if (holder instanceof BaseTypeRecyclerHolder) {
            // area titles are bound with the wrapped bean, other holders with the item itself
            if (getItemViewType(position) == TYPE_AREA_TITLE) {
                ((BaseTypeRecyclerHolder) holder).bindData(data.getObject());
            } else {
                ((BaseTypeRecyclerHolder) holder).bindData(object);
            }
        }
    }

    /**
     * Call these before the list creates its holders, because createItemViewHolder copies the
     * current values into each new holder.
     */
    public void setUserFollowListener(UserFollowHolder.UserFollowListener userFollowListener) {
        this.userFollowListener = userFollowListener;
    }

    public void setAreaTitleListener(AreaTitleHolder.AreaTitleListener areaTitleListener) {
        this.areaTitleListener = areaTitleListener;
    }

    public void setReplyActionListener(ReplyActionListener replyListener) {
        this.replyListener = replyListener;
    }
}
