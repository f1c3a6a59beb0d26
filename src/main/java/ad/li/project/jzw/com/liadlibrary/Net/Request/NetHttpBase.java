package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request. NetHttpClient fills the fields, then doHttpThread runs sendHttpRequest on a worker
 * thread; the subclass stores the result and posts HTTP_OK, HTTP_ERROR or HTTP_PROGRESS to handler.
 */
public abstract class NetHttpBase {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

    public String url;
    public String params;
    public Map<String, String> header;
    public Handler handler;
    public NetResultInterface netResultInterface;
    public String resultData;
    public int percent;

    public void doHttpThread() {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                sendHttpRequest();
            }
        });
    }

    public abstract void sendHttpRequest();
}
