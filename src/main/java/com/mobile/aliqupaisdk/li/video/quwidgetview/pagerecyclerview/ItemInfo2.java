/*
 * Plain data holder for one item whose identity for equals and hashCode is the integer item id
 * alone. Two instances with different titles or urls but the same id count as the same element in
 * sets and maps.
 */
package com.mobile.aliqupaisdk.li.video.quwidgetview.pagerecyclerview;

public class ItemInfo2 {
    /**
     * Defaults to 0, so all items whose id is never set compare equal to each other.
     */
    private int itemId = 0;
    private String title;
    private String url;
    private int order;
    private int status;
    private int flag;
    private String subtitle;
    private int count;
    private int level;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int mCount) {
        this.count = mCount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int mLevel) {
        this.level = mLevel;
    }

    /**
     * True only for the exact value 1; any other flag, including the default 0, reads as not set.
     */
    public boolean isFlagSet() {
        return flag == 1;
    }

    public boolean isStatusOn() {
        return status == 1;
    }


    @Override
    public boolean equals(Object obj) {
        // For null or an object of another type, this falls back to reference identity, which
        // yields false.
        if (obj == null || !(obj instanceof ItemInfo2)) {
            return super.equals(obj);
        }
        ItemInfo2 itemInfo2 = (ItemInfo2) obj;
        return itemInfo2.getItemId() == getItemId();
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals, which compares only the id.
        return itemId;
    }
}
