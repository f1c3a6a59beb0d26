package ad.li.project.jzw.com.liadlibrary.DB.bean;

/**
 * One row of the adlogs table: a Base64 encoded log and the time it was stored (ms).
 */
public class LogObjectData {
    private int id;
    private String content;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
