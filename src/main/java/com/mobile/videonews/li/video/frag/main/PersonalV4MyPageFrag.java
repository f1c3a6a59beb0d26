package com.mobile.videonews.li.video.frag.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.download.DownloadAty;
import com.mobile.videonews.li.video.act.login.LoginAty;
import com.mobile.videonews.li.video.act.mine.CollectAty;
import com.mobile.videonews.li.video.act.mine.EditerTaskAty;
import com.mobile.videonews.li.video.act.mine.HelpAndFeedbackAty;
import com.mobile.videonews.li.video.act.mine.HistoryAty;
import com.mobile.videonews.li.video.act.mine.LocalChannelShowAty;
import com.mobile.videonews.li.video.act.mine.MessageAty;
import com.mobile.videonews.li.video.act.setting.SettingAty;
import com.mobile.videonews.li.video.act.subscribe.SubscribeManageAty;
import com.mobile.videonews.li.video.adapter.mine.HistoryHorAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.collectandhistory.CollectAndHistoryInfo;
import com.mobile.videonews.li.video.net.http.protocol.collectandhistory.CollectAndHistoryProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.HorRefreshTouchLayout;
import com.mobile.videonews.li.video.widget.RecyclerHoriaontalView;
import com.mobile.videonews.li.video.widget.ScrollMainUserLinearView;
import com.mobile.videonews.li.video.widget.horrefresh.HorRefreshCallback;
import com.mobile.videonews.li.video.widget.horrefresh.header.HorRefreshHeaderView;

import java.util.List;

/**
 * 类描述：我的页面
 */

public class PersonalV4MyPageFrag extends BaseFragment implements View.OnClickListener {

    private LinearLayout newsLayout;
    private LinearLayout collectLayout;
    private LinearLayout downloadLayout;
    private RelativeLayout historyLayout;
    private RelativeLayout brokeVideoNewsLayout;
    private RelativeLayout earnsLayout;
    private RelativeLayout attentionLayout;
    private RelativeLayout settingsLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout localChannelLayout;
    private RelativeLayout editerVideoNewsLayout;

    private View editerLine;

    private ImageView messageTipImage;//消息
    private ImageView collectTipImage;//收藏
    private ImageView tempTipImage;//下载
    private ImageView historyTipImage;//历史

    private ImageView myVideoNewsTipImage;//视频新闻
    private ImageView myMoneyTipImage;//收益提现
    private ImageView editerTipImage;//编辑任务
    private ImageView myAttentionTipImage;//关注
    private ImageView mySettingTipImage;//系统设置
    private ImageView myHelpTipImage;//意见反馈

    public RecyclerHoriaontalView topPageRecycler;
    private SpaceItemDecoration itemDecoration;
    private HistoryHorAdapter historyAdapter;
    private HorRefreshTouchLayout refreshLayout;

    private PageScrollListener scrollListener;
    private ScrollMainUserLinearView mainUserView;

    private String reqId;
    private ProtocolRequest historyRequest;
    private String pageCode;

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

        mainUserView = (ScrollMainUserLinearView) findView(R.id.sclVi_mypage_content);

        newsLayout = (LinearLayout) findView(R.id.ll_mypage_news);
        collectLayout = (LinearLayout) findView(R.id.ll_mypage_collect);
        downloadLayout = (LinearLayout) findView(R.id.ll_mypage_download);
        historyLayout = (RelativeLayout) findView(R.id.rv_mypage_history);

        brokeVideoNewsLayout = (RelativeLayout) findView(R.id.rv_mypage_broke_videonew);
        earnsLayout = (RelativeLayout) findView(R.id.rv_mypage_earns);
        attentionLayout = (RelativeLayout) findView(R.id.rv_mypage_attention);
        settingsLayout = (RelativeLayout) findView(R.id.rv_mypage_settings);
        helpLayout = (RelativeLayout) findView(R.id.rv_mypage_help);
        localChannelLayout = (RelativeLayout) findView(R.id.rv_mypage_local_channel);
        editerVideoNewsLayout = (RelativeLayout) findView(R.id.rv_mypage_editer_videonew);

        editerLine = findView(R.id.v_iv_mypage_settings_editer_line);

        messageTipImage = (ImageView) findView(R.id.iv_mypage_message_tipoint);
        collectTipImage = (ImageView) findView(R.id.iv_mypage_collect_tipoint);
        tempTipImage = (ImageView) findView(R.id.iv_mypage_temp_tipoint);
        historyTipImage = (ImageView) findView(R.id.iv_mypage_history_tipoint);

