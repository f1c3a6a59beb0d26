/*
 * Row for replies of the act type. Besides the commenter header and expandable text, it builds a
 * quoted line "@nickname : replied content" whose nickname part is an orange, non-underlined
 * clickable span that calls onDeleteClick. It fills the act cover and title only when the ctype is
 * REPLY_COMMENT_ACT. Expand and content taps follow the same routing as the other reply holders.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.mine.view.ReplyUserView;
import com.mobile.videonews.li.video.bean.ReplyCtype;
import com.mobile.videonews.li.video.face.EmojiconTextView;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.ExpandableTextView;

/**
 *
 * 专题回复
 */

public class CommentActReplyHolder extends BaseReplyViewHolder {
    private Context context4;
    private ReplyUserView userView;
    private ExpandableTextView contentView;

    private View expandView;
    private View contentLayout;
    private EmojiconTextView userNameView;

    private SimpleDraweeView coverImage;
    private TextView titleView;


    public static CommentActReplyHolder create(Context context, ViewGroup parent) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_comment_act_reply, parent, false);

        return new CommentActReplyHolder(context, inflate);
    }

    public CommentActReplyHolder(Context context, View view) {
        super(view);
        this.context4 = context;
        userView = (ReplyUserView) view.findViewById(R.id.item_comment_act_reply_user);
        // Header taps reach the base class avatar, name and reply callbacks.
        userView.setReplyUserViewInterface(this);
        contentView = (ExpandableTextView) view.findViewById(R.id.tv_item_comment_act_reply_content);
        expandView = view.findViewById(R.id.expandable_text);
        contentLayout = view.findViewById(R.id.rl_item_comment_act_reply_cont);
        userNameView = (EmojiconTextView) view.findViewById(R.id.tv_item_comment_act_reply_user);

        coverImage = (SimpleDraweeView) view.findViewById(R.id.iv_item_comment_video_act_cont);
        titleView = (TextView) view.findViewById(R.id.tv_item_comment_act_reply_cont_title);

        expandView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle expandable_text before checking the content block id.
        super.onClick(v);
        if (v.getId() == R.id.rl_item_comment_act_reply_cont && replyListener != null) {
            replyListener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public void bindData(SparseBooleanArray expandStates, Object object, int position) {
        if (object instanceof CommentInfo) {
            CommentInfo info = (CommentInfo) object;

            // getUserInfo() and getAtUser() must be non-null here.
            userView.setUserInfo(info.getUserInfo().getNickname(), info.getUserInfo().getPic(), info.getPubTime());
            contentView.bindText(info.getContent(), expandStates, position);


            // With the nickname abc, name is "@abc" and the full text is "@abc : " followed by the
            // replied content. The span covers indices 0 to 4, so only "@abc" is clickable. A null
            // replied content is concatenated as the word null.
            String name = "@" + info.getAtUser().getNickname();
            SpannableString markedContentUser = new SpannableString(name + " : " + info.getReplyedContent());

            markedContentUser.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // Reads the position when tapped, so it reflects the row's current adapter
                    // position.
                    if (replyListener != null) {
                        replyListener.onDeleteClick(getAdapterPosition());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drops the default link underline and replaces the link color with the orange
                    // resource.
                    ds.setUnderlineText(false);
                    ds.setColor(CommonUtils.getColorRes(R.color.li_common_orange_color));
                }
            }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            userNameView.setMovementMethod(LinkMovementMethod.getInstance());
            userNameView.setText(markedContentUser);

            // ReplyListAdapter builds this holder only for TYPE_REPLY_ACT, which comes from this
            // ctype, so in that adapter the check always passes; getActivityInfo() must then be
            // non-null.
            if (ReplyCtype.REPLY_COMMENT_ACT.equals(info.getCtype())) {
                ActivityInfo activityInfo = info.getActivityInfo();
                CommonUtils.loadBigImageOrDefault(coverImage, activityInfo.getBackgroundImg());
                titleView.setText(activityInfo.getName());
            }

        }
    }

    @Override
    public void onReplyStateChange(int replyAuth) {
        super.onReplyStateChange(replyAuth);
        // replyAuth 1 hides the reply button; other values leave it as it is.
        if (replyAuth == 1) {
            userView.setReplyBtn(false);
        }
    }
}
