package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.view.View;

/**
 * CommonDialog under the name the older input screens use: a question with a left and a right
 * button, the chosen index handed to the listener.
 */
public class ConfirmDialog extends CommonDialog {

    public static final int B_LEFT = 0;
    public static final int B_RIGHT = 1;

    public interface OnActionClickListener {
        void onClickAction(int index);
    }

    /** The older confirm/cancel listener: the first button confirms, the other cancels. */
    public interface IConfirmDialogListener {
        void onConfirm();

        void onCancle();
    }

    public ConfirmDialog(Context context, String title, String content, String[] labels) {
        super(context, title, content, labels);
    }

    public void setOnActionClickListener(final OnActionClickListener listener) {
        setOnButtonClickListener(new CommonDialogClickListener() {
            @Override
            public void onButtonClick(View view, int buttonIndex) {
                listener.onClickAction(buttonIndex);
            }
        });
    }

    public void setConfirmListener(final IConfirmDialogListener listener) {
        setOnButtonClickListener(new CommonDialogClickListener() {
            @Override
            public void onButtonClick(View view, int buttonIndex) {
                if (buttonIndex == B_LEFT) {
                    listener.onConfirm();
                } else {
                    listener.onCancle();
                }
            }
        });
    }
}
