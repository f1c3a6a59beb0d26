/*
 * Builds and sends the GET request for video-ad information and reports the outcome to a
 * NetVPResultInterface. The raw response is parsed into an LiAdInfoProtocol and passed to onResult
 * only if it has at least one plan, the first plan has at least one creative, and the base Lua
 * entry has a non-empty url. An empty response, a response that fails those checks, or a network
 * error all reach onError. The callback may be null, in which case results are dropped.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.Net;

import ad.li.project.jzw.com.liadlibrary.Net.LiAdHttpTask;
import ad.li.project.jzw.com.liadlibrary.Net.NetManager;
import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdInfoProtocol;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetHttpClient;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpService {
    private static String TAG = "HttpService";


    /***
     * 请求广告信息
     * @param adId
     * @param params
     * @param objType
     * @param mNetVPResultInterface
     */
    public void requestAdInfo(String adId, Map<String, String> params,String objType, final NetVPResultInterface mNetVPResultInterface){
        // contId falls back to "" when adId is null or empty, and objType falls back to "0".
        // Caller params are copied afterwards, so a caller entry named contId or objType
        // overwrites these defaults; for example params {objType: "5"} sends objType=5 whatever
        // objType argument was given.
        Map<String, String> newParams = new HashMap<String, String>();
        newParams.put("contId", TextUtils.isEmpty(adId)?"": adId);
        newParams.put("objType", TextUtils.isEmpty(objType)?"0": objType);
        if (params != null && params.size() > 0){
            for (Map.Entry<String, String> entry : params.entrySet()){
                newParams.put(entry.getKey(), entry.getValue());
            }
        }
        LiAdHttpTask newHttpTask = new LiAdHttpTask();
        newHttpTask.setUrl(NetManager.HARD_VP_INFO);
        newHttpTask.setType(NetHttpClient.REQUEST_METHOD.GET);
        newHttpTask.setMapParams(newParams);

        // Only onResult and onError are acted on; load-start and progress events are ignored.
        newHttpTask.setNetResultInterface(new NetResultInterface() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)){
                    LiAdInfoProtocol protocol = LiAdInfoProtocol.getLiAdInfoProtocol(result);
                    // Checks are ordered so each getter is called only after its parent is known
                    // to be non-null and non-empty; any missing piece routes to onError instead.
                    if (protocol != null && protocol.getPlans() != null && protocol.getPlans().size() > 0 && protocol.getPlans().get(0).getCreatives() != null && protocol.getPlans().get(0).getCreatives().size() > 0 &&
                            protocol.getBaseLua() != null && !TextUtils.isEmpty(protocol.getBaseLua().getUrl())){
                        if (TextUtils.isEmpty(protocol.getBaseLua().getMd5())){
                            protocol.getPlans().get(0).getCreatives().get(0).getLua().setMd5("");
                        }
                        if (mNetVPResultInterface != null){
                            mNetVPResultInterface.onResult(protocol);
                        }
                    } else{
                        if (mNetVPResultInterface != null){
                            mNetVPResultInterface.onError();
                        }
                    }
                } else if (mNetVPResultInterface != null){
                    mNetVPResultInterface.onError();
                }
            }

            @Override
            public void onError() {
                if (mNetVPResultInterface != null){
                    mNetVPResultInterface.onError();
                }
            }
        });
        // NetManager performs the request; the outcome comes back only through the result
        // interface attached above.
        NetManager.getInstance().requestData(newHttpTask);
    }


    /**
     * onResult receives the validated LiAdInfoProtocol typed as Object, so receivers must check
     * its type before casting.
     */
    public interface NetVPResultInterface{
        /***
         * 网络返回结果
         * @param object
         */
        void onResult(Object object);

        /***
         * 请求错误
         */
        void onError();
    }

}
