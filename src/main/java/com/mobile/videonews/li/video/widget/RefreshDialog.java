/*
 * Loading dialog that plays a frame animation. onCreate inflates the layout, binds the icon and
 * its container, then starts the animation, so startAnim relies on bindViews having run first.
 * With hasBackground false the container's background is removed and only the icon shows.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.video.R;

public class RefreshDialog extends Dialog {

    private ImageView iconView;
    private RelativeLayout contentLayout;
    private AnimationDrawable animation;
    private Context context;
    private boolean hasBackground;

    public RefreshDialog(Context context, boolean hasBackground) {
        super(context, R.style.StyleLiRefreshDialog);
        this.context = context;
        this.hasBackground = hasBackground;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_li_refresh);
        bindViews();
        startAnim();
    }

    /**
     * 获取view
     */
    public void bindViews() {
        iconView = (ImageView) this.findViewById(R.id.iv_dialog_li_refresh);
        contentLayout = (RelativeLayout) this.findViewById(R.id.rv_dialog_li_refresh);
    }

    /**
     * 开始动画
     */
    public void startAnim() {
        if (!hasBackground) {
            contentLayout.setBackground(null);
        }
        iconView.setImageResource(R.drawable.li_dialog_refresh_shape);
        // The cast holds only while li_dialog_refresh_shape is an AnimationDrawable; the reference
        // kept here is what stopAnim stops.
        animation = (AnimationDrawable) iconView.getDrawable();
        animation.start();
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        // Does nothing unless startAnim has run; the reference is cleared afterwards.
        if (animation == null) {
            return;
        }
        animation.stop();
        animation = null;
    }
}
