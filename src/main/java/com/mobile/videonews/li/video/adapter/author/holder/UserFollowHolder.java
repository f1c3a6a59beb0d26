/*
 * Shows a "user followed someone" card: the acting user's avatar and a formatted caption on top,
 * and below it the followed user's avatar, nickname, signature and a subscribe checkbox. bindData
 * reads both users from an ItemDataBean, whose wrapped object is the followed UserInfo and whose
 * target user is the follower. Taps on any of six views go to one onClick, which sorts them by
 * view id into three UserFollowListener callbacks carrying the current adapter position.
 */
package com.mobile.videonews.li.video.adapter.author.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class UserFollowHolder extends BaseTypeRecyclerHolder implements View.OnClickListener {

    private UserFollowListener clickListener;

    private SimpleDraweeView selfLogo;
    private TextView selfTitle;
    private SimpleDraweeView logo;
    private TextView columnTitle;
    private TextView columnDesc;
    private CheckBox subCheck;

    public static UserFollowHolder create(ViewGroup parent) {
        return createWithListener(parent, null);
    }

    /**
     * The listener passed here is stored as is, and setClickListener can replace it later.
     */
    public static UserFollowHolder createWithListener(ViewGroup parent, UserFollowListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_v4_user_sub, parent, false);
        return new UserFollowHolder(view, listener);
    }


    /**
     * All six tappable views route to this holder's onClick, which tells them apart by id.
     */
    public UserFollowHolder(View itemView, UserFollowListener listener) {
        super(itemView.getContext(), itemView);
        this.clickListener = listener;
        selfLogo = (SimpleDraweeView) findView(R.id.iv_user_self_logo);
        selfTitle = (TextView) findView(R.id.tv_user_self_title);
        logo = (SimpleDraweeView) findView(R.id.iv_user_logo);
        subCheck = (CheckBox) findView(R.id.check_sub);
        columnTitle = (TextView) findView(R.id.tv_home_page_column_title);
        columnDesc = (TextView) findView(R.id.tv_home_page_column_desc);

        subCheck.setOnClickListener(this);
        logo.setOnClickListener(this);
        columnTitle.setOnClickListener(this);
        columnDesc.setOnClickListener(this);
        selfLogo.setOnClickListener(this);
        selfTitle.setOnClickListener(this);
    }

    @Override
    public void bindData(Object object) {
        if (!(object instanceof ItemDataBean)) {
            return;
        }
        ItemDataBean data = (ItemDataBean) object;
        // The wrapped object must be a UserInfo for the followed account, and getTargetUserInfo()
        // is the follower shown in the top line.
        UserInfo info = (UserInfo) data.getObject();
        CommonUtils.loadColumnImageDefault(selfLogo, data.getTargetUserInfo().getPic());
        // Fills the user_follow format with two values in order: the follower's nickname, then the
        // follow string.
        selfTitle.setText(String.format(CommonUtils.getStringRes(R.string.user_follow), data.getTargetUserInfo().getNickname(), CommonUtils.getStringRes(R.string.follow)));
        CommonUtils.loadColumnImageDefault(logo, info.getPic());
        columnTitle.setText(info.getNickname());
        columnDesc.setText(info.getSignature());

        // isFollow "1" with subClick true shows a checked "subscribed" box, "1" without subClick
        // hides the box, and any other value, null included, shows an unchecked "subscribe" box.
        if ("1".equals(info.getIsFollow())) {
            if (data.isSubClick()) {
                subCheck.setVisibility(View.VISIBLE);
                subCheck.setChecked(true);
                subCheck.setText(R.string.category_subscribed);
            } else {
                subCheck.setVisibility(View.GONE);
            }
        } else {
            subCheck.setVisibility(View.VISIBLE);
            subCheck.setChecked(false);
            subCheck.setText(R.string.category_sub);
        }

    }


    @Override
    public void onClick(View v) {
        // A null listener returns before the view is handed to ViewDelayUtils.
        if (clickListener == null) {
            return;
        }
        ViewDelayUtils.disableViewTemporarily(v);
        // Checkbox taps map to onSubClick, the followed user's logo, title and description map to
        // onLogoClick, and the follower's logo and caption map to onTitleClick.
        if (R.id.check_sub == v.getId()) {
            clickListener.onSubClick(v, getAdapterPosition());
        } else if (R.id.iv_user_logo == v.getId() || R.id.tv_home_page_column_title == v.getId() || R.id.tv_home_page_column_desc == v.getId()) {
            clickListener.onLogoClick(v, getAdapterPosition());
        } else if (R.id.iv_user_self_logo == v.getId() || R.id.tv_user_self_title == v.getId()) {
            clickListener.onTitleClick(v, getAdapterPosition());
        }
    }

    public void setClickListener(UserFollowListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface UserFollowListener {
        void onSubClick(View view, int position);

        void onLogoClick(View view, int position);

        void onTitleClick(View view, int position);
    }
}
