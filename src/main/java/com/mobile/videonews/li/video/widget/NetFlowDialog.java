/*
 * Shows a non-cancelable confirmation dialog with one, two or three buttons and a tips text, sized
 * to 73% of the screen width, and reports which button was pressed. The constructor taking a
 * content string fills default texts from string resources and turns on needStat. The other
 * constructors take the texts as given and leave needStat off. onCreate calls initView, which
 * builds the page info for click logging, inflates the layout and lets bindViews pick the button
 * layout by type. A click maps to buttonType 1 (confirm), 2 (cancel) or 3 (no-remind), is logged
 * when needStat is on, goes to the DialogClickListener, and then the dialog is cancelled.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;

public class NetFlowDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Holds the last value passed as content or to updateContent. It is stored but never read
     * back.
     */
    private String content = null;
    private PageInfo pageInfo;

    public static final int TYPE_ONE = 1;// 单个按钮
    public static final int TYPE_TWO = 2;// 下一步 取消
    public static final int TYPE_THREE = 3;// 下一步 取消 不再提醒
    /**
     * bindViews gives the three-button layout to any value other than TYPE_ONE, TYPE_TWO and 4.
     * The value 4 gets that layout plus a picture area and a title.
     */
    private int type = TYPE_THREE;

    private DialogClickListener listener;
    /**
     * 是否进行日志采集
     */
    private boolean needStat = false;

    private String confirmText;
    private String cancelText;
    private String noRemindText;
    private String titleText;
    private String tipsText;
    private Context context;
    private View contentView;

    /**
     * The only constructor that turns on needStat. Only dialogs built here log clicks, clear the
     * mobile traffic tip setting on no-remind, and respond to updateContent.
     */
    public NetFlowDialog(Context context, String content) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.content = content;
        initTexts(content);
    }

    public NetFlowDialog(Context context, String tips, String confirmText) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.confirmText = confirmText;
        this.tipsText = tips;
        this.type = TYPE_ONE;
    }

    public NetFlowDialog(Context context, String tips, String confirmText, String cancelText) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.tipsText = tips;
        this.type = TYPE_TWO;
    }

    public NetFlowDialog(Context context, String tips, String confirmText, String cancelText, String noRemindText) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.noRemindText = noRemindText;
        this.tipsText = tips;
        this.type = TYPE_THREE;
    }

    /**
     * The only constructor that sets titleText and the only one that can select type 4.
     */
    public NetFlowDialog(Context context, String title, String tips, String confirmText,
                         String cancelText, String noRemindText, int type) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.noRemindText = noRemindText;
        this.titleText = title;
        this.tipsText = tips;
        this.type = type;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the back key does not close the dialog. Together with
        // setCanceledOnTouchOutside(false), that leaves the buttons as the way out.
        this.setCancelable(false);
        /**
         * 屏蔽搜索键
         */
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true consumes the search key so it does nothing while the dialog is
                // up. Every other key gets the default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;

                } else {
                    return false;
                }

            }

        });
        initView();
    }

    /**
     * The parameter is the content passed to the constructor. If TextUtils.isEmpty is true for it,
     * the net_flow_tips text is used; otherwise the content is formatted into the
     * video_flow_use_dialog string.
     */
    private void initTexts(String size) {
        confirmText = CommonUtils.getStringRes(R.string.next);
        cancelText = CommonUtils.getStringRes(R.string.cancel);
        noRemindText = CommonUtils.getStringRes(R.string.next_no_remind);
        if (TextUtils.isEmpty(size)) {
            tipsText = CommonUtils.getStringRes(R.string.net_flow_tips);
        } else {
            tipsText = String.format(CommonUtils.getStringRes(R.string.video_flow_use_dialog), size);
        }
        type = TYPE_THREE;
        needStat = true;
    }

    public void showIfNotShowing() {
        // Calling show only while hidden keeps the dialog from being shown twice.
        if (!isShowing()) {
            show();
        }
    }

    public void initView() {
        // pageInfo is created here, during onCreate, so reportArea must not run before the dialog
        // has been created.
        pageInfo = ActionLogHelper.newPageInfo("", ReportCodes.PAGE_NET_FLOW_DIALOG);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tips_net_flow, null);
        setContentView(contentView);
        bindViews(contentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a screen width of 1080 gives (int)(1080 * 0.73) = 788 px.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.73d);
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(false);
    }

    private void bindViews(View contentView) {
        View layout_two_btn = contentView.findViewById(R.id.layout_two_btn);
        View layout_three_btn = contentView.findViewById(R.id.layout_three_btn);
        TextView contentTV = (TextView) contentView.findViewById(R.id.tv_content);
        TextView contentImgTV = (TextView) contentView.findViewById(R.id.tv_content_img);
        TextView contentTitleTV = (TextView) contentView.findViewById(R.id.tv_content_title);
        Button h_leftBtn = (Button) contentView.findViewById(R.id.btn_h_left);
        Button h_rightBtn = (Button) contentView.findViewById(R.id.btn_h_right);
        Button nextBtn = (Button) contentView.findViewById(R.id.btn_next);
        Button cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        Button nextNoRemindBtn = (Button) contentView.findViewById(R.id.btn_next_no_remind);

        contentTV.setText(tipsText);
        // TYPE_ONE reuses the two-button row but hides the right button and the vertical line, so
        // the left button alone carries confirmText.
        if (type == TYPE_ONE) {
            layout_two_btn.setVisibility(View.VISIBLE);
            layout_three_btn.setVisibility(View.GONE);

            View line = contentView.findViewById(R.id.line_ver);
            line.setVisibility(View.GONE);

            h_rightBtn.setVisibility(View.GONE);
            h_leftBtn.setOnClickListener(this);
            h_leftBtn.setText(confirmText);

        } else if (type == TYPE_TWO) {

            layout_two_btn.setVisibility(View.VISIBLE);
            layout_three_btn.setVisibility(View.GONE);
            h_leftBtn.setOnClickListener(this);
            h_rightBtn.setOnClickListener(this);
            h_leftBtn.setText(confirmText);
            h_rightBtn.setText(cancelText);

        } else if (type == 4) {

            layout_two_btn.setVisibility(View.GONE);
            layout_three_btn.setVisibility(View.VISIBLE);
            nextBtn.setText(confirmText);
            cancelBtn.setText(cancelText);
            nextNoRemindBtn.setText(noRemindText);
            nextBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            nextNoRemindBtn.setOnClickListener(this);

            contentImgTV.setVisibility(View.VISIBLE);
            // The image height keeps a 210 : 315 ratio to the dialog width. With a 1080 px screen
            // it is (int)(1080 * 0.73 * 210 / 315) = (int)525.6 = 525 px. The math is done in
            // double because of 0.73d, so the division does not truncate early.
            contentImgTV.setHeight((int) (ScreenUtils.getScreenWidth() * 0.73d * 210 / 315));
            contentTitleTV.setVisibility(View.VISIBLE);
            // An empty titleText keeps whatever text the layout gives the title view.
            if (!TextUtils.isEmpty(titleText)) {
                contentTitleTV.setText(titleText);
            }
            contentTitleTV
                    .setTextColor(context.getResources().getColor(R.color.li_assist_text_color));
            contentTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 14);

            contentTV.setPadding(ScreenUtils.dp2px(20), 0, ScreenUtils.dp2px(20), ScreenUtils.dp2px(20));
            contentTV.setTextColor(context.getResources().getColor(
                    R.color.li_secondary_assist_text_color));
            contentTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 12);

            cancelBtn.setTextColor(context.getResources().getColor(
                    R.color.li_secondary_assist_text_color));
            nextNoRemindBtn.setTextColor(context.getResources().getColor(
                    R.color.li_secondary_assist_text_color));

            nextBtn.setPadding(ScreenUtils.dp2px(17), ScreenUtils.dp2px(12), ScreenUtils.dp2px(17),
                    ScreenUtils.dp2px(12));
            cancelBtn.setPadding(ScreenUtils.dp2px(17), ScreenUtils.dp2px(12), ScreenUtils.dp2px(17),
                    ScreenUtils.dp2px(12));
            nextNoRemindBtn.setPadding(ScreenUtils.dp2px(17), ScreenUtils.dp2px(12), ScreenUtils.dp2px(17),
                    ScreenUtils.dp2px(12));

        } else {
            layout_two_btn.setVisibility(View.GONE);
            layout_three_btn.setVisibility(View.VISIBLE);
            nextBtn.setText(confirmText);
            cancelBtn.setText(cancelText);
            nextNoRemindBtn.setText(noRemindText);
            nextBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            nextNoRemindBtn.setOnClickListener(this);
        }
    }

    /**
     * With no listener set, nothing is called, but the click is still logged and the dialog still
     * cancelled.
     */
    private void notifyListener(int buttonType) {
        if (listener != null) {
            listener.onDialogClick(NetFlowDialog.this, buttonType);
        }
    }

    public void reportArea(String area) {
        // The area is built from the page's request id, so the click log ties back to the page
        // created in initView.
        AreaInfo leftAreaInfo = new AreaInfo(pageInfo.getReq_id(), area);
        ActionLogHelper.buildClickLog(pageInfo, null, leftAreaInfo, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Stays 0 only for an id not listed below. Every view given this listener in bindViews has
        // one of these ids.
        int buttonType = 0;

        switch (id) {
            case R.id.btn_h_left:
            case R.id.btn_next:
                // The left button of the two-button row and the next button of the three-button
                // row both count as confirm.
                buttonType = 1;
                if (needStat)
                    reportArea(StatCode.AREA_FLOW_NEXT);
                break;

            case R.id.btn_h_right:
            case R.id.btn_cancel:
                buttonType = 2;
                if (needStat)
                    reportArea(StatCode.AREA_FLOW_CANCEL);
                break;

            case R.id.btn_next_no_remind:
                // Only a dialog with needStat on turns off the mobile traffic tip setting.
                // Otherwise buttonType 3 is only reported to the listener.
                if (needStat) {
                    AppSettings.getInstance().setMobileTrafficTip(false);
                }
                buttonType = 3;
                if (needStat)
                    reportArea(StatCode.AREA_FLOW_NO_REMIND);
                break;
        }

        // The listener runs before cancel(), so the dialog is still showing while the listener
        // handles the click.
        notifyListener(buttonType);
        cancel();
    }

    /**
     * The new content is always stored, but the text is updated only for a needStat dialog whose
     * view has already been built. Otherwise nothing visible changes. The text rules are the same
     * as in initTexts.
     */
    public void updateContent(String size) {
        content = size;
        if (needStat && null != contentView) {
            if (TextUtils.isEmpty(size)) {
                tipsText = CommonUtils.getStringRes(R.string.net_flow_tips);
            } else {
                tipsText = String.format(CommonUtils.getStringRes(R.string.video_flow_use_dialog), size);
            }
            TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
            contentText.setText(tipsText);
        }
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener {
        public void onDialogClick(NetFlowDialog dialog, int buttonType);
    }
}
