package com.mobile.li.mobilelog.storage.model;

/**
 * One stored log row of LogDatabase: the row id, the JSON text and the time it was stored.
 */
public class LogRecord {

    private int id;
    private String data;
    private long time;

    public LogRecord() {
    }

    public LogRecord(String data) {
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The stored text is the JSON of one log.
     */
    public String getJson() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
