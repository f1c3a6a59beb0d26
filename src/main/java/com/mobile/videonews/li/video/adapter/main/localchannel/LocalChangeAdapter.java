/*
 * Adapts a list of LocalChannelInfo items to a city list with sticky group headers. Items with a
 * null channel code bind through a smaller-text holder, the rest through a plain name holder; all
 * three holders inflate one item layout and restyle it in code. getHeaderId groups items by the
 * first character of their name spell, and the header holder shows that item's whole name spell.
 * getPositionForLetter maps an index letter to the first item whose spell starts with it.
 */
package com.mobile.videonews.li.video.adapter.main.localchannel;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.recycleGroupHeader.StickyHeaderAdapter;

public class LocalChangeAdapter extends V4BasePlayAdapter implements StickyHeaderAdapter {


    @Override
    public RecyclerView.ViewHolder onCreateGroupHeaderViewHolder(ViewGroup parent) {
        return createSpellHolder(parent);
    }

    private final int NORMAL_TYPE = 10000;
    private final int EMPTY_HEADER_TYPE = 10001;
    /**
     * All inflation uses this constructor-supplied context rather than the parent's.
     */
    private Context context;

    public LocalChangeAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        LocalChannelInfo info = (LocalChannelInfo) getItem(position);
        // Only a null code selects the header-style row; an empty but non-null code still counts
        // as a normal item.
        if (info.getChannelCode() == null) {
            return EMPTY_HEADER_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_HEADER_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_city, parent, false);
            return new SmallNameHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_city, parent, false);
            return new NameHolder(view);
        }
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base binding is not called here; each holder binds the item through its own
        // bindData.
        if (viewHolder instanceof BaseTypeRecyclerHolder) {
            BaseTypeRecyclerHolder holder = (BaseTypeRecyclerHolder) viewHolder;
            holder.bindData(getItem(position));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // A null or empty name spell puts the item in group 0.
        if (TextUtils.isEmpty(((LocalChannelInfo) getItem(position)).getNameSpell())) {
            return 0;
        }
        // The id is the first character's code with case kept: "beijing" gives 98 and "Beijing"
        // 66, so they form different groups even though getPositionForLetter treats them alike.
        return ((LocalChannelInfo) getItem(position)).getNameSpell().charAt(0);
    }

    public SpellHeaderHolder createSpellHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_local_city, parent, false);
        return new SpellHeaderHolder(view);
    }

    @Override
    public void onBindGroupHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header shows the full name spell of the item at this position, not only its first
        // letter.
        if (holder instanceof BaseTypeRecyclerHolder) {
            BaseTypeRecyclerHolder groupHolder = (BaseTypeRecyclerHolder) holder;
            groupHolder.bindData(getItem(position));
        }
    }

    private class SpellHeaderHolder extends BaseTypeRecyclerHolder<LocalChannelInfo> {

        private TextView nameText;

        public SpellHeaderHolder(View view) {
            super(view.getContext(), view);
            view.setBackgroundColor(CommonUtils.getColorRes(R.color.li_common_background_color));
            nameText = (TextView) findView(R.id.tv_name);
            ViewUtils.setLeftTopMarginAndSize(nameText, -1, ScreenUtils.dp2px(20), ScreenUtils.dp2px(10), 0);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimensionRes(R.dimen.li_minimum_text_size));
            nameText.setTextColor(CommonUtils.getColorRes(R.color.li_assist_text_color));
        }

        @Override
        public void bindData(LocalChannelInfo bean) {
            nameText.setText(bean.getNameSpell());
        }
    }

    /**
     * Header-style row for items with a null channel code: background color and smaller secondary
     * text are set in code, and it shows the name.
     */
    private class SmallNameHolder extends BaseTypeRecyclerHolder<LocalChannelInfo> {

        private TextView nameText;

        public SmallNameHolder(View view) {
            super(view.getContext(), view);
            view.setBackgroundColor(CommonUtils.getColorRes(R.color.li_common_background_color));
            nameText = (TextView) findView(R.id.tv_name);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimensionRes(R.dimen.li_small_text_size));
            nameText.setTextColor(CommonUtils.getColorRes(R.color.li_assist_text_color));
        }

        @Override
        public void bindData(LocalChannelInfo bean) {
            nameText.setText(bean.getName());

        }
    }

    private class NameHolder extends BaseTypeRecyclerHolder<LocalChannelInfo> {

        private TextView nameText;

        public NameHolder(View view) {
            super(view.getContext(), view);
            nameText = (TextView) findView(R.id.tv_name);
        }

        @Override
        public void bindData(LocalChannelInfo bean) {
            nameText.setText(bean.getName());

        }
    }

    public int getPositionForLetter(String letter) {
        // "#" always maps to the first item, without scanning.
        if ("#".equals(letter)) {
            return 0;
        }
        // Linear scan returning the first match, so items must be sorted by spell for the result
        // to land at the start of its group; -1 means none matched. Only the spell is upper-cased,
        // so with spells "anhui" and "beijing", "B" returns 1 while "b" returns -1; letter must be
        // non-empty since its first char is read.
        for (int i = 0; i < getItems().size(); i++) {
            String firstLetter = ((LocalChannelInfo) getItems().get(i)).getNameSpell();
            if (!TextUtils.isEmpty(firstLetter) && firstLetter.toUpperCase().charAt(0) == letter.charAt(0)) {
                return i;
            }
        }
        return -1;
    }
}
