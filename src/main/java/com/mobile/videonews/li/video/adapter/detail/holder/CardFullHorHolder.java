/*
 * Holder for a horizontal content card built from the bean's ListContInfo. bind loads the cover,
 * title, truncated user name and corner label, then colors the title by playing state. setSkipBind
 * makes only the next bind refresh the playing state and leave the rest alone. Clicks go to an
 * ItemClickListener with the adapter position.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class CardFullHorHolder extends BaseTypeRecyclerHolder<VerRecyclerItemBean> implements View.OnClickListener {

    private SimpleDraweeView coverImage;
    private TextView coverPlayView;
    private TextView cornerView;
    private TextView titleView;
    private TextView userNameView;

    private ItemClickListener clickListener;

    /**
     * One-shot flag: cleared by the first bind after setSkipBind.
     */
    private boolean skipBind = false;

    private CardFullHorHolder(View root) {
        super(root.getContext(), root);

        coverImage = (SimpleDraweeView)root.findViewById(R.id.iv_pic_card);
        coverPlayView = (TextView)root.findViewById(R.id.tv_cover_play);
        titleView = (TextView)root.findViewById(R.id.tv_title_card);
        userNameView = (TextView)root.findViewById(R.id.tv_user_name_card);
        cornerView = (TextView)root.findViewById(R.id.tv_corner);
    }

    public static CardFullHorHolder create(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_full_hor, parent, false);
        return new CardFullHorHolder(root);
    }

    @Override
    public void bind(VerRecyclerItemBean bean) {
        ListContInfo listContInfo = bean.getListContInfo();
        // A bean without content info leaves the views as they were, and the skip flag stays set.
        if (listContInfo == null) {
            return;
        }

        // Set before the skip check so a skipped bind still makes the card clickable.
        itemView.setOnClickListener(this);

        if (skipBind) {
            skipBind = false;

            updatePlayingState(bean);

            return;
        }

        CommonUtils.loadSmallImage(coverImage, listContInfo.getPic());

        updatePlayingState(bean);

        titleView.setText(listContInfo.getName());
        // getUserInfo must be non-null here.
        userNameView.setText(SystemUtils.truncateByWidth(listContInfo.getUserInfo().getNickname(), 12, true));
        CommonUtils.setLabelStyle(cornerView, listContInfo.getCornerLabelDesc());
    }

    public void setSkipBind() {
        skipBind = true;
    }

    /**
     * Playing: orange title and visible play label. Otherwise: the common text color, and the
     * label is GONE.
     */
    private void updatePlayingState(VerRecyclerItemBean bean) {
        if (bean.isPlaying()) {
            titleView.setTextColor(titleView.getResources().getColor(R.color.li_common_orange_color));
            coverPlayView.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(titleView.getResources().getColor(R.color.li_common_text_color));
            coverPlayView.setVisibility(View.GONE);
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the item has been removed
            // or is not yet laid out.
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
