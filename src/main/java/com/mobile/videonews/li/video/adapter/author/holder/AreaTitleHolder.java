/*
 * Binds an AreaTitleBean to a section-title row that can show a top spacer, a top line, a bottom
 * line and a "more" arrow, and reports taps to an AreaTitleListener. bindData takes one of two
 * layouts, depending on whether the bean's type equals the sentinel itemType. Only rows with a
 * "more" flag become clickable.
 */
package com.mobile.videonews.li.video.adapter.author.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.AreaTitleBean;

public class AreaTitleHolder extends BaseTypeRecyclerHolder<AreaTitleBean> implements View.OnClickListener {

    /**
     * Sentinel type: a bean whose getType() returns -1 gets the compact 48dp layout instead of the
     * configurable one.
     */
    private final int itemType = -1;

    private TextView titleView;
    private View topSeat;
    private View topLine;
    private View bottomLine;
    private View arrowView;

    private AreaTitleListener clickListener;

    /**
     * The listener may be null; onClick then ignores taps until setClickListener supplies one.
     */
    public AreaTitleHolder(View view, AreaTitleListener listener) {
        super(view.getContext(), view);
        this.clickListener = listener;
        titleView = (TextView) findView(R.id.tv_area_title);
        bottomLine = view.findViewById(R.id.line_bottom);
        topSeat = view.findViewById(R.id.top_seat);
        topLine = view.findViewById(R.id.top_line);
        arrowView = view.findViewById(R.id.lv_head_arrow);
    }

    /**
     * Creates the holder with no listener, so taps do nothing unless setClickListener is called
     * later.
     */
    public static AreaTitleHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_area_v4, parent, false);
        return new AreaTitleHolder(view, null);
    }

    public static AreaTitleHolder createWithListener(ViewGroup parent, AreaTitleListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_area_v4, parent, false);
        return new AreaTitleHolder(view, listener);
    }

    @Override
    public void bindData(AreaTitleBean bean) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // The compact branch hides all three decorations and returns early, and shows or hides the
        // arrow and click handler from isTitleMore().
        if (bean.getType() == itemType) {
            topSeat.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
            params.height = ScreenUtils.dp2px(48);
            bottomLine.setVisibility(View.GONE);
            titleView.setText(bean.getAreaTitle());
            arrowView.setVisibility(bean.isTitleMore() ? View.VISIBLE : View.INVISIBLE);
            itemView.setOnClickListener(bean.isTitleMore() ? AreaTitleHolder.this : null);
            return;
        }
        // Holders are recycled, so this resets the height that the compact branch may have set to
        // 48dp on an earlier bind.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(params);

        // Every decoration is set in both branches because a reused holder would otherwise keep
        // the visibility left by its previous bean.
        if (bean.isTopSeatShow()) {
            topSeat.setVisibility(View.VISIBLE);
        } else {
            topSeat.setVisibility(View.GONE);
        }
        if (bean.isTopLineShow()) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.INVISIBLE);
        }
        titleView.setText(bean.getAreaTitle());
        if (bean.isTitleBottomLine()) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.INVISIBLE);

        }
        // The arrow and the click handler move together, so a row without "more" neither shows an
        // arrow nor reacts to taps.
        if (bean.isTitleMore()) {
            arrowView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(AreaTitleHolder.this);
        } else {
            arrowView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports getAdapterPosition() at tap time instead of a position saved at bind time, so
        // the index stays current after items move.
        if (clickListener != null) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public void clear() {

    }

    public interface AreaTitleListener {
        void onItemClick(View view, int position);
    }

    public void setClickListener(AreaTitleListener clickListener) {
        this.clickListener = clickListener;
    }
}
