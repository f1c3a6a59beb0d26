/*
 * Drives a screen listing the user's uploaded videos, loading pages through UploadVideoCache with
 * this activity as the callback: the first page comes from a fixed path and later pages from the
 * inherited nextUrl. Before any load, it fetches loading config through LoadingConfigManager
 * whenever CommonUtils reports it missing. Item taps submit, pause, resume, play, open a topic or
 * delete a video. RxBus events for auto-start, progress, finish, error and network change are
 * turned into calls on inherited update hooks. The RxBus registration made in initListener must be
 * undone in destroyWork, and the state shared with the base class (needRefresh, nextUrl,
 * listProtocol, adapters, views) is read and written by both.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.ads.UploadVideoCache;
import com.mobile.videonews.li.video.net.upload2.UploadManager;
import com.mobile.videonews.li.video.net.upload2.UploadRecord;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * 个人中心-上传列表
 * 
 */
public class VideoNewsMineAty extends VideoNewsBaseAty {

    /**
     * Adds nothing to the base handling; the override only delegates.
     */
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public void onReloadClick() {
        // 初次数据加载影藏Tips
        pageHelper.setTipsEnabled(false);
        // The inherited needRefresh flag is set before either path below starts a load, so it is
        // already set when the list callback runs, whichever path is taken.
        needRefresh = true;
        // When config is missing, the list is not requested until a config fetch has run;
        // otherwise reloadList starts at once.
        if (CommonUtils.isConfigMissing()) {
            LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(LoadingProtocol object) {
                    // Config is checked again after the fetch, since a successful response can
                    // still leave it missing; the list is loaded only if it is now present.
                    if (!CommonUtils.isConfigMissing()) {
                        reloadList();
                    } else {
                        // The error view replaces the loading view only while the loading view is
                        // still showing, so a list that is already on screen is not covered by an
                        // error on a later failure.
                        if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                            pageHelper.showErrorView();
                        }
                    }
                }

                @Override
                public void onError(String retCode, String retMsg) {
                    // The server message is shown as a toast, and the same visibility check as
                    // above decides whether the error view appears.
                    showToast(retMsg);

                    if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                        pageHelper.showErrorView();
                    }
                }
            });
        } else {
            reloadList();
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // Registers this activity with RxBus so the methods marked @Subscribe below start
        // receiving events; destroyWork removes it again.
        RxBus.get().register(this);

        titleBar.setTitleText(R.string.mypage_broke);
        titleBar.setGainViewVisible(false);
        // 清除盘客新增视频或视频爆出通知数量
        UnReadMsgManager.getInstance().setPaikeVideoMark("0");
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down log is written before the refresh decision, so it is recorded even
                // when no reload happens.
                ActionLogHelper.buildPullDownLog(new PageInfo(reqId, pageId, ReportCodes.pageCodeA));

                // Same config-first order as onReloadClick; a pull-down with missing config waits
                // for the fetch before deciding whether to reload.
                if (CommonUtils.isConfigMissing()) {
                    LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(LoadingProtocol object) {
                            Logger.e(className, "LoadingCache IS READY");
                            if (!CommonUtils.isConfigMissing()) {
                                // A non-empty current file path in UploadManager means an upload
                                // is in progress; in that case the list is not reloaded and
                                // refreshLayout.g() is called instead.
                                if (!TextUtils.isEmpty(UploadManager.getInstance().getCurrentFilePath())) {// 此时在上传状态
                                    refreshLayout.g();
                                } else {
                                    needRefresh = true;
                                    reloadList();
                                }
                            } else {
                                // Config is still missing after a successful fetch, so a failure
                                // toast is shown in addition to the error-view check.
                                Logger.e(className, "LoadingCache IS NULL");
                                refreshLayout.g();
                                showToastRes(com.mobile.videonews.li.video.R.string.videonew_load_failtip);

                                if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                                    pageHelper.showErrorView();
                                }
                            }
                        }

                        @Override
                        public void onError(String retCode, String retMsg) {
                            Logger.e(className, "LoadingCache IS NOT READY");
                            refreshLayout.g();

                            showToast(retMsg);

                            if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                                pageHelper.showErrorView();
                            }

                        }
                    });
                } else {
                    // Config is already present: the same in-progress upload check decides between
                    // calling refreshLayout.g() and a full reload.
                    if (!TextUtils.isEmpty(UploadManager.getInstance().getCurrentFilePath())) {// 此时在上传状态
                        refreshLayout.g();
                    } else {
                        needRefresh = true;
                        reloadList();
                    }
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ActionLogHelper
                        .buildPullUpLog(new PageInfo(reqId, pageId, ReportCodes.pageCodeA));
                // Each next page is requested from the inherited nextUrl with the same fixed
                // arguments as the first page; results come back to this activity as the callback.
                needRefresh = true;
                UploadVideoCache.getInstance().fetchVideoListPage(nextUrl, "1", "", "", "0",
                        VideoNewsMineAty.this);
            }
        });

        gotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged under area code CODE_306001 with no item, then the string
                // event "SWITCH_MAIN_TAB_PAIKE" with value "0" is posted so any subscriber for
                // that tag can react.
                AreaInfo areaInfo = new AreaInfo(reqId, StatCode.CODE_306001);
                ActionLogHelper.buildClickLog(new PageInfo(reqId, pageId,
                        ReportCodes.pageCodeA), areaInfo, (ItemInfo) null);
                RxBus.get().post("SWITCH_MAIN_TAB_PAIKE", "0");
            }
        });

        uploadAdapter.setOnItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onReachStart() {

            }

            @Override
            public void onItemEvent(int id, int position, int type, View view) {
                PaikeVideoInfo itemInfo;

                // The adapter position includes header and footer rows, so it is mapped to the
                // item index when a headerFooterAdapter exists; every use below relies on the
                // mapped index.
                position = headerFooterAdapter != null ? headerFooterAdapter
                        .getRealPosition(position) : position;

                // An empty adapter has no item to fetch, so the event is dropped.
                if (uploadAdapter.getItemCount() == 0) {
                    return;
                }

                if (uploadAdapter.getItem(position) instanceof ListContInfo) {
                    ListContInfo commInfo = (ListContInfo) uploadAdapter.getItem(position);
                } else {
                    itemInfo = (PaikeVideoInfo) uploadAdapter.getItem(position);

                    // 各个按钮的事件监听
                    switch (view.getId()) {
                        case com.mobile.videonews.li.video.R.id.tv_click_submit:// 提交按钮
                            // The item is invalidated before startSubmit receives it.
                            itemInfo.invalidate();
                            // 启动上传
                            startSubmit(itemInfo);
                            break;
                        case com.mobile.videonews.li.video.R.id.rl_progress_area:// 上传进度区域点击
                            // State 1 is treated as uploading: tapping pauses the upload, marks
                            // the adapter's item with state 12, and redraws the list.
                            if (itemInfo.getState() == 1) {// 正在上传中
                                // 暂停上传
                                UploadVideoCache.getInstance().pauseUpload(itemInfo);
                                ((PaikeVideoInfo) uploadAdapter.getItem(position))
                                        .setState(12);
                                uploadAdapter.notifyDataChanged();
                            } else if (itemInfo.getState() == 12) {
                                Logger.e("jktag==LiVideo==0000000", "==" + itemInfo.getOnlyState());
                                if (isOfflineMode()) {
                                    UploadVideoCache.getInstance().resumeUpload(itemInfo);
                                    ((PaikeVideoInfo) uploadAdapter.getItem(position))
                                            .setState(1);
                                    uploadAdapter.notifyDataChanged();

                                } else {
                                    showToastRes(R.string.paike_flow_tip);
                                }

                            } else if (itemInfo.getState() == 2) {// 点击上传中按钮
                                if (isOfflineMode()) {
                                    showToastRes(R.string.paike_working_tip);
                                } else {
                                    showToastRes(R.string.paike_flow_tip);
                                }
                            }
                            break;
                        case R.id.ll_small_play:// 点击小图
                        case R.id.ll_paike_smallvideo_play:// 点击小版播放器
                            // Both the thumbnail and the small player ids lead to the same
                            // playVideo call, which receives the mapped position.
                            uploadAdapter.playVideo(VideoNewsMineAty.this, itemInfo, reqId,
                                    pageId, position);
                            // 让控件暂时不可用，防止重复点击
                            ViewDelayUtils.disableViewTemporarily(view);
                            break;
                        case R.id.ll_paik_eact_name_tips:// 点击有爆出时话题title时跳转
                            String id1 = itemInfo.getActivityInfo().getActivityId();
                            String title = itemInfo.getActivityInfo().getName();
                            String imgUrl = itemInfo.getActivityInfo().getBackgroundImg();
                            // A missing background image is turned into an empty string, while the
                            // topic page opens only when both the activity id and the name are
                            // non-empty.
                            imgUrl = TextUtils.isEmpty(imgUrl) ? "" : imgUrl;
                            if (!TextUtils.isEmpty(id1) && !TextUtils.isEmpty(title)) {
                                IntentNavigator.openPaikeActivity(
                                        (Context) VideoNewsMineAty.this, id1,
                                        title,imgUrl);
                            }
                            break;
                        case R.id.tv_delete_content_img:// 点击删除视频
                            // Deletion goes through confirmDelete with the mapped position, so it
                            // refers to the item index rather than the raw adapter row.
                            confirmDelete(position, itemInfo);
                            break;

                    }
                }


            }
        });
    }

    @Override
    public void reloadList() {
        // The adapter is marked as refreshing before the request, so the list callback can tell a
        // first-page reload from a next-page load.
        uploadAdapter.setRefreshing(true);

        // Always asks for the first page from this fixed path; later pages are requested through
        // nextUrl in loadMore.
        UploadVideoCache.getInstance().fetchVideoListPage("/clt/jsp/v4/myVideoList.jsp", "1", "", "", "0", this);
    }

    @Override
    public void refreshView() {
        // With no items, the header and list turn white, and listProtocol.getIsPgc() chooses which
        // empty-state views show. A value of "1" shows only emptyTipsView; any other value shows
        // the head tips and the goto button. This needs listProtocol and its isPgc value to be set
        // by the time the view refreshes.
        if (uploadAdapter.getItemCount() == 0) {
            headRootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            if (listProtocol.getIsPgc().equals("1")) {// 如果是自媒体用户
                emptyTipsView.setVisibility(View.VISIBLE);
                headTipsView.setVisibility(View.GONE);
                gotoLayout.setVisibility(View.GONE);
            } else {
                emptyTipsView.setVisibility(View.GONE);
                headTipsView.setVisibility(View.VISIBLE);
                gotoLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // With items, only the list background changes and all three empty-state views are
            // hidden; headRootLayout keeps whatever colour it last had.
            recyclerView.setBackgroundColor(getResources().getColor(R.color.li_common_background_color));
            emptyTipsView.setVisibility(View.GONE);
            headTipsView.setVisibility(View.GONE);
            gotoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 自动开始上传
     * 
     */
    @Subscribe(tags = {@Tag("FILE_AUTO_START_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void autoStartUpload(PaikeVideoInfo itemInfo) {
        // The file id stays empty unless a matching file is found below.
        String fileId = "";
        // The event is handled when the source type is "0", or when the item's only-state is not
        // 12; other items are ignored.
        if (itemInfo.getSourceType().equals("0") || itemInfo.getOnlyState() != 12) {
            if (itemInfo.getSourceType().equals("0")) {
                // The first file with status "0" and state 1 provides the id. For example, with
                // files [status "1", state 1] and [status "0", state 1], the second file's id is
                // used.
                for (int j = 0; j < itemInfo.getVideoFiles().size(); j++) {
                    if (itemInfo.getVideoFiles().get(j).getStatus().equals("0")
                            && itemInfo.getVideoFiles().get(j).getState() == 1) {
                        fileId = itemInfo.getVideoFiles().get(j).getId();
                        break;
                    }
                }
            }
            onVideoUpdated(itemInfo.getVideoId(), fileId);
        }
    }

    /**
     * 视频上传进度更新
     * 
     */
    @Subscribe(tags = {@Tag("FILE_UPLAOD_PERCENT_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void fileUpLoadPercent(UploadRecord record) {
        Logger.e("jktag==baseaty==", "onUploadProgress==percent==" + record.progress);
        // Each progress record is forwarded field by field (file id, local path, progress, bucket,
        // OSS path) to the inherited onProgressUpdate.
        onProgressUpdate(record.fileId, record.nativePath, record.progress, record.bucket, record.ossPath);
    }

    /**
     * 视频上传完成
     * 
     */
    @Subscribe(tags = {@Tag("FILE_FINISH_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void finishUpload(PaikeVideoInfo itemInfo) {
        String fileId = "";
        // The item is invalidated before any state is written onto it.
        itemInfo.invalidate();
        // For source type "0", only the first file with status "0" and state 1 gets state 3 and
        // supplies the file id. For other source types, the whole item gets state 3 and the file
        // id stays empty.
        if (itemInfo.getSourceType().equals("0")) {
            for (int j = 0; j < itemInfo.getVideoFiles().size(); j++) {
                if (itemInfo.getVideoFiles().get(j).getStatus().equals("0")
                        && itemInfo.getVideoFiles().get(j).getState() == 1) {
                    itemInfo.getVideoFiles().get(j).setState(3);
                    fileId = itemInfo.getVideoFiles().get(j).getId();
                    break;
                }
            }
        } else {
            itemInfo.setState(3);
        }
        // 保存VideoInfo
        UploadVideoCache.getInstance().saveVideoInfo(itemInfo);
        // 释放当前上传类和文件
        UploadManager.getInstance().clearUploadFiles();
        // The item is saved before UploadManager's upload files are cleared, and the inherited
        // onVideoStateChanged is called last with the video id and the file id, which may be
        // empty.
        onVideoStateChanged(itemInfo.getVideoId(), fileId);

    }

    /**
     * 上传错误
     *
     */
    @Subscribe(tags = {@Tag("FILE_ERROR_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void errorUpload(PaikeVideoInfo itemInfo) {
        // The same first-match search as in autoStartUpload picks the file id; items whose source
        // type is not "0" pass an empty id.
        String fileId = "";
        if (itemInfo.getSourceType().equals("0")) {
            for (int j = 0; j < itemInfo.getVideoFiles().size(); j++) {
                if (itemInfo.getVideoFiles().get(j).getStatus().equals("0")
                        && itemInfo.getVideoFiles().get(j).getState() == 1) {
                    fileId = itemInfo.getVideoFiles().get(j).getId();
                    break;
                }
            }
        }
        // The video id and the file id found above go to the inherited onVideoAdded.
        onVideoAdded(itemInfo.getVideoId(), fileId);
    }

    /**
     * 从移动网络切换到wifi网络
     * 
     */
    @Subscribe(tags = {@Tag("NET_CHANGE_WIFI")}, thread = EventThread.MAIN_THREAD)
    public void changeWifiTips(String state) {
        // The state string from the event is passed unchanged to the inherited onVideoError.
        onVideoError(state);
    }

    /**
     * 从wifi网络切换到移动网络
     * 
     */
    @Subscribe(tags = {@Tag("NET_CHANGE_MOBILE")}, thread = EventThread.MAIN_THREAD)
    public void changeMobileTips(String state) {
        // Handled exactly like the wifi event: the state string goes straight to onVideoError.
        onVideoError(state);
    }

    @Override
    public void destroyWork() {
        super.destroyWork();
        // Unregisters after the base cleanup, so this activity stops receiving the RxBus events it
        // registered for in initListener.
        RxBus.get().unregister(this);
    }
}
