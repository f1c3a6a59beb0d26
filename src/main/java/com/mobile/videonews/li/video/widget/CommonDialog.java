/*
 * Builds a themed confirmation dialog from a title, body text and an array of button labels, but
 * lays it out only when the dialog is created, not in the constructor. onCreate inflates the
 * layout, bindViews looks up the child views, and bindContent fills the title and body and calls
 * addButtons. When a non-empty result message was passed, bindContent then swaps the body for a
 * result panel. Each generated button cell and the rule link send clicks to onClick, which reads
 * the view's Integer tag, tells the PopupCallback the dialog was dismissed, hands the tag to the
 * button listener as an index and closes the dialog. dialogType changes only colours, text size,
 * margins and gravity.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;

/**
 * 公共的弹窗（少于3个按钮时横向排列，否则纵向排列）
 *
 */
public class CommonDialog extends Dialog implements OnClickListener {

    private TextView contentText;
    private Context context = null;
    private String[] labels;

    private String title;
    private String content;

    /**
     * Holds the TextView of each generated button in label order. The constructor sizes it from
     * the labels and addButtons fills it, so index i matches labels[i] and the tag reported on
     * click.
     */
    private TextView[] buttonViews;
    private int buttonCount;
    private CommonDialogClickListener buttonClickListener;
    private LinearLayout buttonContainer;

    private PopupCallback dialogListener;

    private LinearLayout successLayout;
    private TextView titleText;
    private TextView ruleText;
    private ImageView failIcon;
    private TextView failReason;
    private TextView failTips;

    /**
     * Styling selector read by bindContent and addButtons. It stays 0 unless the constructor
     * taking an int sets it, and at 0 none of the type-specific branches apply.
     */
    private int dialogType;

    public interface CommonDialogClickListener {
        public void onButtonClick(View view, int buttonIndex);
    }

    /** The button listener under its other name: onClick(view, button index). */
    public interface OnButtonClickListener {
        void onClick(View view, int which);
    }

    /**
     * Empty means the normal body text is shown. The literal "success" selects the approval panel,
     * and any other text selects the failure panel and is shown there as the tip.
     */
    private String failMessage = "";

