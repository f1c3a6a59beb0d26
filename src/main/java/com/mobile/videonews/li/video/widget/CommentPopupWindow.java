package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.view.View;

/**
 * The comment menu of a list (OperationPopup): with two entries it shows reply and copy, with three
 * it adds delete. Reply, copy and delete reach the menu listener as its first, second and third entry.
 */
public class CommentPopupWindow extends OperationPopup {

    public interface CommentMenuListener {
        void onReplyClick();

        void onCopyClick();

        void onLongPressClick();

        void onMoreClick();
    }

    private PopupDismissListener dismissListener;

    public CommentPopupWindow(Activity activity) {
        super(activity);
    }

    public void setMenuListener(final CommentMenuListener listener) {
        setSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int which) {
                if (which == ITEM_REPLY) {
                    listener.onReplyClick();
                } else if (which == ITEM_COPY) {
                    listener.onCopyClick();
                } else if (which == ITEM_DELETE) {
                    listener.onLongPressClick();
                } else if (which == ITEM_REPORT) {
                    listener.onMoreClick();
                }
            }
        });
    }

    public void setDismissListener(final PopupDismissListener listener) {
        this.dismissListener = listener;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismissed();
            }
        });
    }

    public void show(View anchor, String[] menu, int[] location) {
        if (dismissListener != null) {
            dismissListener.onBeforeShow();
        }
        showAt(anchor, menu.length > 2 ? 2 : 1, location);
    }
}
