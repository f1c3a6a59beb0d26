/*
 * Holds a context, save path, request parameters and headers, a DbUpgradeListener, an enabled
 * flag, a thread count, a retry count and a retry delay, all set once through the nested Builder.
 * The class has getters only. The headers are built from the builder's OkHttp Headers.Builder when
 * build runs.
 */
package com.mobile.videonews.li.video.qupai.download;

import android.content.Context;

import java.util.Map;

import okhttp3.Headers;

public class RecordConfig {

    private Context context;

    private Headers headers;

    private String path;

    private Map<String, String> params;

    private DbUpgradeListener listener;

    private boolean enabled;

    /**
     * Fallback used when the builder's value is 0 or negative; the builder itself starts at 1, so
     * an untouched builder gives 1 and setMaxRetries(0) gives 3.
     */
    private int maxRetries = 3;

    private int threadCount;

    private int retryDelay;

    private RecordConfig(Builder builder) {
        this.context = builder.context;
        this.path = builder.path;
        this.params = builder.params;
        this.threadCount = builder.threadCount;
        this.listener = builder.listener;
        this.enabled = builder.enabled;
        if (builder.maxRetries > 0) {
            this.maxRetries = builder.maxRetries;
        }
        this.retryDelay = builder.retryDelay;
        this.headers = builder.headersBuilder.build();
    }

    public Context getContext() {
        return context;
    }

    public String getPath() {
        return path;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public DbUpgradeListener getListener() {
        return listener;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public Headers getHeaders() {
        return headers;
    }

    public static class Builder {

        private Context context;

        private Headers.Builder headersBuilder;

        private String path;

        private Map<String, String> params;

        private DbUpgradeListener listener;

        /**
         * Builder defaults are one thread, a retry delay of 3 and enabled false.
         */
        private int threadCount = 1;

        private boolean enabled;

        private int maxRetries = 1;

        private int retryDelay = 3;

        public Builder(Context context) {
            this.context = context;
            headersBuilder = new Headers.Builder();
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public Builder setRetryDelay(int retryDelay) {
            this.retryDelay = retryDelay;
            return this;
        }

        public Builder setListener(DbUpgradeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * OkHttp parses the line as "name: value" and throws IllegalArgumentException when it has
         * no colon.
         */
        public Builder addHeader(String line) {
            headersBuilder.add(line);
            return this;
        }

        /**
         * OkHttp checks the name and value and throws when either is null or holds characters a
         * header may not contain.
         */
        public Builder addHeaderPair(String name, String value) {
            headersBuilder.add(name, value);
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each build gives a config whose headers come from the header lines added so far.
         */
        public RecordConfig build() {
            return new RecordConfig(this);
        }
    }
}
