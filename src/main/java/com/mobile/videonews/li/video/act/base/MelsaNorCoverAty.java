/*
 * Cover page base that keeps the static isResumed flag in step with its lifecycle and posts RxBus
 * events: ACTION_INTO_ACTIVITY on each resume after the first, ACTION_LEAVE_ACTIVITY on pauses
 * once resumed. startWork and stopWork do nothing.
 */
package com.mobile.videonews.li.video.act.base;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;

public abstract class MelsaNorCoverAty extends DetailAcy {

    /**
     * Shared by all instances and read by MelsaNorAcy.resumePlayer. It is true from resumeWork
     * until pauseWork or finish.
     */
    public static boolean isResumed = false;

    private boolean hasResumed = false;

    @Override
    public void finish() {
        isResumed = false;
        super.finish();
    }

    @Override
    public void startWork() {}

    @Override
    public void resumeWork() {
        isResumed = true;
        // The first resume only sets hasResumed, so no enter event is posted for it.
        if (hasResumed){
            RxBus.get().post("ACTION_INTO_ACTIVITY", new PostInfo());
        }
        hasResumed = true;
    }

    @Override
    public void pauseWork() {
        isResumed = false;
        // hasResumed stays true after the first resume, so every later pause posts;
        // setHasResumed(false) silences both events until the next resume.
        if (hasResumed){
            RxBus.get().post("ACTION_LEAVE_ACTIVITY", new PostInfo());
        }
    }

    @Override
    public void stopWork() {

    }

    public void setHasResumed(boolean hasResumed) {
        this.hasResumed = hasResumed;
    }
}
