/*
 * Backs the resolution picker in a download popup: each row shows a resolution tag as a readable
 * label, and tapping a row queues a download of the current content as an MP4 at that resolution,
 * or at a lower one if it is missing. setContInfo must run before any row is tapped, since
 * onItemEvent and onRecordFinished read the content it stores. A tap checks storage permission,
 * starts the download service and skips content that already has a task. Otherwise it picks a
 * video through pickVideo and findPreferredIndex, queues it, saves the chosen tag under a per-user
 * key, logs the click and posts an RxBus event. The adapter also listens to its own
 * VideoDownloadManager and posts the same event when this content finishes.
 */
package com.mobile.videonews.li.video.adapter.download;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.VideoDownloadManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.download.task.DownloadProgress;
import com.mobile.videonews.li.video.net.download.task.DownloadStateListener;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.service.DownLoadService;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.status.VideoQuality2;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.util.VideoListFilter;

import java.util.Collections;
import java.util.List;

public class DownloadPpwAdapter extends BaseRecyclerAdapter implements BaseRecyclerHolder.ItemEventListener, DownloadStateListener {


    private Context context;
    private ListContInfo contInfo;

    public final int stateIdle = 0;
    public final int stateWaiting = 1;
    public final int stateDownloading = 2;

    /**
     * Registers itself both as the download manager's state listener and as the row click
     * listener, so taps arrive in onItemEvent.
     */
    public DownloadPpwAdapter(Context context) {
        super();
        this.context = context;
        // 初始化下载管理器
        downloader = new VideoDownloadManager(this);
        setItemEventListener(this);
    }

