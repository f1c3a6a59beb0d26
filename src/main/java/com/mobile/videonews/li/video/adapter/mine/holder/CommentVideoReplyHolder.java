/*
 * Fills one list row for a reply the user received on a comment: a user header, the reply's own
 * text, a quoted line naming the replied-to user, and a card for the item under discussion. create
 * inflates the row layout and hands it to the constructor, which finds each view and routes
 * header, expand and card taps back to this holder. bindData then reads a CommentInfo and picks
 * the card's source object by its ctype. onClick and the quoted line's span report taps to the
 * base class's listener by adapter position.
 */
package com.mobile.videonews.li.video.adapter.mine.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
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
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.ListNews;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.ExpandableTextView;

public class CommentVideoReplyHolder extends BaseReplyViewHolder {

    private ExpandableTextView contentView;
    private View contentLayout;

    private ReplyUserView replyUserView;

    private EmojiconTextView replyText;
    private SimpleDraweeView coverImage;
    private TextView titleText;
    private TextView columnText;
    private View expandableView;


    public static CommentVideoReplyHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params are applied but the view comes back
        // unattached.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_comment_video_reply, parent, false);
        return new CommentVideoReplyHolder(context, rootView);
    }

    public CommentVideoReplyHolder(Context context, View rootView) {
        super(rootView);
        replyUserView = (ReplyUserView) rootView.findViewById(R.id.item_comment_video_reply_user);
        // Registering as the header's callback is what lets reply-state changes reach
        // onReplyStateChange below.
        replyUserView.setReplyUserViewInterface(this);
        contentView = (ExpandableTextView) rootView.findViewById(R.id.tv_item_comment_video_reply_content);
        expandableView = rootView.findViewById(R.id.expandable_text);
        contentLayout = rootView.findViewById(R.id.rl_item_comment_video_reply_cont);
        replyText = (EmojiconTextView) rootView.findViewById(R.id.tv_item_comment_video_reply_user);
        coverImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_item_comment_video_reply_cont);
        titleText = (TextView) rootView.findViewById(R.id.tv_item_comment_video_reply_cont_title);
        columnText = (TextView) rootView.findViewById(R.id.tv_item_comment_video_reply_cont_column);
        // Taps on expandable_text also arrive at onClick, but only the card layout's id is acted
        // on there beyond super.onClick.
        expandableView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super handles every tap first; this override then only adds the card case.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.rl_item_comment_video_reply_cont) {
            if (listener != null) {
                // The position is read when the tap happens, not taken from the pos given to
                // bindData, so a row that moved after binding reports where it is now.
                listener.onContentClick(getAdapterPosition());
            }
        }
    }

    @Override
    public void bindData(SparseBooleanArray expandState, Object data, int pos) {
        if (data instanceof CommentInfo) {
            CommentInfo bean = (CommentInfo) data;
            replyUserView.setUserInfo(bean.getUserInfo().getNickname(), bean.getUserInfo().getPic(), bean.getPubTime());
            // The caller's expandState array and pos are passed on so the content view can keep
            // this row's expanded or collapsed state apart from other rows.
            contentView.bindText(bean.getContent(), expandState, pos);
            // Example: an at-user nickname of "Ann" gives head "@Ann : ", 7 chars, so the span
            // below covers indexes 0 to 6 and the replied text starts at index 7.
            String head = "@" + bean.getAtUser().getNickname() + " : ";
            SpannableString spannableString = new SpannableString(head + bean.getReplyedContent());

            // Only the head is clickable, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either
            // edge out of the span. A tap asks the listener about the at-user for the current
            // adapter position.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAtUserClick(getAdapterPosition());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super applies the paint's link colour and an underline; the two lines after
                    // it override both, so the name shows in the orange resource colour with no
                    // underline.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(CommonUtils.getColorRes(R.color.li_common_orange_color));
                }
            }, 0, head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A TextView passes touches to a ClickableSpan only with a movement method such as
            // LinkMovementMethod, so without this the name would not respond.
            replyText.setMovementMethod(LinkMovementMethod.getInstance());
            replyText.setText(spannableString);

            // The card is filled from one of three sources chosen by ctype: content info here,
            // Paike video info for two reply ctypes, or news. Other ctypes leave the card views as
            // they are.
            if (ReplyCtype.REPLY_COMMENT_CONT.equals(bean.getCtype())) {
                ListContInfo contInfo = bean.getContInfo();
                CommonUtils.loadBigImageOrDefault(coverImage, contInfo.getPic());
                titleText.setText(contInfo.getName());
                // Column rule: nickname and duration are joined by " | ", so "Ann" and "3:20" give
                // "Ann | 3:20". An empty duration gives "Ann", and no user or an empty nickname
                // gives the duration alone.
                if (contInfo.getUserInfo() != null && !TextUtils.isEmpty(contInfo.getUserInfo().getNickname())) {
                    if (TextUtils.isEmpty(contInfo.getDuration())) {
                        columnText.setText(contInfo.getUserInfo().getNickname());
                    } else {
                        columnText.setText(contInfo.getUserInfo().getNickname() + " | " + contInfo.getDuration());
                    }
                } else {
                    columnText.setText(contInfo.getDuration());
                }
            }


            // Both video ctypes fill the card from getVideoInfo, with the same column rule as the
            // content case.
            if (ReplyCtype.REPLY_COMMENT_ACT_VIDEO.equals(bean.getCtype())
                    || ReplyCtype.REPLY_COMMENT_LOCAL_CHANNEL_VIDEO.equals(bean.getCtype())) {
                PaikeVideoInfo videoInfo = bean.getVideoInfo();
                CommonUtils.loadBigImageOrDefault(coverImage, videoInfo.getPic());
                titleText.setText(videoInfo.getName());
                if (videoInfo.getUserInfo() != null && !TextUtils.isEmpty(videoInfo.getUserInfo().getNickname())) {
                    if (TextUtils.isEmpty(videoInfo.getDuration())) {
                        columnText.setText(videoInfo.getUserInfo().getNickname());
                    } else {
                        columnText.setText(videoInfo.getUserInfo().getNickname() + " | " + videoInfo.getDuration());
                    }
                } else {
                    columnText.setText(videoInfo.getDuration());
                }
            }


            if (ReplyCtype.REPLY_COMMENT_NEWS.equals(bean.getCtype())) {
                ListNews news = bean.getNewsInfo();
                CommonUtils.loadBigImageOrDefault(coverImage, news.getPic());
                titleText.setText(news.getName());
                // News cards show only the author name, with no duration.
                columnText.setText(news.getAuthorName());
            }

        }
    }

    @Override
    public void onReplyStateChange(int option) {
        super.onReplyStateChange(option);
        // Only option 1 is handled here, by passing false to setReplyBtn on the header; other
        // values get only the base behaviour.
        if (option == 1) {
            replyUserView.setReplyBtn(false);
        }
    }
}
