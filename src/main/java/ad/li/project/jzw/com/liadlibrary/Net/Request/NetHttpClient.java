/*
 * Dispatches HTTP requests either asynchronously, by filling a request object and handing it to
 * doHttpThread, or synchronously through HttpRequest. Asynchronous callbacks all pass through one
 * Handler bound to the main looper. Request objects post themselves as messages carrying a status
 * code, and the handler routes each code to the matching NetResultInterface method. HTTP_PRE is
 * queued before the request starts, so onPreLoad is ordered ahead of the later messages.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 只处理请求,不处理数据
 */
public class NetHttpClient {

    /**
     * Codes for msg.what; the handler reads results from the request object in msg.obj rather than
     * from the message itself.
     */
    public static final int HTTP_PRE = 0;
    public static final int HTTP_OK = 1;
    public static final int HTTP_ERROR = 2;
    public static final int HTTP_PROGRESS = 3;

    private static final String TAG = "NetHttpClient";

    public enum REQUEST_METHOD {
        GET, POST, DOWNLOAD
    }

    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Messages with any other obj, or with no callback set, are dropped without effect.
            if (msg.obj instanceof NetHttpBase) {
                NetHttpBase nethttp = (NetHttpBase) msg.obj;
                if (nethttp.netResultInterface == null) {
                    return;
                }

                if (msg.what == HTTP_PRE) {
                    nethttp.netResultInterface.onPreLoad();
                } else if (msg.what == HTTP_OK) {
                    String result = nethttp.resultData;
                    nethttp.netResultInterface.onResult(result);
                } else if (msg.what == HTTP_ERROR) {
                    nethttp.netResultInterface.onError();
                } else if (msg.what == HTTP_PROGRESS) {
                    nethttp.netResultInterface.onProgress(nethttp.percent);
                }
            }

        }
    };

    private NetHttpClient() {

    }

    /**
     * @param header  名值对，键值对HashMap
     * @param handler 返回处理
     */
    public static void doHttp(REQUEST_METHOD method, String url, String params, Map<String, String> header, NetResultInterface handler) {
        NetHttpBase nethttp = null;
        // An unmatched method, including null, returns without any callback.
        if (method == REQUEST_METHOD.GET) {
            nethttp = new NetHttpGet();
        } else if (method == REQUEST_METHOD.POST) {
            nethttp = new NetHttpPost();
        } else if (method == REQUEST_METHOD.DOWNLOAD) {
            nethttp = new NetHttpDownload();
        } else {
            return;
        }

        nethttp.url = url;
        nethttp.params = params;
        // Every request shares the static main-looper handler, so its callbacks run on the main
        // thread.
        nethttp.handler = mHandler;
        nethttp.header = header;
        nethttp.netResultInterface = handler;
        Message msg = mHandler.obtainMessage();
        msg.what = HTTP_PRE;
        msg.obj = nethttp;
        mHandler.sendMessage(msg);
        nethttp.doHttpThread();
    }

    /**
     * Runs on the calling thread and blocks until done; params is the body for POST and the target
     * file path for DOWNLOAD.
     */
    public static String doSyncHttp(REQUEST_METHOD method, String url, String params, Map<String, String> header) {
        if (method == REQUEST_METHOD.GET) {
            return HttpRequest.getWithHeader(url, params, header);
        } else if (method == REQUEST_METHOD.POST) {
            return HttpRequest.postWithHeader(url, params, header);
        } else if (method == REQUEST_METHOD.DOWNLOAD) {
            return HttpRequest.downloadWithHeader(url, params, header, null);
        } else {
            return "";
        }
    }

    public static void doHttp(REQUEST_METHOD method, String url, String params, NetResultInterface handler) {
        doHttp(method, url, params, null, handler);
    }

    /**
     * 请求参数为gzip压缩
     */
    public static void doHttpGZIP(REQUEST_METHOD method, String url, String params, NetResultInterface handler) {
        Map<String, String> header = new HashMap<>();
        // Among the HttpRequest methods, only postWithHeader compresses the body on this header;
        // getWithHeader and downloadWithHeader just send it as a request header.
        header.put("Content-Encoding", "gzip");
        doHttp(method, url, params, header, handler);
    }
}
