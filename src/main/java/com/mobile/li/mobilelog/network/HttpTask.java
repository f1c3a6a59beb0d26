/*
 * Carries one request's URL, body, headers and result Handler; execute queues the subclass's run
 * on TaskRunner's pool.
 */
package com.mobile.li.mobilelog.network;

import android.os.Handler;

import java.util.Map;

public abstract class HttpTask {

    public static final String ENCODING = "utf-8";

    public String url;
    public String body;
    public Handler handler;
    public Map<String, String> headers;

    public abstract void run();

    public void execute() {
        TaskRunner taskRunner = new TaskRunner(this);
        taskRunner.start();
    }
}
