/*
 * Holds one process-wide string map behind a lazily created singleton; callers store it with
 * setParams, then read it with getParams or test it with isEmpty.
 */
package com.melsanor.player.util;

import java.util.Map;

public class ParamCache {
    private Map<String, String> params;
    private static ParamCache instance;

    private ParamCache() {
    }

    public static ParamCache getInstance() {
        if (instance == null) {
            instance = new ParamCache();
        }

        return instance;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * A map that was never set (null) counts as empty, so callers need no separate null check.
     */
    public boolean isEmpty() {
        return params == null || params.size() == 0;
    }
}
