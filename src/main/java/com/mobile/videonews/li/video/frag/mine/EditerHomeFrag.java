/*
 * Shows one type of editing task, chosen by the "reqType" argument, in a pull-to-refresh list
 * paged by a BiankePitchPresenter. A row's action button picks the step by the adapter's view
 * type: a rob dialog, the report editor, or a take dialog. Rob and take both call
 * receiveBiankePitch through the shared robRequest field, which holds one pending call at a time,
 * and both reload the first page on success. Pages started with REQUEST_EDIT trigger a reload when
 * they return RESULT_OK. Error code "202" on loading or robbing opens the agreement web page and
 * notifies EditerTaskAty.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.act.mine.CreateEditReportAty;
import com.mobile.videonews.li.video.act.mine.EditerTaskAty;
import com.mobile.videonews.li.video.adapter.mine.EditerTaskHoAdapter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.BiankePitchInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.BiankeProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.pitch.BiankePitchPresenter;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.RecyclerExceptionView;

import java.util.List;

public class EditerHomeFrag extends BaseViewPagerFragment {
    /**
     * request code of the pages started from here; the task list is refreshed when they return OK
     */
    public static final int REQUEST_EDIT = 1;

    /**
     * Read from the arguments in initData. When it is empty, initData returns before the
     * presenter, adapter and listeners are built. "1" and "2" select different empty states and
     * side effects in onDataLoaded.
     */
    private String reqType;
    private PtrClassicFrameLayout refreshFrame;
    private RecyclerExceptionView exceptionView;
    private TextView createReportText;
    private TextView emptyPicView;
    private TextView emptyText;
    private EditerTaskHoAdapter adapter;
    private RecyclerAdapterWithHF wrapperAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The same object as the inherited listener field, cast to its concrete type.
     */
    private BiankePitchPresenter presenter;
    /**
     * Reassigned by each dialog method, and the button listeners cancel through this field, so
     * they act on the most recently built dialog.
     */
    private CommonDialog dialog;
    private String[] dialogItems = null;
    /**
     * Shared by robTask and takeTask. Each cancels the earlier pending call before sending a new
     * one.
     */
    private ProtocolRequest robRequest;

    public static EditerHomeFrag newInstance(String reqType) {
        Bundle args = new Bundle();
        args.putString("reqType", reqType);
        EditerHomeFrag fragment = new EditerHomeFrag();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_editer_task;
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public void onFirstVisible() {
        // The first page is requested only when the page first becomes visible.
        loadData(true);
    }

    @Override
    public void initListeners() {
        exceptionView = (RecyclerExceptionView) findView(R.id.recycler_frag_help_and_feedback);
        refreshFrame = (PtrClassicFrameLayout) findView(R.id.frame_recycler_frag_help_and_feedback);
        emptyPicView = (TextView) findView(R.id.tv_nodata_content_pic);
        emptyText = (TextView) findView(R.id.tv_nodata_content);
        createReportText = (TextView)findView(R.id.tv_nodata_content_take);
    }

    @Override
    public void initData() {

        if(getArguments() != null){
            reqType = getArguments().getString("reqType");
        }

        if (TextUtils.isEmpty(reqType)) {
            return;
        }

        // getContainer names the layout hosting the presenter's state views, and reload shows
        // loading and fetches the first page again.
        listener = new BiankePitchPresenter(getContext(), this, reqType) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) EditerHomeFrag.this.findView(R.id.rl_frag_help_and_feedback);
            }

            @Override
            public void onReloadClick() {
                presenter.showLoading(false);
                loadData(true);
            }
        };

        presenter = (BiankePitchPresenter) listener;
        layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        refreshFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        refreshFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(false);
            }
        });

        // Zeroes the change duration and then removes the animator entirely, so row updates after
        // a reload are drawn without animation.
        exceptionView.getItemAnimator()
                .setChangeDuration(0);
        exceptionView.setItemAnimator(null);
        refreshFrame.b(true);

        exceptionView.setLayoutManager(layoutManager);
        adapter = new EditerTaskHoAdapter(getContext(), reqType);
        wrapperAdapter = new RecyclerAdapterWithHF(adapter);
        exceptionView.setAdapter(wrapperAdapter);
        // Hidden until onDataLoaded decides between the list and the empty texts.
        refreshFrame.setVisibility(View.GONE);
        refreshFrame.setLoadMoreEnable(true);

        adapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int type, int position, int clickItem,
                                    View view) {

                final BiankePitchInfo info = (BiankePitchInfo) adapter
                        .getItem(position);

                switch (view.getId()) {
                    case R.id.rl_finish_content_contain:
                        // The finished-content row opens only when its published content has a
                        // non-empty content id.
                        if (TextUtils.isEmpty(info.getPubCont().getContId())) {
                            return;
                        }
                        IntentNavigator.openListCont(getActivity(),info.getPubCont());
                        break;
                    case R.id.tv_edit_mine_task_click:
                        // View type 3 asks to rob, 4 opens the report editor with the task
                        // attached, and 1 asks to take. Any other view type ignores the button.
                        int itemViewType = adapter.getItemViewType(position);
                        if (itemViewType == 3) {
                            showRobDialog(info);
                        } else if (itemViewType == 4) {
                            Intent editReportIntent = new Intent(getActivity(),
                                    CreateEditReportAty.class);
                            editReportIntent.putExtra("biankePitchInfo", info);
                            startActivityForResult(editReportIntent, REQUEST_EDIT);

                        } else if (itemViewType == 1){
                            showTakeDialog(info);
                        }
                        break;
                    default:
                        // The detail page gets 2 when reqType is "2" and 0 otherwise, and it is
                        // opened with REQUEST_EDIT so a successful return reloads the list.
                        int type_Param = 0;
                        if (reqType.equals("2")){
                            type_Param = 2;
                        }
                        IntentNavigator.openTaskRobDetailForResult(getActivity(), info.getId(), null,
                                type_Param, REQUEST_EDIT);
                        break;
                }
            }

            @Override
            public void onReachStart() {

            }
        });

        // This button and the empty-state picture below both open the report editor with
        // intentType 1 under REQUEST_EDIT.
        createReportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent editReportIntent = new Intent(getActivity(),
                        CreateEditReportAty.class);
                editReportIntent.putExtra("intentType", 1);
                startActivityForResult(editReportIntent, REQUEST_EDIT);
            }
        });

        emptyPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent editReportIntent = new Intent(getActivity(),
                        CreateEditReportAty.class);
                editReportIntent.putExtra("intentType", 1);
                startActivityForResult(editReportIntent, REQUEST_EDIT);
            }
        });
        presenter.showLoading(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            scrollToTop();
            loadData(true);
        }
    }

    /**
     * Button 0 cancels the dialog. Button 1 shows loading and sends the rob request, which later
     * reloads the list on success.
     */
    private void showRobDialog(final BiankePitchInfo info) {

        dialogItems = getResources().getStringArray(R.array.btn_select_editor);

        dialog = new CommonDialog(getActivity(), null, getResources().getString(R.string.if_edit_file_save_rob),
                dialogItems, 5);
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

            @Override
            public void onButtonClick(View v, int position) {
                switch (position) {
                    case 0:
                        dialog.cancel();
                        break;
                    case 1:
                        // 确定抢稿
                        presenter.showLoading(false);
                        robTask(info);
                        break;

                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Cancels any pending pitch call first, so only the latest request's callback updates the
     * page.
     */
    public void robTask(final BiankePitchInfo info) {
        if (robRequest != null) {
            robRequest.cancel();
            robRequest = null;
        }
        robRequest = ApiRequests.receiveBiankePitch(info.getId(), new DataCallback<BiankeProtocol>() {

            @Override
            public void onSuccess(BiankeProtocol object) {
                scrollToTop();
                loadData(true);
                presenter.showTip(R.string.paike_rob_task_success);
            }

            @Override
            public void onError(String errCode, String desc) {
                presenter.hideLoading();

                // A null code becomes "" so the equals checks below can run. Code "202" opens the
                // agreement page, "-10086" shows the server's description, and every other code
                // shows the rob-failed dialog.
                if(TextUtils.isEmpty(errCode)){
                    errCode = "";
                }
                if (errCode.equals("202")) {
                    // 没有签署过协议，弹出协议页
                    Intent intent = new Intent(getActivity(), CommonWebViewAty.class);
                    intent.putExtra("urlType", "Bianke_agreement");
                    startActivity(intent);
                    if(getActivity() instanceof  EditerTaskAty){
                        ((EditerTaskAty)getActivity()).onAgreementRequired();
                    }
                } else if (errCode.equals("-10086")){
                    showToast(desc);
                } else {
                    showRobFailDialog();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Builds a one-button dialog. Positions 0 and 1 both only cancel it.
     */
    private void showRobFailDialog() {

        dialogItems = new String[1];
        dialogItems[0] = getResources().getString(R.string.btn_known);

        dialog = new CommonDialog(getActivity(), null, getResources().getString(R.string.if_edit_file_save_rob_fail),
                dialogItems);
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

            @Override
            public void onButtonClick(View v, int position) {
                switch (position) {
                    case 0:
                        dialog.cancel();
                        break;
                    case 1:
                        dialog.cancel();
                        break;

                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Does nothing on an empty list. When the first visible row is past position 5, it first jumps
     * to 5 so the smooth scroll covers few rows: with row 40 on top, it jumps to 5 and then
     * animates to 0.
     */
    public void scrollToTop() {
        if (adapter.getItemCount() == 0) {
            return;
        }

        if (layoutManager.getPosition(layoutManager.getChildAt(0)) > 5) {
            exceptionView.scrollToPosition(5);
        }
        exceptionView.smoothScrollToPosition(0);
    }

    /**
     * Mirrors showRobDialog with the take prompt. Button 1 shows loading and calls takeTask.
     */
    private void showTakeDialog(final BiankePitchInfo info) {
        dialogItems = getResources().getStringArray(R.array.btn_select_editor);

        dialog = new CommonDialog(getActivity(), null, getResources().getString(R.string.if_edit_file_save_rob_take),
                dialogItems, 5);
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

            @Override
            public void onButtonClick(View v, int position) {
                switch (position) {
                    case 0:
                        dialog.cancel();
                        break;
                    case 1:
                    presenter.showLoading(false);
                        takeTask(info);
                        break;

                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Calls the same endpoint as robTask, but shows the take success tip and, on any error, only
     * toasts the description and hides loading.
     */
    public void takeTask(final BiankePitchInfo info) {
        if (robRequest != null) {
            robRequest.cancel();
            robRequest = null;
        }
        robRequest = ApiRequests.receiveBiankePitch(info.getId(), new DataCallback<BiankeProtocol>() {

            @Override
            public void onSuccess(BiankeProtocol object) {
                scrollToTop();
                loadData(true);
                presenter.showTip(R.string.paike_rob_take_success);
            }

            @Override
            public void onError(String errCode, String desc) {
                showToast(desc);
                presenter.hideLoading();
            }

            @Override
            public void onStart() {
            }
        });
    }


    /**
     * The refresh flag is captured by the callback, so the same value decides in onDataLoaded
     * whether to clear or append.
     */
    public void loadData(boolean refresh){
        presenter.refresh(refresh, new BiankePitchPresenter.PitchCallback() {
            @Override
            public void onListLoaded(List<Object> list, boolean isHasmore) {
                presenter.showContent();

                onDataLoaded(list, refresh, isHasmore);
            }

            @Override
            public void onError(String errorCode, String errDesc, boolean isHasmore) {
                // A null or empty code skips this branch. For "202", the list state is left as it
                // was, loading is hidden, and the agreement page opens.
                if (!TextUtils.isEmpty(errorCode) && errorCode.equals("202")){
                    // 没有签署过协议，弹出协议页
                    Intent intent = new Intent(getActivity(), CommonWebViewAty.class);
                    intent.putExtra("urlType", "Bianke_agreement");
                    startActivity(intent);
                    presenter.hideLoading();
                    refreshFrame.g();

                    if(getActivity() instanceof  EditerTaskAty){
                        ((EditerTaskAty)getActivity()).onAgreementRequired();
                    }
                }else{
                    // When the presenter's refresh view is showing, the error view replaces it.
                    // Otherwise the list is kept and only the toast reports the failure.
                    if (presenter.getRefreshView().getVisibility() == View.VISIBLE) {
                        presenter.showErrorView();
                    } else {
                        refreshFrame.g();
                    }
                    showToast(errDesc);

                }
                // Runs on both error paths, so load-more follows the server's isHasmore even after
                // a failure.
                setLoadMoreEnabled(isHasmore);
            }
        });

    }

    /**
     * A refresh clears the old rows first. For reqType "2", it also clears the unread pitch mark
     * and has EditerTaskAty redraw its tabs.
     */
    private void onDataLoaded(List<Object> result, boolean refresh, boolean isHasMore) {

        if (refresh) {
            adapter.clearItems();

            if (reqType.equals("2")) {
                UnReadMsgManager.getInstance().setBiankePitchMissMark("0");
                if(getActivity() instanceof  EditerTaskAty){
                    ((EditerTaskAty)getActivity()).resetTabs();
                }
            }
        }

        for (int i = 0; i < result.size(); i++) {
            BiankePitchInfo info = (BiankePitchInfo) result.get(i);
            adapter.addItem(info);
        }
        presenter.showContent();

        refreshFrame.g();
        setLoadMoreEnabled(isHasMore);
        adapter.notifyDataChanged();
        // Hidden on every load and shown again only for a non-empty list of reqType "1".
        createReportText.setVisibility(View.GONE);
        // With no rows, the list hides. Type "1" shows the create picture and prompt. Other types
        // keep the picture INVISIBLE, which still takes its layout space, and show the no-task
        // text.
        if (adapter.getItemCount() == 0) {
            refreshFrame.setVisibility(View.GONE);
            if(reqType.equals("1")){
                emptyPicView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.no_edit_task_create);
            }else {
                emptyPicView.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.no_edit_task);
            }
        } else {
            emptyPicView.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
            refreshFrame.setVisibility(View.VISIBLE);
            if(reqType.equals("1")){
                createReportText.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Sets load-more on the refresh frame to isHasMore, so reaching the end of the list stops
     * requesting pages once none remain.
     */
    public void setLoadMoreEnabled(boolean isHasMore) {
        if (!isHasMore) {
            refreshFrame.setLoadMoreEnable(false);
            refreshFrame.c(false);
        } else {
            refreshFrame.setLoadMoreEnable(true);
            refreshFrame.c(true);
        }
    }




    @Override
    public void onVisibleAgain() {
    }
}