    /**
     * labels must not be null, because its length sizes the button array; an empty array gives a
     * dialog with no buttons. dialogType stays 0 here.
     */
    public CommonDialog(Context context, String title, String content, String[] labels) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        buttonCount = labels.length;
        buttonViews = new TextView[buttonCount];
        this.labels = labels;
        this.content = content;
        this.title = title;
        failMessage = "";
    }

    public CommonDialog(Context context, String title, String content, String[] labels, int dialogType) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        buttonCount = labels.length;
        buttonViews = new TextView[buttonCount];
        this.labels = labels;
        this.content = content;
        this.title = title;
        failMessage = "";
        this.dialogType = dialogType;
    }

    /**
     * The only constructor that sets a result message; dialogType stays 0, so the type-specific
     * body styling is skipped.
     */
    public CommonDialog(Context context, String title, String content, String[] labels, String message) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        buttonCount = labels.length;
        buttonViews = new TextView[buttonCount];
        this.labels = labels;
        this.content = content;
        this.title = title;
        this.failMessage = message;
    }

    /**
     * Adapts the other listener interface by wrapping it in a CommonDialogClickListener that
     * forwards the view and index unchanged. Passing null clears the listener instead of wrapping
     * it.
     */
    public void setOnButtonClickListener(final OnButtonClickListener listener) {
        setOnButtonClickListener(listener == null ? null : new CommonDialogClickListener() {
            @Override
            public void onButtonClick(View view, int buttonIndex) {
                listener.onClick(view, buttonIndex);
            }
        });
    }

    public void showDialog() {
        show();
    }

    /**
     * The listener is read only at click time, so it may be set before or after show().
     */
    public void setOnButtonClickListener(CommonDialogClickListener listener) {
        this.buttonClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before bindContent, because bindContent and addButtons use the views
        // it finds. Both run when the dialog is created, so the constructor arguments must already
        // be final by then.
        setContentView(R.layout.dialog_settings_common);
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
        failIcon = (ImageView) findViewById(R.id.iv_get_mesfollow);
        failReason = (TextView) findViewById(R.id.tv_getfail_reason);
        failTips = (TextView) findViewById(R.id.tv_getfail_tips);
        ruleText = (TextView) findViewById(R.id.tv_erting_rule);

    }

    /**
     * 绑定内容
     */
    private void bindContent() {
        // A null content leaves whatever text the layout defines.
        if (this.content != null) {
            contentText.setText(content);
        }

        // Without a title the title row is hidden and the body text is set to 16sp instead.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setWidth(LayoutParams.MATCH_PARENT);
            titleText.setHeight(ScreenUtils.dpToPx(40));
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        // Buttons are added before the result-panel choice, so they appear in every mode.
        addButtons(labels);
        if (!TextUtils.isEmpty(failMessage)) {
            // Approval panel: the body is hidden, the result layout is shown, and the rule text
            // becomes clickable with tag 11. onClick forwards that tag to the listener as if it
            // were a button index.
            if (failMessage.equals("success")) {//展示审核成功
                contentText.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                ruleText.setClickable(true);
                ruleText.setOnClickListener(this);
                ruleText.setTag(11);

            } else {//展示审核失败
                contentText.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                failReason.setText(R.string.kitaty_paike_fail);
                failIcon.setImageResource(R.drawable.iv_kiting_fail_tip);
                failTips.setText(failMessage);
                ruleText.setClickable(true);
                ruleText.setOnClickListener(this);
                ruleText.setTag(12);
            }
        } else {//展示正常内容
            contentText.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            // Types 2 and 7 restyle the body only when a title is present, and type 7 also adds
            // margin to the title and bolds it. setTextSize(14) with no unit is read as sp.
            if (dialogType == 2 && !TextUtils.isEmpty(title)) {
                contentText.setTextColor(context.getResources().getColor(R.color.li_common_text_color));
                contentText.setTextSize(14);
                ViewUtils.setMarginsIfNonZero(contentText, ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(11));
            }
            if (dialogType == 7 && !TextUtils.isEmpty(title)) {
                contentText.setTextColor(context.getResources().getColor(R.color.li_common_text_color));
                contentText.setTextSize(14);
                ViewUtils.setMarginsIfNonZero(contentText, ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(18));
                ViewUtils.setMarginsIfNonZero(titleText, 0, 0, ScreenUtils.dpToPx(5), 0);
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // Type 4 left-aligns the body whether or not a title is present.
            if (dialogType == 4) {
                contentText.setGravity(Gravity.LEFT);
            }

        }

    }

    /**
     * 添加按钮
     */
    private void addButtons(String[] labels) {
        // With fewer than three labels, cells sit side by side with weight 1 each in the
        // container's own orientation, split by 1 px vertical lines. With three or more, the
        // container turns vertical, each row is 50 dp high, and rows are split by 1 px horizontal
        // lines. For two labels the container gets cell 0, a divider, then cell 1.
        if (labels.length < 3) {
            for (int i = 0; i < labels.length; i++) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50), 1);
                buttonContainer.addView(linearLayout, params);

                // No divider follows the last cell, so n labels give n - 1 dividers.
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
                // For types 1, 2, 3, 4, 5 and 7 the first button uses the secondary text colour
                // instead of orange; later buttons stay orange.
                if ((dialogType == 1 || dialogType == 3 || dialogType == 4 || dialogType == 5) && i == 0) {
                    button.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                }
                if (dialogType == 2 && i == 0) {
                    button.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                }
                if (dialogType == 7 && i == 0) {
                    button.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                }
                // The click target is the wrapping cell, not the TextView, and its tag i is the
                // index passed on to the listener.
                linearLayout.setOnClickListener(this);
                linearLayout.setClickable(true);
                linearLayout.setTag(i);
                linearLayout.addView(button, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                buttonViews[i] = button;

            }
        } else {
            // This branch ignores dialogType, so every button here keeps the orange colour.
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
        // onBeforeShow is called after super.show(), which is also when onCreate builds the
        // content on the first show.
        super.show();
        if (dialogListener != null) {
            dialogListener.onBeforeShow();
        }
    }

    @Override
    public void onClick(View view) {
        // Every clickable view in this dialog carries an Integer tag: 0 to n - 1 for buttons, and
        // 11 or 12 for the rule text.
        int position = (Integer) view.getTag();
        // The PopupCallback hears of the dismissal before the button listener runs, and dismiss()
        // comes last, so the dialog closes after each handled tap.
        if (dialogListener != null) {
            dialogListener.onDismissed();
        }
        if (buttonClickListener != null) {
            buttonClickListener.onButtonClick(view, position);
        }
        dismiss();
    }

    public PopupCallback getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(PopupCallback dialogListener) {
        this.dialogListener = dialogListener;
    }
}
