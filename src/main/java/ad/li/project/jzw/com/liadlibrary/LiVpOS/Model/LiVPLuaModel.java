package ad.li.project.jzw.com.liadlibrary.LiVpOS.Model;

import org.luaj.vm2.LuaTable;

/**
 * The script of one creative: its ad id, where to fetch it (url, md5), the local name used in
 * local-script mode, the path once on disk, and the data handed to the script.
 */
public class LiVPLuaModel {
    private String lid;
    private String url;
    private String md5;
    private String path;
    private String localName;
    private LuaTable data;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public LuaTable getData() {
        return data;
    }

    public void setData(LuaTable data) {
        this.data = data;
    }
}
