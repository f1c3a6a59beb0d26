// Stand-in for the object-storage SDK's client (not served). putObject sends the file with an HTTP PUT to
// <endpoint>/<bucket>/<objectKey> on the app's own server; the endpoint and bucket come from the app's loading
// config (ugcImageEndpoint / ugcImageBucket). An endpoint without a scheme is taken as http.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class OSSClient implements OSS {

    private final Context context;
    private final String endpoint;
    private final OSSPlainTextAKSKCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSPlainTextAKSKCredentialProvider credentialProvider) {
        this.context = context;
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    /** The upload address of one object: endpoint, bucket and key joined by slashes. */
    public static String buildObjectUrl(String endpoint, String bucket, String objectKey) {
        String base = endpoint == null ? "" : endpoint.trim();
        if (!base.contains("://")) {
            base = "http://" + base;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String key = objectKey == null ? "" : objectKey;
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        // The public SDK addresses an object by default as bucket.endpoint/key, with the bucket in
        // the host name; this stub puts the bucket in the path instead.
        return base + "/" + bucket + "/" + key;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("file not found: " + request.getUploadFilePath());
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(buildObjectUrl(endpoint, request.getBucketName(), request.getObjectKey()));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // The public SDK signs each request with the access key secret in an Authorization
            // header; this stub sends only the key id, unsigned, in X-Access-Key-Id, and never
            // reads the secret.
            if (credentialProvider != null && credentialProvider.getAccessKeyId() != null) {
                connection.setRequestProperty("X-Access-Key-Id", credentialProvider.getAccessKeyId());
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new ServiceException(code, "upload refused: HTTP " + code);
            }
            String requestId = connection.getHeaderField("x-oss-request-id");
            if (requestId == null || requestId.length() == 0) {
                requestId = UUID.randomUUID().toString();
            }
            return new PutObjectResult(code, requestId);
        } catch (IOException e) {
            throw new ClientException("upload failed: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
