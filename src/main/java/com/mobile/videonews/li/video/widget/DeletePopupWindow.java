package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.view.View;

/**
 * The confirm dialog before a delete (CommonDialog): the question and its buttons; the tapped
 * button's index reaches the menu listener with the tapped view.
 */
public class DeletePopupWindow extends CommonDialog {

    public interface DeleteMenuListener {
        void onMenuAction(View anchor, int action);
    }

    public DeletePopupWindow(Context context, String content, String[] labels) {
        super(context, null, content, labels);
    }

    public void setMenuListener(final DeleteMenuListener listener) {
        setOnButtonClickListener(new CommonDialogClickListener() {
            @Override
            public void onButtonClick(View view, int buttonIndex) {
                listener.onMenuAction(view, buttonIndex);
            }
        });
    }

    public void setDismissListener(PopupDismissListener listener) {
        setDialogListener(listener);
    }

    /** Shows the dialog; it places itself, so the anchor and position are not used. */
    public void show(View anchor, int gravity, int x, int y) {
        show();
    }
}
