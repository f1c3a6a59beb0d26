/*
 * Base for card holders that wrap an inflated item view. Every constructor funnels into the
 * four-argument one, which stores width, offset and compact and then calls initViews followed by
 * initSize, so subclasses look up their views first and size them second.
 */
package com.mobile.videonews.li.video.adapter.base.card;

import android.view.View;

public abstract class BaseCardHolder {
    public static final int DEFAULT_TYPE = 0;
    protected boolean compact;
    protected int width;
    protected int offset;
    protected View itemView;

    protected BaseCardHolder(View itemView) {
        this(itemView, 0, 0);
    }

    protected BaseCardHolder(View itemView, int width) {
        this(itemView, width, 0);
    }

    protected BaseCardHolder(View itemView, int width, int offset) {
        this(itemView, width, offset, false);
    }

    protected BaseCardHolder(View itemView, int width, boolean compact) {
        this(itemView, width, 0, compact);
    }

    protected BaseCardHolder(View itemView, int width, int offset, boolean compact) {
        this.itemView = itemView;
        this.width = width;
        this.offset = offset;
        this.compact = compact;
        // Runs before subclass constructors assign their own fields
        initViews();
        // initSize comes second because subclass implementations size the views that initViews
        // looked up.
        initSize();
    }

    protected View findView(int resId) {
        return itemView.findViewById(resId);
    }

    protected abstract void initViews();

    public abstract void bindData(int type, Object o);

    /**
     * Uses type 0, which the spacer-style subclasses treat as showing neither side spacer.
     */
    public void bindData(Object o) {
        bindData(DEFAULT_TYPE, o);
    }

    public abstract void setItemVisible(boolean visible);

    protected abstract void initSize();
}
