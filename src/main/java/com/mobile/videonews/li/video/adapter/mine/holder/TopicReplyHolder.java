/*
 * Fills one list row for a reply on a topic post: a user header, the expandable reply text, and a
 * block with the post's name and comment count. The constructor finds the views and routes header,
 * expand and post-block taps to this holder. bindData reads the post from CommentInfo.getPostInfo,
 * and onClick reports post-block taps to the base class's listener by adapter position.
 */
package com.mobile.videonews.li.video.adapter.mine.holder;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.mine.view.ReplyUserView;
import com.mobile.videonews.li.video.face.EmojiconTextView;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.widget.ExpandableTextView;

public class TopicReplyHolder extends BaseReplyViewHolder {

    private Context context;

    private ReplyUserView replyUserView;
    private ExpandableTextView contentView;
    private View contentLayout;

    private EmojiconTextView titleText;
    private TextView commentTimesText;
    private View expandableView;


    public static TopicReplyHolder create(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_topic_reply, parent, false);
        return new TopicReplyHolder(context, rootView);
    }

    public TopicReplyHolder(Context context, View rootView) {
        super(rootView);
        this.context = context;
        replyUserView = (ReplyUserView) rootView.findViewById(R.id.item_topic_reply_user);
        // Registering as the header's callback is what lets reply-state changes reach
        // onReplyStateChange below.
        replyUserView.setReplyUserViewInterface(this);
        contentView = (ExpandableTextView) rootView.findViewById(R.id.tv_item_video_reply_content);
        expandableView = rootView.findViewById(R.id.expandable_text);
        contentLayout = rootView.findViewById(R.id.ll_item_topic_reply_cont);
        titleText = (EmojiconTextView) rootView.findViewById(R.id.tv_item_topic_reply_title);
        commentTimesText = (TextView) rootView.findViewById(R.id.tv_item_topic_comment_times);
        // Taps on expandable_text also reach onClick, but only the post block's id is handled
        // there beyond super.onClick.
        expandableView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.ll_item_topic_reply_cont) {
            if (listener != null) {
                // The adapter position is taken at tap time rather than from bindData's pos, so a
                // moved row reports its current place.
                listener.onContentClick(getAdapterPosition());
            }
        }
    }

    @Override
    public void bindData(SparseBooleanArray expandState, Object data, int pos) {
        if (data instanceof CommentInfo) {
            CommentInfo bean = (CommentInfo) data;
            replyUserView.setUserInfo(bean.getUserInfo().getNickname(), bean.getUserInfo().getPic(), bean.getPubTime());
            // expandState and pos are passed on so this row's expanded state is tracked in the
            // caller's array.
            contentView.bindText(bean.getContent(), expandState, pos);

            // The post name is wrapped in hashes, so "Travel" is shown as "#Travel#".
            titleText.setText("#" + bean.getPostInfo().getName() + "#");
            commentTimesText.setText(bean.getPostInfo().getCommentTimes());

        }
    }

    @Override
    public void onReplyStateChange(int option) {
        super.onReplyStateChange(option);
        // Option 1 passes false to setReplyBtn on the header; other options get only the base
        // handling.
        if (option == 1) {
            replyUserView.setReplyBtn(false);
        }
    }
}
