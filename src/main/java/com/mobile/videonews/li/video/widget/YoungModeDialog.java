/*
 * A tip dialog, 84% of the screen wide, that the back key and outside taps cannot close. Either of
 * its two buttons reports choice 0 to the OnChoiceListener and then cancels the dialog. Only the
 * layout_young_mode_into button also opens the young-mode settings first.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.IntentNavigator;

public class YoungModeDialog extends Dialog implements View.OnClickListener {

    private OnChoiceListener listener;
    private Context context;

    public YoungModeDialog(Context context) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key does not close it, and initView turns off outside taps, so only the two
        // buttons do.
        setCancelable(false);
        initView();
    }

    /**
     * Does nothing when already showing, and swallows any exception thrown by show().
     */
    public void showSafely() {
        if (!isShowing()) {
            try {
                show();
            } catch (Exception e) {

            }
        }
    }

    public void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tips_young_mode, null);
        setContentView(contentView);
        // Example: a 1080 px wide screen gives (int) 907.2 = 907 px, used for both the window
        // width and the top image.
        int width = (int) (ScreenUtils.getScreenWidth() * 0.84);
        adjustLayout(contentView, width);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    private void adjustLayout(View contentView, int width) {
        View intoView = contentView.findViewById(R.id.layout_young_mode_into);
        View iSureView = contentView.findViewById(R.id.tv_young_sure);
        // Keeps the top image at a 315:210 ratio; for a width of 907 the height is 907*210/315 =
        // 604 after integer division.
        ViewUtils.setSize(contentView.findViewById(R.id.iv_young_dialog_top), width, width * 210 / 315);
        intoView.setOnClickListener(this);
        iSureView.setOnClickListener(this);
    }

    private void notifyResult(int result) {
        if (listener != null)
            listener.onChoice(this, result);
    }


    @Override
    public void onClick(View view) {
        // The settings page opens before the listener runs. Both buttons send 0, so the listener
        // cannot tell them apart by that value.
        if (view.getId() == R.id.layout_young_mode_into) {
            IntentNavigator.openYoungSetting("0", context);
        }
        notifyResult(0);
        cancel();
    }

    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }


    public interface OnChoiceListener {
        public void onChoice(YoungModeDialog dialog, int which);
    }
}
