/*
 * Lists local channels fetched by ApiRequests.getLocalChannels after two fixed entries built from
 * string resources, and lets the user pick one. Position 0 calls setDefaultLocalChannel, position
 * 1 clears the local channel, and later positions store the tapped channel on MelsaNorApplication.
 * After each pick the selection is redrawn and showEditDialog opens, whose second button
 * relaunches the app.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.adapter.mine.LocalChannelAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.localchannel.LocalChannelShowProtocal;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class LocalChannelShowAty extends BaseDelayAty {
    /**
     * Holds the two fixed entries followed by the server list, so server item i sits at position i
     * + 2.
     */
    private LocalChannelAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    private ListView channelList;
    private CustomTitleBar2 titleBar;
    private CommonDialog editDialog;
    /**
     * Loaded again from resources on each showEditDialog call.
     */
    private String[] editButtons = null;

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_local_channel);
        channelList = (ListView) findViewById(R.id.list_view_activity_local_channel);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.frame_recycler_local_channel);
    }

    @Override
    public void initListener() {
        // Page helper over the activity root: its reload action shows loading and fetches again,
        // and its bottom menu container is hidden below.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) LocalChannelShowAty.this.findViewById(R.id.rl_activity_local_channel);
            }

            @Override
            public void onReloadClick() {
                showLoading(false);
                loadChannels();
            }

            @Override
            protected boolean hasBottomMenu() {
                return true;
            }
        };
        pageHelper.getBottomMenu().setContainerVisible(false);

        titleBar.setTitleText(R.string.mypage_local_channel);
        refreshLayout.b(true);
        // Loading more is off; the handler below fetches the whole list again.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.b_2() {

            @Override
            public void a(PtrFrameLayout frame) {
                loadChannels();
            }

        });
        adapter = new LocalChannelAdapter(this);
        channelList.setAdapter(adapter);
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position decides what is stored: 0 restores the default local channel, 1 stores
                // null so no local channel is set, and 2 or more store the tapped server entry,
                // the only case that uses item.
                LocalChannelInfo item = (LocalChannelInfo) adapter
                        .getItem(position);
                if (position == 0) {
                    MelsaNorApplication.getInstance().setDefaultLocalChannel();
                } else if (position == 1) {
                    // 首页不显示本地新闻
                    MelsaNorApplication.getInstance().setLocalChannel((LocalChannelInfo) null);
                } else {
                    MelsaNorApplication.getInstance().setLocalChannel(item);
                }
                // Marks the tapped row in the list before asking about the relaunch.
                adapter.setSelectedPosition(position);
                adapter.notifyDataChanged();
                showEditDialog();
            }

        });
        // The first load shows the full-page loading state.
        pageHelper.showLoading(false);
        loadChannels();
    }

    /**
     * Fetches the channel list; the first load, the reload action and refreshes all go through
     * here.
     */
    private void loadChannels() {
        ApiRequests.getLocalChannels(new DataCallback<LocalChannelShowProtocal>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(LocalChannelShowProtocal data) {
                pageHelper.hideLoading();
                refreshLayout.g();
                refreshLayout.setVisibility(View.VISIBLE);
                // Each success clears the adapter and rebuilds the list from the start.
                adapter.clearItems();

                // The two fixed entries sit at positions 0 and 1, matching the cases in the item
                // click listener.
                LocalChannelInfo defaultChannelInfo = new LocalChannelInfo();
                defaultChannelInfo.setName(CommonUtils.getStringRes(R.string.user_edit_ignore_local_success));
                adapter.addItem(defaultChannelInfo);

                LocalChannelInfo nolocalChannelInfo = new LocalChannelInfo();
                nolocalChannelInfo.setName(CommonUtils.getStringRes(R.string.user_edit_clean_local_success));
                adapter.addItem(nolocalChannelInfo);
                // Selects the row whose channel code matches the app's stored code, only when
                // isLocalChannel is true. Example: a match at server index 3 selects position 5.
                // With no match, the loop selects nothing.
                for (int i = 0; i < data.getChannelList().size(); i++) {
                    adapter.addItem(data.getChannelList().get(i));
                    if (MelsaNorApplication.getInstance().isLocalChannel()
                            && MelsaNorApplication.getInstance().getChannelCode().
                            equals(data.getChannelList().get(i).getChannelCode())) {
                        adapter.setSelectedPosition(i + 2);
                    }
                }

                adapter.notifyDataChanged();
            }

            @Override
            public void onError(String retCode, String message) {
                showToast(message);
                // If the page's refresh view is showing, the full error page appears; otherwise
                // the current list stays and the error shows only as the toast.
                if (pageHelper.getRefreshView().getVisibility() == View.VISIBLE) {
                    pageHelper.showError();
                } else {
                    refreshLayout.g();
                }
            }

        });
    }

    @Override
    public void resumeWork() {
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

    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_localchannel_show;
    }

    @Override
    public void onDelayed() {
    }

    /**
     * The dialog is built on the first call and reused. Button 0 closes it; button 1 finishes all
     * activities and starts the package's launch intent with CLEAR_TOP and NEW_TASK, so the app
     * starts again from its entry screen.
     */
    private void showEditDialog() {
        editButtons = getResources().getStringArray(R.array.btn_select_editor);
        if (editDialog == null) {
            editDialog = new CommonDialog(this, null, getResources().getString(R.string.if_edit_file_local_channel),
                    editButtons, 3);
            editDialog
                    .setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
                        @Override
                        public void onButtonClick(View view, int btnIndex) {
                            switch (btnIndex) {
                                case 0:
                                    editDialog.cancel();
                                    break;
                                case 1:
                                    // Closes every open activity before the launch intent starts
                                    // the app afresh.
                                    IntentNavigator.finishAllActivities();
                                    Intent intent = getBaseContext()
                                            .getPackageManager()
                                            .getLaunchIntentForPackage(
                                                    getBaseContext()
                                                            .getPackageName());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
        }
        editDialog.show();
    }
}