    /**
     * Supplies the request id and page for the click log; may stay null, in which case an empty
     * request id is logged.
     */
    private PageInfo pageInfo;

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    private VideoDownloadManager downloader;


    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_ppw, parent, false);
        return new PpwItemHolder(view);
    }

    @Override
    public void bindHolder(final RecyclerView.ViewHolder holder1, final int position) {
        // The row text comes from the item's title tag; the color and enabled state come from the
        // item's extension flags.
        PpwItemHolder holder = (PpwItemHolder) holder1;
        ItemDataBean infoBean = (ItemDataBean) getItem(position);
        holder.titleView.setText(resolutionLabel(infoBean.getTitle()));

        // Rows whose extBool2 is false always use the secondary color; otherwise extInt1 picks it:
        // 1 secondary, 2 the in-progress color, anything else the normal assist color.
        if (infoBean.isExtBool2()) {
            if (1 == infoBean.getExtInt1()) {
                holder.titleView.setTextColor(CommonUtils.getColorRes(R.color.li_secondary_assist_text_color));
            } else if (2 == infoBean.getExtInt1()) {
                holder.titleView.setTextColor(CommonUtils.getColorRes(R.color.download_text_item_ing));
            } else {
                holder.titleView.setTextColor(CommonUtils.getColorRes(R.color.li_assist_text_color));
            }
        } else {
            holder.titleView.setTextColor(CommonUtils.getColorRes(R.color.li_secondary_assist_text_color));
        }
        // A row is tappable only when both extBool1 and extBool2 are true.
        holder.itemView.setEnabled(infoBean.isExtBool2() && infoBean.isExtBool1() ? true : false);
    }

    public void setSelectedId(String contId) {
        this.selectedId = contId;
    }

    private String selectedId = null;
    /**
     * Holds the title tag of the last tapped row; findPreferredIndex reads it, so it must be set
     * before pickVideo runs.
     */
    private String selectedTitle = "";

    /**
     * 设置数据
     *
     * @param contInfo
     */
    public void setContInfo(ListContInfo contInfo) {
        this.contInfo = contInfo;

        // 对视频资源排序
        Collections.sort(contInfo.getVideos());
    }


    private class PpwItemHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleView;


        public PpwItemHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tv_name);
        }
    }


    /**
     * 选择需要下载的视频
     *
     * @param videos
     * @return
     */
    public VideoInfo pickVideo(List<VideoInfo> videos) {
        VideoInfo videoObj = null;

        if (videos != null && !videos.isEmpty()) {
            List<VideoInfo> videoList = VideoListFilter.filterByFormat(videos, "mp4");

            int posi = findPreferredIndex(videoList);

            if (posi != -1)
                videoObj = videoList.get(posi);
        }
        return videoObj;
    }

    private final String tagLd = "ld";
    private final String tagSd = "sd";
    private final String tagHd = "hd";
    private final String tagFhd = "fhd";


    /**
     * Maps a tag to its display label; null or any unknown tag yields an empty string.
     */
    private String resolutionLabel(String tag) {
        String res = "";

        if (tagLd.equals(tag)) {
            res = "流畅260P";
        } else if (tagSd.equals(tag)) {
            res = "标清480P";
        } else if (tagHd.equals(tag)) {
            res = "高清720P";
        } else if (tagFhd.equals(tag)) {
            res = "超清1080P";
        }

        return res;
    }


    /**
     * Walks down from the tapped quality, with each failed search falling through to the next
     * lower one: level 0 matches "fhd" or "src", 1 "hd", 2 "sd", 3 "ld". If even "ld" is missing,
     * the last entry is returned, and a level outside 0 to 3 returns 0. For example, with tags
     * [ld, sd, hd] and level 0, no fhd or src is found, so the search drops to level 1 and returns
     * index 2.
     */
    private int findPreferredIndex(List<VideoInfo> videos) {
        if (videos == null || videos.isEmpty())
            return -1;

        // 所选清晰度等级
        int qUsing = VideoQuality2.qualityIndex(selectedTitle);

        // 当只有一条记录时，直接返回
        if (videos.size() <= 1) {
            // A single MP4 is used whatever resolution was tapped.
            return 0;
        }

        // 超清：找超清，找不到则降到高清
        if (qUsing == 0) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getTag().equals(tagFhd) || videos.get(i).getTag().equals("src")) {
                    return i;
                }
            }
            qUsing = 1;
        }

        // 高清：找高清，找不到则降到标清
        if (qUsing == 1) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getTag().equals(tagHd)) {
                    return i;
                }
            }
            qUsing = 2;
        }

        // 标清：找标清，找不到则降到流畅
        if (qUsing == 2) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getTag().equals(tagSd)) {
                    return i;
                }
            }
            qUsing = 3;
        }


        // 流畅：找流畅，找不到则取最后一条
        if (qUsing == 3) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getTag().equals(tagLd)) {
                    return i;
                }
            }
            return videos.size() - 1;
        }

        return 0;
    }


    /**
     * 返回下载管理器，如果不存在，则创建一个
     *
     * @return
     */
    public VideoDownloadManager getDownloader() {
        if (downloader == null)
            downloader = new VideoDownloadManager(null);

        return downloader;
    }


    @Override
    public void onItemEvent(int action, int position, int data, View view) {
        if (!PermissionUtils2.hasStoragePermission(context)) {
            PermissionUtils2.requestStoragePermission(context);
        } else {
            MelsaNorApplication.getInstance().startService(new Intent(MelsaNorApplication.getInstance(), DownLoadService.class));
            // One task per content id: if a record already exists, the tap changes nothing.
            DownloadVideo record = VideoDownloadManager.getTask(contInfo.getContId());

            // 已存在下载任务时不重复添加
            if (record == null) {
                ItemDataBean infoBean = (ItemDataBean) getItem(position);
                // Stored before pickVideo, because findPreferredIndex picks the resolution from
                // this title.
                selectedTitle = infoBean.getTitle();
                VideoInfo video = pickVideo(contInfo.getVideos());
                if (video != null) {
                    Logger.e(tag, "选择的清晰度 : " + video.getTag());
                    long totalSize = 0;
                    try {
                        // A file size that cannot be parsed leaves totalSize at 0, and the task is
                        // still queued.
                        totalSize = Long.valueOf(video.getFileSize());
                    } catch (Exception e) {

                    }
                    VideoDownloadManager.addDownloadTask(contInfo, video.getUrl(), totalSize, video.getVideoId());
                    // Remembers the resolution actually chosen, which may be lower than the tapped
                    // one, under a key scoped to the current user.
                    SharedHelper2.getInstance().putString(buildUserKey(contInfo.getContId()), video.getTag());

                    refreshItem(position);
                    Extrainfo extrainfo = new Extrainfo();
                    extrainfo.setVideoid(video.getVideoId());
                    extrainfo.setResolution(video.getTag());
                    String req_id = "";
                    if (pageInfo != null) {
                        req_id = pageInfo.getReq_id();
                    }
                    ActionLogHelper.buildClickLog(pageInfo, "download",
                            new AreaInfo(req_id, StatCode.CODE_200004),
                            new ItemInfo(req_id, contInfo.getContId(), "1001",
                                    new ItemPositionInfo(String.valueOf(getItemCount()), String.valueOf(position))),
                            extrainfo);


                    // Posts the tapped view's bounds together with the tapped resolution label, so
                    // a subscriber can react to the new download from where it was started.
                    RectBean rectBean = new RectBean(view);
                    ListContInfo listContInfo = new ListContInfo();
                    listContInfo.setName(resolutionLabel(infoBean.getTitle()));
                    rectBean.setListContInfo(listContInfo);
                    RxBus.get().post("ACTION_DOWNLOADING_SIZE", rectBean);
                } else {
                    Logger.e(tag, "没有找到下载地址!!!");
                }
            }
        }
    }


    /**
     * The key under which the chosen resolution of a content is stored (see buildUserKey).
     */
    public String getDownloadKey(String contId) {
        return buildUserKey(contId);
    }

    /**
     * The download manager reporting to this adapter; the popup registers it while shown.
     */
    public VideoDownloadManager getDownloadObserver() {
        return getDownloader();
    }

    /**
     * Rebinds every row, after the items' states were changed.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    /**
     * Prefixes the id with the user id, or "00000" when logged out. For example, content "123"
     * gives "00000_123" logged out and "u1_123" for user "u1".
     */
    public String buildUserKey(String k) {
        boolean logined = MelsaNorApplication.getInstance().isLoggedIn();
        String uid = logined ? MelsaNorApplication.getInstance().getUserInfo().getUserId() : "00000";

        return uid + "_" + k;
    }


    @Override
    public void onRecordAdded(DownloadVideo record) {

    }

    @Override
    public void onRecordUpdated(DownloadVideo record, String exInfo) {

    }

    @Override
    public void onRecordDeleted(String contId) {

    }

    @Override
    public void onReachStart() {

    }

    @Override
    public void onItemProgress(DownloadProgress downloadProgress) {

    }

    /**
     * Reacts only to the content this popup was opened for, posting the same event name as a tap
     * but with a plain Object instead of a RectBean.
     */
    @Override
    public void onRecordFinished(DownloadVideo record) {
        if (contInfo.getContId().equals(record.contId)) {
            RxBus.get().post("ACTION_DOWNLOADING_SIZE", new Object());
        }
    }
}
