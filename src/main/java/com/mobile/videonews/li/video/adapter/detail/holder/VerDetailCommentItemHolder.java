/*
 * Binds one comment row in a video detail list, or an empty placeholder when the item has no
 * comment. bindData fills the avatar, name, text, time, and reply and favor counts from the item's
 * CommentInfo. It also marks comments that came from Weibo, and comments by the post's own author,
 * with small icons. Taps on the content, avatar, name, reply count, reply view and favor checkbox
 * reach the ItemClickListener with the adapter position. The wider click_reply and click_favor
 * areas are first rerouted to the reply view and favor checkbox, so those taps report under the
 * inner views' ids.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * <p/>
 * Description:评论内容
 */
public class VerDetailCommentItemHolder extends BaseTypeRecyclerHolder<VerRecyclerItemBean> implements View.OnClickListener {

    private ItemClickListener clickListener;
    private SimpleDraweeView  iconView;
    private View              userLayout;
    private ImageView         userIcon;
    private ImageView         weiboIcon;
    private TextView          userName;
    private TextView          contentText;
    private TextView          timeText;
    private TextView          replyNumText;
    private TextView          favorNumText;
    private View              replyView;
    private CheckBox          favorCheck;
    private View              emptyView;
    private View              stateLayout;
    private View              lineItem;
    private View              clickReply;
    private View              clickFavor;

    public VerDetailCommentItemHolder(View itemView, ItemClickListener clickListener) {
        super(itemView.getContext(), itemView);
        this.clickListener = clickListener;
        iconView = (SimpleDraweeView) itemView.findViewById(R.id.img_item_icon);
        userLayout = itemView.findViewById(R.id.layout_user);
        userIcon = (ImageView) itemView.findViewById(R.id.img_user_icon);
        weiboIcon = (ImageView) itemView.findViewById(R.id.img_user_icon_weibo);
        userName = (TextView) itemView.findViewById(R.id.tv_item_comment_user);
        contentText = (TextView) itemView.findViewById(R.id.tv_item_comment_content);
        timeText = (TextView) itemView.findViewById(R.id.tv_comment_time);
        replyNumText = (TextView) itemView.findViewById(R.id.tv_item_reply_num);
        favorNumText = (TextView) itemView.findViewById(R.id.tv_item_favor_num);
        replyView = itemView.findViewById(R.id.v_item_reply);
        favorCheck = (CheckBox) itemView.findViewById(R.id.v_item_favor);
        emptyView = itemView.findViewById(R.id.tv_null);
        stateLayout = itemView.findViewById(R.id.layout_item_comment_state);
        lineItem = itemView.findViewById(R.id.line_item);
        clickReply = itemView.findViewById(R.id.click_reply);
        clickFavor = itemView.findViewById(R.id.click_favor);

        clickReply.setOnClickListener(this);
        clickFavor.setOnClickListener(this);
        contentText.setOnClickListener(this);
        favorCheck.setOnClickListener(this);
        replyNumText.setOnClickListener(this);
        replyView.setOnClickListener(this);
        iconView.setOnClickListener(this);
        userName.setOnClickListener(this);

    }


    @Override
    public void bindData(VerRecyclerItemBean bean) {

        CommentInfo commentInfo = bean.getCommentInfo();
        // A null comment shows only the empty view. The state layout and the divider are hidden
        // too, so nothing from a recycled row stays visible.
        if (commentInfo == null) {
            emptyView.setVisibility(View.VISIBLE);
            setViewsVisibility(View.GONE, iconView, userLayout, contentText, stateLayout, lineItem);
        } else {
            // From here on, the comment's user info is used without a null check, so every comment
            // must carry a user.
            UserInfo userInfo = commentInfo.getUserInfo();

            emptyView.setVisibility(View.GONE);
            // The signed-in user's avatar is loaded with an explicit corner radius of
            // ScreenUtils.scale(100); other users' avatars use the plain circle loader.
            if (MelsaNorApplication.getInstance().isCurrentUser(userInfo)) {
                CommonUtils.loadCircleImageWithRadius(iconView, userInfo.getPic(), (float) ScreenUtils.scale(100));
            } else {
                CommonUtils.loadCircleImage(iconView, userInfo.getPic());
            }
            userName.setText(userInfo.getNickname());
            contentText.setText(commentInfo.getContent());
            timeText.setText(commentInfo.getPubTime());
            replyNumText.setText(commentInfo.getReplyTimes());
            favorNumText.setText(commentInfo.getTopTimes());
            // lineItem is left out of this call because its visibility depends on the bean's
            // bottom-line flag, which is handled just below.
            setViewsVisibility(View.VISIBLE, iconView, userLayout, contentText, stateLayout);
            if (bean.isTitleBottomLine()) {
                // A visible divider gets a margin argument of scale(20) and a hidden one gets
                // scale(10). INVISIBLE keeps the divider's space in the layout.
                ViewUtils.setMarginsIfNonZero(lineItem, 0, 0, ScreenUtils.scale(20), 0);
                lineItem.setVisibility(View.VISIBLE);
            } else {
                ViewUtils.setMarginsIfNonZero(lineItem, 0, 0, ScreenUtils.scale(10), 0);
                lineItem.setVisibility(View.INVISIBLE);
            }
            // The Weibo mark appears only when the comment carries a Sina comment with a non-empty
            // id.
            if (commentInfo.getSinaComment() != null && !TextUtils.isEmpty(commentInfo.getSinaComment().getId())) {
                weiboIcon.setVisibility(View.VISIBLE);
            } else {
                weiboIcon.setVisibility(View.GONE);
            }

            // The author mark appears when the post's user id is non-empty and equals the
            // commenter's id, so an empty post user id never matches.
            if (!TextUtils.isEmpty(bean.getPostUserId()) && bean.getPostUserId().equals(userInfo.getUserId())) {
                userIcon.setVisibility(View.VISIBLE);
            } else {
                userIcon.setVisibility(View.GONE);
            }

            // A comment that is already favored is shown checked, with the checkbox and its wider
            // touch area both disabled and not clickable, so it cannot be favored again. Otherwise
            // all four states are re-enabled, which resets a recycled row.
            if (bean.isFavorAndHate()) {
                favorCheck.setChecked(true);
                favorCheck.setEnabled(false);
                favorCheck.setClickable(false);
                clickFavor.setEnabled(false);
                clickFavor.setClickable(false);
            } else {
                favorCheck.setChecked(false);
                favorCheck.setEnabled(true);
                favorCheck.setClickable(true);
                clickFavor.setEnabled(true);
                clickFavor.setClickable(true);
            }
        }
    }

    // 根据状态设置可见性
    private void setViewsVisibility(int state, View... views) {
        // Only views whose visibility differs from the target are changed, which avoids redundant
        // setVisibility calls.
        for (View view : views) {
            if (view.getVisibility() != state) {
                view.setVisibility(state);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // performClick on replyView or favorCheck re-enters this method with that view as v, so
        // the tap reaches the listener under the inner view's id. The favor checkbox also toggles
        // its checked state first.
        if (v.getId() == R.id.click_reply) {
            replyView.performClick();
        } else if (v.getId() == R.id.click_favor) {
            favorCheck.performClick();
        } else if (clickListener != null) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
