/*
 * Generic holder of an integer mode and a parameter of type T with plain accessors; both start at
 * 0 and null.
 */
package com.mobile.videonews.li.video.bean;

public class BaseJsonBean<T> {

    private int mode;
    private T parameter;
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
    }
}
