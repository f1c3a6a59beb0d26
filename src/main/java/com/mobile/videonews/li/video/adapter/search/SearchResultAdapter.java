/*
 * Feeds a two-column search result list in which each item is either a UserInfo row or a
 * SearchContInfo card. getItemViewType, createItemViewHolder and bindItemViewHolder pick one of
 * three holders from the item's class and otype. Cards are bound through nested binder classes
 * that reuse the small-card and paike-card holders, then restyle text colours and margins. Two
 * fields set from outside drive layout: itemCount decides which card positions get a top margin
 * and which side gets the wider gutter, and mode decides which user row shows a look-more bar.
 * Binding reads both directly, so changes only appear on rows bound afterwards.
 */
package com.mobile.videonews.li.video.adapter.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.card.PaikeSmallCardHolder;
import com.mobile.videonews.li.video.adapter.base.card.RankSmallCardHolder;
import com.mobile.videonews.li.video.adapter.base.holder.V2BaseSmallCardHolder;
import com.mobile.videonews.li.video.adapter.base.holder.V2BaseUgcSmallCardHolder;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class SearchResultAdapter extends V4BasePlayAdapter {
    private int screenWidth;
    /**
     * Set only through setItemCount and 0 until then. Both binders read it for margins, and the
     * user row reads it for the MODE_MORE_UP check.
     */
    private int itemCount;
    private int cardHeight;
    private Context context;
    private static final int TYPE_USER = 1;
    private static final int TYPE_CARD = 2;
    private static final int TYPE_UGC_CARD = 3;
    /**
     * Starts at 0, which bindItemViewHolder treats like MODE_HIDDEN. Any value other than 0 and
     * the three constants leaves the look-more bar's visibility untouched on a recycled row.
     */
    private int mode;
    public static final int MODE_HIDDEN = 11;
    public static final int MODE_MORE_DOWN = 22;
    public static final int MODE_MORE_UP = 33;

    public SearchResultAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth();
        // 16:9 height for the screen width, e.g. 1080 px wide gives 1080 / 16 * 9 = 607.5,
        // truncated to 607.
        cardHeight = (int) ((float) screenWidth / 16.0f * 9.0f);
    }

    @Override
    public int getItemViewType(int position) {
        // Only UserInfo items get the column layout, and a SearchContInfo whose otype is the
        // string "8" gets the UGC card. Every other item, of any class, falls back to TYPE_CARD.
        if (getItem(position) instanceof UserInfo) {
            return TYPE_USER;
        } else if (getItem(position) instanceof SearchContInfo) {
            if ("8".equals(((SearchContInfo) getItem(position)).getOtype())) {
                return TYPE_UGC_CARD;
            } else {
                return TYPE_CARD;
            }
        }
        return TYPE_CARD;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_USER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchaty_column, parent, false);
            SearchColumnHolder searchColumnHolder = new SearchColumnHolder(context, view);
            // The listener is handed to the holder once, here at creation, not on each bind.
            searchColumnHolder.setListener(itemListener);
            return searchColumnHolder;
        } else if (viewType == TYPE_UGC_CARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_small_card, parent, false);
            // Card width is half the screen less 20 dp, e.g. 1080 px at a density where 20 dp is
            // 60 px gives 540 - 60 = 480 px. Both card holder types get the same width.
            SearchResultUgcHolder searchResultUgcHolder = new SearchResultUgcHolder(view, screenWidth / 2 - ScreenUtils.dpToPx(20));
            searchResultUgcHolder.setListener(itemListener);
            return searchResultUgcHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_small_card, parent, false);
            SearchResultHolder holder = new SearchResultHolder(view, screenWidth / 2 - ScreenUtils.dpToPx(20));
            holder.setListener(itemListener);
            return holder;
        }

    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchColumnHolder) {
            SearchColumnHolder searchColumnHolder = (SearchColumnHolder) holder;
            UserInfo userInfo = (UserInfo) getItem(position);
            // Nickname, signature and the card names below pass through Html.fromHtml, so markup
            // in these strings is rendered rather than shown as text.
            searchColumnHolder.nameView.setText(Html.fromHtml(userInfo.getNickname()));
            searchColumnHolder.descView.setText(Html.fromHtml(userInfo.getSignature()));
            CommonUtils.loadColumnImageDefault(searchColumnHolder.logoView, userInfo.getPic());
            bindFollowButton(searchColumnHolder.orderButton, userInfo);
            // Every handled mode sets the bar's visibility explicitly because holders are
            // recycled; otherwise a bar shown for one row would linger on another.
            if (mode == MODE_HIDDEN || mode == 0) {
                searchColumnHolder.moreContent.setVisibility(View.GONE);
            } else if (mode == MODE_MORE_DOWN) {
                // In MODE_MORE_DOWN only the user row at adapter position 1 shows the bar, with
                // the down arrow and the check-more text.
                if (position == 1) {
                    searchColumnHolder.moreContent.setVisibility(View.VISIBLE);
                    searchColumnHolder.checkMoreTip.setText(R.string.searchaty_search_check_more);
                    searchColumnHolder.checkMoreArrow.setBackgroundResource(R.drawable.iv_bg_please_down);
                } else {
                    searchColumnHolder.moreContent.setVisibility(View.GONE);
                }
            } else if (mode == MODE_MORE_UP) {
                // In MODE_MORE_UP the bar moves to the row at itemCount - 1, with the up arrow and
                // text, e.g. itemCount 4 puts it on position 3.
                if (position == itemCount - 1) {
                    searchColumnHolder.moreContent.setVisibility(View.VISIBLE);
                    searchColumnHolder.checkMoreTip.setText(R.string.searchaty_search_check_more_up);
                    searchColumnHolder.checkMoreArrow.setBackgroundResource(R.drawable.iv_bg_please_up);
                } else {
                    searchColumnHolder.moreContent.setVisibility(View.GONE);
                }
            }
        }
        if (holder instanceof SearchResultUgcHolder) {
            // UGC cards bind the item's video info, while plain cards below bind its cont info;
            // both casts expect a SearchContInfo at this position.
            SearchContInfo contInfo = (SearchContInfo) getItem(position);
            ((SearchResultUgcHolder) holder).bind(context, contInfo.getVideoInfo(), position, UgcCardBinder.KIND_UGC);
        }
        if (holder instanceof SearchResultHolder) {
            SearchContInfo contInfo = (SearchContInfo) getItem(position);
            ((SearchResultHolder) holder).bind(context, contInfo.getContInfo(), position, SmallCardBinder.KIND_SMALL_CARD);
        }
    }

    class SearchColumnHolder extends BaseRecyclerHolder implements View.OnClickListener {
        public TextView nameView, descView;
        public Button orderButton;
        public SimpleDraweeView logoView;
        public LinearLayout moreContent;
        public TextView checkMoreTip, checkMoreArrow;
        public View containerView;

        public SearchColumnHolder(Context context, View view) {
            super(context, view);
            nameView = (TextView) view.findViewById(R.id.tv_item_column_name);
            descView = (TextView) view.findViewById(R.id.tv_item_column_desc);
            orderButton = (Button) view.findViewById(R.id.bt_item_column_order);
            logoView = (SimpleDraweeView) view.findViewById(R.id.iv_item_column_list_logo);
            moreContent = (LinearLayout) view.findViewById(R.id.ll_look_more_content);
            checkMoreTip = (TextView) view.findViewById(R.id.tv_check_more_tip);
            checkMoreArrow = (TextView) view.findViewById(R.id.tv_check_more_arrow);
            containerView = view.findViewById(R.id.rl_contain);
            containerView.setOnClickListener(this);
            orderButton.setOnClickListener(this);
            moreContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row container, the follow button and the look-more bar all report the same type
            // and position, so the receiver tells them apart by the view v; -1 fills the third
            // argument.
            if (listener != null) {
                listener.onItemClick(TYPE_USER, getAdapterPosition(), -1, v);
            }
        }
    }

    public void bindFollowButton(Button btFollow, UserInfo bean) {
        // Only the exact string "0" means not followed. Any other value, including null, shows the
        // followed text with the button selected.
        if ("0".equals(bean.getIsFollow())) {
            btFollow.setText(R.string.follow);
            btFollow.setSelected(false);
        } else {
            btFollow.setText(R.string.followed);
            btFollow.setSelected(true);
        }
    }

    public class SearchResultUgcHolder extends V2BaseUgcSmallCardHolder {
        private int layoutKind;
        private UgcCardBinder ugcBinder;

        public SearchResultUgcHolder(View view, int cardStyle) {
            super(view, cardStyle);
            ugcBinder = new UgcCardBinder(view, cardStyle, new PaikeSmallCardHolder.PaikeCardClickListener() {
                @Override
                public void onItemClick(PaikeVideoInfo contInfo, RectBean fromPositon, View v) {
                    if (listener != null) {
                        listener.onItemClick(1, getAdapterPosition(), -1, v);
                    }
                }
            });
        }

        public void bind(Context context, PaikeVideoInfo contInfo, int position, int kind) {
            // Even positions get layout kind 1 and odd ones kind 2. The value goes into the binder
            // as its cardStyle argument and picks the margin side.
            if (position % 2 == 0) {
                layoutKind = 1;
            } else {
                layoutKind = 2;
            }
            // bindItemViewHolder always passes KIND_UGC, so this guard passes for every bound UGC
            // card.
            if (kind == UgcCardBinder.KIND_UGC) {
                ugcBinder.bind(context, layoutKind, contInfo, position, kind);
            }
        }
    }

    public class UgcCardBinder extends PaikeSmallCardHolder {
        public static final int KIND_UGC = 3;

        public UgcCardBinder(View convertView, int cardStyle,
                             PaikeCardClickListener listener) {
            super(convertView, cardStyle, listener);
        }

        public void bind(Context context, int cardStyle, Object contInfo,
                         int position, int kind) {
            // bindData runs first so that the colour, text, background and padding set after it
            // override whatever it applied.
            bindData(cardStyle, contInfo);
            PaikeVideoInfo cardInfo = (PaikeVideoInfo) contInfo;
            titleView.setTextColor(context.getResources().getColor(R.color.white));
            titleView.setText(Html.fromHtml(cardInfo.getName()));
            cardView.setBackground(null);

            // The top margin is recomputed on each bind, so a recycled card drops a margin it had
            // before. With itemCount 0, positions 0 and 1 get 20 dp; otherwise positions itemCount
            // and itemCount + 1 get 15 dp (e.g. itemCount 3 gives positions 3 and 4); all others
            // get 0.
            int topMargin = 0;
            if (itemCount==0){
                if (position == 0||position==1){
                    topMargin = ScreenUtils.dpToPx(20);
                } else  {
                    topMargin = 0;
                }
            }else if (position==itemCount||position==itemCount+1){
                topMargin = ScreenUtils.dpToPx(15);
            }
            // The parity of itemCount flips which layout kind gets the wide outer gutter. With
            // itemCount 0, position 0 (kind 1) gets 15 dp left and 5 dp right, and position 1
            // (kind 2) gets the reverse. With itemCount 3, position 4 (kind 1) gets 5 dp left and
            // 15 dp right, and position 3 (kind 2) gets 15 dp left.
            if (itemCount%2==1){
                if (cardStyle==1){
                    ViewUtils.setSizeAndMargins(cardView, -1, -1, ScreenUtils.dpToPx(5), topMargin, ScreenUtils.dpToPx(15), 0);
                }else{
                    ViewUtils.setSizeAndMargins(cardView, -1, -1, ScreenUtils.dpToPx(15), topMargin, ScreenUtils.dpToPx(5), 0);
                }
            }else {
                if (cardStyle == 2) {
                    ViewUtils.setSizeAndMargins(cardView, -1, -1, ScreenUtils.dpToPx(5), topMargin, ScreenUtils.dpToPx(15), 0);
                } else {
                    ViewUtils.setSizeAndMargins(cardView, -1, -1, ScreenUtils.dpToPx(15), topMargin, ScreenUtils.dpToPx(5), 0);
                }
            }

            // Channel, separator and duration text take the common background colour. The text
            // padding is zeroed so only the title keeps 10 dp on its right.
            channelView.setTextColor(context.getResources().getColor(R.color.li_common_background_color));
            channelLine.setTextColor(context.getResources().getColor(R.color.li_common_background_color));
            durationView.setTextColor(context.getResources().getColor(R.color.li_common_background_color));
            textLayout.setPadding(0, 0, 0, 0);
            titleView.setPadding(0, 0, ScreenUtils.dpToPx(10), 0);
        }

    }

    public class SearchResultHolder extends V2BaseSmallCardHolder {
        private SmallCardBinder cardBinder;
        private int layoutKind;

        public SearchResultHolder(View view, int cardStyle) {
            super(view, cardStyle);
            // Plain-card clicks are forwarded with the holder's adapter position as read at click
            // time, not as it was at bind.
            cardBinder = new SmallCardBinder(view, cardStyle, new RankSmallCardHolder.RankCardClickListener() {
                @Override
                public void onItemClick(ListContInfo infoBody, RectBean fromPosition, View v) {
                    if (listener != null) {
                        listener.onItemClick(TYPE_USER, getAdapterPosition(), -1, v);
                    }
                }

            });
        }

        public void bind(Context context, ListContInfo contInfo, int position, int kind) {
            if (position % 2 == 0) {
                layoutKind = 1;
            } else {
                layoutKind = 2;
            }
            // The adapter always passes KIND_SMALL_CARD here. Both kind constants equal 3, and
            // each binder compares only against its own.
            if (kind == SmallCardBinder.KIND_SMALL_CARD) {
                cardBinder.bind(context, layoutKind, contInfo, position, kind);
            }
        }

    }

    public class SmallCardBinder extends RankSmallCardHolder {
        public static final int KIND_SMALL_CARD = 3;

        public SmallCardBinder(View convertView, int cardStyle,
                               RankCardClickListener listener) {
            super(convertView, cardStyle, listener);
        }

        public void bind(Context context, int cardStyle, Object contInfo,
                         int position, int kind) {
            // Same restyling sequence as the UGC binder, applied to a ListContInfo; bindData must
            // come first for the overrides below to stick.
            bindData(cardStyle, contInfo);
            ListContInfo cardInfo = (ListContInfo) contInfo;
            titleView.setTextColor(context.getResources().getColor(R.color.white));
            titleView.setText(Html.fromHtml(cardInfo.getName()));
            cardView.setBackground(null);

            int topMargin = 0;
            // The top-margin and gutter rules repeat the UGC binder's exactly; keep the two in
            // step when changing either.
            if (itemCount==0){
                if (position == 0||position==1){
                    topMargin = ScreenUtils.dpToPx(20);
                } else  {
                    topMargin = 0;
                }
            }else if (position==itemCount||position==itemCount+1){
                topMargin = ScreenUtils.dpToPx(15);
            }
            if (itemCount%2==1){
                if (cardStyle==1){
                    ViewUtils.setSizeAndMargins(cardView, -1, -1, ScreenUtils.dpToPx(5), topMargin, ScreenUtils.dpToPx(15), 0);
                }else{
                    ViewUtils.setSizeAndMargins(cardView, -1, -1, ScreenUtils.dpToPx(15), topMargin, ScreenUtils.dpToPx(5), 0);
                }
            }else {
                if (cardStyle == 2) {
                    ViewUtils.setSizeAndMargins(cardView, -1, -1, ScreenUtils.dpToPx(5), topMargin, ScreenUtils.dpToPx(15), 0);
                } else {
                    ViewUtils.setSizeAndMargins(cardView, -1, -1, ScreenUtils.dpToPx(15), topMargin, ScreenUtils.dpToPx(5), 0);
                }
            }

            channelView.setTextColor(context.getResources().getColor(R.color.li_common_background_color));
            channelLine.setTextColor(context.getResources().getColor(R.color.li_common_background_color));
            durationView.setTextColor(context.getResources().getColor(R.color.li_common_background_color));
            textLayout.setPadding(0, 0, 0, 0);
            titleView.setPadding(0, 0, ScreenUtils.dpToPx(10), 0);
        }

    }

    /**
     * Nothing here refreshes the list, so rows already bound keep the margins and look-more bars
     * computed from the old count until they are rebound.
     */
    public void setItemCount(int count) {
        itemCount = count;
    }

    /**
     * As with setItemCount, no rebind is triggered; the new mode shows only on user rows bound
     * afterwards.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
