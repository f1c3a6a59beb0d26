/*
 * Shows a no-network icon and message, and hands any click listener to those views and their inner
 * layout instead of keeping it on itself.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.video.R;

public class LiPlayNoNetContainer extends LinearLayout{

    private ImageView iconView;
    private TextView noNetText;

    public LiPlayNoNetContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayNoNetContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public LiPlayNoNetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_li_no_net, this);
        iconView=(ImageView)findViewById(R.id.iv_li_no_net);
        noNetText=(TextView)findViewById(R.id.tv_li_no_net);
    }
    
    /**
     * The listener goes on the icon, the text and the ll_layout_li_no_net layout, not on this
     * view. This relies on initView having already run from the constructor.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        iconView.setOnClickListener(l);
        noNetText.setOnClickListener(l);
        findViewById(R.id.ll_layout_li_no_net).setOnClickListener(l);
    }
}
