// Stand-in for the logging library's com.logging.core.LogManager (not served by any registry):
// holds the registered policies; a line is loggable when any policy allows it.
package com.logging.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogManager {

    private static final List<LogPolicy> policies = new CopyOnWriteArrayList<>();

    private LogManager() {
    }

    public static void addPolicy(LogPolicy policy) {
        if (policy != null) {
            policies.add(policy);
        }
    }

    public static void clearPolicies() {
        policies.clear();
    }

    public static boolean isLoggable(int priority, String tag) {
        for (LogPolicy policy : policies) {
            if (policy.isLoggable(priority, tag)) {
                return true;
            }
        }
        return false;
    }
}
