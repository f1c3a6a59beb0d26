// Stand-in for the cloud object-storage client SDK (not served): the one call the app makes, storing a local file
// under a bucket and key. OSSClient hands the file to the app's own server over HTTP.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {

    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;
}
