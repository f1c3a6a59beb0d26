// Stand-in for the swipe-back library's listener under its obfuscated name com.jude.swipbackhelper.e_2
// (not served by any registry). All members are hooks with empty defaults so a caller overrides the
// ones it needs.
package com.jude.swipbackhelper;

public interface e_2 {

    /**
     * During a swipe: percent 0..1 of the page width, offset the content offset in pixels,
     * overClose true once releasing would close the page.
     */
    default void a(float percent, int offset, boolean overClose) {
    }

    /** The gesture started at the edge. */
    default void a() {
    }

    /** The page is being closed by the swipe. */
    default void b() {
    }

    /** The swipe ended (closed or returned). */
    default void c() {
    }
}
