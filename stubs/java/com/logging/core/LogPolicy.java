// Stand-in for the logging library's com.logging.core.LogPolicy (not served by any registry):
// a policy that decides whether a log line of a priority and tag is written.
package com.logging.core;

import androidx.annotation.Nullable;

public interface LogPolicy {

    boolean isLoggable(int priority, @Nullable String tag);
}
