/*
 * Drives the search page list, which mixes a hot-word title, hot words, history tags and search
 * suggestions. Each row's type is chosen from the class of its item: V4HomeInfo for history tags,
 * MsgInfo for hot words, SearchSuggestInfo for suggestions, and anything else for the title.
 * Hot-word and suggestion rows report taps to itemListener as event 1, while history rows get the
 * separate OnItemClickListener. bindItemViewHolder repeats the same instanceof tests, so each cast
 * matches its holder as long as both methods agree.
 */
package com.mobile.videonews.li.video.adapter.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.search.holder.SearchHisTagHolder;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchSuggestInfo;

/**
 * 本类用于展示热词、历史搜索、搜索suggest
 */

public class HotSearchAdapter extends V4BasePlayAdapter {

    public static final int TYPE_HOT_WORD_TITLE = 10003;
    public static final int TYPE_HIS_TAG = 10001;
    public static final int TYPE_HOT_WORD = 10002;
    public static final int TYPE_SUGGEST = 10004;
    private Context context;
    private OnItemClickListener itemClickListener;

    public HotSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Items of any other class, including the title entry, fall through to
        // TYPE_HOT_WORD_TITLE.
        if(getItem(position) instanceof V4HomeInfo){
            return TYPE_HIS_TAG;
        }else if(getItem(position) instanceof MsgInfo){
            return TYPE_HOT_WORD;
        }else if(getItem(position) instanceof SearchSuggestInfo){
            return TYPE_SUGGEST;
        }else {
            return TYPE_HOT_WORD_TITLE;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The title holder gets no listener and is not filled in bindItemViewHolder, so its text
        // comes from the layout.
        if (viewType == TYPE_HOT_WORD_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_hotword_title, parent, false);
            return new HotSearchTitleHolder(view);
        }else if (viewType == TYPE_HOT_WORD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_hotword, parent, false);
            HotSearchWordHolder wordHolder = new HotSearchWordHolder(context, view);
            wordHolder.setListener(itemListener);
            return wordHolder;
        }else if(viewType==TYPE_HIS_TAG){
            // The tag click listener is read here, at creation. setOnItemClickListener must be called
            // before history rows are first created, or those holders keep whatever was set then.
            SearchHisTagHolder holder=SearchHisTagHolder.create(context,parent);
            holder.setTagClickListener(itemClickListener);
            return holder;
        }else if(viewType==TYPE_SUGGEST){
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_suggest, parent, false);
            HotSearchSuggestHolder suggestHolder = new HotSearchSuggestHolder(context, view);
            suggestHolder.setListener(itemListener);
            return suggestHolder;
        }
        return null;
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItem(position) instanceof MsgInfo){
            MsgInfo hotInfo = (MsgInfo) getItem(position);
            HotSearchWordHolder wordHolder = (HotSearchWordHolder) holder;
            // The background and text are reset first because the holder may be recycled from a
            // medal row or from a numbered row.
            wordHolder.rankText.setBackgroundResource(R.drawable.circles_dark_30ff);
            wordHolder.rankText.setText("");
            // Positions 1 to 3 show a medal drawable with no text; other positions show their
            // number, so logPosition 7 shows "7" on the plain circle.
            if (hotInfo.getLogPosition() == 1) {
                wordHolder.rankText.setBackgroundResource(R.drawable.iv_search_rank_first);
            } else if (hotInfo.getLogPosition() == 2) {
                wordHolder.rankText.setBackgroundResource(R.drawable.iv_search_rank_second);
            } else if (hotInfo.getLogPosition() == 3) {
                wordHolder.rankText.setBackgroundResource(R.drawable.iv_search_rank_three);
            } else {
                wordHolder.rankText.setText(hotInfo.getLogPosition() + "");
            }
            wordHolder.wordText.setText(hotInfo.getTitle());
        }else if(getItem(position) instanceof V4HomeInfo){
            V4HomeInfo hotInfo = (V4HomeInfo) getItem(position);
            SearchHisTagHolder tagHolder = (SearchHisTagHolder) holder;
            tagHolder.bindTags(hotInfo);
        }else if(getItem(position) instanceof SearchSuggestInfo){
            SearchSuggestInfo suggestInfo=(SearchSuggestInfo)getItem(position);
            HotSearchSuggestHolder suggestHolder=(HotSearchSuggestHolder)holder;
            // The word is parsed as HTML, so any markup in it is rendered as styled text rather
            // than shown literally.
            suggestHolder.suggestText.setText(Html.fromHtml( suggestInfo.getWord()));
        }
    }

    /**
     * Only history-tag holders use this listener, and it is not pushed to holders that already
     * exist.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class HotSearchTitleHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public HotSearchTitleHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_hot_key_word_title);
        }
    }

    class HotSearchSuggestHolder extends BaseRecyclerHolder implements View.OnClickListener {
        public TextView suggestText;
        public HotSearchSuggestHolder(Context context, View view) {
            super(context, view);
            suggestText = view.findViewById(R.id.tv_hot_key_word_suggest);
            suggestText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        }
    }

    class HotSearchWordHolder extends BaseRecyclerHolder implements View.OnClickListener {
        public TextView wordText;
        public TextView rankText;
        public LinearLayout rankContainer;

        public HotSearchWordHolder(Context context, View view) {
            super(context, view);
            wordText = view.findViewById(R.id.tv_hot_key_word);
            rankText = view.findViewById(R.id.tv_hot_key_word_rank);
            rankContainer = view.findViewById(R.id.ll_hot_key_word_rank);
            // Only the rank container is clickable; wordText gets no listener of its own here.
            rankContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        }
    }

    /**
     * This callback is given to SearchHisTagHolder and receives the clicked view and a position.
     */
    public interface OnItemClickListener {
        void onItemClick(View clickedView, int position);
    }
}
