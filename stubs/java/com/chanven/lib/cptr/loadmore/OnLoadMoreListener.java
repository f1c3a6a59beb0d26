// Stand-in for the pull-to-refresh library's com.chanven.lib.cptr.loadmore.OnLoadMoreListener (not
// served by any registry). Callers use two dialects (loadMore and the obfuscated a); each forwards
// to the other, so an implementation overrides one.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    default void loadMore() {
        a();
    }

    default void a() {
        loadMore();
    }
}
