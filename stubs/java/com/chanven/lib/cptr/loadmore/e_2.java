// Stand-in for the pull-to-refresh library's load-more listener under its obfuscated name
// com.chanven.lib.cptr.loadmore.e_2 (not served by any registry); the same as OnLoadMoreListener.
package com.chanven.lib.cptr.loadmore;

public interface e_2 extends OnLoadMoreListener {
}
