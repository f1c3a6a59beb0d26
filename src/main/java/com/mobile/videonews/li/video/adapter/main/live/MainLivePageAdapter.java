/*
 * Extends the base play adapter for a live page with three holder kinds: a medium card for both
 * live card types, a small card for view type 5 and an appointment row. onCreateItemHolder picks
 * the layout and holder by view type and gives each the shared item listener, leaving other types
 * to the base adapter. onBindItemHolder always lets the base bind first, then adjusts the result:
 * live status text on medium cards, a fixed title on common headers and two hidden views on
 * play-back cards. Taps on the order view and the appointment view reach the listener with
 * separate click codes.
 */
package com.mobile.videonews.li.video.adapter.main.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.card.MediumCardHolder;
import com.mobile.videonews.li.video.adapter.main.CommonHeadViewHolder;
import com.mobile.videonews.li.video.adapter.main.V4SmallCardHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class MainLivePageAdapter extends V4BasePlayAdapter {
    /**
     * Card and view type values live in a separate value space from the click codes passed to
     * onItemClick, so LIVE_CLICK_CODE sharing 10001 with MEDIUM_CARD_TYPE does not link them.
     */
    public static final int MEDIUM_CARD_TYPE = 10001;
    public static final int APPOINT_CARD_TYPE = 10002;
    public static final int LIVE_CLICK_CODE = 10001;
    public static final int APPOINT_CLICK_CODE = 10002;
    public static final int APPOINT_VIEW_TYPE = 1003;
    /**
     * Read once in the constructor and used by every LiveViewHolder to size its card.
     */
    private int screenWidth;

    public MainLivePageAdapter() {
        super();
        this.screenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        if (viewType == MEDIUM_CARD_TYPE || viewType == APPOINT_CARD_TYPE) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_medium_card, null);
            LiveViewHolder holder = new LiveViewHolder(parent.getContext(), inflate);
            holder.setListener(itemListener);
            return holder;
        }

        // small card used for play-back items
        if(viewType == 5){
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_small_card, null);
            PlayBackHolder holder = new PlayBackHolder(parent.getContext(), inflate);
            holder.setListener(itemListener);
            return holder;
        }

        if (viewType == APPOINT_VIEW_TYPE) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_appoint, null);
            LiveAppointHolder holder = new LiveAppointHolder(parent.getContext(), inflate);
            holder.setListener(itemListener);
            return holder;
        }

        // Any other view type, including the common header bound below, is created by the base
        // adapter.
        return super.onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first so the steps below overwrite what it set on the same views;
        // every item must be an ItemDataBean or the next cast fails.
        super.onBindItemHolder(holder, position);
        ItemDataBean dataBean = (ItemDataBean) getItem(position);
        if (holder instanceof LiveViewHolder) {
            LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
            ListContInfo info = (ListContInfo) dataBean.getObject();
            liveViewHolder.cardHelper.bindData(info);
            // Only medium cards whose live status is the string "2" get their text replaced;
            // otherwise the text stays as cardHelper bound it.
            if (dataBean.getCardType() == MEDIUM_CARD_TYPE && "2".equals(info.getLiveStatus())) {
                // A null pv, an empty pv and "0" all take the else branch; "0".equals(null) is
                // false, so isEmpty is what catches null. With pv "1200" the text is the status
                // string, " | ", then the join string formatted with 1200.
                if (!"0".equals(info.getPv()) && !TextUtils.isEmpty(info.getPv())) {
                    liveViewHolder.liveStatusText.setText(CommonUtils.getStringRes(R.string.main_top_page_frag_is_live_callback)
                            + " | " + CommonUtils.getStringFormatted(R.string.live_member_join, new Object[]{info.getPv()}));
                } else {
                    liveViewHolder.liveStatusText.setText(CommonUtils.getStringRes(R.string.main_top_page_frag_is_live_callback));
                }
            }
        }

        if (holder instanceof CommonHeadViewHolder) {
            CommonHeadViewHolder headViewHolder = (CommonHeadViewHolder) holder;
            headViewHolder.setBackgroundRes(R.color.li_common_background_color);
            headViewHolder.bindData("回放");
        }

        if(holder instanceof PlayBackHolder){
            PlayBackHolder backHolder = (PlayBackHolder)holder;
            // Set after the base binding, so these two views stay hidden on play-back cards
            // whatever state the base left them in.
            backHolder.liveStatusView.setVisibility(View.GONE);
            backHolder.soleView.setVisibility(View.GONE);
        }
    }


    /**
     * Delegates card binding to a MediumCardHolder; this holder only keeps the live-status text
     * and forwards taps on the order view.
     */
    public class LiveViewHolder extends BaseRecyclerHolder implements View.OnClickListener {
        private TextView liveStatusText;
        private MediumCardHolder cardHelper;
        private View orderView;

        public LiveViewHolder(Context context, View itemView) {
            super(context, itemView);
            // The card width is the screen width less 20 dp: if dp2px(20) gives 60 on a 1080-pixel
            // screen, the card is laid out for 1020 pixels.
            cardHelper = new MediumCardHolder(itemView, screenWidth - ScreenUtils.dp2px(20));
            cardHelper.setShowLivingIcon(true);
            cardHelper.setShowLiveOrder(true);
            cardHelper.setAdBottomVisible(true);
            liveStatusText = (TextView) findView(R.id.tv_v2_medium_card_live_status);
            orderView = findView(R.id.tv_v2_meduim_card_live_order);
            orderView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no
                // longer bound, so the listener can receive -1 as the position.
                listener.onItemClick(LIVE_CLICK_CODE, getAdapterPosition(), -1, v);
            }
        }
    }

    public class PlayBackHolder extends V4SmallCardHolder{

        private View liveStatusView;
        private View soleView;

        public PlayBackHolder(Context context, View view) {
            super(context, view);
            liveStatusView = findView(R.id.lv_v2_small_card_live_status);
            soleView = findView(R.id.li_v2_small_card_sole);

        }

    }

    public class LiveAppointHolder extends BaseRecyclerHolder {
        private View appointView;

        public LiveAppointHolder(Context context, View itemView) {
            super(context, itemView);
            appointView = itemView.findViewById(R.id.tv_item_live_appoint);
            appointView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Unlike the live holder, no view is passed; the listener gets the
                        // appointment code and position with a null view.
                        listener.onItemClick(APPOINT_CLICK_CODE, getAdapterPosition(), -1, null);
                    }
                }
            });
        }
    }
}
