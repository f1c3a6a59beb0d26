/*
 * Lets the user withdraw earnings: it reads the balance, payout account, user type and identity
 * details from the launching intent, shows the balance and validates the form. When type is
 * non-empty and isPaikeUser is false, extra real-name and ID-card rows appear; whenever
 * isPaikeUser is false, submission goes through ConfirmPasswordAty, whose answer arrives in
 * onActivityResult, and otherwise ApiRequests.applyCash is called directly. Both paths end in
 * showSuccessDialog, which subtracts the amount from the shown balance, or in showErrorDialog. The
 * submit view stays disabled from submission until a result dialog is dismissed or the confirm
 * screen returns, while InputWatcher keeps its look and clickability in step with the fields.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.c_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.modify.ConfirmPasswordAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.text.DecimalFormat;

/**
 * 我的-赚钱-提现
 */

public class KitingEarnsAty extends BaseFragmentActivity {

    /**
     * Holds whichever result dialog (success or error) was built last; each showSuccessDialog or
     * showErrorDialog call replaces it.
     */
    private CommonDialog dialog;// 提示选择框
    private CommonDialog cancelDialog;// 退出选择框
    /**
     * Button labels for the result dialogs, rebuilt with a single label each time one is shown.
     */
    private String[] buttons = null;

    /**
     * Ties the ConfirmPasswordAty launch in submitWithdraw to the matching branch in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CONFIRM = 101;

    private TextView submitView;
    private EditText alipayAccountEdit;
    private EditText amountEdit;
    private TextView errorText;
    private TextView alipayAccountText;
    private TextView balanceText;
    private CustomTitleBar2 titleBar;
    private InputWatcher inputWatcher;
    /**
     * Start as intent values; aliPayAccount and amount are overwritten from the fields on submit,
     * and balance is reduced locally after a success.
     */
    private String aliPayAccount, amount, balance, type;
    private LinearLayout realNameRow, realNameLine, idCardRow, idCardLine;
    private EditText realNameEdit;
    private EditText idCardEdit;
    private String realName;
    private String mobile;
    /**
     * Starts empty, but handleIntent replaces it with the intent extra, which may be null;
     * submitWithdraw resets it to an empty string when the field is empty.
     */
    private String idCard = "";
    /**
     * The direct applyCash call in flight, if any; it is cancelled before a new call, on exit and
     * in destroyWork.
     */
    private ProtocolRequest request;
    /**
     * When equal to "1", the account is shown as read-only text instead of an editable field.
     */
    private String bindAliPayAccount = "";
    private TextView sameUserTipText;
    private TextView sameUserTopTipText;
    /**
     * Statistic identifiers from the caller; when reqId is empty, clicks are not logged.
     */
    private String reqId;
    private String pvId;

