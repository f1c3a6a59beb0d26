package com.mobile.li.mobilelog.bean;

import java.io.Serializable;

/**
 * Base of every recorded log. LogBuilder dispatches on log_type ("PV", "Exp", "UserAction",
 * "AppAction"), so each subclass sets it in its constructor.
 */
public class BaseLog implements Serializable {

    private String log_type;

    private String user_id;

    public String getLog_type() {
        return log_type;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
