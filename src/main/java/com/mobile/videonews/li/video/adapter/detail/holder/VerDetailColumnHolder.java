/*
 * Binds the author or column row of a video detail page, whose item may carry a regular detail
 * protocol or a UGC one. bindData first takes the user from the regular detail content and falls
 * back to the UGC content's user, using a user only when its id is non-empty. The logo, name,
 * signature and follow checkbox all send taps to the ItemClickListener with the adapter position,
 * so the listener handles the follow action.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * <p/>
 * Description:视频详情栏目Holder
 */
public class VerDetailColumnHolder extends BaseTypeRecyclerHolder<VerRecyclerItemBean> implements View.OnClickListener {


    private ItemClickListener clickListener;
    private SimpleDraweeView  logoView;
    private TextView          nameText;
    private TextView          summaryText;
    private CheckBox          subscribeCheck;


    public VerDetailColumnHolder(View itemView, ItemClickListener clickListener) {
        super(itemView.getContext(), itemView);
        this.clickListener = clickListener;
        logoView = (SimpleDraweeView) findView(R.id.img_category_logo);
        nameText = (TextView) findView(R.id.tv_logo);
        summaryText = (TextView) findView(R.id.tv_logo_summary);
        subscribeCheck = (CheckBox) findView(R.id.check_sub);

        subscribeCheck.setOnClickListener(this);
        nameText.setOnClickListener(this);
        summaryText.setOnClickListener(this);
        logoView.setOnClickListener(this);
    }

    @Override
    public void bindData(VerRecyclerItemBean bean) {
        DetailProtocol detailProtocol = bean.getDetailProtocol();
        // Each protocol and its content are null-checked, so an item may carry only one of the
        // two.
        UserInfo userInfo = null;
        if (detailProtocol != null && bean.getDetailProtocol().getContent() != null) {
            userInfo = bean.getDetailProtocol().getContent().getUserInfo();
        }

        UserInfo ugcUserInfo = null;
        if (bean.getUgcDetailProtocol() != null && bean.getUgcDetailProtocol().getContent() != null) {
            ugcUserInfo = bean.getUgcDetailProtocol().getContent().getUserInfo();
        }

        // A regular detail user takes priority over a UGC user when both have ids. Its picture is
        // loaded with loadColumnImageDefault, and the signature line is hidden when the signature
        // is empty so that no blank line remains.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            nameText.setText(userInfo.getNickname());
            CommonUtils.loadColumnImageDefault(logoView, userInfo.getPic());

            if (TextUtils.isEmpty(userInfo.getSignature())) {
                summaryText.setVisibility(View.GONE);
            } else {
                summaryText.setVisibility(View.VISIBLE);
                summaryText.setText(userInfo.getSignature());
            }

            // Only the string "1" counts as followed; null or any other value shows the
            // unsubscribed text.
            if ("1".equals(userInfo.getIsFollow())) {
                subscribeCheck.setChecked(true);
                subscribeCheck.setText(R.string.category_subscribed);
            } else {
                subscribeCheck.setChecked(false);
                subscribeCheck.setText(R.string.category_sub);
            }
        } else if (ugcUserInfo != null && !TextUtils.isEmpty(ugcUserInfo.getUserId())) {
            nameText.setText(ugcUserInfo.getNickname());
            // UGC users get a circular avatar from loadCircleImageV2, and the summary line is
            // always hidden for them.
            CommonUtils.loadCircleImageV2(logoView, ugcUserInfo.getPic());
            summaryText.setVisibility(View.GONE);

            if ("1".equals(ugcUserInfo.getIsFollow())) {
                subscribeCheck.setChecked(true);
                subscribeCheck.setText(R.string.category_subscribed);
            } else {
                subscribeCheck.setChecked(false);
                subscribeCheck.setText(R.string.category_sub);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles its own checked state before its click listener runs, so the listener
        // sees the already-toggled state when deciding what to do.
        if (clickListener != null) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
