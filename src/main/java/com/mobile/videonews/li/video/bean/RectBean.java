/*
 * Captures a view's position in its window and its size, optionally tied to a ListContInfo. When
 * there is no view it falls back to a full-width 16:9 box at the origin. The card-type constructor
 * picks which child view to measure.
 */
package com.mobile.videonews.li.video.bean;

import android.view.View;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.io.Serializable;

public class RectBean implements Serializable{

    private int x;
    private int y;
    private int width;
    private int height;

    private ListContInfo listContInfo;

    public RectBean(View mView, int cardType) {
        View view ;
        // Only types 0 and 2 are handled; any other type skips initBean and leaves position and
        // size at 0.
        switch (cardType) {
            case 0:
                /* middle layout*/
                view = mView.findViewById(R.id.iv_v2_medium_card_item_content);
                initBean(view);
                break;
            case 2:
                /* small layout*/
                view = mView.findViewById(R.id.iv_v2_small_card_item_content);
                initBean(view);
                break;
        }
    }

    public void initBean(View view) {
        // findViewById can return null, and then this fallback applies; e.g. a 1080-pixel-wide
        // screen gives height 1080 × 9 / 16 = 607 after integer division.
        if (view == null) {
            setX(0);
            setY(0);
            setWidth(ScreenUtils.getScreenWidth());
            setHeight(ScreenUtils.getScreenWidth() * 9 / 16);
        } else {
            int location[] = new int[2];
            view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
            setX(location[0]);
            setY(location[1]);
            // A view that has not been laid out yet reports width and height 0.
            setWidth(view.getWidth());
            setHeight(view.getHeight());
        }
    }

    public RectBean(View view) {
        initBean(view);
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ListContInfo getListContInfo() {
        return listContInfo;
    }

    /**
     * For serialization to succeed, the stored ListContInfo must be serializable or null.
     */
    public void setListContInfo(ListContInfo listContInfo) {
        this.listContInfo = listContInfo;
    }

    @Override
    public String toString() {
        // Each number is wrapped in single quotes.
        return "RectBean{" +
                "x='" + x + '\'' +
                ",y='" + y + '\'' +
                ",width='" + width + '\'' +
                ",height='" + height + '\'' +
                '}';
    }
}
