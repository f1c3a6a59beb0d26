/*
 * Generic serializable holder of an index and a lists value of type T; serializing it works only
 * if the T value is serializable too.
 */
package com.mobile.videonews.li.video.bean;

import java.io.Serializable;

public class BaseJsonList<T> implements Serializable {
    private int index;
    private T lists;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public T getLists() {
        return lists;
    }

    public void setLists(T lists) {
        this.lists = lists;
    }
}
