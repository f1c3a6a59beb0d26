/*
 * Shows the user's earnings page: a header with the available balance, the total income and a
 * minimum-withdrawal note, above a paged list of cash records with pull-to-refresh and load-more.
 * Every fetch goes through loadCashList, which keeps one request in flight and passes a successful
 * response to showCashList. The shared isRefresh flag is set before each call and decides whether
 * a response replaces the list and header or only appends rows. showCashList also stores the
 * account fields that the withdraw button forwards to KitingEarnsAty, and it calls updateNextUrl
 * to turn load-more on or off from the response's next URL.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.login.CreatePasswordAty;
import com.mobile.videonews.li.video.act.modify.MobileBindingAty;
import com.mobile.videonews.li.video.act.modify.UserSignatureEditAty;
import com.mobile.videonews.li.video.adapter.mine.EarnAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.MyCashListProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.text.DecimalFormat;

public class EarningsAty extends BaseDelayAty {
    // 加载列表 数据
    private ProtocolRequest requestHandle;
    /**
     * When true, the next showCashList clears the list and rebuilds the header. When false, it
     * only appends rows. It must be set before loadCashList, because it is read when the response
     * arrives, not when the request is sent.
     */
    private boolean isRefresh;
    /**
     * Inflated without a parent and added to the wrapper adapter as a header. It stays hidden
     * until the first successful response.
     */
    private View headerView;

    // view
    private LinearLayout emptyLayout;// 没有数据的部分
    private LinearLayout emptyGoLayout;// 想你，快去赚钱吧

    private TextView earnNumText;//提现可赚对的钱
    private TextView totalNumText;//累计收益人民币
    private TextView drawMinDescText;//提现最低金额描述

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private EarnAdapter earnAdapter;
    private RecyclerAdapterWithHF wrapperAdapter;
    /**
     * Next-page URL taken from the last response. updateNextUrl disables load-more when it is
     * empty, and the load-more listener passes it to loadCashList.
     */
    private String nextUrl = "";
    private CustomTitleBar2 titleBar;
    private TextView takeEarnButton;//提现

    private String aliPayAccount = "";//提现时跳转的账户
    /**
     * Stores the raw getBalance value from the last refresh, not the formatted header text.
     * openKitingPage forwards it unchanged.
     */
    private String balance = "";//累计收益余额
    private String accountType = "";
    private String realName = "";//用户实名
    private String idCard = "";//身份证
    /**
     * Re-read from the app's user info on every withdraw click, not taken from the list response.
     */
    private String mobile = "";
    private String drawMinDesc = "";
    /**
     * Set on each refresh and replaced by the placeholder resource when empty, then parsed as the
     * withdraw threshold.
     */
    private String drawMin = "";
    private String bindAliPayAccount = "";//绑定的支付宝账户

    private String[] signOptions = null;
    /**
     * Built on first use and reused afterwards, so the listener is attached only once.
     */
    private CommonDialog signDialog;//更改签名弹出菜单
    private CommonDialog bindMobileDialog;
    private static final int REQUEST_SIGNATURE_EDIT = 1;//个性签名的修改
    /**
     * onActivityResult reloads the first page only when the withdraw page returns with this code
     * and RESULT_OK.
     */
    private static final int REQUEST_KITING = 101;//提现返回

    //数据埋点的参数
    private MyCashListProtocol cashProtocol;
    private String reqId;
    /**
     * Regenerated on every successful response and sent with each page-view, pull and click log
     * together with reqId.
     */
    private String pvId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_earnsactivity;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initView() {
        // A null parent is used because the header is attached later through the wrapper adapter,
        // not added to this layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_recy_earn_top, null);
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_gain_earn);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_eara_total_is_zero);
        emptyGoLayout = (LinearLayout) findViewById(R.id.ll_eara_total_is_zero_go);

        takeEarnButton = (TextView) headerView.findViewById(R.id.bt_take_earn);
        earnNumText = (TextView) headerView.findViewById(R.id.tv_earn_num);//累计收益
        totalNumText = (TextView) headerView.findViewById(R.id.tv_earn_totalnum);//总计
        drawMinDescText = (TextView) headerView.findViewById(R.id.tv_earn_drawmin_desc);//提现最低金额

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.frame_recycler_activity_earn);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_activity_newsearn);

        // Kept hidden until showCashList checks the balance against the withdraw minimum.
        takeEarnButton.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // Drives the loading, error and content states inside rl_fra_earns. Reload shows the
        // loading view and refetches the first page.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) EarningsAty.this.findViewById(R.id.rl_fra_earns);
            }

            @Override
            public void onReloadClick() {
                showLoadingView(false);
                isRefresh = true;
                loadCashList("/clt/jsp/v4/myCashList.jsp");
            }

            @Override
            protected boolean ensurePageInfo() {
                return false;
            }
        };

        titleBar.setTitleText(R.string.earnaty_title_tip);
        titleBar.setTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header sits in the wrapper adapter, so this counts only cash rows. With no
                // rows the title tap does nothing.
                if (earnAdapter.getItemCount() == 0) {
                    return;
                }
                RecyclerView.LayoutManager layoutMgr = recyclerView.getLayoutManager();
                // Example: if the first visible row is at position 40, the list jumps to 5 and
                // then smooth-scrolls the short way to 0, instead of animating through 40 rows.
                if (layoutMgr.getPosition(layoutMgr.getChildAt(0)) > 5) {
                    recyclerView.scrollToPosition(5);
                }
                recyclerView.smoothScrollToPosition(0);
            }
        });
        titleBar.setGainViewText((R.string.earnaty_explain_tip));//说明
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
            public void onClick(View view) {
                // Logs the click only after data has loaded, since reqId and pvId come from the
                // response. The explain page opens either way.
                if (cashProtocol != null) {
                    AreaInfo areaInfo = new AreaInfo(reqId, StatCode.CODE_307003);
                    ActionLogHelper.buildClickLog(new PageInfo(reqId, pvId, ReportCodes.pageCodeB), areaInfo, (ItemInfo) null);
                }
                Intent intent = new Intent(EarningsAty.this, CommonWebViewAty.class);
                intent.putExtra("urlType", "Earnings_instruction");
                intent.putExtra("title",CommonUtils.getStringRes(R.string.earnaty_explain_tip));
                startActivity(intent);
            }
        });

        earnAdapter = new EarnAdapter(this);
        wrapperAdapter = new RecyclerAdapterWithHF(earnAdapter);
        // The header is hidden right after it is attached. showCashList shows it once data
        // arrives.
        wrapperAdapter.a(headerView);
        headerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(wrapperAdapter);

        // Pull-down logs the gesture, marks a refresh and refetches the first page.
        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                ActionLogHelper.buildPullDownLog(new PageInfo(reqId,pvId,ReportCodes.pageCodeB));
                isRefresh = true;
                loadCashList("/clt/jsp/v4/myCashList.jsp");
            }
        });
        refreshLayout.b(true);
        refreshLayout.setLoadMoreEnable(true);
        // Load-more sets isRefresh to false, so the response is appended to the rows already
        // shown.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ActionLogHelper.buildPullUpLog(new PageInfo(reqId,pvId,ReportCodes.pageCodeB));
                isRefresh = false;
                loadCashList(nextUrl);
            }
        });
        emptyGoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts the string "0" under this tag to whatever subscribers are registered. This
                // screen stays open.
                RxBus.get().post("SWITCH_MAIN_TAB_PAIKE", "0");
            }
        });



        // Withdraw flow: for account type "3", a missing mobile number opens the binding dialog,
        // and getIsSetPwd "0" opens password creation. Every other case opens the withdraw page
        // directly.
        takeEarnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cashProtocol != null) {
                    AreaInfo areaInfo = new AreaInfo(reqId, StatCode.CODE_307001);
                    ActionLogHelper.buildClickLog(new PageInfo(reqId, pvId, ReportCodes.pageCodeB), areaInfo, (ItemInfo) null);
                }

                // Refreshed on each click, so a number bound after the screen loaded is seen here
                // and passed on to the withdraw page.
                mobile = MelsaNorApplication.getInstance().getUserInfo().getMobile();

                if (!TextUtils.isEmpty(accountType) && accountType.equals("3")) {
                    if (TextUtils.isEmpty(mobile)) {
                        showBindMobileDialog();// 直接弹出绑定手机号就不会进行设置密码的跳转
                    } else {
                        // The password check runs only for type "3" with a mobile number, so the
                        // binding dialog always comes before password creation.
                        if (MelsaNorApplication.getInstance().getUserInfo().getIsSetPwd().equals("0")) {
                            Intent intent = new Intent(EarningsAty.this, CreatePasswordAty.class);
                            startActivity(intent);
                        } else {
                            openKitingPage();
                        }
                    }
                } else {
                    openKitingPage();
                }

            }
        });

        // The button stays unclickable until a response shows a balance at or above the minimum.
        takeEarnButton.setClickable(false);
        pageHelper.showLoadingView(false);
        // 请求收益列表
        isRefresh = true;
        loadCashList("/clt/jsp/v4/myCashList.jsp");
    }


    /**
     * Forwards the account fields saved by the last refresh plus the log ids. The withdraw page's
     * result comes back under REQUEST_KITING.
     */
    protected void openKitingPage() {
        Intent intent = new Intent(this, KitingEarnsAty.class);
        intent.putExtra("aliPayAccount", aliPayAccount);
        intent.putExtra("balance", balance);
        intent.putExtra("type", accountType);
        intent.putExtra("realName", realName);
        intent.putExtra("idCard", idCard);
        intent.putExtra("mobile", mobile);
        intent.putExtra("bindAliPayAccount", bindAliPayAccount);
        intent.putExtra("mReqId",reqId);
        intent.putExtra("mPvId",pvId);
        startActivityForResult(intent, REQUEST_KITING);
    }

    @Override
    public void onDelayed() {
    }

    /**
     * Option 0 closes the dialog and option 1 opens the signature editor for a result. Any other
     * index does nothing.
     */
    private void showSignDialog() {
        signOptions = getResources().getStringArray(R.array.btn_select_signa);
        if (null == signDialog) {
            signDialog = new CommonDialog(this, null, getResources().getString(R.string.if_edit_file_save_sign), signOptions, 4);
            signDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
                @Override
                public void onButtonClick(View view, int which) {
                    switch (which) {
                        case 0:
                            signDialog.cancel();
                            break;
                        case 1:
                            Intent intent = new Intent(EarningsAty.this, UserSignatureEditAty.class);
                            startActivityForResult(intent, REQUEST_SIGNATURE_EDIT);
                            break;
                    }
                }
            });
        }
        signDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_SIGNATURE_EDIT == requestCode && resultCode == RESULT_OK) {
            // A successful signature edit continues straight to the withdraw page with the stored
            // account fields.
            openKitingPage();
        }

        if (REQUEST_KITING == requestCode && resultCode == RESULT_OK) {
            // After a withdraw the balance has changed, so the whole list and header are refetched
            // from the first page.
            isRefresh = true;
            loadCashList("/clt/jsp/v4/myCashList.jsp");
        }
    }

    /**
     * 展示收益列表数据
     */
    public void showCashList(MyCashListProtocol protocol) {
        // Refresh branch: rebuilds the rows, recomputes the header and updates the stored account
        // fields. The load-more branch below only appends rows.
        if (isRefresh) {
            earnAdapter.clearItems();
            for (int i = 0; i < protocol.getCashList().size(); i++) {
                earnAdapter.addItem(protocol.getCashList().get(i));
            }
            PaikeInfo paikeInfo = protocol.getPaikeInfo();
            String banlance = paikeInfo.getBalance();
            String total = paikeInfo.getTotalIncoming();
            drawMin = protocol.getConfigMap().getDrawMin();

            // Empty values fall back to the placeholder resource so the Double parsing below has
            // input.
            if (TextUtils.isEmpty(banlance))
                banlance = CommonUtils.getStringRes(R.string.earnings_total_orinal);
            if (TextUtils.isEmpty(total))
                total = CommonUtils.getStringRes(R.string.earnings_total_orinal);
            if (TextUtils.isEmpty(drawMin))
                drawMin = CommonUtils.getStringRes(R.string.earnings_total_orinal);

            // Balance, total and minimum are compared as doubles. The header text comes from the
            // DecimalFormat pattern resource.
            double temp = Double.parseDouble(banlance);
            double tempTotal = Double.parseDouble(total);
            double tempMin = Double.parseDouble(drawMin);

            DecimalFormat df = new DecimalFormat(CommonUtils.getStringRes(R.string.earnings_decform_tips));
            earnNumText.setText(""+df.format(temp));
            totalNumText.setText(getResources().getString(R.string.earnings_total_money, df.format(tempTotal)));

            // When a formatted value matches the comparison resource string, the placeholder text
            // is shown instead of the number.
            if (df.format(temp).equals(CommonUtils.getStringRes(R.string.earnings_total_equal)))
                earnNumText.setText(R.string.earnings_total_orinal);
            if (df.format(tempTotal).equals(CommonUtils.getStringRes(R.string.earnings_total_equal)))
                totalNumText.setText(R.string.earnings_totalstr_orinal);

            // A raw empty value shows the placeholder text directly, because the text set above
            // was produced by formatting the substituted placeholder.
            if (TextUtils.isEmpty(paikeInfo.getBalance()))
                earnNumText.setText(R.string.earnings_total_orinal);
            if (TextUtils.isEmpty(paikeInfo.getTotalIncoming()))
                totalNumText.setText(R.string.earnings_totalstr_orinal);

            drawMinDesc = protocol.getConfigMap().getDrawMinDesc();
            drawMinDescText.setText(drawMinDesc);
            aliPayAccount = protocol.getPaikeInfo().getAliPayAccount();
            // These are read from the raw response, so an empty balance is stored as empty here
            // even though the header shows the placeholder.
            balance = protocol.getPaikeInfo().getBalance();
            accountType = protocol.getPaikeInfo().getType();
            realName = protocol.getPaikeInfo().getRealName();
            idCard = protocol.getPaikeInfo().getIdCard();
            bindAliPayAccount = protocol.getPaikeInfo().getBindAliPayAccount();

            // Withdraw is offered only when the header shows a real balance that reaches the
            // minimum. Example: balance 3.5 with drawMin 10 gives 3.5 < 10, so the button is
            // hidden. A balance of 12 with the same minimum shows it.
            if (CommonUtils.getStringRes(R.string.earnings_total_orinal).equals(earnNumText.getText().toString())
                    || temp < tempMin) {
                takeEarnButton.setClickable(false);
                takeEarnButton.setVisibility(View.GONE);
            } else {
                takeEarnButton.setClickable(true);
                takeEarnButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Load-more leaves the header, the stored account fields and the button state
            // untouched.
            for (int i = 0; i < protocol.getCashList().size(); i++) {
                earnAdapter.addItem(protocol.getCashList().get(i));
            }
        }

        refreshLayout.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        pageHelper.showContent();

        // Resets the empty view's top margin to 0 first, so the 184 offset below applies only
        // while the list is empty.
        ViewUtils.setLeftTopMarginAndSize(emptyLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0);

        // No rows: load-more is hidden and the empty view is pushed down by scaleSize(184) so it
        // does not cover the header.
        if (earnAdapter.getItemCount() == 0) {
            refreshLayout.setLoadMoreVisible(false);
            refreshLayout.setVisibility(View.VISIBLE);
            ViewUtils.setLeftTopMarginAndSize(emptyLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, ScreenUtils.scaleSize(184));
            emptyLayout.setVisibility(View.VISIBLE);

            // Logged-in users of level "2" do not get the go-earn link. If no user is logged in,
            // its visibility is left as it was.
            if(MelsaNorApplication.getInstance().isLoggedIn()) {
                UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
                if(!TextUtils.isEmpty(userInfo.getLevel()) && userInfo.getLevel().equals("2")) {
                    emptyGoLayout.setVisibility(View.GONE);
                } else {
                    emptyGoLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setLoadMoreVisible(true);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // The next-page URL must be applied on every response, because an empty value is what
        // turns load-more off at the last page.
        updateNextUrl(protocol.getNextUrl());
        earnAdapter.notifyDataChanged();
        refreshLayout.g();
    }

    /**
     * 加载我的赚钱的数据
     */
    public void loadCashList(String url) {
        // Canceling here means a pull-down started during a load-more leaves only the refresh
        // response to be shown.
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
        requestHandle = ApiRequests.getMyCashList(url, new DataCallback<MyCashListProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(MyCashListProtocol result) {
                cashProtocol = result;
                reqId = result.getReqId();
                // pvId is regenerated here, not kept from the first load, so each response logs
                // its own page view.
                pvId = ActionLogHelper.encodeArea(ReportCodes.pageCodeB);
                //uv
                ActionLogHelper.buildPageViewLog(new PageInfo(result.getReqId(),pvId,ReportCodes.pageCodeB));
                showCashList(result);
            }

            @Override
            public void onError(String resultCode, String resultDesc) {
                // The full-page error view replaces the screen only when there are no rows.
                // Otherwise the current rows stay and only a toast appears.
                if (earnAdapter.getItemCount() == 0) {
                    pageHelper.showErrorView();
                }
                refreshLayout.g();
                // Re-applies the current next URL so load-more stays available after a failed page
                // request.
                updateNextUrl(nextUrl);
                showToast(resultDesc);
            }
        });
    }

    /**
     * 绑定手机号弹窗
     */
    private void showBindMobileDialog() {
        // Built on first use and reused. Option 0 opens mobile binding and option 1 only closes
        // the dialog.
        if (null == bindMobileDialog) {
            bindMobileDialog = new CommonDialog(this, null,
                    getResources().getString(R.string.earn_kit_bind_mobile),
                    getResources().getStringArray(R.array.btn_select_bind_mobile));
            bindMobileDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
                @Override
                public void onButtonClick(View v, int which) {
                    switch (which) {
                        case 0:
                            // 跳转绑定手机号页面
                            Intent intent = new Intent(EarningsAty.this, MobileBindingAty.class);
                            startActivity(intent);
                            bindMobileDialog.cancel();

                            // Any pending list request is canceled when the user leaves for the
                            // binding page.
                            if (requestHandle != null) {
                                requestHandle.cancel();
                            }

                            break;
                        case 1:
                            bindMobileDialog.cancel();
                            break;
                    }
                }
            });
        }
        bindMobileDialog.show();
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void resumeWork() {
        // Reapplied on every resume, so the window style is restored when returning from the other
        // pages started here.
        ScreenUtils.applyWindowStyle(this, true, true);

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void destroyWork() {
        // Cancels the pending list request when the screen is destroyed.
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
    }

    @Override
    public void handleBack() {
        // Cancels the pending request before finishing, so no list response is handled for a
        // closing screen.
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
        finish();
    }

    /**
     * 设置nexturl,判断是否可以上拉
     */
    public void updateNextUrl(String nextUrl) {
        // Stored for the load-more listener. Either branch below sets the enable flag and the c
        // flag together.
        this.nextUrl = nextUrl;
        // 如果nexturl为空 ,上拉控件设置eable=false
        if (TextUtils.isEmpty(this.nextUrl)) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }

}
