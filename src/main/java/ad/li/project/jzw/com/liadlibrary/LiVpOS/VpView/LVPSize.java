package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

import java.io.Serializable;

/**
 * Size of the player area the ad views cover, in px. A new size is 0 x 0.
 */
public class LVPSize implements Serializable {
    private float width;
    private float height;

    public LVPSize() {
    }

    public LVPSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
