/*
 * Base for download tasks that may run once at a time: start() returns early while the running
 * flag is set, otherwise sets it and calls the subclass's doWork(). cancel() clears the flag, and
 * subclasses poll isRunning() to stop their work.
 */
package com.mobile.videonews.li.video.net.download;

import com.mobile.videonews.li.sdk.log.Logger;

public abstract class BaseTask {

    public String tag = getClass().getSimpleName();
    /**
     * volatile, so a flag cleared by cancel() on one thread is seen by a copy loop running on
     * another.
     */
    private volatile boolean running = false;

    public String getTag(){
        return  null;
    }


    public void cancel() {
        running = false;
        Logger.e(tag, "cancel isRunning : " + isRunning() + " " + getTag());
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        Logger.e(tag, "task isRunning:" + isRunning());
        if (isRunning()) {
            Logger.e(tag, "task has already running,can not run again");
            return;
        }
        running = true;
        Logger.e(tag, "run isRunning : " + isRunning());
        doWork();
    }

    protected abstract void doWork();
}
