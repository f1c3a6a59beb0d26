/*
 * Shows a prompt built from the dialog_push_open layout, with a row or column of buttons made from
 * the given labels plus a close icon. onCreate inflates the layout, bindViews looks up the views,
 * and bindContent adds the buttons and wires the close icon. Every click goes through onClick,
 * which reads the view's Integer tag and notifies the PopupCallback of the dismissal. It then
 * forwards the tag to the button listener and closes the dialog.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

/***
 * Push入口的提示窗口
 */
public class PushOpenDialog extends Dialog implements OnClickListener {

    private TextView contentText;
    private Context context = null;
    private String[] labels;

    /**
     * One TextView per label; its index matches both the label and the click tag of its cell.
     */
    private TextView[] buttonViews;
    private int buttonCount;
    private PushOpenClickListener buttonClickListener;
    private LinearLayout buttonContainer;

    private PopupCallback dialogListener;

    private LinearLayout successLayout;
    private TextView titleText;
    private ImageView icon;
    private TextView failReason;
    private TextView failTips;

    /**
     * Close icon; its click reaches the listener as index 11, alongside the button indexes.
     */
    private ImageView closeButton;
    private int dialogType;


    public interface PushOpenClickListener {
        public void onButtonClick(View view, int buttonIndex);
    }

    /**
     * Read only at click time, so it may be set before or after show().
     */
    public void setOnButtonClickListener(PushOpenClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * labels must be non-null: its length sizes buttonViews, and an empty array adds no buttons.
     */
    public PushOpenDialog(Context context, String[] labels) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        buttonCount = labels.length;
        buttonViews = new TextView[buttonCount];
        this.labels = labels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before content because addButtons and the close-icon wiring use them;
        // this runs when the dialog is created.
        setContentView(R.layout.dialog_push_open);
        bindViews();
        bindContent();
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        buttonContainer = (LinearLayout) findViewById(R.id.lv_dialog_button);
        successLayout = (LinearLayout) findViewById(R.id.ll_erting_success);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        icon = (ImageView) findViewById(R.id.iv_get_mesfollow);
        failReason = (TextView) findViewById(R.id.tv_getfail_reason);
        failTips = (TextView) findViewById(R.id.tv_getfail_tips);
        closeButton = (ImageView) findViewById(R.id.iv_get_mesfollow_close);
    }

    /**
     * 绑定内容：添加按钮并设置关闭按钮
     */
    private void bindContent() {
        addButtons(labels);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(this);
        // Tag 11 is how the listener tells the close icon apart from buttons 0 to n - 1.
        closeButton.setTag(11);
    }

    /**
     * 添加按钮
     */
    private void addButtons(String[] labels) {
        // Under three labels, equal-weight 50 dp cells sit side by side with 1 px vertical
        // dividers between them. Otherwise the container turns vertical, with full-width 50 dp
        // rows and 1 px horizontal dividers. Two labels give three children: cell, divider, cell.
        if (labels.length < 3) {
            for (int i = 0; i < labels.length; i++) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50), 1);
                buttonContainer.addView(linearLayout, params);
                // Dividers go only between cells, n - 1 in all.
                if (i != labels.length - 1) {
                    View lineView = new View(context);
                    lineView.setBackgroundResource(R.color.mypage_line_h);
                    buttonContainer.addView(lineView, new ViewGroup.LayoutParams(1, LayoutParams.MATCH_PARENT));
                }
                TextView button = new TextView(context);
                button.setText(labels[i]);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.li_medium_text_size));
                button.setTextColor(context.getResources().getColor(R.color.li_common_orange_color));
                // For types 1, 2 and 3 the first button takes the secondary text colour in place
                // of orange.
                if ((dialogType == 1 || dialogType == 3) && i == 0) {
                    button.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                }
                if (dialogType == 2 && i == 0) {
                    button.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                }
                // The wrapping cell is the click target and carries index i as its tag.
                linearLayout.setOnClickListener(this);
                linearLayout.setClickable(true);
                linearLayout.setTag(i);
                linearLayout.addView(button, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                buttonViews[i] = button;

            }
        } else {
            // This branch applies no type-specific colour, so every button is orange.
            buttonContainer.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < labels.length; i++) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50));
                buttonContainer.addView(linearLayout, params);

                if (i != labels.length - 1) {
                    View lineView = new View(context);
                    lineView.setBackgroundResource(R.color.mypage_line_h);
                    buttonContainer.addView(lineView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                }

                TextView button = new TextView(context);
                button.setText(labels[i]);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.li_medium_text_size));
                button.setTextColor(context.getResources().getColor(R.color.li_common_orange_color));
                linearLayout.setOnClickListener(this);
                linearLayout.setClickable(true);
                linearLayout.setTag(i);
                linearLayout.addView(button, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                buttonViews[i] = button;

            }
        }
    }

    @Override
    public void show() {
        // onBeforeShow runs after super.show(), when the content already exists.
        super.show();
        if (dialogListener != null) {
            dialogListener.onBeforeShow();
        }
    }

    @Override
    public void onClick(View view) {
        // Tags here are always Integers: a button index, or 11 for the close icon.
        int position = (Integer) view.getTag();
        // The dismissal is reported before the button listener runs, and dismiss() follows every
        // click.
        if (dialogListener != null) {
            dialogListener.onDismissed();
        }
        if (buttonClickListener != null) {
            buttonClickListener.onButtonClick(view, position);
        }
        Logger.logError("jktag==", "1111==" + position);
        dismiss();
    }

    public PopupCallback getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(PopupCallback dialogListener) {
        this.dialogListener = dialogListener;
    }
}
