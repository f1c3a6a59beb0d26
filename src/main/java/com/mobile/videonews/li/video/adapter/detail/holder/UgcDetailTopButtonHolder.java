/*
 * Binds the like and favorite button bar of a UGC video detail page from the item's UGC content.
 * The checkboxes, their labels and the report layout all send taps to one ItemClickListener with
 * the adapter position. The surrounding like and collect containers instead forward their taps by
 * programmatically clicking the matching label, so every path ends in the same callback, keyed by
 * the tapped view's id. bindData sets the checked and enabled states on every bind, so a recycled
 * holder matches the current item.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * <p/>
 * Description:ugc视频详情头部按钮栏
 */
public class UgcDetailTopButtonHolder extends BaseTypeRecyclerHolder<VerRecyclerItemBean> implements View.OnClickListener {

    private ItemClickListener clickListener;
    private String            defaultText = "";

    private CheckBox  collectCheck;
    private TextView  collectText;
    private CheckBox  likeCheck;
    private TextView  likeText;
    private LinearLayout reportLayout;


    private View downloadLayout;
    private View likeLayout;
    private View collectLayout;

    public UgcDetailTopButtonHolder(View itemView, ItemClickListener clickListener) {
        super(itemView.getContext(), itemView);
        this.clickListener = clickListener;

        collectCheck = (CheckBox) itemView.findViewById(R.id.v_collect);
        collectText = (TextView) itemView.findViewById(R.id.tv_collect);
        likeCheck = (CheckBox) itemView.findViewById(R.id.v_like);
        likeText = (TextView) itemView.findViewById(R.id.tv_like_num);
        reportLayout = (LinearLayout) itemView.findViewById(R.id.layout_report_ugc);

        likeCheck.setOnClickListener(this);
        likeText.setOnClickListener(this);
        collectCheck.setOnClickListener(this);
        collectText.setOnClickListener(this);
        reportLayout.setOnClickListener(this);

        likeLayout = itemView.findViewById(R.id.layout_like);
        collectLayout = itemView.findViewById(R.id.layout_collect);
        downloadLayout = itemView.findViewById(R.id.layout_download);

        // Only the like and collect container ids have a case here; a tap on any other view given
        // this listener, such as the download layout, produces no action.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_like:
                        likeText.performClick();
                        break;
                    case R.id.layout_collect:
                        collectText.performClick();
                        break;
                }
            }
        };

        likeLayout.setOnClickListener(onClickListener);
        collectLayout.setOnClickListener(onClickListener);
        downloadLayout.setOnClickListener(onClickListener);
    }

    @Override
    public void bindData(VerRecyclerItemBean bean) {

        //点赞
        if (bean.getUgcDetailProtocol().getContent().isPraise()) {
            // Once the content is praised, the checkbox, label and container are disabled so
            // another like cannot be tapped, and the count goes through CommonUtils.formatCount
            // with a second argument of 1. An unpraised item shows the raw praise count and
            // re-enables all three controls, which resets a recycled row.
            likeCheck.setChecked(true);
            likeCheck.setEnabled(false);
            likeText.setEnabled(false);
            likeLayout.setEnabled(false);
            String like = CommonUtils.formatCount(bean.getUgcDetailProtocol().getContent().getPraiseTimes(), 1);
            likeText.setText(like);
        } else {
            likeCheck.setChecked(false);
            likeCheck.setEnabled(true);
            likeText.setEnabled(true);
            likeLayout.setEnabled(true);
            likeText.setText(bean.getUgcDetailProtocol().getContent().getPraiseTimes());
        }

        // The text color is set on every bind, whichever branch ran above.
        likeText.setTextColor(CommonUtils.getColorRes(R.color.li_assist_text_color));

        //收藏
        if ("0".equals(bean.getUgcDetailProtocol().getContent().getIsFavorited())) {
            // Only the exact string "0" means not favorited; any other value, including null,
            // shows the item as favorited.
            collectCheck.setChecked(false);
        } else {
            collectCheck.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
