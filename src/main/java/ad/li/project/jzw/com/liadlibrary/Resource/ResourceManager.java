/*
 * Keeps ad resource and script files available on local storage, downloading missing ones and
 * reporting every outcome to registered listeners. A single-threaded pool runs all list and
 * database work in order. The constructor queues an expiry sweep, and requestSource and requestLua
 * each queue a pass over their maps (keys "url" and "md5", plus "localName" for scripts). Download
 * callbacks re-queue their work onto the same pool. Both feedback methods clear the in-flight URL,
 * store a first success once per URL, and post the result to the main thread. init must run before
 * requestLua in local mode, because that branch reads the context.
 */
package ad.li.project.jzw.com.liadlibrary.Resource;

import ad.li.project.jzw.com.liadlibrary.DB.DBHelper;
import ad.li.project.jzw.com.liadlibrary.DB.bean.DownloadObjectData;
import ad.li.project.jzw.com.liadlibrary.DB.bean.ObjectData;
import ad.li.project.jzw.com.liadlibrary.Net.LiAdHttpTask;
import ad.li.project.jzw.com.liadlibrary.Net.NetManager;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetHttpClient;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;
import ad.li.project.jzw.com.liadlibrary.Util.PathUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import licom.taobao.luaview.k.e_2;

/**
 * Held as a process-wide singleton, so the fields below are shared by every caller.
 */
public class ResourceManager {
    private static ResourceManager instance;
    private Context mContext;
    private boolean isLocalLua = false;//是否是本地lua测试
    /**
     * With one worker thread, queued tasks run strictly in submission order, and downloadList and
     * sourceDBList are changed only from that thread.
     */
    private ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so listener callbacks always arrive on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 正在下载资源的集合
     */
    private List<String> downloadList = new ArrayList<>();
    private static final int DELETE_DB_TIME = 7;// 七天自动删除源

    /**
     * Creates the instance lazily under a lock; the first call also starts the expiry sweep
     * through the constructor.
     */
    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * Only requestLua's local branch reads this context; the sweep and the downloads do not.
     */
    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * The cleanup task is queued before any request can be, so it runs first on the pool.
     */
    private ResourceManager() {
        clearSource();
    }

    public boolean isLocalLua(){
        return isLocalLua;
    }

    public void setLocalLua(boolean localLua) {
        isLocalLua = localLua;
    }

