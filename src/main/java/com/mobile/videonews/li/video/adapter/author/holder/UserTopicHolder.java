/*
 * Shows a row for a community post created by a user: a user header without a reply button, and an
 * embedded topic card with the comment count and a formatted title. The constructor restyles the
 * included topic layout once, hiding its bottom line, count row and up button and setting padding,
 * text size and background. bindData fills the header and card from an ItemDataBean wrapping a
 * PostInfo and makes the card open that post.
 */
package com.mobile.videonews.li.video.adapter.author.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.mine.view.ReplyUserView;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.face.EmojiconTextView;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

public class UserTopicHolder extends BaseTypeRecyclerHolder {

    private ReplyUserView userView;
    private View topicView;
    private TextView commentCount;
    private EmojiconTextView contentView;

    public static UserTopicHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_v4_user_topic, parent, false);
        return new UserTopicHolder(view);
    }

    /**
     * Restyling is done once here and not in bindData, because the views' look does not depend on
     * the bound item.
     */
    public UserTopicHolder(View itemView) {
        super(itemView.getContext(), itemView);
        userView = (ReplyUserView) findView(R.id.user_top);
        userView.setReplyBtn(false);
        topicView = itemView.findViewById(R.id.include_topic);
        commentCount = (TextView) topicView.findViewById(R.id.tv_gro_comment_nums);
        contentView = (EmojiconTextView) topicView.findViewById(R.id.tv_emj_gro_content);
        contentView.setMinLines(2);
        contentView.setTextSize(14f);

        View topicContent = topicView.findViewById(R.id.layout_content);
        View topicBottom = topicView.findViewById(R.id.line_bottom);
        View topicCount = topicView.findViewById(R.id.ll_item_count);
        View topicRecUp = topicView.findViewById(R.id.tv_gro_up_cli);
        ImageView topicIcon = (ImageView) topicView.findViewById(R.id.iv_group_comment_num);

        topicView.setBackgroundColor(CommonUtils.getColorRes(R.color.li_common_background_light_dark_color));
        // Sets the left padding to 0 and the top and bottom to 10dp, and keeps the layout's
        // existing right padding.
        topicContent.setPadding(0, ScreenUtils.dp2px(10), topicContent.getPaddingRight(), ScreenUtils.dp2px(10));
        topicBottom.setVisibility(View.GONE);
        topicCount.setVisibility(View.GONE);
        topicRecUp.setVisibility(View.GONE);
    }

    @Override
    public void bindData(Object object) {
        // Items that are not an ItemDataBean are skipped, so the views keep their earlier
        // contents.
        if (!(object instanceof ItemDataBean)) {
            return;
        }
        ItemDataBean data = (ItemDataBean) object;
        final PostInfo postInfo = (PostInfo) data.getObject();

        // The header shows the target user's name and picture with the post's publish time, so the
        // wrapped object must be a PostInfo.
        userView.setUserInfo(data.getTargetUserInfo().getNickname(),
                data.getTargetUserInfo().getPic(), postInfo.getPubTime());

        commentCount.setText(postInfo.getCommentTimes());
        contentView.setText(String.format(CommonUtils.getStringRes(R.string.user_topic_title), postInfo.getName()));

        // A new listener is set on every bind and captures this bind's postInfo, so a recycled row
        // opens the post it currently shows.
        topicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openCommunityPost(context, postInfo, false);
            }
        });

    }
}
