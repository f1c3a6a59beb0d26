/*
 * Keeps the in-memory list of a user's uploaded and pending videos, and reconciles the server's
 * list with a per-user list saved through PageCache under the key "Paike_PAGE_" plus the user id.
 * fetchVideoListPage loads from the server. A full load goes through mergeWithCache, which copies
 * local paths and upload states from the saved list onto the server entries, while a next-page
 * load appends to the current list. getNextUploadVideo and tryAddUpload use these states to decide
 * what to upload next. resumeUpload and pauseUpload change the states and persist them through
 * saveVideoInfo, which also writes them back into the in-memory list. Entries whose source type is
 * "0" keep per-file states in their video files; other entries keep one state for the whole video;
 * changes are announced through RxBus events and the VideoListListener and UpdateListener
 * callbacks.
 */
package com.mobile.videonews.li.video.ads;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.upload2.UploadManager;
import com.mobile.videonews.li.video.net.upload2.VideoListListener;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传视频缓存
 */
public class UploadVideoCache {

    private static final String TAG = "UpLoadVideoCache";


    /**
     * Single shared instance, created lazily by getInstance; every caller shares its listProtocol
     * and listeners.
     */
    private static UploadVideoCache instance;

    /**
     * Called from saveVideoInfo with the in-memory list after an entry's state has been written
     * back.
     */
    public com.mobile.videonews.li.video.net.upload2.VideoListListener listener;

    /**
     * Called when the current info is set and after each successful fetch; may be null.
     */
    public UpdateListener updateListener;

    /**
     * In-memory list the screens show. A full fetch replaces it with the merged server result, and
     * a next-page fetch appends to it.
     */
    private PaikeVideoListProtocol listProtocol;

    private PaikeVideoInfo currentInfo;

    private ProtocolRequest request;

