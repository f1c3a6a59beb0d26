/*
 * Shows one editor task fetched by id, maps its server status string to one of this class's STATE_
 * constants, and wires the bottom action buttons for that state. initListener starts
 * loadPitchInfo, whose success fills pitchInfo and calls showTaskDetail. The buttons then open
 * confirm dialogs that call robTask or takeTask, or open child screens started with requestCode.
 * loadPitchInfo, robTask and takeTask share currentRequest, and each cancels the request in flight
 * before starting its own, so only the newest callback matters. A RESULT_OK from a request or from
 * a child screen is passed to the caller and the screen closes.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.BiankePitchInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.BiankeProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.widget.CommonDialog;

public class EditTaskRobDetailAty extends EditTaskDetailAty {
    /**
     * Screen states returned by resolveTaskState; they choose the branch in showTaskDetail and are
     * not the server status strings themselves.
     */
    public static final int STATE_AVAILABLE = 1;
    public static final int STATE_ROB_PENDING = 2;
    public static final int STATE_ASSIGNED = 3;
    public static final int STATE_SUBMITTED = 4;
    public static final int STATE_CLOSED = 5;
    public static final int STATE_EXPIRED = 6;
    public static final int STATE_CANCELLED = 7;

    /**
     * Read from the "intentType" extra and 0 when it is absent; a value of 2 hides both bottom
     * operation layouts whatever the state.
     */
    private int intentType;
    private CommonDialog dialog;

    /**
     * Holds the single outstanding network request; loadPitchInfo, robTask and takeTask each set
     * it and each cancels the previous one first.
     */
    private ProtocolRequest currentRequest;
    /**
     * The value 0x0021 (33) is used for both the edit screen and the cancel-application screen;
     * onActivityResult does not check it.
     */
    private int requestCode = 0X0021;
    private String[] dialogButtons = null;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        intentType = intent.getIntExtra("intentType", 0);
    }

    @Override
    public void initListener() {
        super.initListener();
        // With neither a task object nor an id there is nothing to fetch, so the screen stays as
        // the parent set it up. When only pitchInfo is present, its id is used and the full record
        // is still fetched again.
        if (pitchInfo == null && TextUtils.isEmpty(pitchId)) {
            return;
        }
        if (TextUtils.isEmpty(pitchId)) {
            pitchId = pitchInfo.getId();
        }
        loadPitchInfo(pitchId);
        // The loading view shows and the content stays invisible until onSuccess fills the views
        // and makes the content visible again.
        pageHelper.showLoading(false);
        contentContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReloadClick() {
        // Reuses the pitchId that initListener resolved.
        pageHelper.showLoading(false);
        loadPitchInfo(pitchId);
    }

    /**
     * 请求任务详情
     */
    public void loadPitchInfo(String pitchId) {
        // Cancelling first keeps an older load, rob or take answer from overwriting pitchInfo or
        // closing the screen after a newer request has started.
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
        currentRequest = ApiRequests.getBiankePitch(pitchId,
                new DataCallback<BiankeProtocol>() {

                    @Override
                    public void onSuccess(BiankeProtocol protocol) {
                        pitchInfo = protocol.getPitchInfo();
                        // 刷新界面
                        showTaskDetail();
                        pageHelper.hideLoading();
                        contentContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Code "202" opens the agreement web page and closes this screen; the
                        // isEmpty check guards against a null code.
                        if (!TextUtils.isEmpty(code) && code.equals("202")) {
                            Intent intent = new Intent(EditTaskRobDetailAty.this, CommonWebViewAty.class);
                            intent.putExtra("urlType", "Bianke_agreement");
                            startActivity(intent);
                            handleBack();
                        } else {
                            // The load-failed view replaces loading only while the refresh view is
                            // still showing; the toast appears in every non-"202" error.
                            if (pageHelper.getRefreshView().getVisibility() == View.VISIBLE) {
                                pageHelper.showLoadFailed();
                            }
                            showToast(message);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }


    protected void showTaskDetail() {
        titleLabelView.setText(pitchInfo.getTitle());
        titleContentView.setText(pitchInfo.getDescription());
        addressEditView3.setText(pitchInfo.getRequirement());
        if (!TextUtils.isEmpty(pitchInfo.getLastTime())) {
            // An empty lastTime leaves the time view unchanged; otherwise the suffix is appended,
            // so "18:00" becomes "18:00前".
            timeEditView.setText(pitchInfo.getLastTime() + "前");
        }
        // Equal bounds show one amount, so "100" and "100" give "100", while "100" and "200" give
        // "100 - 200"; the comparison is on strings, not numbers.
        if (pitchInfo.getMinPrice().equals(pitchInfo.getMaxPrice())) {
            moneyEditView.setText(pitchInfo.getMinPrice());
        } else {
            moneyEditView.setText(pitchInfo.getMinPrice() + " - " + pitchInfo.getMaxPrice());
        }
        addressEditView.setText(pitchInfo.getSourceName());
        addressEditView2.setText(pitchInfo.getSourceAddr());

        // Each branch below sets fresh click listeners on the buttons it uses, so a reload after a
        // status change rewires them.
        int state = resolveTaskState(pitchInfo);
        if (state == STATE_ASSIGNED) {
            showCommitOperate();
            saveManuscriptOperate.setText("抢单");
            saveManuscriptOperate.setSelected(false);
            saveManuscriptOperate.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRobConfirmDialog();
                        }
                    });
        } else if (state == STATE_SUBMITTED) {
            showCommitOperate();
            saveManuscriptOperate.setText("修改");
            saveManuscriptOperate.setSelected(false);
            saveManuscriptOperate.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(EditTaskRobDetailAty.this, CreateEditReportAty.class);
                            intent.putExtra("biankePitchInfo", pitchInfo);
                            startActivityForResult(intent, requestCode);
                        }
                    });
        } else if (state == STATE_ROB_PENDING || state == STATE_CLOSED) {
            // Server status "1", "3", "6" and "9" all arrive here. The two checks below hide the
            // whole operation layout only for "6" and bring the tip back only for "3".
            showCommitOperate();
            saveManuscriptOperate.setText("申请取消");
            saveManuscriptOperate.setSelected(true);
           editTaskTipView.setVisibility(View.GONE);
            saveManuscriptOperate.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消
                            Intent intent = new Intent(EditTaskRobDetailAty.this, ApplyCancleTaskAty.class);
                            intent.putExtra("pitchId", pitchInfo.getId());
                            startActivityForResult(intent, requestCode);
                        }
                    });
            if (pitchInfo.getStatus().equals("6")) {
                commitOperateLayout.setVisibility(View.GONE);
            }
            if (pitchInfo.getStatus().equals("3")) {
               editTaskTipView.setVisibility(View.VISIBLE);
            }
        } else if (state == STATE_EXPIRED || state == STATE_CANCELLED) {
            showCommitOperate();
            commitOperateLayout.setVisibility(View.GONE);
        } else if (state == STATE_AVAILABLE) {
      	    // Also reached for "2" with a user id, for "5", and for any status string that
      	    // resolveTaskState does not recognize.
      	    showMaterialCommit();
            saveManuscriptView.setSelected(true);
            commitManuscriptView.setSelected(false);

            saveManuscriptView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消
                            Intent intent = new Intent(EditTaskRobDetailAty.this, ApplyCancleTaskAty.class);
                            intent.putExtra("pitchId", pitchInfo.getId());
                            startActivityForResult(intent, requestCode);

                        }
                    });
            commitManuscriptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTakeConfirmDialog();
                }
            });
        }

        // 任务属于其他用户时隐藏底部操作
        if (MelsaNorApplication.getInstance().getUserInfo() != null) {
            // Reached only with a logged-in user. A task whose user id is set and differs from the
            // current user's hides both layouts, except when the status is "2". A biankeType of
            // "1" hides all three money views.
            UserInfo info = MelsaNorApplication.getInstance().getUserInfo();
            if (!TextUtils.isEmpty(pitchInfo.getUserId()) && !pitchInfo.getStatus().equals("2")) {
                if (!pitchInfo.getUserId().equals(info.getUserId())) {
                    commitOperateLayout.setVisibility(View.GONE);
                    commitMaterialLayout.setVisibility(View.GONE);
                }
            }
            if (info.getBiankeType().equals("1")) {
                moneyTextView.setVisibility(View.GONE);
                moneyEditView.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.GONE);
            }
        }

        // Runs last, so it overrides every state branch above.
        if (intentType == 2) {
            commitOperateLayout.setVisibility(View.GONE);
            commitMaterialLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Maps status strings to states: "1" gives ROB_PENDING; "2" gives ASSIGNED with no user id and
     * AVAILABLE with one; "3", "6" and "9" give CLOSED; "4" gives SUBMITTED; "5" gives AVAILABLE;
     * "7" gives EXPIRED; "10" gives CANCELLED. A null pitchInfo, or any other string such as "8",
     * gives STATE_AVAILABLE.
     */
    public int resolveTaskState(BiankePitchInfo pitchInfo) {
        int type = STATE_AVAILABLE;
        if (pitchInfo == null) {
            return STATE_AVAILABLE;
        }
        String state = pitchInfo.getStatus();
        if (state.equals("1")) {
            type = STATE_ROB_PENDING;
        } else if (state.equals("2")) {
            if (TextUtils.isEmpty(pitchInfo.getUserId())) {
                type = STATE_ASSIGNED;
            } else {
                type = STATE_AVAILABLE;
            }
        } else if (state.equals("3")) {
            type = STATE_CLOSED;
        } else if (state.equals("4")) {
            type = STATE_SUBMITTED;
        } else if (state.equals("5")) {
            type = STATE_AVAILABLE;
        } else if (state.equals("6")) {
            type = STATE_CLOSED;
        } else if (state.equals("7")) {
            type = STATE_EXPIRED;
        } else if (state.equals("9")) {
            type = STATE_CLOSED;
        } else if (state.equals("10")) {
            type = STATE_CANCELLED;
        }
        return type;
    }

    /**
     * 点击抢单，进行提示框处理
     */
    private void showRobConfirmDialog() {
        // Each call builds a new dialog and stores it in the shared dialog field, which the click
        // handler then uses. Button 0 only cancels the dialog; button 1 shows loading and starts
        // robTask.
        dialogButtons = getResources().getStringArray(R.array.btn_select_editor);
        dialog = new CommonDialog(EditTaskRobDetailAty.this, null,
                getResources().getString(R.string.if_edit_file_save_rob), dialogButtons, 5);
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View clickView, int position) {
                switch (position) {
                    case 0:
                        dialog.cancel();
                        break;
                    case 1:
                        pageHelper.showLoading(false);
                        robTask();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 点击抢单失败，进行提示框处理
     */
    private void showRobFailDialog() {
        // Built with a single button; both handled positions simply cancel the dialog.
        dialogButtons = new String[]{getResources().getString(R.string.btn_known)};
        dialog = new CommonDialog(EditTaskRobDetailAty.this, null,
                getResources().getString(R.string.if_edit_file_save_rob_fail), dialogButtons);
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View clickView, int position) {
                switch (position) {
                    case 0:
                        dialog.cancel();
                        break;
                    case 1:
                        dialog.cancel();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 抢单
     */

    public void robTask() {
        // Follows the same cancel-first rule as loadPitchInfo, so a pending detail load cannot
        // redraw the screen after the request is sent.
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
        currentRequest = ApiRequests.receiveBiankePitch(
                pitchInfo.getId(),
                new DataCallback<BiankeProtocol>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BiankeProtocol protocol) {
                        // Success returns RESULT_OK to the caller, shows the rob success message
                        // and closes the screen.
                        setResult(RESULT_OK);
                        pageHelper.showSuccess(R.string.paike_rob_task_success, false);
                        handleBack();


                    }

                    @Override
                    public void onError(String code, final String message) {
                        showToast(message);
                        pageHelper.hideProgress();
                        // A null or empty code becomes "", so the equals calls below cannot fail,
                        // and such errors reach the failure dialog.
                        if (TextUtils.isEmpty(code)) {
                            code = "";
                        }
                        // "202" opens the agreement page and closes the screen, as in
                        // loadPitchInfo; "-10086" gets only the toast; any other code also shows
                        // the failure dialog.
                        if (code.equals("202")) {
                            Intent intent = new Intent(EditTaskRobDetailAty.this, CommonWebViewAty.class);
                            intent.putExtra("urlType", "Bianke_agreement");
                            startActivity(intent);
                            handleBack();
                        } else if (!code.equals("-10086")) {
                            showRobFailDialog();
                        }
                    }
                });
    }

    /**
     * 选择接单、完成界面
     */
    private void showTakeConfirmDialog() {
        // Uses the same two-button pattern as showRobConfirmDialog with the take prompt, and
        // button 1 calls takeTask.
        dialogButtons = getResources().getStringArray(R.array.btn_select_editor);
        dialog = new CommonDialog(EditTaskRobDetailAty.this, null,
                getResources().getString(R.string.if_edit_file_save_rob_take), dialogButtons, 5);
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View clickView, int position) {
                switch (position) {
                    case 0:
                        dialog.cancel();
                        break;
                    case 1:
                        pageHelper.showLoading(false);
                        takeTask();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 接单
     */

    public void takeTask() {
        // Sends the same receive request as robTask but shows a different success text. On error
        // it only toasts and clears the progress, with no agreement page or failure dialog.
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
        currentRequest = ApiRequests.receiveBiankePitch(
                pitchInfo.getId(),
                new DataCallback<BiankeProtocol>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BiankeProtocol protocol) {
                        setResult(RESULT_OK);
                        pageHelper.showSuccess(R.string.paike_rob_take_success, false);
                        handleBack();
                    }

                    @Override
                    public void onError(String code, final String message) {
                        showToast(message);
                        pageHelper.hideProgress();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that reports RESULT_OK, after an edit or a cancel application, closes
        // this one and passes RESULT_OK on; any other result leaves it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            handleBack();
        }
    }

    @Override
    public void handleBack() {
        super.handleBack();
    }
}
