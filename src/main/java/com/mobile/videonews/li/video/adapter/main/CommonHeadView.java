/*
 * Section header with a title, an optional arrow and an optional image. setTitle always hides the
 * image, so showImage has to be called after it for the image to appear; setData is the no-arrow
 * shortcut.
 */
package com.mobile.videonews.li.video.adapter.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.video.R;

public class CommonHeadView extends RelativeLayout {

    private TextView titleView;
    private View imageView;
    private View arrowView;

    public CommonHeadView(Context context) {
        super(context);
        initView();
    }

    public CommonHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates into this RelativeLayout. titleView and arrowView are used later without null
     * checks, so the layout must contain both ids, while the image is null-checked.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.v4_common_head_view, this, true);
        titleView = (TextView) findViewById(R.id.tv_head);
        arrowView = findViewById(R.id.lv_head_arrow);
        imageView = findViewById(R.id.img_head);
    }


    public void setData(String headTitle) {
        setTitle(headTitle, false);
    }

    public void setTitle(String headTitle, boolean show) {
        titleView.setText(headTitle);
        if (show) {
            arrowView.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the title area does not reserve room for the arrow.
            arrowView.setVisibility(GONE);
        }

        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
    }

    public void showImage() {
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * LayoutParams resolves to RelativeLayout.LayoutParams, so the title's parent must be a
     * RelativeLayout; the top, right and bottom margins are reset to zero.
     */
    public void setHeadMarginLeft(int marginLeft) {
        LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
        lp.setMargins(marginLeft, 0, 0, 0);
    }
}
