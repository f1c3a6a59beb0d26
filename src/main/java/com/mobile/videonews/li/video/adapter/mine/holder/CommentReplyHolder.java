/*
 * Row that ReplyListAdapter creates for TYPE_REPLY_TOPIC. It shows the commenter header, the
 * expandable reply text, and a quoted "@nickname : replied content" line. Its click routing and
 * nickname span work as in CommentActReplyHolder, without the act cover and title.
 */
package com.mobile.videonews.li.video.adapter.mine.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.mine.view.ReplyUserView;
import com.mobile.videonews.li.video.face.EmojiconTextView;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.ExpandableTextView;

public class CommentReplyHolder extends BaseReplyViewHolder {
    private Context context5;
    private ReplyUserView userView;
    private ExpandableTextView contentView;
    private View expandView;
    private View contentLayout;
    private EmojiconTextView userNameView;


    public static CommentReplyHolder create(Context context, ViewGroup parent) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, parent, false);

        return new CommentReplyHolder(context, inflate);
    }

    public CommentReplyHolder(Context context, View view) {
        super(view);
        this.context5 = context;
        userView = (ReplyUserView) view.findViewById(R.id.item_comment_reply_user);
        // Sends the header's avatar, name and reply taps to the base class callbacks.
        userView.setReplyUserViewInterface(this);
        contentView = (ExpandableTextView) view.findViewById(R.id.tv_item_comment_reply_content);
        expandView = view.findViewById(R.id.expandable_text);
        contentLayout = view.findViewById(R.id.rl_item_comment_reply_cont);
        userNameView = (EmojiconTextView) view.findViewById(R.id.tv_item_comment_reply_user);

        expandView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handling of expandable_text runs first; then a tap on the content block opens
        // the item through onItemClick.
        super.onClick(v);
        if (v.getId() == R.id.rl_item_comment_reply_cont && replyListener != null) {
            replyListener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public void bindData(SparseBooleanArray expandStates, Object object, int position) {
        if (object instanceof CommentInfo) {
            CommentInfo info = (CommentInfo) object;
            // Assumes getUserInfo() and getAtUser() are non-null.
            userView.setUserInfo(info.getUserInfo().getNickname(), info.getUserInfo().getPic(), info.getPubTime());
            contentView.bindText(info.getContent(), expandStates, position);


            String name = "@" + info.getAtUser().getNickname();
            // For example, the nickname xy gives "@xy : " followed by the replied content, with
            // the span over indices 0 to 3.
            SpannableString markedContentUser = new SpannableString(name + " : " + info.getReplyedContent());

            markedContentUser.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // The nickname span reports onDeleteClick with the position read at tap time.
                    if (replyListener != null) {
                        replyListener.onDeleteClick(getAdapterPosition());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    // Orange with no underline, applied each time the span text is drawn.
                    ds.setColor(CommonUtils.getColorRes(R.color.li_common_orange_color));
                }
            }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Needed for the span's onClick to fire on taps.
            userNameView.setMovementMethod(LinkMovementMethod.getInstance());
            userNameView.setText(markedContentUser);

        }
    }

    @Override
    public void onReplyStateChange(int replyAuth) {
        super.onReplyStateChange(replyAuth);
        // Any value other than 1 is ignored.
        if (replyAuth == 1) {
            userView.setReplyBtn(false);
        }
    }
}
