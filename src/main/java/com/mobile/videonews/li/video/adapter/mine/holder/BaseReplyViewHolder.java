/*
 * Common base for the reply list rows. It keeps the ReplyActionListener and turns clicks into
 * listener calls carrying getAdapterPosition(), so the position is read at tap time rather than at
 * bind time. Subclasses inflate their own layout, bind a CommentInfo in bindData, and may react to
 * reply permission in onReplyStateChange.
 */
package com.mobile.videonews.li.video.adapter.mine.holder;

import android.util.SparseBooleanArray;
import android.view.View;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.mine.listener.ReplyActionListener;
import com.mobile.videonews.li.video.adapter.mine.view.ReplyUserView;

/**
 *
 * 评论基类
 */

public abstract class BaseReplyViewHolder extends BaseRecyclerHolder implements View.OnClickListener, ReplyUserView.OnReplyUserClickListener {
    protected ReplyActionListener replyListener;

    public BaseReplyViewHolder(View inflater) {
        // The context is taken from the inflated view itself.
        super(inflater.getContext(), inflater);
    }

    public void setReplyActionListener(ReplyActionListener listener) {
        this.replyListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Handles just the expandable_text id; subclasses call super and then check their own ids.
        if (v.getId() == R.id.expandable_text && replyListener != null) {
            replyListener.onContentClick(v, getAdapterPosition());
        }
    }

    @Override
    public void onUserPicClick() {
        if (replyListener != null) {
            replyListener.onAvatarClick(getAdapterPosition());
        }
    }

    @Override
    public void onUserInfoClick() {
        if (replyListener != null) {
            // Name taps are reported as onPraiseClick, and reply taps below as onShareClick.
            replyListener.onPraiseClick(getAdapterPosition());
        }
    }

    @Override
    public void onReplyClick() {
        if (replyListener != null) {
            replyListener.onShareClick(getAdapterPosition());
        }
    }

    public abstract void bindData(SparseBooleanArray expandStates, Object object, int position);

    /**
     * 处理权限
     */
    public void onReplyStateChange(int replyAuth) {

    }
}
