/*
 * Shows a dialog with a message, a title strip whose background is a drawable resource, and
 * buttons built in code from a string array. The constructor only stores its arguments. onCreate
 * inflates the layout, then bindViews finds the views and populate fills them, so those two must
 * run in that order after setContentView. A tap on a button passes its array index to the
 * ButtonClickListener, if one is set, and then dismisses the dialog.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

public class ButtonListDialog extends Dialog implements View.OnClickListener {

    private String contentText;
    private String[] buttonTexts;
    /**
     * Button TextViews, at the same indexes as buttonTexts. The array is sized once from the
     * constructor's array, so addButtons must not be given a longer array.
     */
    private TextView[] buttonViews;
    private ButtonClickListener listener;

    private int buttonCount;
    private int backgroundRes;

    private LinearLayout buttonLayout;
    private TextView contentView, titleView;
    private Context context;

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * buttons must be non-null because its length is read here. An empty array gives a dialog with
     * no buttons, since the loops in addButtons then never run.
     */
    public ButtonListDialog(Context context, int backgroundRes, String content,
                            String[] buttons) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.buttonCount = buttons.length;
        this.buttonViews = new TextView[buttonCount];
        this.buttonTexts = buttons;
        this.backgroundRes = backgroundRes;
        this.contentText = content;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recomd_common);
        bindViews();
        populate();

        setCanceledOnTouchOutside(false);
    }

    public void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_dialog_title_background);
        contentView = (TextView) findViewById(R.id.tv_dialog_content);
        buttonLayout = (LinearLayout) findViewById(R.id.lv_dialog_button);

    }

    /**
     * A null contentText is shown as empty text.
     */
    public void populate() {
        // 填充文字内容
        if (contentText != null) {
            contentView.setText(contentText);
        } else {
            contentView.setText("");
        }
        titleView.setBackgroundResource(backgroundRes);
        // 添加按钮
        addButtons(buttonTexts);

    }

    public void addButtons(String[] buttons) {

        // Fewer than three buttons go side by side in buttonLayout, which keeps the orientation
        // the inflated layout gives it. Three or more are stacked by switching buttonLayout to
        // vertical. For example, two buttons give one row of two cells ScreenUtils.dp2px(50) tall
        // split by a 1 px vertical line, while three buttons give three full-width rows with two 1
        // px horizontal lines.
        if (buttons.length < 3) {
            for (int i = 0; i < buttons.length; i++) {
                LinearLayout buttonLay = new LinearLayout(context);
                buttonLay.setOrientation(LinearLayout.VERTICAL);
                buttonLay.setGravity(Gravity.CENTER);
                // Each cell gets weight 1, so the cells share the row's width evenly.
                buttonLayout
                        .addView(buttonLay, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(50), 1.0f));

                // A divider follows every cell but the last, in both branches, so n buttons get n
                // - 1 lines.
                if (i != buttons.length - 1) {
                    View lineView = new View(context);
                    lineView.setBackgroundResource(R.color.mypage_line_h);
                    buttonLayout.addView(lineView, new ViewGroup.LayoutParams(1,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }

                TextView button = new TextView(context);
                button.setText(buttons[i]);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 16);
                // Side by side, the first button uses the secondary assist color and the rest are
                // orange. When stacked, all of them are orange.
                if (i == 0) {
                    button.setTextColor(context.getResources().getColor(
                            R.color.li_secondary_assist_text_color));
                } else {
                    button.setTextColor(context.getResources().getColor(
                            R.color.li_common_orange_color));
                }
                // The click listener and the index tag go on the wrapping cell, not on the
                // TextView, so the whole cell is the tap target and onClick reads the index from
                // the cell.
                buttonLay.setOnClickListener(this);
                buttonLay.setClickable(true);
                buttonLay.setTag(i);
                buttonLay.addView(button, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                buttonViews[i] = button;
            }
        } else {
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < buttons.length; i++) {
                LinearLayout buttonLay = new LinearLayout(context);
                buttonLay.setOrientation(LinearLayout.VERTICAL);
                buttonLay.setGravity(Gravity.CENTER);
                buttonLayout
                        .addView(buttonLay, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(50)));

                if (i != buttons.length - 1) {
                    View lineView = new View(context);
                    lineView.setBackgroundResource(R.color.mypage_line_h);
                    buttonLayout.addView(lineView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }

                TextView button = new TextView(context);
                button.setText(buttons[i]);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 16);
                button.setTextColor(context.getResources().getColor(
                        R.color.li_common_orange_color));
                buttonLay.setOnClickListener(this);
                buttonLay.setClickable(true);
                buttonLay.setTag(i);
                buttonLay.addView(button, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                buttonViews[i] = button;
            }
        }


    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index set in addButtons, so it matches the position in
        // buttonTexts and buttonViews.
        int buttonIndex = ((Integer) v.getTag()).intValue();
        if (listener != null) {
            listener.onButtonClick(v, buttonIndex);
        }
        // The dialog closes after every button tap, whether or not a listener is set.
        dismiss();
    }

    /*
     * 监听
     */
    public interface ButtonClickListener {
        public void onButtonClick(View v, int buttonIndex);
    }
}
