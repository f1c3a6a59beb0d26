/*
 * A second process-wide player, separate from PrimaryPlayer, built on first request with its own
 * one-thread executor.
 */
package com.melsanor.player;

import java.util.concurrent.Executors;

public class SecondaryPlayer  extends IjkVideoPlayer{
    private static SecondaryPlayer instance;
    public static synchronized SecondaryPlayer getInstance() {
        if (instance == null) {
            instance = new SecondaryPlayer();
            instance.executor = Executors.newFixedThreadPool(1);
        }
        return instance;
    }
}
