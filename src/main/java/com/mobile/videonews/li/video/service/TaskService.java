/*
 * Keeps one BaseTask current at a time and polls for work on a timer. onCreate starts a timer
 * that, 5 seconds after creation and then every 30 seconds, calls startTask whenever there is no
 * task or the current one is not running; startTask asks the subclass's createTask for the next
 * task and starts it. Subclasses also drive startTask, pauseTask and setCurrentTask from their own
 * handlers, and onDestroy releases the subclass before stopping the timer and leaving the bus.
 */
package com.mobile.videonews.li.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.video.net.download.BaseTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 任务服务:定时检查并启动可运行的任务
 */
public abstract class TaskService extends Service {

    /**
     * Set per instance to the concrete subclass's simple name.
     */
    protected String TAG = getClass().getSimpleName();

    private Timer timer;

    private BaseTask currentTask;


    @Override
    public void onCreate() {
        super.onCreate();
        // The timer starts before initService, and its first run waits 5 seconds; bus registration
        // comes last so handlers fire only after initialization.
        startTimer();
        initService();
        RxBus.get().register(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but not bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseService();
        this.stopTimer();
        RxBus.get().unregister(this);
    }


    private TimerTask createTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread, so createTask can be entered concurrently with
                // bus handlers.
                if (currentTask == null
                        || (currentTask != null && !currentTask.isRunning())) {
                    startTask();
                }

            }

        };
    }

    protected void startTimer() {
        // Repeated calls keep a single timer.
        if (timer == null) {
            this.timer = new Timer();
            long initDelay = 5 * 1000;
            long period = 30 * 1000;
            this.timer.schedule(createTimerTask(), initDelay, period);
        }

    }

    protected void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    protected void startTask() {

        // A null from createTask keeps the previous currentTask and only logs.
        BaseTask canRunTask = createTask();
        if (canRunTask != null) {
            currentTask = canRunTask;
            currentTask.start();
        } else {
            Logger.e("TaskService", "getCanRunTask null");
        }
    }

    protected boolean hasRunningTask() {

        return (currentTask != null && currentTask.isRunning());
    }

    /**
     * Cancelling keeps the reference, so getCurrentTask still returns the paused task.
     */
    protected void pauseTask() {
        if (hasRunningTask()) {
            currentTask.cancel();
        }
    }

    protected void setCurrentTask(BaseTask newTask) {
        // Replaces the current task without cancelling the old one, so callers pause first, as
        // startDownload does.
        currentTask = newTask;
        currentTask.start();
    }

    public abstract void initService();

    public abstract BaseTask createTask();

    public abstract void releaseService();

    public BaseTask getCurrentTask() {
        return currentTask;
    }


}
