// Stand-in for the pull-to-refresh library's header-state listener under its obfuscated name
// com.chanven.lib.cptr.header.a_2 (not served by any registry). Hooks with empty defaults; callers
// use two dialects (q_/r_/u and a/b).
package com.chanven.lib.cptr.header;

public interface a_2 {

    /** The header starts being pulled down. */
    default void q_() {
    }

    /** Same moment as q_(), other dialect. */
    default void a() {
    }

    /** The refresh starts. */
    default void r_() {
    }

    /** Same moment as r_(), other dialect. */
    default void b() {
    }

    /** The refresh completed and the header went back. */
    default void u() {
    }

    /** The header returned to its top position (reset). */
    default void c() {
    }

    /** The header moved: status (1 init, 2 pulling, 3 refreshing, 4 complete) and percent pulled (0..100+). */
    default void a(int status, int percent) {
    }
}
