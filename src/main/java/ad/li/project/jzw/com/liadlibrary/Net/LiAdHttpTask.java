package ad.li.project.jzw.com.liadlibrary.Net;

import ad.li.project.jzw.com.liadlibrary.Net.Request.NetHttpClient;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;

import java.util.Map;

/**
 * One request for NetManager.requestData. url may be a placeholder (NetManager.HARD_AD_INFO or
 * HARD_VP_INFO) that NetManager turns into an endpoint from the loading config. params is the raw
 * query/body (for DOWNLOAD, the target file); mapParams is joined into params when params is empty.
 */
public class LiAdHttpTask {
    private String url;
    private NetHttpClient.REQUEST_METHOD type = NetHttpClient.REQUEST_METHOD.GET;
    private String params;
    private Map<String, String> mapParams;
    private NetResultInterface netResultInterface;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public NetHttpClient.REQUEST_METHOD getType() {
        return type;
    }

    public void setType(NetHttpClient.REQUEST_METHOD type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Map<String, String> getMapParams() {
        return mapParams;
    }

    public void setMapParams(Map<String, String> mapParams) {
        this.mapParams = mapParams;
    }

    public NetResultInterface getNetResultInterface() {
        return netResultInterface;
    }

    public void setNetResultInterface(NetResultInterface netResultInterface) {
        this.netResultInterface = netResultInterface;
    }
}
