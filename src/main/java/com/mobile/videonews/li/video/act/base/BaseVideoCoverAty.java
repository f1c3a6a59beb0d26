/*
 * Keeps a static flag that says whether a cover-style video screen is in front, and posts RxBus
 * enter and leave events on start and stop, skipping the first start; BaseVideoAcy reads the flag
 * to keep its orientation listener off.
 */
package com.mobile.videonews.li.video.act.base;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;

/**
 * 视频播放界面基类
 */
public abstract class BaseVideoCoverAty extends BaseDetailAcy {
    public static boolean isForeground = false;

    // 首次启动时不发送进入事件
    private boolean hasResumed = false;

    @Override
    public void finish() {
        isForeground = false;
        super.finish();
    }

    @Override
    public void handleStop() {
        isForeground = false;
        if (hasResumed) {
            RxBus.get().post("ACTION_LEAVE_ACTIVITY", new PostInfo());
        }
    }

    @Override
    public void handleStart() {
        isForeground = true;
        if (hasResumed) {
            RxBus.get().post("ACTION_INTO_ACTIVITY", new PostInfo());
        }
        hasResumed = true;
    }

    /**
     * Passing false makes the next start post no enter event.
     */
    public void setHasResumed(boolean hasResumed) {
        this.hasResumed = hasResumed;
    }
}