    @Override
    public void handleIntent(Intent intent) {
        reqId = getIntent().getStringExtra("mReqId");
        pvId = getIntent().getStringExtra("mPvId");
        aliPayAccount = getIntent().getStringExtra("aliPayAccount");
        balance = getIntent().getStringExtra("balance");
        type = getIntent().getStringExtra("type");
        realName = getIntent().getStringExtra("realName");
        idCard = getIntent().getStringExtra("idCard");
        mobile = getIntent().getStringExtra("mobile");
        bindAliPayAccount = getIntent()
                .getStringExtra("bindAliPayAccount");
        // An empty or missing balance falls back to a default from resources, so refreshBalance
        // has text to parse.
        if (TextUtils.isEmpty(balance)) {
            balance = CommonUtils
                    .getStringRes(R.string.earnings_total_orinal);
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_kitingactivity);
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_earn_kit);
        sameUserTipText = (TextView) findViewById(R.id.tv_normal_user_same_tip);
        sameUserTopTipText = (TextView) findViewById(R.id.tv_normal_user_same_toptip);
        submitView = (TextView) findViewById(R.id.tv_kit_tips);
        balanceText = (TextView) findViewById(R.id.tv_paike_money_return);
        realNameEdit = (EditText) findViewById(R.id.et_notpaike_name_write);
        idCardEdit = (EditText) findViewById(R.id.et_please_input_idcard);
        realNameRow = (LinearLayout) findViewById(R.id.ll_line_notpaike_name);
        realNameLine = (LinearLayout) findViewById(R.id.ll_line_notpaike_line);
        idCardRow = (LinearLayout) findViewById(R.id.ll_line_notpaike_idcard);
        idCardLine = (LinearLayout) findViewById(R.id.ll_line_notpaike_idcard_line);
        errorText = (TextView) findViewById(R.id.tv_error_tips);
        alipayAccountText = (TextView) findViewById(R.id.et_alipay_kit_text);
        alipayAccountEdit = (EditText) findViewById(R.id.et_alipay_kit);
        amountEdit = (EditText) findViewById(R.id.et_kit_money);
        inputWatcher = new InputWatcher();
    }

    @Override
    public void initListener() {
        c_2.b(this).c(false);
        titleBar.setTitleText(R.string.kitearn_title_tip);
        titleBar.setGainViewText(R.string.kitearn_explain_tip);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setLeftImageViewClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setGainViewVisible(true);
        titleBar.setGainPointVisible(false);
        titleBar.setGainViewClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the explanation click only when a reqId was passed, then opens the withdraw
                // explanation page in CommonWebViewAty.
                if (!TextUtils.isEmpty(reqId)) {
                    AreaInfo area = new AreaInfo(reqId, StatCode.CODE_307004);
                    ActionLogHelper.logAction(new PageInfo(reqId, pvId, ReportCodes.pageCodeB), area, (ItemInfo) null);
                }
                Intent intent = new Intent(KitingEarnsAty.this, CommonWebViewAty.class);
                intent.putExtra("urlType", "Withdraw_deposit");
                intent.putExtra("title", CommonUtils.getStringRes(R.string.kitearn_explain_tip));
                startActivity(intent);
            }
        });
        // One shared watcher on all four fields, so any edit re-evaluates the whole form.
        alipayAccountEdit.addTextChangedListener(inputWatcher);
        amountEdit.addTextChangedListener(inputWatcher);
        realNameEdit.addTextChangedListener(inputWatcher);
        idCardEdit.addTextChangedListener(inputWatcher);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logs the submit click when a reqId is present; the checks themselves happen
                // inside submitWithdraw.
                if (!TextUtils.isEmpty(reqId)) {
                    AreaInfo area = new AreaInfo(reqId, StatCode.CODE_307002);
                    ActionLogHelper.logAction(new PageInfo(reqId, pvId, ReportCodes.pageCodeB), area, (ItemInfo) null);
                }
                submitWithdraw();
            }
        });
        // Runs after the watchers are attached: setting the account text here fires InputWatcher,
        // which sets the submit view's first state, e.g. not clickable while the amount is still
        // empty.
        refreshBalance();
        // Identity rows show only for a non-empty type that isPaikeUser rejects, e.g. type "3" for
        // a user whose getIsBianke is not "1"; an empty type keeps them hidden.
        if (!TextUtils.isEmpty(type) && !isPaikeUser(type)) {
            realNameRow.setVisibility(View.VISIBLE);
            realNameLine.setVisibility(View.VISIBLE);
            // With a bound account ("1") the read-only text replaces the edit field and the tip
            // changes; the hidden edit field still holds the account set by refreshBalance, so
            // submitWithdraw can read it.
            if (!TextUtils.isEmpty(bindAliPayAccount)
                    && bindAliPayAccount.equals("1")) {
                alipayAccountEdit.setVisibility(View.GONE);
                alipayAccountText.setVisibility(View.VISIBLE);
                sameUserTipText
                        .setText(R.string.paike_kitaty_zhifubao_reason_bind_final);
            } else {
                alipayAccountEdit.setVisibility(View.VISIBLE);
                alipayAccountText.setVisibility(View.GONE);
                sameUserTipText
                        .setText(R.string.paike_kitaty_zhifubao_reason_first);
            }
            sameUserTopTipText.setVisibility(View.VISIBLE);
            idCardRow.setVisibility(View.VISIBLE);
            idCardLine.setVisibility(View.VISIBLE);
            // Prefills identity fields from the intent; each setText fires InputWatcher again.
            if (!TextUtils.isEmpty(realName)) {
                realNameEdit.setText(realName);
            }
            if (!TextUtils.isEmpty(idCard)) {
                idCardEdit.setText(idCard);
            }
        }

    }

    @Override
    public void initData() {
    }

    /**
     * Writes the account into both the edit and text views and shows the balance formatted with a
     * DecimalFormat pattern from resources. When the formatted value equals another resource
     * string, a fixed balance text replaces it. balance must parse as a double here.
     */
    public void refreshBalance() {
        if (TextUtils.isEmpty(balance)) {
            balance = CommonUtils
                    .getStringRes(R.string.earnings_total_orinal);
        }
        alipayAccountEdit.setText(aliPayAccount);
        alipayAccountText.setText(aliPayAccount);
        DecimalFormat formatter = new DecimalFormat(CommonUtils.getStringRes(R.string.earnings_decform_tips));
        double balanceDou = Double.parseDouble(balance);
        balanceText.setText(getResources().getString(R.string.kitaty_total_money,
                formatter.format(balanceDou)));
        if (formatter.format(balanceDou).equals(
                CommonUtils.getStringRes(R.string.earnings_total_equal))) {
            balanceText.setText(R.string.kitaty_paike_total);
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with one message: real name and ID
     * card (only when their rows are visible), then account, then amount. The amount is not
     * compared with the balance here; that warning comes only from InputWatcher.
     */
    public void submitWithdraw() {
        // Clears any earlier message before checking again.
        errorText.setVisibility(View.INVISIBLE);
        aliPayAccount = alipayAccountEdit.getText().toString();
        amount = amountEdit.getText().toString();
        if (realNameRow.getVisibility() == View.VISIBLE
                && realNameEdit.getText().toString().equals("")) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.kitearn_payfor_tip_name);
            return;
        }
        if (idCardRow.getVisibility() == View.VISIBLE
                && idCardEdit.getText().toString().equals("")) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.kitearn_payfor_tip_idcard);
            return;
        }
        if (alipayAccountEdit.getText().toString().equals("")) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.kitearn_payfor_tip);
            return;
        }
        if (amountEdit.getText().toString().equals("")) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.kitearn_kitfor_tip);
            return;
        }
        // Hidden or empty identity fields are sent as empty strings.
        realName = realNameEdit.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            realName = "";
        }
        idCard = idCardEdit.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            idCard = "";
        }
        // Blocks repeat submissions; re-enabled by the result dialogs' dismiss listeners or in
        // onActivityResult.
        submitView.setEnabled(false);

        // Users that isPaikeUser rejects confirm with a password in ConfirmPasswordAty, which
        // receives the form values; its outcome arrives in onActivityResult under
        // REQUEST_CODE_CONFIRM.
        if (!isPaikeUser(type)) {
            Intent intent = new Intent(KitingEarnsAty.this, ConfirmPasswordAty.class);
            intent.putExtra("aliPayAccount", aliPayAccount);
            intent.putExtra("amount", amount);
            intent.putExtra("realName", realName);
            intent.putExtra("idCard", idCard);
            startActivityForResult(intent, REQUEST_CODE_CONFIRM);
        } else {
            // Cancels and drops any earlier applyCash call before starting a new one.
            if (request != null) {
                request.cancel();
                request = null;
            }
            // The fourth argument is passed as an empty string; the outcome opens the success or
            // the error dialog.
            request = ApiRequests.applyCash(aliPayAccount, amount, realName,
                    "", idCard, new DataCallback<BaseProtocol>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(BaseProtocol data) {
                            showSuccessDialog();
                        }

                        @Override
                        public void onError(String retCode, String message) {
                            Logger.e("jktag==kiting==", "==error==" + message);
                            showErrorDialog(message);
                        }
                    });
        }
    }

    /**
     * Decides the submission path. Returns true at once when the current user's getIsBianke is
     * "1", whatever type is; otherwise false for an empty type or "3", and true for any other
     * type, e.g. "2".
     */
    private boolean isPaikeUser(String type) {
        UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
        if (userInfo != null && "1".equals(userInfo.getIsBianke())) {
            return true;
        }
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if (type.equals("3")) {
            return false;
        }
        return true;
    }

    /**
     * Shows the message inline, in a one-button failure dialog and as a toast.
     */
    private void showErrorDialog(String tips) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(tips);
        buttons = new String[]{
                getResources().getString(R.string.btn_known)
        };
        dialog = new CommonDialog(this, null,
                CommonUtils.getStringRes(R.string.kitaty_paike_fail),
                buttons, tips);
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

            @Override
            public void onButtonClick(View view, int btnIndex) {
                switch (btnIndex) {
                    // Index 0 is the single known button; it only closes the dialog.
                    case 0: {
                        dialog.cancel();
                        break;
                    }
                    case 12: {
                        Intent intent = new Intent(KitingEarnsAty.this, CommonWebViewAty.class);
                        intent.putExtra("urlType", "Withdraw_deposit");
                        intent.putExtra("title",
                                CommonUtils.getStringRes(R.string.kitearn_explain_tip));
                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // Closing the dialog by any means re-enables submit for another try.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                submitView.setEnabled(true);
            }
        });
        dialog.show();
        showToast(tips);
    }

    /**
     * Shows success, then deducts the amount locally rather than fetching again. Example: balance
     * "100" and amount "30" give 70.0, stored as "70.0" and reformatted by refreshBalance. Both
     * values must parse as doubles.
     */
    private void showSuccessDialog() {
        buttons = new String[]{
                getResources().getString(R.string.btn_known)
        };
        dialog = new CommonDialog(this, null,
                CommonUtils.getStringRes(R.string.kitaty_paike_success),
                buttons, CommonUtils.getStringRes(R.string.kitaty_paike_successtip));
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

            @Override
            public void onButtonClick(View view, int btnIndex) {
                switch (btnIndex) {
                    case 0: {
                        dialog.cancel();
                        // Closing through the button reports RESULT_OK to the caller and ends this
                        // screen.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    }
                    case 11: {
                        Intent intent = new Intent(KitingEarnsAty.this, CommonWebViewAty.class);
                        intent.putExtra("urlType", "Withdraw_deposit");
                        intent.putExtra("title",
                                CommonUtils.getStringRes(R.string.kitearn_explain_tip));
                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // Dismissal by other means keeps the screen open with submit enabled.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                submitView.setEnabled(true);
            }
        });
        dialog.show();
        double value = Double.parseDouble(balance)
                - Double.parseDouble(amount);
        balance = value + "";
        refreshBalance();

    }

    /**
     * Handles the ConfirmPasswordAty outcome. Submit is re-enabled first, so it is usable again
     * even when a cancel brings no data and no dialog is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        submitView.setEnabled(true);
        if (requestCode == REQUEST_CODE_CONFIRM) {
            if (resultCode == RESULT_OK) {
                showSuccessDialog();
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel carries its failure text in the "error" extra; a cancel without data
                // returns with no message.
                if (data != null)
                    showErrorDialog(data.getStringExtra("error"));
            }
        }
    }

    @Override
    public void handleBack() {
        exitOrConfirm();
    }

    /**
     * Leaves at once, cancelling any pending request, only when both account and amount are empty;
     * any typed value, or an account prefilled by refreshBalance, shows the cancel dialog instead.
     * Name and ID fields are not considered.
     */
    private void exitOrConfirm() {
        if (alipayAccountEdit.getText().toString().equals("")
                && amountEdit.getText().toString().equals("")) {
            if (request != null) {
                request.cancel();
            }
            finish();
        } else {
            showCancelDialog();
        }
    }

    /**
     * Built once and reused; button 0 cancels any pending request and finishes, button 1 only
     * closes the dialog. Labels come from an array resource.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new CommonDialog(this, null, getResources()
                    .getString(R.string.if_cancel_input_text),
                    getResources().getStringArray(R.array.btn_select));
            cancelDialog
                    .setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
                        @Override
                        public void onButtonClick(View view, int btnIndex) {
                            switch (btnIndex) {
                                case 0:
                                    cancelDialog.cancel();
                                    if (request != null) {
                                        request.cancel();
                                    }
                                    finish();
                                    break;
                                case 1:
                                    cancelDialog.cancel();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
        cancelDialog.show();
    }

    /**
     * Shared by all four fields: afterTextChanged toggles the submit view's look and clickability,
     * and onTextChanged warns when the amount exceeds the balance.
     */
    class InputWatcher implements TextWatcher {

        public void afterTextChanged(Editable editable) {
            // A hidden row counts as satisfied; a visible row needs non-empty text.
            boolean alertNameNull = (realNameRow.getVisibility() == View.GONE || !TextUtils
                    .isEmpty(realNameEdit.getText().toString()));
            boolean alertIdCardNull = (idCardRow.getVisibility() == View.GONE || !TextUtils
                    .isEmpty(idCardEdit.getText().toString()));
            // Submit becomes clickable only with account, amount and every visible identity field
            // filled. setClickable here is separate from the setEnabled used while a submission is
            // pending.
            if (TextUtils.isEmpty(alipayAccountEdit.getText().toString())
                    || TextUtils.isEmpty(amountEdit.getText().toString())
                    || !alertNameNull || !alertIdCardNull) {
                submitView
                        .setBackgroundResource(R.drawable.corners_bg_d7_storke_f2100cor);
                submitView.setTextColor(getResources().getColor(
                        R.color.li_secondary_assist_text_color));
                submitView.setClickable(false);
            } else {
                submitView
                        .setBackgroundResource(R.drawable.corners_bg_d7_storke_ye100cor);
                submitView.setTextColor(getResources().getColor(
                        R.color.li_common_text_color));
                submitView.setClickable(true);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Checks only when both account and amount have text, and also updates the amount
            // field. Example: balance "50" with amount "60" shows the over-balance message, while
            // "40" hides it.
            if (!alipayAccountEdit.getText().toString().equals("")
                    && !amountEdit.getText().toString().equals("")) {
                amount = amountEdit.getText().toString();
                try {
                    if (Double.parseDouble(amount) > Double.parseDouble(balance)) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(R.string.kitearn_kitfor_failtip);
                    } else {
                        errorText.setVisibility(View.INVISIBLE);
                    }
                } catch (NumberFormatException e) {
                    // Text that is not a number, e.g. a lone ".", hides the message instead of
                    // failing.
                    errorText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void resumeWork() {
      // Status bar styling is applied again on every resume.
      ScreenUtils.applyStatusBar(this, true, true);
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void destroyWork() {
        // Cancels a pending applyCash call when the screen is destroyed.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

}
