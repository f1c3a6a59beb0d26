package ad.li.project.jzw.com.liadlibrary.DB.bean;

/**
 * One row of the addownloads table: like ObjectData, plus the download status.
 */
public class DownloadObjectData extends ObjectData {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
