/*
 * ORMLite entity for the down_load_video table, describing one downloaded video: its content
 * metadata, source URL, size, status and local file location. Fields without @DatabaseField are
 * not persisted and hold per-screen progress and UI state. fromListContInfo builds a row from a
 * list item and fixes the local directory and file name at creation. getLocalPath joins the two.
 * The conversion methods turn the row into player, list and next-item objects that each carry a
 * single stream pointing at that local file. The name and directory are computed lazily and cached
 * in their fields, so once set or loaded they no longer change.
 */
package com.mobile.videonews.li.video.db.entity;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.li.libaseplayer.base.StreamItem;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.db.entity.BaseDbEntity;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.model.PlaySceneInfo;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据实体类，对应数据库
 */
@DatabaseTable(tableName = "down_load_video")
public class DownloadVideo extends BaseDbEntity {

    private static final long serialVersionUID = 7827554045593774881L;
    public static final String TABLE_NAME = "down_load_video";
    public static final String CONT_ID = "cont_id";
    public static final String FILE_HTML = "file_html";
    public static final String TOTAL_SIZE = "total_size";
    public static final String NATIVE_PATH = "native_path";
    public static final String NATIVE_NAME = "native_name";
    public static final String STATUS_TYPE = "status_type";
    public static final String STATUS_TYPE_CHILD = "status_type_child";
    public static final String TIME = "time";
    public static final String TIME_DOWNLOADED = "time_downloaded";
    public static final String CONT_NAME = "cont_name";
    public static final String NODE_NAME = "node_name";
    public static final String LIKE_NUM = "like_num";
    public static final String DURATION = "duration";
    public static final String CORNER_LABEL_DESC = "corner_label_desc";
    public static final String LIVE_STATUS = "live_status";
    public static final String PIC = "pic";
    public static final String FORWORD_TYPE = "forword_type";
    public static final String ASPECT_RATIO = "aspect_ratio";
    public static final String VIDEO_ID = "video_id";
    public static final String CONT_COLLECT = "cont_collect";
    public static final String DOWNLOAD_TYPE = "download_type";
    public static final String DOWNLOAD_DELETE = "download_delete";
    public static final String DOWNLOAD_SUMMARY = "download_summary";
    public static final String DOWNLOAD_SHARE_URL = "download_share_url";
    public static final String DOWNLOAD_SHARE_PIC = "download_share_pic";
    public static final String DOWNLOAD_VR = "download_vr";
    public static final String DOWNLOAD_USER_PIC = "download_user_pic";

    @DatabaseField(columnName = CONT_ID, dataType = DataType.STRING)
    public String contId;
    @DatabaseField(columnName = FILE_HTML, dataType = DataType.STRING)
    public String fileHtml;
    @DatabaseField(columnName = TOTAL_SIZE, dataType = DataType.LONG)
    public long totalSize;
    @DatabaseField(columnName = NATIVE_PATH, dataType = DataType.STRING)
    public String nativePath;
    @DatabaseField(columnName = NATIVE_NAME, dataType = DataType.STRING)
    public String nativeName;
    /**
     * The literal column names here and at the time field equal the STATUS_TYPE and TIME
     * constants, so queries built with the constants match these columns.
     */
    @DatabaseField(columnName = "status_type", dataType = DataType.INTEGER)
    public int statusType;
    /**
     * The column default of 0 applies to rows inserted without a value. fromListContInfo always
     * sets 2.
     */
    @DatabaseField(columnName = "status_type_child", dataType = DataType.INTEGER, defaultValue = "0")
    public int statusTypeChild;
    @DatabaseField(columnName = "time", dataType = DataType.LONG)
    public long time;
    @DatabaseField(columnName = TIME_DOWNLOADED, dataType = DataType.LONG)
    public long timeDownloaded;
    @DatabaseField(columnName = CONT_NAME, dataType = DataType.STRING)
    public String contName;
    @DatabaseField(columnName = NODE_NAME, dataType = DataType.STRING)
    public String nodeName;
    @DatabaseField(columnName = LIKE_NUM, dataType = DataType.STRING)
    public String likeNum; // 点赞数
    @DatabaseField(columnName = DURATION, dataType = DataType.STRING)
    public String duration; // 时长
    @DatabaseField(columnName = CORNER_LABEL_DESC, dataType = DataType.STRING)
    public String cornerLabelDesc;
    @DatabaseField(columnName = LIVE_STATUS, dataType = DataType.STRING)
    public String liveStatus; // 是否直播
    @DatabaseField(columnName = PIC, dataType = DataType.STRING)
    public String pic; // 封面
    @DatabaseField(columnName = FORWORD_TYPE, dataType = DataType.STRING)
    public String forwordType;
    /**
     * A value of "1" makes toPlayerContent pass an empty cover URL instead of pic.
     */
    @DatabaseField(columnName = ASPECT_RATIO, dataType = DataType.STRING, defaultValue = "1")
    public String aspectRatio; // 比例
    @DatabaseField(columnName = VIDEO_ID, dataType = DataType.STRING)
    public String videoId; // 视频id
    @DatabaseField(columnName = CONT_COLLECT, dataType = DataType.STRING)
    public String contCollect; // 收藏状态
    /**
     * "0" selects the movies directory in resolveNativePath. Any other value, including null,
     * selects the auto-video directory.
     */
    @DatabaseField(columnName = DOWNLOAD_TYPE, dataType = DataType.STRING, defaultValue = "0")
    public String downloadType;
    /**
     * fromListContInfo writes "0" here, and toListContInfo copies the value through unchanged.
     */
    @DatabaseField(columnName = DOWNLOAD_DELETE, dataType = DataType.STRING, defaultValue = "0")
    public String downloadDelete;
    @DatabaseField(columnName = DOWNLOAD_SUMMARY, dataType = DataType.STRING)
    public String downloadSummary;
    @DatabaseField(columnName = DOWNLOAD_SHARE_URL, dataType = DataType.STRING)
    public String downloadShareUrl;
    @DatabaseField(columnName = DOWNLOAD_SHARE_PIC, dataType = DataType.STRING)
    public String downloadSharePic;
    @DatabaseField(columnName = DOWNLOAD_VR, dataType = DataType.STRING)
    public String downloadVr;
    @DatabaseField(columnName = DOWNLOAD_USER_PIC, dataType = DataType.STRING)
    public String downloadUserPic;
    /**
     * 辅助变量
     */
    public long alreadyDownload;
    /**
     * Not annotated, so these are never stored. A row loaded from the database starts with 0,
     * false and the declared defaults.
     */
    public int downloadPercent;
    public boolean editMode;
    public boolean playing = false;
    public boolean hidden = false;

