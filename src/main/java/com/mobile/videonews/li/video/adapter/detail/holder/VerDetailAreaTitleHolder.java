/*
 * Binds either a section header row in a video detail list or, for items of type -1, a spacer row
 * of fixed height. Header rows show the item's title and set the top line, bottom line and arrow
 * from the item's flags. The arrow and the row's click listener are switched together, so only
 * rows marked as having more content report taps to the ItemClickListener.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;

/**
 * <p/>
 * Description:视频详情 区域title
 */
public class VerDetailAreaTitleHolder extends BaseTypeRecyclerHolder<VerRecyclerItemBean> implements View.OnClickListener {


    private ItemClickListener clickListener;

    private TextView titleText;
    private View bottomLine;

    private View topSeat;
    private View topLine;
    private View arrowView;


    /**
     * Creates a header with no listener. Rows marked as having more still register this holder for
     * clicks, but onClick then drops the tap.
     */
    public VerDetailAreaTitleHolder(View itemView) {
        this(itemView, null);
    }


    public VerDetailAreaTitleHolder(View itemView, ItemClickListener clickListener) {
        super(itemView.getContext(), itemView);
        this.clickListener = clickListener;
        titleText = (TextView) itemView.findViewById(R.id.tv_area_title);
        bottomLine = itemView.findViewById(R.id.line_bottom);
        topSeat = itemView.findViewById(R.id.top_seat);
        topLine = itemView.findViewById(R.id.top_line);
        arrowView = itemView.findViewById(R.id.lv_head_arrow);
    }

    @Override
    public void bindData(VerRecyclerItemBean bean) {
        // The cast holds because RecyclerView.LayoutParams extends MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();

        // 类型为-1时仅作为占位
        if (bean.getType() == -1) {
            topSeat.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
            params.height = ScreenUtils.scale(bean.getSeatHeight());
            bottomLine.setVisibility(View.GONE);
        } else {
            // The height is reset to WRAP_CONTENT because a recycled holder may last have been a
            // spacer with a fixed height.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
            topSeat.setVisibility(View.VISIBLE);
            if (bean.isTopLineShow()) {
                topLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.GONE);
            }
            titleText.setText(bean.getTitle());

            if (bean.isTitleBottomLine()) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the line's space, so the header's height does not
                // change with the flag.
                bottomLine.setVisibility(View.INVISIBLE);
            }

            if (bean.isTitleMore()) {
                arrowView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(this);
            } else {
                arrowView.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
