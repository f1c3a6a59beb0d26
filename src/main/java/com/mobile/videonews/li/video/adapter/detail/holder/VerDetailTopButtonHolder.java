/*
 * Binds the action bar under a detail video: like count and state, favorite state, download
 * availability and the expand/collapse control for the summary. Each direct click on a control
 * goes to onClick, which hands the clicked view and adapter position to the shared
 * ItemClickListener. The three wrapping layouts forward their clicks by calling performClick on
 * their inner text view, so the listener sees that text view and never the layout itself. Binding
 * reads everything from the item's detail protocol content and its summary-open flag.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 操作Holder
 */
public class VerDetailTopButtonHolder extends BaseTypeRecyclerHolder<VerRecyclerItemBean> implements OnClickListener {
    private String placeholder = "";

    private TextView likeNum;
    private TextView collectText;

    private CheckBox likeCheck;
    private CheckBox collectCheck;

    private View downloadView;
    private TextView downloadText;
    private View arrowView;
    private TextView openText;
    private LinearLayout openLayout;

    private View likeLayout;
    private View collectLayout;
    private View downloadLayout;

    private ItemClickListener listener;

    public VerDetailTopButtonHolder(View itemView, ItemClickListener listener) {
        super(itemView.getContext(), itemView);
        this.listener = listener;

        collectCheck = (CheckBox) itemView.findViewById(R.id.v_collect);
        collectText = (TextView) itemView.findViewById(R.id.tv_collect);
        likeCheck = (CheckBox) itemView.findViewById(R.id.v_like);
        likeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
        downloadView = itemView.findViewById(R.id.v_download);
        downloadText = (TextView) itemView.findViewById(R.id.tv_download);
        openLayout = (LinearLayout) itemView.findViewById(R.id.layout_open);
        openText = (TextView) itemView.findViewById(R.id.tv_open);
        arrowView = itemView.findViewById(R.id.tv_arrow);

        likeCheck.setOnClickListener(this);
        likeNum.setOnClickListener(this);
        collectCheck.setOnClickListener(this);
        collectText.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        openLayout.setOnClickListener(this);

        likeLayout = itemView.findViewById(R.id.layout_like);
        collectLayout = itemView.findViewById(R.id.layout_collect);
        downloadLayout = itemView.findViewById(R.id.layout_download);
        // Taps on the larger like, favorite and download areas are replayed as clicks on likeNum,
        // collectText and downloadText, which route through onClick. Any other id does nothing.
        OnClickListener layoutListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_like:
                        likeNum.performClick();
                        break;
                    case R.id.layout_collect:
                        collectText.performClick();
                        break;
                    case R.id.layout_download:
                        downloadText.performClick();
                        break;
                }
            }
        };

        likeLayout.setOnClickListener(layoutListener);
        collectLayout.setOnClickListener(layoutListener);
        downloadLayout.setOnClickListener(layoutListener);

    }

    @Override
    public void bindData(VerRecyclerItemBean item) {
        // Once praised, the like checkbox, count and area are disabled, so taps on them are no
        // longer delivered. Only this branch passes the count through CommonUtils.formatCount with
        // 1; the other branch sets it unformatted.
        if (item.getDetailProtocol().getContent().isPraise()) {
            likeCheck.setChecked(true);
            likeCheck.setEnabled(false);
            likeNum.setEnabled(false);
            likeLayout.setEnabled(false);
            String formatCount = CommonUtils.formatCount(item.getDetailProtocol().getContent().getPraiseTimes(), 1);
            likeNum.setText(formatCount);
        } else {
            // This branch re-enables all three views, because a recycled holder may still carry
            // the disabled state from an earlier praised item.
            likeCheck.setChecked(false);
            likeCheck.setEnabled(true);
            likeNum.setEnabled(true);
            likeLayout.setEnabled(true);
            likeNum.setText(item.getDetailProtocol().getContent().getPraiseTimes());
        }
        likeNum.setTextColor(CommonUtils.getColorRes(R.color.li_assist_text_color));


        // Only the exact string "0" leaves favorite unchecked; any other value, including null,
        // checks it.
        if ("0".equals(item.getDetailProtocol().getContent().getIsFavorited())) {
            collectCheck.setChecked(false);
        } else {
            collectCheck.setChecked(true);
        }

        // Download follows the same rule: "0" hides the icon, label and area, and anything else,
        // null included, shows all three.
        if ("0".equals(item.getDetailProtocol().getContent().getIsDownload())) {
            downloadView.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
        } else {
            downloadView.setVisibility(View.VISIBLE);
            downloadText.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
        }
        // The arrow rotates to 180 degrees when the summary is open and to 0 when it is closed,
        // over 120 ms. ObjectAnimator with a single value starts from the current rotation, so a
        // rebind in the same state does not visibly move.
        if (item.isSummaryOpen()) {
            openText.setText(CommonUtils.getStringRes(R.string.close_btn));
            ObjectAnimator.ofFloat(arrowView, "rotation", 180f).setDuration(120L).start();
        } else {
            openText.setText(CommonUtils.getStringRes(R.string.open_btn));
            ObjectAnimator.ofFloat(arrowView, "rotation", 0f).setDuration(120L).start();
        }
    }

    @Override
    public void onClick(View v) {
        // Receives both direct taps and the performClick calls replayed from the wrapping layouts.
        if (null != listener) {
            listener.onItemClick(v, getAdapterPosition());
        }

    }
}
