/*
 * Keeps one shared copy of the ad server's loading config and sends every ad request through
 * NetHttpClient with a common set of device headers. initWithType chooses the loading URL, and
 * setLocation re-fetches the config in the background. requestData queues a task on a single
 * worker thread. That thread fetches the config synchronously when none is held, then hands the
 * task to the main thread, which resolves placeholder URLs against the config and sends it.
 * sendAdLog posts decoded log records to the config's log URL. The loadingProtocol field is
 * written by the background fetch callback and by the worker thread, and read on the main thread
 * when building headers and URLs.
 */
package ad.li.project.jzw.com.liadlibrary.Net;

import ad.li.project.jzw.com.liadlibrary.LiOSConfig;
import ad.li.project.jzw.com.liadlibrary.Log.LogHelper;
import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdLoadingProtocol;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetHttpClient;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;
import ad.li.project.jzw.com.liadlibrary.Util.Base64Utils;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceInfo;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetManager {

    /**
     * Placeholder task URL: requestDataBus replaces a task URL equal to this string with the
     * config's getAdByLocUrl, a slash and the task's lid map parameter.
     */
    public static String HARD_AD_INFO="HARD_AD_INFO";
    /**
     * Placeholder task URL that requestDataBus replaces with the config's getAdByObjUrl, with
     * nothing appended.
     */
    public static String HARD_VP_INFO="HARD_VP_INFO";
    private static String TAG=NetManager.class.getSimpleName();
    private static NetManager instance=null;
    /**
     * Stays null until a loading response with a non-empty getAdByLocUrl is accepted; a rejected
     * or failed response never clears one accepted earlier.
     */
    private LiAdLoadingProtocol loadingProtocol=null;
    /**
     * One worker thread, so queued requestData tasks run one at a time in order; a task that finds
     * loadingProtocol null makes a blocking fetch, and if that fails the next task tries again.
     */
    private ExecutorService pool= Executors.newSingleThreadExecutor();
    /**
     * Posts to the main thread, where requestDataBus and the error callbacks from requestData run.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    private String loadingUrl;
    /**
     * Sent as X-App-ID; the X-App-Key header carries the package name instead.
     */
    private String appKey;
    /**
     * Sent as X-Location when non-empty.
     */
    private String location;
    /**
     * Synchronized so that concurrent first callers share one instance. initWithType starts the
     * first loading request, once the loading URL is known.
     */
    public static synchronized NetManager getInstance(){
        if(instance==null){
            instance=new NetManager();
        }
        return instance;
    }

    private NetManager(){
    }

    /**
     * Both test server types use the test loading URL; every other type uses the production one.
     * The config is then fetched from that URL.
     */
    public void initWithType(LiOSConfig.ServerType type,String appKey){
        if(type==LiOSConfig.ServerType.ServerTest||type==LiOSConfig.ServerType.ServerTestLuaLocal){
            loadingUrl=LiOSConfig.LoadingTestUrl;
        }else{
            loadingUrl=LiOSConfig.LoadingUrl;
        }
        this.appKey=appKey;
        resetLoading();
    }

    /**
     * Builds a new map on each call, so later changes to location, appKey or the config show up in
     * the next request. Optional values are added only when non-empty, so a missing value leaves
     * its header out rather than sending it blank. X-City-Code comes from the last accepted
     * config, so the first loading request goes out without it.
     */
    private Map<String,String> getHeader(){
        Map<String,String> headerMap=new HashMap<>();
        DeviceInfo deviceInfo= DeviceUtils.getDeviceInfo();
        if(!TextUtils.isEmpty(location)){
            headerMap.put("X-Location",location);
        }
        if(!TextUtils.isEmpty(deviceInfo.getMd5DeviceID())){
            headerMap.put("X-Client-ID",deviceInfo.getMd5DeviceID());
        }
        headerMap.put("X-Platform-Type","2");
        if(loadingProtocol!=null&&!TextUtils.isEmpty(loadingProtocol.getCityCode())){
            headerMap.put("X-City-Code",loadingProtocol.getCityCode());
        }
        headerMap.put("X-Sdk-Version","0.0.81");
        if(!TextUtils.isEmpty(deviceInfo.getAppVersion())){
            headerMap.put("X-App-Version",deviceInfo.getAppVersion());
        }
        if(!TextUtils.isEmpty(deviceInfo.getSystemVersion())){
            headerMap.put("X-Platform-Version",deviceInfo.getSystemVersion());
        }
        String brandStr=deviceInfo.getBrand();
        // Brand, model and user agent are URL-encoded as UTF-8, so a brand of "Big Phone" is sent
        // as "Big+Phone"; if encoding throws, the value becomes empty and the checks below leave
        // the header out.
        try {
            brandStr= URLEncoder.encode(brandStr,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            brandStr="";
        }
        String modelStr=deviceInfo.getModel();
        try {
            modelStr= URLEncoder.encode(modelStr,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            modelStr="";
        }
        String waStr=deviceInfo.getUa();
        try {
            waStr= URLEncoder.encode(waStr,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            waStr="";
        }
        if(!TextUtils.isEmpty(brandStr)){
            headerMap.put("X-Device-Brand",brandStr);
        }
        if(!TextUtils.isEmpty(modelStr)){
            headerMap.put("X-Device-Model",modelStr);
        }
        if(!TextUtils.isEmpty(deviceInfo.getResolution())){
            headerMap.put("X-Resolution",deviceInfo.getResolution());
        }
        if(!TextUtils.isEmpty(deviceInfo.getPackageName())){
            headerMap.put("X-App-Key",deviceInfo.getPackageName());
        }
        if(!TextUtils.isEmpty(deviceInfo.getVaId())){
            headerMap.put("X-VAID",deviceInfo.getVaId());
        }
        if(!TextUtils.isEmpty(deviceInfo.getAaId())){
            headerMap.put("X-AAID",deviceInfo.getAaId());
        }
        if(!TextUtils.isEmpty(deviceInfo.getOaId())){
            headerMap.put("X-OAID",deviceInfo.getOaId());
        }
        if(!TextUtils.isEmpty(deviceInfo.getAndroidID())){
            headerMap.put("X-Android-ID",deviceInfo.getAndroidID());
        }
        if(!TextUtils.isEmpty(appKey)){
            headerMap.put("X-App-ID",appKey);
        }
        // The same encoded user agent fills both X-Client-Agent and the standard User-Agent
        // header.
        if(!TextUtils.isEmpty(waStr)){
            headerMap.put("X-Client-Agent",waStr);
            headerMap.put("User-Agent",waStr);
        }
        return headerMap;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
        // Runs after the assignment because headers are built when the fetch starts, so the
        // re-fetch carries the new X-Location.
        resetLoading();
    }

    /**
     * Fetches the config without blocking. The response replaces loadingProtocol only when it
     * parses and holds a non-empty getAdByLocUrl. Errors are ignored, so a bad answer keeps
     * whatever config was held before.
     */
    private void resetLoading(){
        NetHttpClient.doHttp(NetHttpClient.REQUEST_METHOD.GET, loadingUrl, null, getHeader(), new NetResultInterface() {
            @Override
            public void onResult(String resultStr) {
                if(!TextUtils.isEmpty(resultStr)){
                    LiAdLoadingProtocol protocol=LiAdLoadingProtocol.getLiAdLoadingProtocol(resultStr);
                    if(protocol!=null&&protocol.getConfigs()!=null&&!TextUtils.isEmpty(protocol.getConfigs().getGetAdByLocUrl())){
                        loadingProtocol=protocol;
                    }
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onPreLoad() {

            }

            @Override
            public void onProgress(int percent) {

            }
        });
    }

    /**
     * Returns at once. The task's NetResultInterface later gets either the HTTP result or, when no
     * usable config can be fetched, a single onError on the main thread.
     */
    public void requestData(final LiAdHttpTask task){
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Checked on the worker thread; a config already set by a finished background
                // fetch lets the task skip the blocking request.
                if(loadingProtocol==null){
                    final LiAdLoadingProtocol protocol=requestLoading();

                    // Same acceptance rule as resetLoading: a null result, no config object or an
                    // empty getAdByLocUrl counts as failure. The task is then dropped after
                    // onError, if it has a callback.
                    if(protocol==null||protocol.getConfigs()==null||TextUtils.isEmpty(protocol.getConfigs().getGetAdByLocUrl())){
                        if(task.getNetResultInterface()!=null){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    task.getNetResultInterface().onError();
                                }
                            });
                        }
                    }else{
                        // Stored before posting, so later tasks in the queue and sendAdLog use it
                        // without fetching again.
                        loadingProtocol=protocol;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestDataBus(task);
                            }
                        });
                    }
                }else{
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestDataBus(task);
                        }
                    });
                }
            }
        });
    }

    /**
     * Blocking GET, called only from the worker thread. Returns null for an empty body or one that
     * is not JSON; a parsed result may still have null configs, which the caller checks.
     */
    private LiAdLoadingProtocol requestLoading(){
        String resultStr= NetHttpClient.doSyncHttp(NetHttpClient.REQUEST_METHOD.GET, loadingUrl, null, getHeader());
        LiAdLoadingProtocol protocol=null;
        if(!TextUtils.isEmpty(resultStr)){
            protocol=LiAdLoadingProtocol.getLiAdLoadingProtocol(resultStr);
        }
        return protocol;
    }

    /**
     * Runs on the main thread once a config is held and rewrites the task in place. With
     * getAdByLocUrl "X" and a lid parameter of "42", a HARD_AD_INFO task ends up with URL "X/42",
     * so the same task sent again no longer matches the placeholder.
     */
    private void requestDataBus(LiAdHttpTask task){
        if(task==null)return;
        if(task.getUrl().equals(HARD_AD_INFO)){
            task.setUrl(loadingProtocol.getConfigs().getGetAdByLocUrl()+"/"+task.getMapParams().get("lid"));
        }else if(task.getUrl().equals(HARD_VP_INFO)){
            task.setUrl(loadingProtocol.getConfigs().getGetAdByObjUrl());
        }
        // A query string is built from the map only when the task has no params yet. Entries are
        // joined as key=value with "&" in the map's iteration order, with values used as they are,
        // so {lid=42, n=3} can become "lid=42&n=3".
        if(TextUtils.isEmpty(task.getParams())&&task.getMapParams()!=null&&task.getMapParams().size()>0){
            String temStr=null;
            for(Map.Entry<String,String> entry:task.getMapParams().entrySet()){
                String key=entry.getKey();
                String value=entry.getValue();
                if(TextUtils.isEmpty(temStr)){
                    temStr=key+"="+value;
                }else{
                    temStr=temStr+"&"+key+"="+value;
                }
            }
            task.setParams(temStr);
        }
        // The task's own callback receives the response directly.
        NetHttpClient.doHttp(task.getType(),task.getUrl(),task.getParams(),getHeader(),task.getNetResultInterface());
    }

    /**
     * Fire-and-forget GET with the common headers; an empty URL is ignored, and the response and
     * any error are discarded.
     */
    public void requestSimpleUrl(String url){
        if(TextUtils.isEmpty(url))return;
        NetHttpClient.doHttp(NetHttpClient.REQUEST_METHOD.GET, url, null, getHeader(), new NetResultInterface() {
            @Override
            public void onResult(String resultStr) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onPreLoad() {

            }

            @Override
            public void onProgress(int percent) {

            }
        });
    }

    /**
     * Returns without calling the callback when the list is empty or no log URL is configured.
     * Each entry is Base64-decoded and parsed as a JSON object; entries that fail to parse are
     * skipped, so the posted array can be shorter than the list, or empty. The callback gets true
     * only for a non-empty response body; an empty body or an error gives false.
     */
    public void sendAdLog(List<String> logDatas, final NetSendLogInterface mNetSendLogInterface){
        if(logDatas==null||logDatas.size()==0)return;
        if(loadingProtocol==null||loadingProtocol.getConfigs()==null||TextUtils.isEmpty(loadingProtocol.getConfigs().getPostAdDatasUrl()))return;
        JSONArray jsonArray=new JSONArray();
        for(int i=0;i<logDatas.size();i++){
            try {
                String decodeStr=Base64Utils.decodeString(logDatas.get(i));
                LogHelper.e(TAG,"decodeStr="+decodeStr);
                jsonArray.put(new JSONObject(decodeStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String paramsStr=jsonArray.toString();
        Map<String,String> headerMap=getHeader();
        NetHttpClient.doHttp(NetHttpClient.REQUEST_METHOD.POST, loadingProtocol.getConfigs().getPostAdDatasUrl(), paramsStr, headerMap, new NetResultInterface() {
            @Override
            public void onResult(String resultStr) {
                if(!TextUtils.isEmpty(resultStr)){
                    if(mNetSendLogInterface!=null){
                        mNetSendLogInterface.onResult(true);
                    }
                }else{
                    if(mNetSendLogInterface!=null){
                        mNetSendLogInterface.onResult(false);
                    }
                }
            }

            @Override
            public void onError() {
                if(mNetSendLogInterface!=null){
                    mNetSendLogInterface.onResult(false);
                }
            }

            @Override
            public void onPreLoad() {

            }

            @Override
            public void onProgress(int percent) {

            }
        });
    }
}
