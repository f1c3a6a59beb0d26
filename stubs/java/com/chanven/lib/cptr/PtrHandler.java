// Stand-in for the pull-to-refresh library's com.chanven.lib.cptr.PtrHandler (not served by any
// registry). Callers use two naming dialects (onRefreshBegin/checkCanDoRefresh and the obfuscated
// a/b); each pair forwards to the other, so an implementation overrides one of each pair.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    /** Called when a refresh starts (pulled past the header, or autoRefresh). */
    default void onRefreshBegin(PtrFrameLayout frame) {
        a(frame);
    }

    default void a(PtrFrameLayout frame) {
        onRefreshBegin(frame);
    }

    /** Whether a downward pull may start pulling the header now. */
    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return b(frame, content, header);
    }

    default boolean b(PtrFrameLayout frame, View content, View header) {
        return checkCanDoRefresh(frame, content, header);
    }
}
