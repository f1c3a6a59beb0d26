/*
 * Routes OperationPopup's item selection to two listeners that the page sets. The select listener
 * is installed once in the constructor and reads copyListener and replyListener at click time, so
 * the page can set or change them at any point. Selections other than copy and reply, or those
 * whose listener is null, are ignored. show forwards its arguments unchanged to showAt.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.view.View;

/**
 * The older detail page's comment menu: the operation popup at the touch point, whose copy and
 * reply items run the page's listeners.
 */
public class CommentPopup extends OperationPopup {

    private View.OnClickListener copyListener;
    private View.OnClickListener replyListener;

    public CommentPopup(Activity activity) {
        super(activity);
        setSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int which) {
                if (which == ITEM_COPY && copyListener != null) {
                    // The listener receives null as its view, so its code must not rely on that
                    // argument.
                    copyListener.onClick(null);
                } else if (which == ITEM_REPLY && replyListener != null) {
                    replyListener.onClick(null);
                }
            }
        });
    }

    public void show(View holder, int status, int[] touchPoint) {
        showAt(holder, status, touchPoint);
    }

    public void setCopyListener(View.OnClickListener copyListener) {
        this.copyListener = copyListener;
    }

    public void setReplyListener(View.OnClickListener replyListener) {
        this.replyListener = replyListener;
    }
}
