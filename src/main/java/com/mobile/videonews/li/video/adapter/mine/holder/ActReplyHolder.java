/*
 * Row for comments of the act type. It shows the commenter header, the expandable comment text,
 * and the act's cover image and name. Taps on the expand area go through the base class to
 * onContentClick, and taps on the content block go to onItemClick. Header taps reach the listener
 * through the base class callbacks registered in the constructor.
 */
package com.mobile.videonews.li.video.adapter.mine.holder;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.mine.view.ReplyUserView;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.ExpandableTextView;

/**
 *
 * 专题
 */

public class ActReplyHolder extends BaseReplyViewHolder {
    private Context context3;
    private ReplyUserView userView;
    private ExpandableTextView contentView;
    private View expandView;
    private View contentLayout;
    private SimpleDraweeView actImage;
    private TextView actTitle;


    public static ActReplyHolder create(Context context, ViewGroup parent) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_act_reply, parent, false);

        return new ActReplyHolder(context, inflate);
    }

    public ActReplyHolder(Context context, View view) {
        super(view);
        this.context3 = context;
        userView = (ReplyUserView) view.findViewById(R.id.item_act_reply_user);
        // Routes the header's avatar, name and reply taps to BaseReplyViewHolder's callbacks.
        userView.setReplyUserViewInterface(this);
        contentView = (ExpandableTextView) view.findViewById(R.id.tv_item_act_reply_content);
        expandView = view.findViewById(R.id.expandable_text);
        contentLayout = view.findViewById(R.id.rl_item_act_reply_cont);
        actImage = (SimpleDraweeView) view.findViewById(R.id.iv_item_act_reply_act);
        actTitle = (TextView) view.findViewById(R.id.tv_item_act_reply_act_title);
        expandView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base call handles the expandable_text id; this class adds only the content block.
        super.onClick(v);
        if (v.getId() == R.id.rl_item_act_reply_cont && replyListener != null) {
            replyListener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public void bindData(SparseBooleanArray expandStates, Object object, int position) {
        if (object instanceof CommentInfo) {
            CommentInfo info = (CommentInfo) object;
            ActivityInfo activityInfo = info.getActivityInfo();
            // getUserInfo() and getActivityInfo() must be non-null, or binding throws.
            userView.setUserInfo(info.getUserInfo().getNickname(), info.getUserInfo().getPic(), info.getPubTime());
            // The shared map and the position come straight from ReplyListAdapter.bindItemHolder.
            contentView.bindText(info.getContent(), expandStates, position);
            CommonUtils.loadBigImageOrDefault(actImage, activityInfo.getBackgroundImg());
            actTitle.setText(activityInfo.getName());
        }
    }

    @Override
    public void onReplyStateChange(int replyAuth) {
        super.onReplyStateChange(replyAuth);
        // Only replyAuth 1 changes anything, by hiding the reply button; other values keep the
        // current state.
        if (replyAuth == 1) {
            userView.setReplyBtn(false);
        }
    }
}
