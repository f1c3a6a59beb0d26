/*
 * Fills one list row for a comment the user left on an item: a user header, the expandable comment
 * text, and a card for the commented item. The constructor finds the views and routes header,
 * expand and card taps to this holder, and bindData chooses the card's source by the comment's
 * ctype. Unlike CommentVideoReplyHolder, it has no quoted "@name" line and matches the COMMENT_
 * ctypes rather than the REPLY_COMMENT_ ones.
 */
package com.mobile.videonews.li.video.adapter.mine.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.mine.view.ReplyUserView;
import com.mobile.videonews.li.video.bean.ReplyCtype;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.ListNews;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.ExpandableTextView;

public class VideoReplyHolder extends BaseReplyViewHolder {

    private Context context;

    private ReplyUserView replyUserView;

    private ExpandableTextView contentView;
    private View contentLayout;
    private SimpleDraweeView coverImage;
    private TextView titleText;
    private TextView columnText;
    private View expandableView;


    public static VideoReplyHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params are applied but the view is
        // returned unattached.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_video_reply, parent, false);
        return new VideoReplyHolder(context, rootView);
    }

    public VideoReplyHolder(Context context, View rootView) {
        super(rootView);
        this.context = context;
        replyUserView = (ReplyUserView) rootView.findViewById(R.id.item_video_reply_user);
        // Registering as the header's callback is what lets reply-state changes reach
        // onReplyStateChange below.
        replyUserView.setReplyUserViewInterface(this);
        contentView = (ExpandableTextView) rootView.findViewById(R.id.tv_item_video_reply_content);
        expandableView = rootView.findViewById(R.id.expandable_text);
        contentLayout = rootView.findViewById(R.id.rl_item_video_reply_cont);
        coverImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_item_video_reply_cont);
        titleText = (TextView) rootView.findViewById(R.id.tv_home_page_cont_title);
        columnText = (TextView) rootView.findViewById(R.id.tv_home_page_cont_column);
        // Card and expand taps both come to onClick; only the card's id leads to onContentClick
        // there.
        contentLayout.setOnClickListener(this);
        expandableView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.rl_item_video_reply_cont) {
            if (listener != null) {
                // The position is read at tap time, not from the pos given to bindData, so a row
                // that moved after binding reports where it is now.
                listener.onContentClick(getAdapterPosition());
            }
        }
    }

    @Override
    public void bindData(SparseBooleanArray expandState, Object data, int pos) {
        if (data instanceof CommentInfo) {
            CommentInfo bean = (CommentInfo) data;

            replyUserView.setUserInfo(bean.getUserInfo().getNickname(), bean.getUserInfo().getPic(), bean.getPubTime());
            // The caller's expandState and pos are passed on so the content view can keep this
            // row's expanded state apart from other rows.
            contentView.bindText(bean.getContent(), expandState, pos);
            // The ctype is tested against four constants in separate checks. A ctype matching none
            // of them leaves coverImage, titleText and columnText unchanged.
            if (ReplyCtype.COMMENT_LOCAL_CHANNEL_VIDEO.equals(bean.getCtype())) {
                PaikeVideoInfo videoInfo = bean.getVideoInfo();
                CommonUtils.loadBigImageOrDefault(coverImage, videoInfo.getPic());
                titleText.setText(videoInfo.getName());
                // Column rule: "Ann" with duration "3:20" gives "Ann | 3:20", an empty duration
                // gives "Ann", and no user or an empty nickname gives the duration alone.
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


            // Activity videos fill the card exactly as the local channel branch does, from
            // getVideoInfo.
            if (ReplyCtype.COMMENT_ACT_VIDEO.equals(bean.getCtype())) {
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

            // Content items come from getContInfo instead, with the same nickname and duration
            // rule.
            if (ReplyCtype.COMMENT_CONT.equals(bean.getCtype())) {
                ListContInfo contInfo = bean.getContInfo();
                CommonUtils.loadBigImageOrDefault(coverImage, contInfo.getPic());
                titleText.setText(contInfo.getName());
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


            // News cards show only the author name, with no duration.
            if (ReplyCtype.COMMENT_NEWS.equals(bean.getCtype())) {
                ListNews news = bean.getNewsInfo();
                CommonUtils.loadBigImageOrDefault(coverImage, news.getPic());
                titleText.setText(news.getName());
                columnText.setText(news.getAuthorName());
            }

        }
    }

    @Override
    public void onReplyStateChange(int option) {
        super.onReplyStateChange(option);
        // Only option 1 is handled here, by passing false to setReplyBtn; other values get only
        // the base behaviour.
        if (option == 1) {
            replyUserView.setReplyBtn(false);
        }
    }
}
