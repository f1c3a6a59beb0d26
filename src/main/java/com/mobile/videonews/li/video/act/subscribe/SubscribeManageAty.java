/*
 * Subscription management screen: a left list of tabs drives a single SubscribeManageFrag on the
 * right. The list has three fixed tabs ("我的", "推荐", "最新") followed by one tab per DomainInfo taken
 * from DomainManager, and selectTab turns a tab position into a filter type and optional domain id
 * for refreshWithFilter. selectedIndex is shared between the activity and TitleAdapter, which uses
 * it to draw the highlighted tab. The "isMine" extra chooses the first tab and fragment filter.
 * The screen registers on RxBus in initListener and unregisters in destroyWork; a "LOGIN_IN" event
 * updates the login bar and reloads the current tab.
 */
package com.mobile.videonews.li.video.act.subscribe;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseListAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.DomainManager;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.frag.subscribe.SubscribeManageFrag;
import com.mobile.videonews.li.video.net.http.protocol.interest.DomainInfo;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class SubscribeManageAty extends BaseDelayAty {

    private CustomTitleBar2 titleBar;
    private ListView titleList;
    private LinearLayout loginBar;
    private TextView activityText;

    private TitleAdapter titleAdapter;
    private SubscribeManageFrag manageFragment;
    private int selectedIndex;
    private String pageId;
    private int isMine = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe_manage;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads the activity's own intent rather than the parameter; isMine stays 0 when the extra
        // is missing.
        if (getIntent() != null) {
            isMine = getIntent().getIntExtra("isMine", 0);
        }
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_subscribe);
        titleBar.setBackGroundColor(CommonUtils.getColorRes(R.color.li_common_white));
        titleList = (ListView) findViewById(R.id.list_subscribe_manager_title);
        loginBar = (LinearLayout) findViewById(R.id.ll_title_bar_subscribe_login);
        activityText = (TextView) findViewById(R.id.tv_activity_now);
    }

    @Override
    public void initListener() {
        // The presenter adds a bottom menu and uses ll_activity_subscribe_manage as its container.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            protected boolean hasBottomMenu() {
                return true;
            }

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) SubscribeManageAty.this.findViewById(R.id.ll_activity_subscribe_manage);
            }
        };
        RxBus.get().register(this);
        pageHelper.getBottomMenu().setContainerVisible(true);
        // The encoded page id is computed once here and reused by each click log below.
        pageId = ActionLogHelper.encodeArea(ReportCodes.SUBSCRIBE_MANAGE);
        ActionLogHelper.buildPageViewLog(new PageInfo("", pageId, ReportCodes.SUBSCRIBE_MANAGE));

        titleBar.setTitleText(R.string.subscribe_manage);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        // The back icon is set but hidden.
        titleBar.setLeftImageViewVisible(false);
        titleBar.setLeftImageViewClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setRightImageView(R.drawable.subscribe_manage_search);
        titleBar.showRightImageView();
        titleBar.setRightImageViewClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionLogHelper.buildClickLog(new PageInfo("", pageId, ReportCodes.SUBSCRIBE_MANAGE),new AreaInfo("",StatCode.AREA_SEARCH),(ItemInfo) null);
                IntentNavigator.openSearchPageWithType(SubscribeManageAty.this, 3);
            }
        });
        titleBar.setTitleClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // manageFragment is assigned further down in this method, before any tap can
                // arrive.
                manageFragment.scrollToTop();
            }
        });

        titleAdapter = new TitleAdapter(this);
        titleList.setAdapter(titleAdapter);
        // Adapter items are added only here in this class, from the domain list as it stands at
        // this moment.
        for (int i = 0; i < DomainManager.getInstance().getDomainList().size(); i++) {
            titleAdapter.addItem(DomainManager.getInstance().getDomainList().get(i));
        }
        DomainManager.getInstance().refreshDomains();
        titleList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectTab(position);
            }
        });

        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            loginBar.setVisibility(View.GONE);
        } else {
            loginBar.setVisibility(View.VISIBLE);
        }
        loginBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionLogHelper.buildClickLog(new PageInfo("", pageId, ReportCodes.SUBSCRIBE_MANAGE),new AreaInfo("",StatCode.AREA_LOGIN),(ItemInfo) null);
                IntentNavigator.openLoginPage(SubscribeManageAty.this, false);
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each branch pairs a tab index with the filter selectTab uses for it (0 with 2, 1 with
        // 1), so the highlight and the content agree.
        if (isMine == 1) {
            selectedIndex = 0;
            manageFragment = SubscribeManageFrag.newInstance(2);
        } else {
            selectedIndex = 1;
            manageFragment = SubscribeManageFrag.newInstance(1);
        }

        transaction.add(R.id.content_subscribe_manager, manageFragment);
        transaction.commit();
    }

    /**
     * Positions 0, 1 and 2 map to filters 2, 1 and 0; any higher position maps to filter 3 with
     * the domain at position - 3, e.g. position 4 uses adapter item 1.
     */
    protected void selectTab(int position){
        if (position == 0) {
            manageFragment.refreshWithFilter(2, "");
        } else if (position == 1) {
            manageFragment.refreshWithFilter(1, "");
        } else if (position == 2) {
            manageFragment.refreshWithFilter(0, "");
        } else {
            DomainInfo domain = (DomainInfo) titleAdapter.getItem(position - 3);
            manageFragment.refreshWithFilter(3, domain.getDomainId());
        }
        // Set before the redraw so the adapter highlights the new tab.
        selectedIndex = position;
        titleAdapter.notifyDataChanged();
    }

    @Override
    public void onDelayed() {
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBar(this, true, true);
    }

    @Override
    public void pauseWork() {
    }

    @Override
    public void restartWork() {
    }

    @Override
    public void destroyWork() {
        RxBus.get().unregister(this);
    }

    @Override
    public void handleBack() {
        finish();
    }

    @Subscribe(tags = {@Tag("LOGIN_IN")})
    public void rxBusLoginIn(Object object) {
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            loginBar.setVisibility(View.GONE);
        } else {
            loginBar.setVisibility(View.VISIBLE);
        }
        // Reloads the current tab so its content matches the new login state.
        selectTab(selectedIndex);
    }

    private class TitleAdapter extends BaseListAdapter {

        public TitleAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Three fixed tabs come before the domain items, which is why domain lookups use
            // position - 3.
            return super.getCount() + 3;
        }

        @Override
        public View createItemView(int position, View convertView, ViewGroup parent) {
            TitleHolder holder;
            // A new row and holder are built when no view is passed in or it carries no holder
            // tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.item_subscribe_manage_title, null);
                holder = new TitleHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_subscribe_manage_title);
            } else {
                holder = (TitleHolder) convertView.getTag();
            }
            if (position == 0) {
                holder.titleView.setText("我的");
            } else if (position == 1) {
                holder.titleView.setText("推荐");
            } else if (position == 2) {
                holder.titleView.setText("最新");
            } else {
                DomainInfo domain = (DomainInfo) getItem(position - 3);
                holder.titleView.setText(domain.getName());
            }
            // Compares against the activity's selectedIndex, so only the current tab gets the
            // selected background.
            if (selectedIndex == position) {
                holder.titleView.setBackgroundResource(R.drawable.bg_subscribe_manage_title_select);
            } else {
                holder.titleView.setBackgroundResource(R.drawable.bg_subscribe_manage_title_unselect);
            }
            return convertView;
        }

        private class TitleHolder {
            private TextView titleView;
        }
    }
}