        myVideoNewsTipImage = (ImageView) findView(R.id.iv_mypage_myvideonew_tipoint);
        myMoneyTipImage = (ImageView) findView(R.id.iv_mypage_mymoney_tipoint);
        editerTipImage = (ImageView) findView(R.id.iv_mypage_editer_tipoint);
        myAttentionTipImage = (ImageView) findView(R.id.iv_mypage_myattention_tipoint);
        mySettingTipImage = (ImageView) findView(R.id.iv_mypage_mysetting_tipoint);
        myHelpTipImage = (ImageView) findView(R.id.iv_mypage_myhelp_tipoint);

        refreshLayout = (HorRefreshTouchLayout) findView(R.id.layout_hor_refresh);
        topPageRecycler = (RecyclerHoriaontalView) findView(R.id.recycler_view_toppage_item);
    }

    @Override
    public void initData() {
        RxBus.get().register(this);

        pageCode = ActionLogHelper.encodeArea(ReportCodes.codeF);
        PageInfo pageInfo = new PageInfo("", pageCode, ReportCodes.codeF);
        ActionLogHelper.buildPageViewLog(pageInfo);
        newsLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        brokeVideoNewsLayout.setOnClickListener(this);
        earnsLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        localChannelLayout.setOnClickListener(this);
        editerVideoNewsLayout.setOnClickListener(this);

        itemDecoration = new SpaceItemDecoration();
        topPageRecycler.addItemDecoration(itemDecoration);
        topPageRecycler.setItemAnimator(null);
        historyAdapter = new HistoryHorAdapter(getActivity());
        historyAdapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int eventCode, int position, int extraCode, View view) {
                CollectAndHistoryInfo info = (CollectAndHistoryInfo) historyAdapter.getItem(position);
                if ("1".equals(info.getOtype())) {

                    ListContInfo temp = info.getContInfo();

                    reportDetailClick(info, "click", "check_detail");
                    IntentNavigator.openListContWithRect(getActivity(), temp, false, 1, new RectBean(view.findViewById(R.id.iv_his_sma_card_item_content)), 2);
                } else if ("8".equals(info.getOtype())) {
                    PaikeVideoInfo paikeVideoInfo = info.getVideoInfo();

                    reportDetailClick(info, "click", "check_detail");
                    IntentNavigator.openManuscriptWithAnim(getActivity(), paikeVideoInfo.getVideoId(), paikeVideoInfo.getPic(), 1, new RectBean(view.findViewById(R.id.iv_his_sma_card_item_content)));
                }

            }

            @Override
            public void onReachStart() {

            }
        });
        topPageRecycler.setAdapter(historyAdapter);
        RecyclerLayoutManager linearLayoutManager = new RecyclerLayoutManager(getActivity(), 1, 0, false);

        topPageRecycler.setLayoutManager(linearLayoutManager);

        topPageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        if (refreshLayout != null) {
            HorRefreshHeaderView horRefreshHeaderView = new HorRefreshHeaderView(getActivity());
            refreshLayout.setHeaderView(horRefreshHeaderView, 1);
            refreshLayout.setRefreshCallback(new HorRefreshCallback() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    reportAreaClick(StatCode.CODE_300007);
                    if (checkLoginWithTip("mineHistory")) {
                        Intent intent = new Intent(getContext(), HistoryAty.class);
                        getActivity().startActivity(intent);
                    }
                    refreshLayout.finishRefresh();

                }
            });
        }

        topPageRecycler.setMainUserLinearView(mainUserView);
        refreshLayout.setMainUserLinearView(mainUserView);

        refreshLayout.setVisibility(View.INVISIBLE);

        ViewUtils.setSizeAndMargins(refreshLayout, -1, -1, 0, 0, 0, ScreenUtils.dpToPx(-90));

        loadReadHistory();

        mainUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mainUserView.setScrollViewListener(new ScrollMainUserLinearView.ScrollListener() {
            @Override
            public void onScroll(float dis) {
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(dis);
                }
            }

            @Override
            public void onActionUp(boolean isOpen, float dis) {
                if (scrollListener != null) {
                    scrollListener.onScrollFinished(isOpen, dis);
                }
            }

            @Override
            public void onTouch(MotionEvent event) {

            }
        });

        if (MelsaNorApplication.getInstance().isLocalChannelEffect()) {
            localChannelLayout.setVisibility(View.VISIBLE);
        } else {
            localChannelLayout.setVisibility(View.GONE);
        }

        refreshTipPoints();
        updateBiankeVisibility();

        notifyHeaderHeight();
    }

    private void notifyHeaderHeight() {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mainUserView.measure(width, height);
        float finalWidth = mainUserView.getMeasuredWidth();
        float finalHeight = mainUserView.getMeasuredHeight();
        if (scrollListener != null) {
            scrollListener.onHeaderHeightChanged(finalHeight);
        }
    }

    protected void updateBiankeVisibility() {
        if (editerVideoNewsLayout == null) {
            return;
        }
        UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getIsBianke()) && !userInfo.getIsBianke().equals("0")) {
            if (userInfo.getIsBianke().equals("1")) {
                editerVideoNewsLayout.setVisibility(View.VISIBLE);
                editerLine.setVisibility(View.VISIBLE);
            }
        } else {
            editerVideoNewsLayout.setVisibility(View.GONE);
            editerLine.setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_main_my_scroll_page;
    }


    @Override
    public void onFragmentHide() {
    }

    @Override
    public void lazyLoad() {
        loadReadHistory();
    }

    protected void reload() {
        loadReadHistory();
    }

    public void setScrollListener(PageScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    @Override
    public void onResume() {
        super.onResume();
        loadReadHistory();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    public void loadReadHistory() {

        if (historyRequest != null) {
            historyRequest.cancel();
            historyRequest = null;
        }
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            return;
        }
        if (historyAdapter == null) {
            return;
        }
        if (refreshLayout == null) {
            return;
        }

        DataCallback<CollectAndHistoryProtocol> infoDataCallback = new DataCallback<CollectAndHistoryProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(CollectAndHistoryProtocol object) {
                reqId = object.getReqId();
                historyAdapter.clearItems();

                for (int i = 0; i < object.getDataList().size(); i++) {
                    CollectAndHistoryInfo item = object.getDataList().get(i);
                    String contId = "";
                    String contType = "";
                    if (item.getOtype().equals("1")) {
                        contId = item.getContInfo().getContId();
                        contType = "1001";
                    } else {
                        contId = item.getVideoInfo().getVideoId();
                        contType = "1005";
                    }
                    item.createLogInfo(reqId, StatCode.CODE_300017, contId, contType, object.getDataList().size(), i + 1);
                    historyAdapter.addItem(item);
                }

                if (object.getDataList().size() > 0) {
                    historyAdapter.notifyDataChanged();
                    refreshLayout.setVisibility(View.VISIBLE);
                    ViewUtils.setSizeAndMargins(refreshLayout, -1, -1, 0, 0, 0, ScreenUtils.dpToPx(14));
                } else {
                    refreshLayout.setVisibility(View.INVISIBLE);
                    ViewUtils.setSizeAndMargins(refreshLayout, -1, -1, 0, 0, 0, ScreenUtils.dpToPx(-90));
                    historyAdapter.notifyDataChanged();
                }


                if (TextUtils.isEmpty(object.getNextUrl())) {
                    refreshLayout.setLoadMoreState(false, -1);

                } else {
                    refreshLayout.setLoadMoreState(true, 1);

                }

                notifyHeaderHeight();

            }

            @Override
            public void onError(String code, String msg) {
                if (!TextUtils.isEmpty(code)) {
                    if (code.equals("2")) {
                        refreshLayout.setVisibility(View.INVISIBLE);
                        ViewUtils.setSizeAndMargins(refreshLayout, -1, -1, 0, 0, 0, ScreenUtils.dpToPx(-90));
                        historyAdapter.clearItems();
                        historyAdapter.notifyDataChanged();

                        notifyHeaderHeight();
                    }
                }
            }
        };
        historyRequest = ApiRequests.getCollectAndHistory("/clt/jsp/v4/myReadHisList.jsp", infoDataCallback);
    }


    public boolean isSameList(List list1, List list2) {
        if (list1 == null) {
            return false;
        }
        if (list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        if (list2.containsAll(list1)) {
            return true;
        } else {
            return false;
        }

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_mypage_news://消息
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    showToastRes(R.string.young_tips_more);
                    return;
                }
                reportAreaClick(StatCode.CODE_300010);
                intent = new Intent(getContext(), MessageAty.class);
                getActivity().startActivity(intent);
                messageTipImage.setVisibility(View.GONE);
                break;
            case R.id.ll_mypage_collect://收藏
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    showToastRes(R.string.young_tips_more);
                    return;
                }
                reportAreaClick(StatCode.CODE_300004);
                if (checkLoginWithTip("mineCollect")) {
                    intent = new Intent(getContext(), CollectAty.class);
                    getActivity().startActivity(intent);
                }
                collectTipImage.setVisibility(View.GONE);
                break;
            case R.id.ll_mypage_download://下载
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    showToastRes(R.string.young_tips_more);
                    return;
                }
                reportAreaClick(StatCode.CODE_300006);
                intent = new Intent(getContext(), DownloadAty.class);
                intent.putExtra("selectFragment", 0);
                getActivity().startActivity(intent);
                break;
            case R.id.rv_mypage_history://历史
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    showToastRes(R.string.young_tips_more);
                    return;
                }
                reportAreaClick(StatCode.CODE_300007);
                if (checkLoginWithTip("mineHistory")) {
                    intent = new Intent(getContext(), HistoryAty.class);
                    getActivity().startActivity(intent);
                }

                break;
            case R.id.rv_mypage_broke_videonew://视频新闻
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    showToastRes(R.string.young_tips_more);
                    return;
                }
                reportAreaClick(StatCode.CODE_300008);
                if (checkLoginWithTip("mineVideoNewsList")) {
                    IntentNavigator.openVideoNewsTabDefault(getContext(), "0");
                    myVideoNewsTipImage.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rv_mypage_editer_videonew://编辑任务
                reportAreaClick(StatCode.CODE_300016);
                intent = new Intent(getContext(), EditerTaskAty.class);
                getActivity().startActivity(intent);
                editerTipImage.setVisibility(View.INVISIBLE);
                break;
            case R.id.rv_mypage_earns://收益提现
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    showToastRes(R.string.young_tips_more);
                    return;
                }
                reportAreaClick(StatCode.CODE_300014);
                if (checkLoginWithTip("mineEarns")) {
                    IntentNavigator.openEarnings(getContext());
                    myMoneyTipImage.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rv_mypage_attention://关注
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    showToastRes(R.string.young_tips_more);
                    return;
                }
                reportAreaClick(StatCode.CODE_300005);
                intent = new Intent(getActivity(), SubscribeManageAty.class);
                intent.putExtra("isMine", 1);
                getActivity().startActivity(intent);
                break;
            case R.id.rv_mypage_settings://系统设置
                reportAreaClick(StatCode.CODE_300001);
                intent = new Intent(getContext(), SettingAty.class);
                getActivity().startActivity(intent);
                mySettingTipImage.setVisibility(View.INVISIBLE);
                break;
            case R.id.rv_mypage_help://意见反馈
                reportAreaClick(StatCode.CODE_300012);
                intent = new Intent(getContext(), HelpAndFeedbackAty.class);
                getActivity().startActivity(intent);
                myHelpTipImage.setVisibility(View.INVISIBLE);
                break;
            case R.id.rv_mypage_local_channel:
                intent = new Intent(getContext(), LocalChannelShowAty.class);
                getActivity().startActivity(intent);

                break;

        }
    }

    private void reportAreaClick(String areaCode) {
        AreaInfo areaInfo = new AreaInfo("", areaCode);
        ActionLogHelper.buildClickLog(new PageInfo("", pageCode, ReportCodes.codeF), areaInfo, (ItemInfo) null);
    }

    public void reportDetailClick(BaseLogProtocol protocol, String action, String actionValue) {
        ActionLogHelper.buildActionLog(new PageInfo(reqId, pageCode, ReportCodes.codeF), protocol.getAreaInfo(), protocol.getItemInfo(), action, actionValue);
    }

    /**
     * 判断是否登录
     *
     * @return true 已登录
     */
    private boolean checkLogin() {
        boolean isLogin = MelsaNorApplication.getInstance().isLoggedIn();
        if (!isLogin) {
            Intent intent = new Intent(getContext(), LoginAty.class);
            getActivity().startActivity(intent);
        }
        return isLogin;
    }

    private boolean checkLoginWithTip(String tips) {
        boolean isLogin = MelsaNorApplication.getInstance().isLoggedIn();
        if (!isLogin) {
            IntentNavigator.checkLoginWithTag(getContext(), tips);
        }
        return isLogin;
    }

    public void updateFlowReadState(Integer mode) {
        if (mode == null) {
            return;
        }
        if (mode == 0) {
            SharedHelper2.getInstance().putBoolean("VIDEO_NO_FLOW_READ", true);
        } else {
            SharedHelper2.getInstance().putBoolean("VIDEO_NO_FLOW_READ", false);
        }

    }

    public void setDownloadTipVisible(Boolean isHas) {
        if (tempTipImage != null) {
            if (isHas) {
                tempTipImage.setVisibility(View.VISIBLE);
            } else {
                tempTipImage.setVisibility(View.GONE);
            }
        }
    }
    //================================ 小红点 =====================================

    public void refreshTipPoints() {
        if (mySettingTipImage != null) {
            if (CommonUtils.hasNewVersion((Context) getActivity(), false)) {
                mySettingTipImage.setVisibility(View.VISIBLE);
            } else {
                mySettingTipImage.setVisibility(View.INVISIBLE);
            }
        }
        if (collectTipImage != null) {
            if (UnReadMsgManager.getInstance().getPostFavoritesMark().equals("0") && UnReadMsgManager.getInstance().getTagFavoritesMark().equals("0")) {
                collectTipImage.setVisibility(View.GONE);
            } else {
                collectTipImage.setVisibility(View.VISIBLE);
            }
        }
        if (messageTipImage != null) {
            if (UnReadMsgManager.getInstance().getAtMeMark().equals("0") && UnReadMsgManager.getInstance().getSysMsgMark().equals("0")) {
                messageTipImage.setVisibility(View.GONE);
            } else {
                messageTipImage.setVisibility(View.VISIBLE);
            }
        }
        if (myVideoNewsTipImage != null) {
            if (UnReadMsgManager.getInstance().getPaikeVideoMark().equals("0")) {
                myVideoNewsTipImage.setVisibility(View.INVISIBLE);
            } else {
                myVideoNewsTipImage.setVisibility(View.VISIBLE);
            }
        }
        if (myMoneyTipImage != null) {
            if (UnReadMsgManager.getInstance().getPaikeCashMark().equals("0")) {
                myMoneyTipImage.setVisibility(View.INVISIBLE);
            } else {
                myMoneyTipImage.setVisibility(View.VISIBLE);
            }
        }
        if (editerTipImage != null) {
            if (UnReadMsgManager.getInstance().getBiankePitchMark().equals("0") && UnReadMsgManager.getInstance().getBiankePitchMissMark().equals("0")) {
                editerTipImage.setVisibility(View.INVISIBLE);
            } else {
                editerTipImage.setVisibility(View.VISIBLE);
            }
        }
        if (myHelpTipImage != null) {
            if (UnReadMsgManager.getInstance().getSuggestMark().equals("0")) {
                myHelpTipImage.setVisibility(View.INVISIBLE);
            } else {
                myHelpTipImage.setVisibility(View.VISIBLE);
            }
        }
        if (SharedHelper2.getInstance().getBoolean("VIDEO_NO_FLOW_READ", false)) {
            updateFlowReadState(0);
        }
        if (UnReadMsgManager.getInstance().getMode() > 0 || SharedHelper2.getInstance().getBoolean("VIDEO_DOWNLOAD_READ", false)) {
            setDownloadTipVisible(true);
        }
    }

    public void clearFreeFlowTip(String accountDetailMark) {
        if (TextUtils.isEmpty(accountDetailMark)) {
            return;
        }
        SharedHelper2.getInstance().putBoolean("NEW_LOCAL_MY_FREE_FLOW", false);
    }

    //隐藏消息提醒
    public void hideMoneyTip() {
        myMoneyTipImage.setVisibility(View.INVISIBLE);
    }

    public void hideMessageTip() {
        messageTipImage.setVisibility(View.INVISIBLE);
    }

    public interface PageScrollListener {
        void onScrollChanged(float dis);

        void onScrollFinished(boolean bigType, float dis);

        void onHeaderHeightChanged(float height);

    }

    @Subscribe(tags = {@Tag("YOUNG_MODE_CHANGE")})
    public void youngModeChange(Object info) {
        if (historyAdapter == null) {
            return;
        }
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            if (historyAdapter == null) {
                return;
            }
            historyAdapter.clearItems();

            refreshLayout.setVisibility(View.INVISIBLE);
            ViewUtils.setSizeAndMargins(refreshLayout, -1, -1, 0, 0, 0, ScreenUtils.dpToPx(-90));

            historyAdapter.notifyDataChanged();
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing = ScreenUtils.dpToPx(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getLayoutManager().getPosition(view);
            // 获取 item 的位置
            if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                // 如果是最后一个 item，设置右边的间距
                outRect.right = ScreenUtils.dpToPx(20);
            } else {
                outRect.right = 0;
            }
            if (itemPosition == 0) {
                outRect.left = ScreenUtils.dpToPx(28);
            } else {
                // 根据需要设置间距的逻辑
                outRect.left = spacing;
            }
        }

        public void setSpacing(int spacing) {
            this.spacing = spacing;
        }

        public int getSpacingForPosition(int position) {
            if (position == 0) {
                return ScreenUtils.dpToPx(10);
            } else {
                return spacing;
            }
        }
    }


}