    /**
     * li must be non-null. contId and fileHtml are assigned before generateNativeName because the
     * name is built from contId and the extension of fileHtml. The directory follows the
     * downloadType argument. When li has no user info, nodeName and downloadUserPic stay null.
     */
    public static DownloadVideo fromListContInfo(ListContInfo li,
                                                 String fileHtml, long totalSize, int statusType, String streamItemName, String downloadType) {
        DownloadVideo download = new DownloadVideo();
        download.contId = li.getContId();
        download.fileHtml = fileHtml;
        download.totalSize = totalSize;
        download.statusType = statusType;
        download.nativeName = download.generateNativeName();
        download.nativePath = download.resolveNativePath(downloadType);
        download.contName = li.getName();
        if (li.getUserInfo() != null) {
            download.nodeName = li.getUserInfo().getNickname();
            download.downloadUserPic = li.getUserInfo().getPic();
        }
        download.duration = li.getDuration();
        download.pic = li.getPic();
        download.likeNum = li.getPraiseTimes();
        download.liveStatus = li.getLiveStatus();
        download.cornerLabelDesc = li.getCornerLabelDesc();
        download.forwordType = li.getForwordType();
        download.aspectRatio = li.getAspectRatio();
        download.statusTypeChild = 2;
        download.videoId = streamItemName;
        download.contCollect = li.getIsFavorited();
        download.downloadType = downloadType;
        download.downloadDelete = "0";
        download.downloadSummary = li.getSummary();
        download.downloadShareUrl = li.getShareUrl();
        download.downloadSharePic = li.getSharePic();
        download.downloadVr = li.getIsVr();
        return download;
    }

    /**
     * 返回根据本地路径和本地文件名得出的路径
     */
    public String getLocalPath() {
        // Both helpers return their cached field when it is non-empty, so repeated calls give the
        // same path. An empty field is computed and stored on first use, which fixes it for later
        // calls.
        return resolveNativePath(downloadType) + File.separator + generateNativeName();
    }

    /**
     * Because the check is "0".equals(downloadType), a null type falls to the auto-video branch.
     * For example, "0" gives the movies directory, while "1" or null gives the auto-video
     * directory.
     */
    private String resolveNativePath(String downloadType) {
        if (!TextUtils.isEmpty(nativePath)) {
            return nativePath;
        }
        if ("0".equals(downloadType)) {
            nativePath = StoragePaths.getMoviesDir(MelsaNorApplication.getInstance().getApplicationContext());
        } else {
            nativePath = StoragePaths.getAutoVideoDir(MelsaNorApplication.getInstance().getApplicationContext());
        }
        return nativePath;
    }

    private String generateNativeName() {
        if (!TextUtils.isEmpty(nativeName)) {
            return nativeName;
        }
        String postfix;
        try {
            // Takes the text after the last dot, so "a/b.mp4" gives "mp4". With no dot,
            // lastIndexOf returns -1 and the whole string becomes the postfix. A null fileHtml
            // throws, and the catch falls back to "mp4".
            postfix = fileHtml.substring(fileHtml.lastIndexOf(".") + 1);
        } catch (Exception e) {
            e.printStackTrace();
            postfix = "mp4";
        }
        // The name is the device id, the content id, then epoch milliseconds, then the postfix. For
        // example, device id "d1", content 7 at 1234 ms with "mp4" gives "d171234.mp4" (a batch queued
        // within one millisecond gets one file per content).
        nativeName = SystemUtils
                .getDeviceId(MelsaNorApplication.getAppContext()) + contId + new Date().getTime() + "." + postfix;
        return nativeName;
    }

