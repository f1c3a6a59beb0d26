package ad.li.project.jzw.com.liadlibrary.DB.bean;

/**
 * One row of the addatas table: a cached file for a url, its md5 and local path, and the time it
 * was stored (ms).
 */
public class ObjectData {
    private int id;
    private String url;
    private String md5;
    private String path;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
