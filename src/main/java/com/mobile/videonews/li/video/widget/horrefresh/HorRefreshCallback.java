package com.mobile.videonews.li.video.widget.horrefresh;

/**
 * The steps of a sideways pull on a HorizontalRefreshLayout. A pull past the header's width and
 * released completes: the left side calls onRefresh, the right side onLoadMore (which by default
 * is onRefresh as well). The layout stays pulled open until finishRefresh.
 */
public interface HorRefreshCallback {

    void onRefresh();

    /** The pull on the right side completed. */
    default void onLoadMore() {
        onRefresh();
    }

    /** A pull began. */
    default void onPullStart() {
    }

    /** A pull began (the same moment as onPullStart). */
    default void onRefreshStart() {
    }

    /** A pull was released before it reached the header's width. */
    default void onRefreshCancel() {
    }
}