    /**
     * 移除无效源
     */
    private void clearSource() {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Seven days in milliseconds is 7 * 24 * 60 * 60 * 1000 = 604,800,000, which still
                // fits in int arithmetic before it is subtracted from the current time.
                long clearTime = new Date().getTime() - DELETE_DB_TIME * 24 * 60 * 60 * 1000;
                // Log rows older than the cutoff are dropped outright, since they have no files to
                // remove.
                DBHelper.getInstance().deleteLogsByTime(clearTime);
                // The fetched rows supply the file paths, so the files are cleared first and the
                // rows are deleted afterwards.
                List<ObjectData> dataList = DBHelper.getInstance().getDatasByTime(clearTime);
                if (dataList != null && dataList.size() > 0) {
                    for (int m = 0; m < dataList.size(); m++) {
                        PathUtils.clearFileAtPath(dataList.get(m).getPath());
                    }
                    // Rows are deleted only when the query returned some; a null or empty list
                    // skips the delete.
                    DBHelper.getInstance().deleteDatasByTime(clearTime);
                }

                // Download records get the same file-then-row treatment as the data records above.
                List<DownloadObjectData> downloadDataList = DBHelper.getInstance().getDownloadDatasByTime(clearTime);
                if (downloadDataList != null && downloadDataList.size() > 0) {
                    for (int i = 0; i < downloadDataList.size(); i++) {
                        PathUtils.clearFileAtPath(downloadDataList.get(i).getPath());
                    }
                    DBHelper.getInstance().deleteDownloadDatasByTime(clearTime);
                }
            }
        });
    }

    /**
     * 请求资源
     *
     * @param list
     */
    public void requestSource(final List<Map<String, String>> list) {
        // The loop runs on the pool, so the caller returns at once and each map is handled in list
        // order.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                for (int m = 0; m < list.size(); m++) {
                    final Map<String, String> map = list.get(m);
                    // A non-empty path means a matching file is already on disk, so it is reported
                    // without downloading.
                    final String path = PathUtils.checkAdSourceFile(map.get("url"), map.get("md5"));
                    if (TextUtils.isEmpty(path)) {
                        //下载
                        boolean isNeedDo = true;
                        // A URL that is already in flight is skipped here; its single download
                        // reports through feedBackSource when it ends, so listeners hear about it
                        // once.
                        for (int j = 0; j < downloadList.size(); j++) {
                            if (downloadList.get(j).equals(map.get("url"))) {
                                isNeedDo = false;
                                break;
                            }
                        }
                        if (isNeedDo) {
                            // The URL is marked before the request starts, so a second entry with
                            // the same URL, in this list or a later call, does not start a
                            // duplicate download.
                            downloadList.add(map.get("url"));
                            LiAdHttpTask httpTask = new LiAdHttpTask();
                            httpTask.setUrl(map.get("url"));
                            httpTask.setType(NetHttpClient.REQUEST_METHOD.DOWNLOAD);
                            // The target file path is derived from the URL. That is why the
                            // re-check after the download can find the file with the same URL and
                            // md5.
                            httpTask.setParams(PathUtils.getAdFilePath(map.get("url")));
                            httpTask.setNetResultInterface(new NetResultInterface() {
                                @Override
                                public void onPreLoad() {

                                }

                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onResult(String str) {
                                    // The network callback is moved back onto the pool so
                                    // feedBackSource touches the shared lists only from the worker
                                    // thread. The file is checked again instead of relying on the
                                    // result string.
                                    pool.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            String path = PathUtils.checkAdSourceFile(map.get("url"), map.get("md5"));
                                            if (!TextUtils.isEmpty(path)) {
                                                //下载完成
                                                feedBackSource(map.get("url"), map.get("md5"), path);
                                            } else {
                                                feedBackSource(map.get("url"), map.get("md5"), "");
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError() {
                                    // Failures still report, with an empty path, so the URL leaves
                                    // downloadList and a later request can try it again.
                                    pool.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            feedBackSource(map.get("url"), map.get("md5"), "");
                                        }
                                    });
                                }
                            });
                            // This only starts the request; completion arrives later through the
                            // callbacks above.
                            NetManager.getInstance().requestData(httpTask);
                        }
                    } else {
                        //反馈结果
                        feedBackSource(map.get("url"), map.get("md5"), path);
                    }
                }
            }
        });
    }

    /**
     * 请求代码
     *
     * @param list
     */
    public void requestLua(final List<Map<String, String>> list) {
        // Follows the same download flow as requestSource, but results go to feedBackSourceLua,
        // and local test mode can skip the network.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                for (int m = 0; m < list.size(); m++) {
                    final Map<String, String> map = list.get(m);
                    // In local mode no download is made; each entry is answered from a file named
                    // by "localName".
                    if (isLocalLua) {
                        // The reported path is relative: "lua/" + localName + ".lua", so a
                        // localName of "banner" gives "lua/banner.lua". An empty localName, or a
                        // false result from the check, yields an empty path.
                        if(!TextUtils.isEmpty(map.get("localName")) && e_2.a(mContext, "lua/" + map.get("localName") + ".lua")){
                            feedBackSourceLua(map.get("url"), map.get("md5"), "lua/" + map.get("localName") + ".lua");
                        }else{
                            feedBackSourceLua(map.get("url"), map.get("md5"), "");
                        }
                    } else {
                        // Outside local mode, the cache check, duplicate guard and download mirror
                        // requestSource.
                        final String path = PathUtils.checkAdSourceFile(map.get("url"), map.get("md5"));
                        if (TextUtils.isEmpty(path)) {
                            //下载
                            boolean isNeedDo = true;
                            for (int j = 0; j < downloadList.size(); j++) {
                                if (downloadList.get(j).equals(map.get("url"))) {
                                    isNeedDo = false;
                                    break;
                                }
                            }
                            if (isNeedDo) {
                                downloadList.add(map.get("url"));
                                LiAdHttpTask httpTask = new LiAdHttpTask();
                                httpTask.setUrl(map.get("url"));
                                httpTask.setType(NetHttpClient.REQUEST_METHOD.DOWNLOAD);
                                httpTask.setParams(PathUtils.getAdFilePath(map.get("url")));
                                httpTask.setNetResultInterface(new NetResultInterface() {
                                    @Override
                                    public void onPreLoad() {

                                    }

                                    @Override
                                    public void onProgress(int progress) {

                                    }

                                    @Override
                                    public void onResult(String str) {
                                        pool.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                String path = PathUtils.checkAdSourceFile(map.get("url"), map.get("md5"));
                                                if (!TextUtils.isEmpty(path)) {
                                                    //下载完成
                                                    feedBackSourceLua(map.get("url"), map.get("md5"), path);
                                                } else {
                                                    feedBackSourceLua(map.get("url"), map.get("md5"), "");
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError() {
                                        pool.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                feedBackSourceLua(map.get("url"), map.get("md5"), "");
                                            }
                                        });
                                    }
                                });
                                NetManager.getInstance().requestData(httpTask);
                            }
                        } else {
                            //反馈结果
                            feedBackSourceLua(map.get("url"), map.get("md5"), path);
                        }
                    }
                }
            }
        });
    }

    /**
     * Listeners are added and removed from caller threads but read only as a copy on the main
     * thread.
     */
    private List<ResourceInterface> mResourceInterface = new ArrayList<>();

    /**
     * Compares by identity, so the same object registered twice is kept once, while distinct
     * objects that are equal are all added.
     */
    public void addListener(ResourceInterface resourceInterface) {
        boolean isNeedDo = true;
        for (int m = 0; m < mResourceInterface.size(); m++) {
            if (mResourceInterface.get(m) == resourceInterface) {
                isNeedDo = false;
                break;
            }
        }
        if (isNeedDo) {
            mResourceInterface.add(resourceInterface);
        }
    }

    /**
     * Removes the first match by equals; a listener that is not present leaves the list unchanged.
     */
    public void removeListener(ResourceInterface resourceInterface) {
        mResourceInterface.remove(resourceInterface);
    }

    /**
     * 已下载一次的
     */
    private List<String> sourceDBList = new ArrayList<>();

    /**
     * 反馈下载资源
     *
     * @param url
     * @param md5
     * @param path
     */
    private void feedBackSource(String url, String md5, String path) {
        // Only the first matching URL is removed; the guard before each add keeps at most one
        // entry per URL.
        for (int m = 0; m < downloadList.size(); m++) {
            if (downloadList.get(m).equals(url)) {
                downloadList.remove(m);
                break;
            }
        }
        // Null or empty inputs become "", so listeners never receive null for any of the three
        // keys.
        final Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            map.put("url", "");
        } else {
            map.put("url", url);
        }
        if (TextUtils.isEmpty(md5)) {
            map.put("md5", "");
        } else {
            map.put("md5", md5);
        }
        if (TextUtils.isEmpty(path)) {
            map.put("path", "");
        } else {
            map.put("path", path);
        }
        // Only a success with both a URL and a path is stored; failures and empty URLs are
        // reported but not persisted.
        if (!TextUtils.isEmpty(map.get("url")) && !TextUtils.isEmpty(map.get("path"))) {
            // sourceDBList lives only in memory, so each URL is written at most once per process
            // and may be written again after a restart.
            if (!isSourceUpdateDB(map.get("url"))) {
                ObjectData data = new ObjectData();
                data.setUrl(map.get("url"));
                data.setMd5(map.get("md5"));
                data.setPath(map.get("path"));
                DBHelper.getInstance().insertOrUpdateData(data);
                sourceDBList.add(map.get("url"));
            }
        }
        // Because this is posted, listeners run after the current pool task has queued it, on the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating over a copy lets a listener add or remove itself during its callback
                // without disturbing this loop.
                List<ResourceInterface> listeners = new ArrayList<>(mResourceInterface);
                for (int m = 0; m < listeners.size(); m++) {
                    listeners.get(m).feedBackDownloadSource(map.get("url"), map.get("md5"), map.get("path"));
                }
            }
        });
    }

    /**
     * 反馈lua
     *
     * @param url
     * @param md5
     * @param path
     */
    private void feedBackSourceLua(String url, String md5, String path) {
        // Does the same bookkeeping and storage as feedBackSource; only the listener method called
        // at the end differs. Local-mode paths such as "lua/banner.lua" are also stored when the
        // URL is non-empty.
        for (int m = 0; m < downloadList.size(); m++) {
            if (downloadList.get(m).equals(url)) {
                downloadList.remove(m);
                break;
            }
        }
        final Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            map.put("url", "");
        } else {
            map.put("url", url);
        }
        if (TextUtils.isEmpty(md5)) {
            map.put("md5", "");
        } else {
            map.put("md5", md5);
        }
        if (TextUtils.isEmpty(path)) {
            map.put("path", "");
        } else {
            map.put("path", path);
        }
        if (!TextUtils.isEmpty(map.get("url")) && !TextUtils.isEmpty(map.get("path"))) {
            if (!isSourceUpdateDB(map.get("url"))) {
                ObjectData data = new ObjectData();
                data.setUrl(map.get("url"));
                data.setMd5(map.get("md5"));
                data.setPath(map.get("path"));
                DBHelper.getInstance().insertOrUpdateData(data);
                sourceDBList.add(map.get("url"));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<ResourceInterface> listeners = new ArrayList<>(mResourceInterface);
                for (int m = 0; m < listeners.size(); m++) {
                    listeners.get(m).feedBackDownloadLua(map.get("url"), map.get("md5"), map.get("path"));
                }
            }
        });
    }

    /**
     * 判断source是否更新到数据库里了
     *
     * @param url
     * @return
     */
    private boolean isSourceUpdateDB(String url) {
        // A linear scan by equals; entries are always non-empty, so a null url returns false.
        for (int m = 0; m < sourceDBList.size(); m++) {
            if (sourceDBList.get(m).equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exposes the same single worker, so tasks queued by other code run in order with the
     * downloads and feedback here.
     */
    public ExecutorService getPool() {
        return pool;
    }
}
