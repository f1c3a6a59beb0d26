/*
 * Binds one video entry into a list row and reports taps back through the holder's listener. The
 * constructor looks up every child view once, sizes the content area to the width and height the
 * adapter passes in, and routes seven views' clicks to this holder. bind then fills the row from a
 * PaikeVideoInfo, resetting every field it touches so a recycled row shows none of the previous
 * entry's values. onClick turns the tapped view into an action code plus the current adapter
 * position.
 */
package com.mobile.videonews.li.video.adapter.paike.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.CommonContSizeView;
import com.mobile.videonews.li.video.ads.RecordedKeys;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class PaikeListHolder extends BaseRecyclerHolder implements View.OnClickListener {

    public BaseRecyclerAdapter adapter;

    public SimpleDraweeView userAvatar;
    public TextView awardText;
    public TextView userName;
    public LinearLayout awardLayout;
    public TextView contName;
    public RelativeLayout contLayout;
    public SimpleDraweeView contImage;

    private CommonContSizeView contSizeView;

    public TextView contTime;

    public View likeLayout;
    public ImageView likeIcon;
    public TextView likeCount;

    public TextView rankText;
    public View contView;
    public TextView moneyText;

    public View commentLayout;
    public ImageView commentIcon;
    public TextView commentCount;

    public View shareLayout;

    public PaikeListHolder(View itemView, BaseRecyclerAdapter adapter, int width,
                           int height) {
        super(itemView.getContext(), itemView);
        this.adapter = adapter;

        userAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_li_paike_list_cont_user);
        awardText = (TextView) itemView.findViewById(R.id.tv_item_paike_list_normal_cont_award);
        userName = (TextView) itemView.findViewById(R.id.tv_paike_list_user_name);
        awardLayout = (LinearLayout) itemView.findViewById(R.id.lv_item_paike_list_normal_cont_award);
        contName = (TextView) itemView.findViewById(R.id.tv_paike_list_cont_name);
        contLayout = (RelativeLayout) itemView.findViewById(R.id.rl_paike_list_cont);
        contImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_paike_list_cont);
        contTime = (TextView) itemView.findViewById(R.id.tv_paike_list_cont_time);
        likeLayout = itemView.findViewById(R.id.rl_item_paike_list_like);
        likeIcon = (ImageView) itemView.findViewById(R.id.iv_item_paike_list_like);
        likeCount = (TextView) itemView.findViewById(R.id.tv_item_paike_list_like_count);

        rankText = (TextView) itemView.findViewById(R.id.iv_li_paike_list_cont_rank);
        contView = itemView.findViewById(R.id.view_li_paike_list_cont);
        moneyText = (TextView) itemView.findViewById(R.id.iv_li_paike_list_cont_money);

        commentLayout = itemView.findViewById(R.id.ll_item_paike_list_comment);
        commentIcon = (ImageView) itemView.findViewById(R.id.iv_item_paike_list_comment);
        commentCount = (TextView) itemView.findViewById(R.id.tv_item_paike_list_comment);

        shareLayout = itemView.findViewById(R.id.ll_item_paike_list_share);
        contSizeView = (CommonContSizeView) itemView.findViewById(R.id.ll_item_video_list_cont_size);

        // Only the content area gets the adapter's size; the rest of the row keeps its layout
        // dimensions.
        ViewUtils.setSize(contLayout, width, height);

        // All of these listeners point at onClick, which tells the views apart by id; contName has
        // no case of its own and falls through to the default code.
        userAvatar.setOnClickListener(this);
        userName.setOnClickListener(this);

        likeLayout.setOnClickListener(this);
        contLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        contName.setOnClickListener(this);

    }


    /**
     * Every branch sets a view in both of its states, so this can be called again on a recycled
     * row without leaving anything behind from the last item.
     */
    public void bind(PaikeVideoInfo item) {

        if (item.getUserInfo() != null) {
            userName.setText(item.getUserInfo().getNickname());
            CommonUtils.loadCircleImageV2(userAvatar, item.getUserInfo().getPic());
        } else {
            // Clearing the name and avatar keeps a recycled row from showing the previous user.
            userName.setText("");
            userAvatar.setImageURI((android.net.Uri) null);
        }

        // Without a post id the count is hidden and the icon swaps to the no-comment drawable; the
        // count text below is still set either way.
        if (TextUtils.isEmpty(item.getPostId())) {
            commentCount.setVisibility(View.GONE);
            commentIcon.setImageResource(R.drawable.paike_comment_no);
        } else {
            commentCount.setVisibility(View.VISIBLE);
            commentIcon.setImageResource(R.drawable.paike_comment);
        }

        // An empty or "0" comment count formats the label with an empty string, so the label shows
        // no number rather than zero; any other value, such as "12", goes into the format as
        // given.
        if (TextUtils.isEmpty(item.getCommentTimes()) || item.getCommentTimes().equals("0")) {
            commentCount.setText(
                    String.format(CommonUtils.getStringRes(R.string.paike_comment),
                                  ""));
        } else {
            commentCount.setText(
                    String.format(CommonUtils.getStringRes(R.string.paike_comment),
                                  item.getCommentTimes()));
        }

        CommonUtils.setRankBadge(rankText, item.getRanking());
        contName.setText(item.getName());

        // The filled like icon shows when the RecordedKeys instance contains this video's id, so
        // the icon follows that shared record rather than a field on the item.
        if (RecordedKeys.getInstance().contains(item.getVideoId())) {
            likeIcon.setImageResource(R.drawable.video_list_like);
        } else {
            likeIcon.setImageResource(R.drawable.video_list_unlike);
        }

        // Same rule as the comment label: an empty or "0" praise count leaves the number out.
        if (TextUtils.isEmpty(item.getPraiseTimes()) || item.getPraiseTimes().equals("0")) {
            likeCount.setText(
                    String.format(CommonUtils.getStringRes(R.string.paike_like), ""));
        } else {

            likeCount.setText(
                    String.format(CommonUtils.getStringRes(R.string.paike_like),
                                  item.getPraiseTimes()));
        }
        CommonUtils.loadBigImageOrDefault(contImage, item.getPic());
        contTime.setText(item.getDuration());
        // An award of "50" shows as "¥50"; an empty or "0" award clears the text so no zero amount
        // appears.
        if (TextUtils.isEmpty(item.getAward()) || item.getAward().equals("0")) {
            moneyText.setText("");
        } else {
            moneyText.setText("¥" + item.getAward());
        }

        contSizeView.setData(item);

    }

    // Each clicked area is reported to the listener with its own action code
    @Override
    public void onClick(View v) {
        // The position comes from getAdapterPosition at tap time, so the listener gets the row's
        // current index; the third argument is always -1 here.
        switch (v.getId()) {
            // Avatar and user name share code 3.
            case R.id.iv_li_paike_list_cont_user:
            case R.id.tv_paike_list_user_name:
                // listener comes from BaseRecyclerHolder and may be unset, so each case checks it
                // before reporting.
                if (listener != null) {
                    listener.onItemClick(3, getAdapterPosition(), -1, v);
                }
                break;
            case R.id.ll_item_paike_list_comment:
                if (listener != null) {
                    listener.onItemClick(5, getAdapterPosition(), -1, v);
                }
                break;
            case R.id.ll_item_paike_list_share:
                if (listener != null) {
                    listener.onItemClick(6, getAdapterPosition(), -1, v);
                }
                break;
            case R.id.rl_item_paike_list_like:
                if (listener != null) {
                    listener.onItemClick(8, getAdapterPosition(), -1, v);
                }
                break;
            case R.id.rl_paike_list_cont:
                if (listener != null) {
                    listener.onItemClick(2, getAdapterPosition(), -1, v);
                }
                break;
            // Reached by contName, whose id matches no case, and by any view a subclass forwards
            // here; reports code 1.
            default:
                if (listener != null) {
                    listener.onItemClick(1, getAdapterPosition(), -1, v);
                }
                break;

        }
    }
}