    public void setListener(com.mobile.videonews.li.video.net.upload2.VideoListListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the info and passes it at once to updateListener, if one is set.
     */
    public void setCurrentInfo(PaikeVideoInfo currentInfo) {
        this.currentInfo = currentInfo;

        if (updateListener != null) {
            updateListener.onVideoInfoChanged(currentInfo);
        }
    }

    private UploadVideoCache() {
        initProtocol();
    }

    /**
     * Synchronized so that two threads calling it for the first time cannot create two instances.
     */
    public static synchronized UploadVideoCache getInstance() {
        if (instance == null) {
            instance = new UploadVideoCache();
        }
        return instance;
    }

    private void initProtocol() {
        listProtocol = new PaikeVideoListProtocol();
        listProtocol.invalidate();
    }

    /**
     * Replaces the in-memory list object; later fetches either append to this object or replace
     * it.
     */
    public void setListProtocol(PaikeVideoListProtocol listProtocol){
        this.listProtocol = listProtocol;
    }

    /**
     * Drops the entry at position from the in-memory list only; the saved PageCache list is not
     * touched. A position at or past the end is ignored.
     */
    public void removeVideo(int position) {
        if (listProtocol == null || listProtocol.getVideoList() == null) {
            return;
        }
        if (listProtocol.getVideoList().size() <= position) {
            return;
        }
        listProtocol.getVideoList().remove(position);
    }

    public PaikeVideoListProtocol getListProtocol() {
        return listProtocol;
    }

    /**
     * Full load: the page number and page size are passed on empty, and the url decides in
     * fetchVideoListPage whether the result is merged or appended.
     */
    public void fetchVideoList(final String url, String userId,String type , final FetchCallback callback) {
        fetchVideoListPage(url, userId,type,"","", callback);
    }

    /**
     * Returns at once when no user is logged in, and then no callback is called.
     */
    public void fetchVideoListPage(final String url, String userId,String type,String pageNo,String pageSize, final FetchCallback callback) {
        if (!MelsaNorApplication.getInstance().isLoggedIn()) {
            return;
        }

        // The results arrive through the DataCallback below, which calls callback first and
        // updateListener second.
        request = ApiRequests.getPaikeVideoList(url, userId,type,pageNo,pageSize, new DataCallback<PaikeVideoListProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }

            // A url that starts with http, in any case, is treated as a next-page link: its
            // videos, content list and next url are added to the current list, and PageCache is
            // not touched. Any other url is a fresh load, and listProtocol is replaced by the
            // merged server list.
            @Override
            public void onSuccess(PaikeVideoListProtocol bb) {
                //将数据放入缓存中（不储存视频列表中存放的视频，跟本地缓存的合并，才储存）
                if (url.toLowerCase().startsWith("http")) {
                    listProtocol.getVideoList().addAll(bb.getVideoList());
                    listProtocol.getContList().addAll(bb.getContList());
                    listProtocol.setNextUrl(bb.getNextUrl());
                } else {
                    // mergeWithCache also rewrites the saved PageCache list for the current user.
                    listProtocol = mergeWithCache(bb);
                }
                if (callback != null) {
                    callback.onSuccess(listProtocol);
                }
                if (updateListener != null) {
                    updateListener.onListChanged(listProtocol);
                }

            }

        });
    }

    /**
     * Reconciles a fresh server list with the saved per-user list and returns bb itself. Only
     * entries that still need uploading are saved, so the returned list keeps every server entry,
     * while the saved list keeps the waiting entries plus older cached entries.
     */
    public PaikeVideoListProtocol mergeWithCache(PaikeVideoListProtocol bb) {

        //服务器数据 清除 已经上传 和正在上传的数据，将暂停，失败，等待数据合入本地缓存数据
        List<PaikeVideoInfo> waitListFromServer = new ArrayList<>();
        // Keeps entries with status "0", and entries with status "1" and source type "0" that
        // still have a file with status "0". Example: such an entry whose files have statuses
        // "1","0","1" gets waitNum 1 and is kept; with "1","1" it is dropped.
        for (PaikeVideoInfo videoInfo : bb.getVideoList()) {
            if (videoInfo.getStatus().equals("0")) {//未上传
                waitListFromServer.add(videoInfo);
            } else if (videoInfo.getStatus().equals("1") && videoInfo.getSourceType().equals("0")) {//正在上传的新闻
                // 首先看此新闻视频状态是否都正在上传或已上传，如果都是上传，则不添加至缓存列表，否则添加
                int waitNum = 0;
                //单个视频有几个文件未上传，则waitNum=几
                for (int i = 0; i < videoInfo.getVideoFiles().size(); i++) {
                    if (videoInfo.getVideoFiles().get(i).getStatus().equals("0")) {
                        waitNum++;
                    }
                }
                if (waitNum != 0) {//这个视频还有未上传的文件，添加到缓存中
                    waitListFromServer.add(videoInfo);
                }
            }
        }

        // Without a user id, mUserId stays empty and the key is just the prefix.
        String mUserId = "";
        if (MelsaNorApplication.getInstance().getUserInfo() != null && !TextUtils.isEmpty(MelsaNorApplication.getInstance().getUserInfo().getUserId())) {
            mUserId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
        }

        BaseProtocol cachedProtocol = PageCache.load("Paike_PAGE_" + mUserId, PaikeVideoListProtocol.class);

        // With no saved list, or an empty one, the waiting server entries are saved as they are,
        // and no local paths or states are copied onto them.
        if (cachedProtocol == null) {//第一次加载缓存数据
            PaikeVideoListProtocol protocolForSave = new PaikeVideoListProtocol();
            protocolForSave.setVideoList(waitListFromServer);
            PageCache.save("Paike_PAGE_" + mUserId, protocolForSave);
        } else {//不是第一次加载
            PaikeVideoListProtocol protocolFromCache = (PaikeVideoListProtocol) cachedProtocol;

            if (protocolFromCache.getVideoList().size() == 0) {
                PaikeVideoListProtocol protocolForSave = new PaikeVideoListProtocol();
                protocolForSave.setVideoList(waitListFromServer);
                PageCache.save("Paike_PAGE_" + mUserId, protocolForSave);
            } else {
                //首先重置本地缓存中的onlyState，并将状态21的文件改为等待上传
                for (PaikeVideoInfo videoInfo : protocolFromCache.getVideoList()) {
                    // onlyState 1 is cleared to 0 only when canUploadNow is true, on entries and
                    // on the files of source type "0" entries. Files in state 21 go back to
                    // waiting state 2. These changes act on the loaded cache objects and reach the
                    // server entries through the sync calls below.
                    if (videoInfo.getOnlyState() == 1) {
                        if (canUploadNow()) {
                            videoInfo.setOnlyState(0);
                        }
                    }
                    if (videoInfo.getSourceType().equals("0")) {
                        for (int j = 0; j < videoInfo.getVideoFiles().size(); j++) {
                            if (videoInfo.getVideoFiles().get(j).getOnlyState() == 1) {
                                if (canUploadNow()) {
                                    videoInfo.getVideoFiles().get(j).setOnlyState(0);
                                }
                            }
                            if (videoInfo.getVideoFiles().get(j).getState() == 21) {
                                videoInfo.getVideoFiles().get(j).setState(2);
                            }
                        }
                    }
                }
                // Server and cached entries are matched by video id. Source type "0" entries are
                // synced file by file; other entries are synced as a whole.
                for (PaikeVideoInfo videoInfoFromServer : waitListFromServer) {
                    for (PaikeVideoInfo videoInfoFromCache : protocolFromCache.getVideoList()) {
                        if (videoInfoFromServer.getVideoId().equals(videoInfoFromCache.getVideoId())) {
                            //按文件进行比较
                            if (videoInfoFromServer.getSourceType().equals("0")) {
                                syncFileStates(videoInfoFromServer, videoInfoFromCache);
                            } else {//对整个视频进行比较
                                syncVideoState(videoInfoFromServer, videoInfoFromCache);
                            }
                        }
                    }
                    // A whole-video entry with no native path is marked failed (4), whether or not
                    // a cached entry matched it.
                    if (!videoInfoFromServer.getSourceType().equals("0")) {
                        if (TextUtils.isEmpty(videoInfoFromServer.getNativePath())) {//没有本地视频路径，状态改成失败
                            videoInfoFromServer.setState(4);
                        }
                    }
                }

                // Collects the cached entries that have a server counterpart, so the server
                // versions can replace them.
                List<PaikeVideoInfo> videoListFromCache = new ArrayList<>();
                for (PaikeVideoInfo videoInfoFromServer : waitListFromServer) {
                    for (PaikeVideoInfo videoInfoFromCache : protocolFromCache.getVideoList()) {
                        if (videoInfoFromServer.getVideoId().equals(videoInfoFromCache.getVideoId())) {
                            videoListFromCache.add(videoInfoFromCache);//筛选出跟list相匹配的缓存中数据 将缓存中数据放入一个新的列表中
                        }
                    }
                }

                //删除重复数据 先将cache所有数据放入
                ArrayList<PaikeVideoInfo> waitListForSave = new ArrayList<>();
                // Example: cache A,B and waiting server entries B',C give A,B',C in the saved
                // list. A stays saved even if the server no longer lists it as waiting.
                waitListForSave.addAll(protocolFromCache.getVideoList());
                if (waitListForSave.size() > 0 || videoListFromCache.size() > 0) {
                    // The guard skips removeAll only when both lists are empty.
                    waitListForSave.removeAll(videoListFromCache);
                }

                waitListForSave.addAll(waitListFromServer);//最终储存数据由缓存数据+新数据组成
                PaikeVideoListProtocol protocolForSave = new PaikeVideoListProtocol();
                protocolForSave.setVideoList(waitListForSave);
                PageCache.save("Paike_PAGE_" + mUserId, protocolForSave);
            }
        }

        // Copies local fields from each kept entry onto the entry of bb with the same video id.
        for (int i = 0; i < waitListFromServer.size(); i++) {
            String path = waitListFromServer.get(i).getNativePath();
            String bucket = waitListFromServer.get(i).getBucket();
            String uploadEndPoint = waitListFromServer.get(i).getUploadEndPoint();
            int state = waitListFromServer.get(i).getState();
            int onlyState = waitListFromServer.get(i).getOnlyState();
            for (PaikeVideoInfo target : bb.getVideoList()) {
                if (target.getVideoId().equals(waitListFromServer.get(i).getVideoId())) {
                    target.setState(state);
                    target.setOnlyState(onlyState);
                    target.setNativePath(path);
                    target.setBucket(bucket);
                    target.setUploadEndPoint(uploadEndPoint);
                    target.setVideoFiles(waitListFromServer.get(i).getVideoFiles());
                }
            }
        }
        // bb is returned in place; fetchVideoListPage stores it as listProtocol.
        return bb;
    }

    /**
     * 同步文件数据
     *
     * @param server
     * @param cache
     */
    private void syncFileStates(PaikeVideoInfo server, PaikeVideoInfo cache) {
        // For each server file whose id matches a cached file, the cached native path, bucket, end
        // point, state and onlyState replace the server values.
        for (VideoFile fileServer : server.getVideoFiles()) {
            for (VideoFile fileCache : cache.getVideoFiles()) {
                if (fileServer.getId().equals(fileCache.getId())) {//从服务器上拿到的需要恢复数据文件id和缓存数据文件id对比，如果相同则进行数据对比
                    fileServer.setNativePath(fileCache.getNativePath());
                    fileServer.setBucket(fileCache.getBucket());
                    fileServer.setUploadEndPoint(fileCache.getUploadEndPoint());
                    fileServer.setState(fileCache.getState());
                    fileServer.setOnlyState(fileCache.getOnlyState());
                    // A missing local file with status "0" is marked failed (4). A missing file
                    // with any other status keeps the cached state.
                    if (!CommonUtils.isPathExists(fileServer.getNativePath())) {
                        if (fileServer.getStatus().equals("0")) {
                            fileServer.setState(4);//本地视频已经删除，但是缓存数据中还显示等待上传，因此状态改成失败
                        }
                    } else {//判断已存在的本地视频状态
                        // While UploadManager reports a current file path, the cached states are
                        // kept as they are; continue only moves on to the next cached file.
                        if (!TextUtils.isEmpty(UploadManager.getInstance().getCurrentFilePath())) {
                            continue;
                        }
                        // With no upload running, an uploading file (1) goes back to waiting (2)
                        // with onlyState 0. A paused file (12) also becomes waiting, and its
                        // onlyState stays 1 if it was 1 and is set to 12 otherwise. A file just
                        // reset from state 1 no longer matches the 12 check.
                        if (fileServer.getState() == 1) {// 正在上传 但当前没有上传任务 将状态改成等待上传
                            fileServer.setState(2);
                            fileServer.setOnlyState(0);
                        }
                        if (fileServer.getState() == 12) {//暂停
                            fileServer.setState(2);
                            if (fileServer.getOnlyState() == 1) {
                                fileServer.setOnlyState(1);
                            } else {
                                fileServer.setOnlyState(12);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does the same copy as syncFileStates, but without the running-upload check or the handling
     * of states 1 and 12. saveVideoInfo passes the cached entry as server and the uploading info
     * as cache, so the fresh upload states land in the saved entry.
     */
    public void mergeFileStates(PaikeVideoInfo server, PaikeVideoInfo cache) {
        for (VideoFile fileServer : server.getVideoFiles()) {
            for (VideoFile fileCache : cache.getVideoFiles()) {
                if (fileServer.getId().equals(fileCache.getId())) {//从服务器上拿到的需要恢复数据文件id和缓存数据文件id对比，如果相同则进行数据对比
                    fileServer.setNativePath(fileCache.getNativePath());
                    fileServer.setBucket(fileCache.getBucket());
                    fileServer.setUploadEndPoint(fileCache.getUploadEndPoint());
                    fileServer.setState(fileCache.getState());
                    fileServer.setOnlyState(fileCache.getOnlyState());
                    if (!CommonUtils.isPathExists(fileServer.getNativePath())) {
                        if (fileServer.getStatus().equals("0")) {
                            fileServer.setState(4);//本地视频已经删除，但是缓存数据中还显示等待上传，因此状态改成失败
                        }
                    }
                }
            }
        }
    }

    /**
     * 同步视频数据
     *
     * @param server
     * @param cache
     */
    private void syncVideoState(PaikeVideoInfo server, PaikeVideoInfo cache) {
        // Whole-video form of syncFileStates. The local fields come from the cache, and a missing
        // local file is marked failed (4) whatever its status. States 1 and 12 are reset the same
        // way, but only when UploadManager has no current file path.
        server.setNativePath(cache.getNativePath());
        server.setBucket(cache.getBucket());
        server.setUploadEndPoint(cache.getUploadEndPoint());
        server.setState(cache.getState());
        server.setOnlyState(cache.getOnlyState());
        if (!CommonUtils.isPathExists(server.getNativePath())) {
            server.setState(4);//本地视频已经删除，但是缓存数据中还显示等待上传，因此状态改成失败
        } else {//判断已存在的本地视频状态
            if (!TextUtils.isEmpty(UploadManager.getInstance().getCurrentFilePath())) {
                return;
            }
            if (server.getState() == 1) {// 正在上传 但当前没有上传任务 将状态改成等待上传
                server.setState(2);
                server.setOnlyState(0);
            }

            if (server.getState() == 12) {//暂停
                server.setState(2);
                if (server.getOnlyState() == 1) {
                    server.setOnlyState(1);
                } else {
                    server.setOnlyState(12);
                }
            }
        }
    }

    /**
     * Returns true when the entry may be queued, and posts "FILE_ADD_ITEM_UP_LOAD" when it has
     * something waiting. A source type "0" entry is refused if any pending file is uploading (1)
     * or paused (12); otherwise the first pending file in state 2 triggers the post. If no pending
     * file is waiting, the loops fall through and true is returned without a post.
     */
    public boolean tryAddUpload(PaikeVideoInfo addVideoInfo) {
        if (listProtocol == null) {
            return false;
        }
        if (addVideoInfo.getSourceType().equals("0")) {
            for (int j = 0; j < addVideoInfo.getVideoFiles().size(); j++) {
                VideoFile videoFile = addVideoInfo.getVideoFiles().get(j);
                if (videoFile.getStatus().equals("0")) {
                    if (videoFile.getState() == 1) {
                        return false;
                    } else if (videoFile.getState() == 12) {//此文件是否暂停，若此文件是暂停状态，则不执行
                        return false;
                    }
                }
            }
            for (int k = 0; k < addVideoInfo.getVideoFiles().size(); k++) {
                VideoFile videoFile = addVideoInfo.getVideoFiles().get(k);
                if (videoFile.getStatus().equals("0")) {
                    if (videoFile.getState() == 2) {//此文件是否等待状态，若是则添加上传
                        RxBus.get().post("FILE_ADD_ITEM_UP_LOAD", "addModal");
                        return true;
                    }
                }
            }
        } else {
            // A whole video must have status "0". States 1, 12, 4 and 3 are refused, and any other
            // state is queued.
            if (!addVideoInfo.getStatus().equals("0")) {
                return false;
            }
            if (addVideoInfo.getState() == 1) {
                return false;
            } else if (addVideoInfo.getState() == 12) {
                return false;
            } else if (addVideoInfo.getState() == 4) {
                return false;
            } else if (addVideoInfo.getState() == 3) {
                return false;
            } else {
                RxBus.get().post("FILE_ADD_ITEM_UP_LOAD", "addModal");
                return true;
            }
        }
        return true;
    }


    /**
     * 遍历下一个需要上传的任务
     */
    public PaikeVideoInfo getNextUploadVideo() {
        if (listProtocol == null) {
            return null;
        }

        List<PaikeVideoInfo> videoInfoList = listProtocol.getVideoList();

        if (videoInfoList == null || videoInfoList.size() == 0) {
            return null;
        }

        // First pass: for source type "0" entries only files with status "0" count, while whole
        // videos are checked on state alone, whatever their status.
        for (int i = 0; i < videoInfoList.size(); i++) {
            if (videoInfoList.get(i).getSourceType().equals("0")) {
                for (int j = 0; j < videoInfoList.get(i).getVideoFiles().size(); j++) {
                    if (videoInfoList.get(i).getVideoFiles().get(j).getStatus().equals("0")) {
                        if (videoInfoList.get(i).getVideoFiles().get(j).getState() == 1) {
                            return null;
                        } else if (videoInfoList.get(i).getVideoFiles().get(j).getState() == 12) {
                            return null;
                        }
                    }

                }
            } else {
                if (videoInfoList.get(i).getState() == 1) {
                    return null;
                } else if (videoInfoList.get(i).getState() == 12) {
                    return null;
                }

            }
        }


        // Second pass: for a source type "0" item with a pending file in state 2, the whole entry
        // is returned, not the file. Example: pending files in states 4 and 2 give this entry.
        for (int i = 0; i < videoInfoList.size(); i++) {
            if (videoInfoList.get(i).getSourceType().equals("0")) {
                for (int j = 0; j < videoInfoList.get(i).getVideoFiles().size(); j++) {
                    if (videoInfoList.get(i).getVideoFiles().get(j).getStatus().equals("0")) {
                        if (videoInfoList.get(i).getVideoFiles().get(j).getState() == 2) {
                            return videoInfoList.get(i);
                        }
                    }
                }
            } else {
                // Here whole videos also need status "0", unlike in the first pass.
                if (videoInfoList.get(i).getStatus().equals("0")) {
                    if (videoInfoList.get(i).getState() == 2) {
                        return videoInfoList.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes one entry's state into the saved list and into the in-memory list, then notifies
     * listener. A null argument is ignored.
     */
    public void saveVideoInfo(PaikeVideoInfo uploadingVideoInfo) {
        if (uploadingVideoInfo == null) return;
        PaikeVideoListProtocol cacheProtocol = null;

        String mUserId = MelsaNorApplication.getInstance().getUserInfo().getUserId();

        BaseProtocol baseProtocol = PageCache.load("Paike_PAGE_" + mUserId, PaikeVideoListProtocol.class);
        if (baseProtocol != null) {
            cacheProtocol = (PaikeVideoListProtocol) baseProtocol;
            //可以上传时，重置onlyState
            List<PaikeVideoInfo> waitListCache = cacheProtocol.getVideoList();
            // When uploading is allowed, every onlyState of 1 in the saved list is reset to 0
            // before the update, on entries and on the files of source type "0" entries.
            if (canUploadNow()) {
                for (PaikeVideoInfo videoInfo : waitListCache) {
                    if (videoInfo.getOnlyState() == 1) {
                        videoInfo.setOnlyState(0);
                    }
                    if (videoInfo.getSourceType().equals("0")) {
                        for (int i = 0; i < videoInfo.getVideoFiles().size(); i++) {
                            if (videoInfo.getVideoFiles().get(i).getOnlyState() == 1) {
                                videoInfo.getVideoFiles().get(i).setOnlyState(0);
                            }
                        }
                    }
                }
            }

            // Only saved entries with the same video id are updated. If the saved list is not
            // empty and no entry matches, the info is not added.
            if (waitListCache.size() != 0) {//缓存中有数据
                for (int i = 0; i < waitListCache.size(); i++) {
                    if (waitListCache.get(i).getVideoId().equals(uploadingVideoInfo.getVideoId())) {
                        waitListCache.get(i).setState(uploadingVideoInfo.getState());
                        waitListCache.get(i).setOnlyState(uploadingVideoInfo.getOnlyState());
                        mergeFileStates(waitListCache.get(i), uploadingVideoInfo);
                    }
                }
                cacheProtocol = new PaikeVideoListProtocol();
                cacheProtocol.setVideoList(waitListCache);


                //储存列表
                PageCache.save("Paike_PAGE_" + mUserId, cacheProtocol);

            } else {//缓存中仅有此条数据
                // An empty saved list gets this info as its only item.
                waitListCache.add(uploadingVideoInfo);
                cacheProtocol = new PaikeVideoListProtocol();
                cacheProtocol.setVideoList(waitListCache);

                //储存列表
                PageCache.save("Paike_PAGE_" + mUserId, cacheProtocol);

            }
        } else {//缓存中无数据
            cacheProtocol = new PaikeVideoListProtocol();
            List<PaikeVideoInfo> waitListForSave = new ArrayList<>();
            waitListForSave.add(uploadingVideoInfo);
            cacheProtocol.setVideoList(waitListForSave);
            //储存列表
            PageCache.save("Paike_PAGE_" + mUserId, cacheProtocol);

        }

        // The matching in-memory entry takes the state, onlyState and video files of
        // uploadingVideoInfo.
        if (listProtocol != null) {   // 同步内存列表中对应视频的状态
            List<PaikeVideoInfo> paikeVideoInfoList = listProtocol.getVideoList();
            for (int i = 0; i < paikeVideoInfoList.size(); i++) {
                if (paikeVideoInfoList.get(i).getVideoId().equals(uploadingVideoInfo.getVideoId())) {
                    paikeVideoInfoList.get(i).setState(uploadingVideoInfo.getState());
                    listProtocol.getVideoList().get(i).setState(uploadingVideoInfo.getState());
                    listProtocol.getVideoList().get(i).setOnlyState(uploadingVideoInfo.getOnlyState());
                    listProtocol.getVideoList().get(i).setVideoFiles(uploadingVideoInfo.getVideoFiles());
                }
            }
        }
        // listener is skipped only for a whole video in state 3. Source type "0" entries always
        // notify, as long as listener and listProtocol are set.
        if (uploadingVideoInfo.getSourceType().equals("0") || uploadingVideoInfo.getState() != 3) {
            if (listener != null && listProtocol != null) {
                listener.onVideoListLoaded(listProtocol);
            }
        }
    }

    /**
     * Returns false for a null info or for a whole video that is already uploading (1).
     * listProtocol must be set, because its size is read before the branch.
     */
    public boolean resumeUpload(PaikeVideoInfo currentVideoInfo) {
        if (currentVideoInfo == null) return false;
        if (!currentVideoInfo.getSourceType().equals("0") && currentVideoInfo.getState() == 1) {
            return false;
        } else {
            int itemNumber = listProtocol.getVideoList().size();
            if (currentVideoInfo.getSourceType().equals("0")) {
                //从前往后遍历找到此新闻下第一个暂停的文件
                for (int j = 0; j < currentVideoInfo.getVideoFiles().size(); j++) {
                    if (currentVideoInfo.getVideoFiles().get(j).getStatus().equals("0")) {
                        // Only the first pending paused file is resumed. If no file is paused,
                        // nothing changes here, but the info is still saved and "FILE_START_ITEM"
                        // is still posted.
                        if (currentVideoInfo.getVideoFiles().get(j).getState() == 12) {//暂停状态
                            currentVideoInfo.getVideoFiles().get(j).setState(1);//正在上传
                            if (currentVideoInfo.getVideoFiles().get(j).getOnlyState() == 1) {
                                currentVideoInfo.getVideoFiles().get(j).setOnlyState(0);//独立状态 正常状态
                            }
                            break;
                        }
                    }
                }
            } else {
                //统计列表开头连续未上传的视频数，检查其中是否有正在上传的
                int itemNumberNew = 0;
                // Counts the leading run of entries with status "0", and refuses if any of them is
                // uploading. Example: statuses "0","0","1","0" give itemNumberNew 2, so only the
                // first two states are checked.
                for (int i = 0; i < itemNumber && listProtocol.getVideoList().get(i).getStatus().equals("0"); i++) {//没上传
                    itemNumberNew++;
                }
                for (int j = 0; j < itemNumberNew; j++) {
                    if (listProtocol.getVideoList().get(j).getState() == 1) {//正在上传
                        return false;
                    }
                }
                // The whole video is started directly by setting state 1, and an onlyState of 1
                // becomes 0.
                currentVideoInfo.setState(1);//正在上传
                if (currentVideoInfo.getOnlyState() == 1) {
                    currentVideoInfo.setOnlyState(0);//独立状态 正常状态
                }
            }
            // Saves the new state, then posts "FILE_START_ITEM"; every path that reaches this
            // point returns true.
            saveVideoInfo(currentVideoInfo);
            RxBus.get().post("FILE_START_ITEM", "resume");
            return true;
        }
    }

    /**
     * Pauses the first pending uploading file of a source type "0" entry, or a whole video in
     * state 1; a whole video in any other state returns false. onlyState is set to 0 only when
     * canUploadNow is true. Source type "0" entries are saved and the pause event is posted even
     * when no file was uploading.
     */
    public boolean pauseUpload(PaikeVideoInfo currentVideoInfo) {
        if (currentVideoInfo == null) return false;
        if (currentVideoInfo.getSourceType().equals("0")) {
            for (int j = 0; j < currentVideoInfo.getVideoFiles().size(); j++) {//从前往后遍历找到此新闻下第一个正在上传的文件
                if (currentVideoInfo.getVideoFiles().get(j).getStatus().equals("0")) { //此文件未上传
                    if (currentVideoInfo.getVideoFiles().get(j).getState() == 1) {//正在上传状态
                        currentVideoInfo.getVideoFiles().get(j).setState(12);
                        if (canUploadNow()) {
                            currentVideoInfo.getVideoFiles().get(j).setOnlyState(0);//独立状态 正常状态
                        }
                        break;
                    }
                }
            }
        } else {
            if (currentVideoInfo.getState() != 1) {// 不是正在上传
                return false;
            } else {//视频暂停
                currentVideoInfo.setState(12);//暂停状态
                if (canUploadNow()) {
                    currentVideoInfo.setOnlyState(0);//独立状态 正常状态
                }
            }
        }
        saveVideoInfo(currentVideoInfo);
        RxBus.get().post("FILE_PAUSE_ITEM", "pause");
        return true;
    }

    //删除上传文件的信息
    public static boolean deleteUploadingItem() {
        // Only posts "DELETE_ONE_ITEM"; nothing is removed here, and true is always returned.
        RxBus.get().post("DELETE_ONE_ITEM", "deleteUploading");
        return true;
    }

    /**
     * Receives the in-memory list after a successful fetch, or the server's error message on
     * failure.
     */
    public interface FetchCallback {
        void onSuccess(PaikeVideoListProtocol result);

        void onFailure(String errorMsg);
    }

    /** The upload list listener (net.upload2.VideoListListener) under the name the list screens use. */
    public interface VideoListListener extends com.mobile.videonews.li.video.net.upload2.VideoListListener {
    }

    /**
     * Called from setCurrentInfo and after each successful fetch.
     */
    public interface UpdateListener {
        void onVideoInfoChanged(PaikeVideoInfo videoInfo);

        void onListChanged(PaikeVideoListProtocol protocol);
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Uploading is allowed on Wi-Fi, or on any available network when the app setting permits
     * mobile traffic.
     */
    private boolean canUploadNow() {
        return NetworkUtils.isWifiConnected(MelsaNorApplication.getInstance()) ||
                (NetworkUtils.isNetworkAvailable(MelsaNorApplication.getInstance()) && AppSettings.getInstance().isAllowDownUploadMobileTraffic());
    }
}
