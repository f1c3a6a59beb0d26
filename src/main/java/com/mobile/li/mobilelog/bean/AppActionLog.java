package com.mobile.li.mobilelog.bean;

/**
 * App action logs share the log type "AppAction"; LogBuilder tells them apart by log_action_type.
 */
public class AppActionLog extends BaseLog {

    private String log_action_type;

    public AppActionLog() {
        setLog_type("AppAction");
    }

    public String getLog_action_type() {
        return log_action_type;
    }

    public void setLog_action_type(String log_action_type) {
        this.log_action_type = log_action_type;
    }
}
