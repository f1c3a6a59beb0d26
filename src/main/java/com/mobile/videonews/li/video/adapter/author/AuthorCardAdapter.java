/*
 * Shows ListContInfo items as small cards inflated from li_v2_item_small_card. Each holder wraps a
 * RankSmallCardHolder sized to half the screen width. The style alternates by position: positions
 * 0, 2 and 4 bind STYLE_NORMAL, and positions 1, 3 and 5 bind STYLE_COMPACT. The two listener
 * setters are interchangeable, as are add/addData and clear/clearData, since each pair calls the
 * same base method.
 */
package com.mobile.videonews.li.video.adapter.author;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.RankSmallCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * A two-column grid of small cards (an author's or a tag's contents); a tapped card reports its
 * position in the data.
 */
public class AuthorCardAdapter extends BaseRecyclerAdapter {

    /**
     * A tap on the card at position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private ItemClickListener clickListener;

    public AuthorCardAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public void add(ListContInfo info) {
        addItem(info);
    }

    public void addData(ListContInfo info) {
        addItem(info);
    }

    public void clearData() {
        clearItems();
    }

    public void clear() {
        clearItems();
    }

    @Override
    public ListContInfo getItem(int position) {
        // The cast holds as long as only ListContInfo items are added, which is all that add and
        // addData accept.
        return (ListContInfo) super.getItem(position);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.li_v2_item_small_card, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void bindItemHolder(final RecyclerView.ViewHolder holder, int position) {
        ((CardHolder) holder).card.bindData(position % 2 == 0 ? RankSmallCardHolder.STYLE_NORMAL
                : RankSmallCardHolder.STYLE_COMPACT, getItem(position));
        // A new click listener is set on each bind. It reads clickListener at click time, so a
        // listener set after binding still gets the tap. It also takes the holder's position at
        // that moment instead of the bound one, so the position stays correct after rows move.
        // NO_POSITION means the holder is no longer bound to a row, and the tap is dropped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (clickListener != null && index != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(v, index);
                }
            }
        });
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final RankSmallCardHolder card;

        CardHolder(View itemView) {
            super(itemView);
            // Half the screen width: on a 1080-pixel-wide screen each card is built for 540.
            card = new RankSmallCardHolder(itemView, ScreenUtils.getScreenWidth() / 2);
        }
    }
}
