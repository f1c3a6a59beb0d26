// Stand-in for the pull-to-refresh library's com.chanven.lib.cptr.PtrDefaultHandler (not served by
// any registry): a handler that allows a pull while the content is scrolled to its top.
package com.chanven.lib.cptr;

import android.view.View;
import android.widget.AbsListView;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** Whether the view can still scroll up (its content is not at the top). */
    public static boolean canChildScrollUp(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            return list.getChildCount() > 0
                    && (list.getFirstVisiblePosition() > 0
                    || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        return view.canScrollVertically(-1);
    }

    /** Default check: the content may be pulled down when it cannot scroll up. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(PtrFrameLayout.findScrollTarget(content));
    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
