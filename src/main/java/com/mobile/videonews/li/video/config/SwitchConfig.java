/*
 * Lazily created singleton with no fields of its own. Every getter and setter reads or writes
 * SharedHelper2 directly, so the flags persist across launches and all callers see the same
 * values.
 */
package com.mobile.videonews.li.video.config;

import com.mobile.videonews.li.video.prefs.SharedHelper2;

/**
 * Switches kept on the device: "1" marks a community tab (replies, collected topics) as having
 * something new, "0" (the default) not.
 */
public class SwitchConfig {

    private static final String KEY_REPLY = "SWITCH_REPLY_FLAG";
    private static final String KEY_COLLECT_TOPIC = "SWITCH_COLLECT_TOPIC_FLAG";
    private static SwitchConfig instance;

    /**
     * Synchronized so that two threads calling it first at the same time still end up with a
     * single instance.
     */
    public static synchronized SwitchConfig getInstance() {
        if (instance == null) {
            instance = new SwitchConfig();
        }
        return instance;
    }

    public String getReplyFlag() {
        // An absent key reads as "0", so a fresh install shows nothing new.
        return SharedHelper2.getInstance().getString(KEY_REPLY, "0");
    }

    public void setReplyFlag(String flag) {
        SharedHelper2.getInstance().putString(KEY_REPLY, flag);
    }

    public String getCollectTopicFlag() {
        return SharedHelper2.getInstance().getString(KEY_COLLECT_TOPIC, "0");
    }

    public void setCollectTopicFlag(String flag) {
        SharedHelper2.getInstance().putString(KEY_COLLECT_TOPIC, flag);
    }
}
