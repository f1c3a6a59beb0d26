/*
 * Keeps one process-wide player, built on first request with a one-thread executor so its queued
 * tasks run in order.
 */
package com.melsanor.player;

import java.util.concurrent.Executors;

public class PrimaryPlayer extends IjkVideoPlayer{

    private static PrimaryPlayer instance;

    public static synchronized PrimaryPlayer getInstance(){
        if(instance ==null){
            instance =new PrimaryPlayer();
            instance.executor = Executors.newFixedThreadPool(1);
        }
        return instance;
    }
}
