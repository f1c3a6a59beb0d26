// Stand-in for the pull-to-refresh library's default handler under its obfuscated name
// com.chanven.lib.cptr.b_2 (not served by any registry); the same as PtrDefaultHandler.
package com.chanven.lib.cptr;

public abstract class b_2 extends PtrDefaultHandler {

    /** Same as PtrDefaultHandler.canChildScrollUp. */
    public static boolean a(android.view.View view) {
        return canChildScrollUp(view);
    }
}
