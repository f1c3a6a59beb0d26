package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.view.View;

import com.mobile.videonews.li.video.bean.HeadAnimBean;
import com.mobile.videonews.li.video.bean.RectBean;

/**
 * The older detail page's entry animation: the current detail animation view, started as soon as
 * the page listens for its end; while it is there the page fades its views in and out through it.
 */
public class VisibilityHelper extends DetailAnimView {

    public interface AnimEndListener {
        void onAnimEnd();
    }

    public VisibilityHelper(Context context, int animType, RectBean targetRect, String imageUrl) {
        super(context, animType, targetRect, imageUrl);
    }

    public void setAnimEndListener(final AnimEndListener listener) {
        startAnim(new DetailAnimCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(HeadAnimBean headBean) {
                listener.onAnimEnd();
            }
        });
    }

    public void applyVisibility(View target, int visibility) {
        startAlphaAnim(target, visibility);
    }

    public void dismiss() {
        hideCard();
    }
}