    /**
     * 将 DownloadVideo 转换为 PlayData
     */
    public PlayData toPlayerContent() {
        // Builds a one-item stream list whose URL is the local file, with definition "local" and
        // name videoId. getLocalPath may compute and store a missing name or directory at this
        // point.
        PlayData content = new PlayData();
        content.setContId(contId);
        content.setContent(contName);
        // streamItem
        List<StreamItem> streamItems = new ArrayList<>(1);
        StreamItem item = new StreamItem();
        item.setUrl(getLocalPath());
        item.setDefinition("local");
        item.setName(videoId);
        streamItems.add(item);
        content.setStreamItems(streamItems);
        content.setSourceId("0");

        if ("1".equals(aspectRatio)) {
            content.setCoverUrl("");
        } else {
            content.setCoverUrl(pic);
        }
        return content;
    }

    /**
     * 转换，同时带有scene相关信息
     */
    public PlayData toPlayerContentWithScene(PageInfo pageInfo, String areaName,
                                             String itemName, String contentIdentity, String itemRow, String itemColumn) {
        // When pageInfo is null, an empty request id is used. ItemPositionInfo receives the column
        // before the row. contentIdentity reaches applyExtraInfo as its position argument.
        PlayData content = toPlayerContent();
        String req_id = "";
        if (pageInfo != null) {
            req_id = pageInfo.getReq_id();
        }
        content.setPageAreaItem(pageInfo, new AreaInfo(req_id, areaName), new ItemInfo(req_id, content.getContId(), itemName, new ItemPositionInfo(itemColumn, itemRow)));
        applyExtraInfo(content, req_id, contentIdentity);
        return content;
    }

    /**
     * Maps the stored fields back into a list item. praise is always false, and the single
     * VideoInfo points at the local path with tag "local", so list code plays the downloaded file.
     */
    public ListContInfo toListContInfo() {
        ListContInfo li = new ListContInfo();
        li.setContId(contId);
        li.setName(contName);
        li.setDuration(duration);
        li.setPic(pic);
        li.setPraiseTimes(likeNum);
        li.setForwordType(forwordType);
        li.setAspectRatio(aspectRatio);
        li.setIsFavorited(contCollect);
        li.setSummary(downloadSummary);
        li.setShareUrl(downloadShareUrl);
        li.setSharePic(downloadSharePic);
        li.setCornerLabelDesc(cornerLabelDesc);
        li.setLiveStatus(liveStatus);
        // user info
        UserInfo userInfo = new UserInfo();
        userInfo.setNickname(nodeName);
        userInfo.setPic(downloadUserPic);
        li.setUserInfo(userInfo);
        li.setIsVr(downloadVr);

        li.setFileHtml(fileHtml);
        li.setTotalSize(totalSize);
        li.setNativeName(nativeName);
        li.setNativePath(nativePath);
        li.setStatusType(statusType);
        li.setStatusTypeChild(statusTypeChild);
        li.setVideoId(videoId);
        li.setDownloadType(downloadType);
        li.setDownloadDelete(downloadDelete);
        li.setPraise(false);

        List<VideoInfo> list = new ArrayList<>(1);
        VideoInfo info = new VideoInfo();
        info.setUrl(getLocalPath());
        info.setTag("local");
        info.setVideoId(videoId);
        list.add(info);
        li.setVideos(list);

        return li;
    }

    public NextInfo toNextInfo(String from) {
        // A null or empty source is replaced with StatCode.CODE_312001. The area info gets an
        // empty request id.
        if (TextUtils.isEmpty(from)) {
            from = StatCode.CODE_312001;
        }
        NextInfo next = new NextInfo();
        next.setContId(this.contId);
        next.setName(this.contName);
        next.setForwordType(this.forwordType);
        next.setPic(this.pic);
        next.setAreaInfo(new AreaInfo("", from));
        return next;
    }

    /**
     * Copies contName, downloadSummary, downloadShareUrl and downloadSharePic into the scene's
     * page, area, item and content ids as stored. reqId and position form the scene's area info.
     * The result replaces any scene already set on content.
     */
    public void applyExtraInfo(PlayData content, String reqId, String position) {
        PlaySceneInfo scene = new PlaySceneInfo();
        scene.setPageId(contName);
        scene.setAreaId(downloadSummary);
        scene.setItemId(downloadShareUrl);
        scene.setContentId(downloadSharePic);
        scene.setAreaInfo(new AreaInfo(reqId, position));
        content.setSceneInfo(scene);
    }

    @Override
    public String toString() {
        // Includes the unpersisted progress fields, so log output also shows in-memory download
        // state.
        return "contId = " + contId + ":fileHtml = " + fileHtml
                + ":totalSize = " + totalSize + ":statusType = " + statusType
                + ":nativePath = " + nativePath + ":nativeName = " + nativeName
                + ":alreadyDownload = " + alreadyDownload
                + ":downloadPercent = " + downloadPercent;
    }
}
