/*
 * Runs HttpTask instances on one shared pool of five threads, so at most five requests run at once
 * and the rest wait.
 */
package com.mobile.li.mobilelog.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {

    private static ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);

    private HttpTask task = null;

    public TaskRunner(HttpTask task) {
        this.task = task;
    }

    public void start() {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }
}
