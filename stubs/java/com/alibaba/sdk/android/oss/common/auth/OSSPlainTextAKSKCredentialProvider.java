// Stand-in for the object-storage SDK's plain access-key credential holder (not served).
package com.alibaba.sdk.android.oss.common.auth;

/**
 * Holds an access key id and secret and returns each as given.
 */
public class OSSPlainTextAKSKCredentialProvider {

    private final String accessKeyId;
    private final String accessKeySecret;

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
