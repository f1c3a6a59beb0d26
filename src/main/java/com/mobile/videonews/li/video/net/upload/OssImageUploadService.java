/*
 * Uploads a batch of UploadItem files to an OSS bucket and reports the result through one
 * callback. On the first call the shared client is built from the loading config, after fetching
 * that config again if any needed value is empty. doUpload then prepares each item in turn on an
 * IO thread and puts it under the item's remote key. It collects the returned keys on the main
 * thread and reports success with the keys joined by commas, or failure. setCallback should be
 * called before uploading; cancel only stops the callback from firing.
 */
package com.mobile.videonews.li.video.net.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.BitmapUtils;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OssImageUploadService {
    /**
     * The client is static, so every service instance shares it once any one has built it; it is
     * never rebuilt when the config changes later.
     */
    private static OSS ossClient;

    private final String logTag = "OSSUploadImageService";
    private UploadCallback callback;
    /**
     * This flag is read only in onError and onCompleted, so uploads that are already queued still
     * run after cancel.
     */
    private boolean cancelled = false;

    public interface UploadCallback {
        void onSuccess(String remoteKeys);

        void onFailure();
    }

    /**
     * Builds the client only while it is null, using the key id, key secret and endpoint from the
     * current loading config; the bucket is read separately for each request.
     */
    private void initOssClient() {
        if (ossClient == null) {
            String aliAccessKeyId = LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeyId();
            String aliAccessKeySecret = LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeySecret();
            String endpoint = LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageEndpoint();
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(aliAccessKeyId, aliAccessKeySecret);
            ossClient = new OSSClient(MelsaNorApplication.getInstance(), endpoint, credentialProvider);
        }
    }

    /**
     * Returns the local path to upload: a re-encoded copy for types 3 and 2, the original path for
     * types 5, 4 and 6, and "" for any other type, which doUpload treats as "skip this item".
     */
    private String prepareImage(UploadItem uploadItem) {
        // types 3 and 2 are images that get scaled down and re-encoded before upload
        if (uploadItem.getType() == 3 || uploadItem.getType() == 2) {
            Bitmap originBitmap = BitmapUtils.decodeSampledBitmap(uploadItem.getPath(), 540);
            // The copy is named with the item's generated file name, so it matches the last
            // segment of the remote key.
            String dest = StoragePaths.getImageDir() + File.separator + uploadItem.buildFileName();
            // The PNG flag keeps the saved format in line with the source extension.
            boolean isPNG = uploadItem.getPath().toLowerCase().endsWith(".png");
            // getByteCount() / 1024 gives the decoded size in KB; for example 409,600 bytes gives
            // 400, which is over 200, so the bitmap is re-compressed at quality 30 before saving.
            if (originBitmap.getByteCount() / 1024 > 200) {
                Bitmap bitmap1 = BitmapUtils.compressQuality(originBitmap, 30, false);
                BitmapUtils.saveBitmap(bitmap1, dest, isPNG);
                bitmap1.recycle();
            } else {
                BitmapUtils.saveBitmap(originBitmap, dest, isPNG);
                originBitmap.recycle();
            }
            return dest;
        } else if (uploadItem.getType() == 5) {
            return uploadItem.getPath();
        } else if (uploadItem.getType() == 4) {
            return uploadItem.getPath();
        } else if (uploadItem.getType() == 6) {
            return uploadItem.getPath();
        } else {
            Logger.e(logTag, "please compressBitmap");
        }
        return "";
    }

    /**
     * Wraps a single item in a one-element list so it takes the same path as a batch.
     */
    public void uploadItem(final UploadItem uploadItem) {
        List<UploadItem> list = new ArrayList<>();
        list.add(uploadItem);
        uploadItems(list);
    }

    public void upload(final List<UploadItem> items) {
        uploadItems(items);
    }

    /**
     * 上传
     */
    public void uploadItems(final List<UploadItem> items) {
        // A null or empty list fails at once, with no network call.
        if (items == null || items.size() == 0) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // Once the shared client exists, the config check is skipped entirely.
        if (null != ossClient) {
            doUpload(items);
        } else {
            // All four values are required, the bucket included, because doUpload reads it for
            // every request.
            if (TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeyId())
                    || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeySecret())
                    || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageBucket())
                    || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageEndpoint())) {
                LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                    @Override
                    public void onSuccess(LoadingProtocol data) {
                        // The same four values are checked again after the refetch; if any is
                        // still empty, the upload fails instead of building a client with blank
                        // settings.
                        if (TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeyId())
                                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeySecret())
                                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageBucket())
                                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageEndpoint())) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        } else {
                            initOssClient();
                            doUpload(items);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String errorCode, String errorDesc) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            } else {
                initOssClient();
                doUpload(items);
            }
        }
    }

    public void doUpload(final List<UploadItem> items) {
        // Reset here so a cancel from an earlier batch does not mute this one.
        cancelled = false;
        // A fresh list for each call, filled by onNext and read by onCompleted of this
        // subscription only.
        final List<String> uploadedKeys = new ArrayList<>();
        final String bucket = LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcImageBucket();
        // Items go through map one at a time, in list order. Because of subscribeOn(io), the image
        // decoding and the blocking putObject run off the main thread, while observeOn delivers
        // the keys and the final callback on the main thread.
        Observable.from(items).map(new Func1<UploadItem, String>() {
                          @Override
                          public String call(UploadItem uploadItem) {
                              String imagePathCompressed = prepareImage(uploadItem);
                              // A skipped item emits "", which collectKey drops, so the key count
                              // falls short and the batch reports failure.
                              if (TextUtils.isEmpty(imagePathCompressed)) {
                                  return "";
                              }
                              // buildRemoteKey caches its first result, so the key used for the
                              // put is the same one returned below.
                              PutObjectRequest put = new PutObjectRequest(bucket, uploadItem.buildRemoteKey(), imagePathCompressed);
                              PutObjectResult putResult = null;
                              // Client and service exceptions are caught and printed, not
                              // rethrown.
                              try {
                                  putResult = ossClient.putObject(put);
                              } catch (ClientException e) {
                                  e.printStackTrace();
                              } catch (ServiceException e) {
                                  e.printStackTrace();
                              }
                              Logger.e(logTag, "requestId=" + putResult.getRequestId());
                              return uploadItem.buildRemoteKey();
                          }
                      }
        ).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<String>() {
                      @Override
                      public void onError(Throwable throwable) {
                          if (null != callback && !cancelled) {
                              callback.onFailure();
                          }
                      }

                      // Joins the keys with commas in upload order; for example, keys "a" and "b"
                      // give "a,b".
                      @Override
                      public void onCompleted() {
                          if (null != callback && !cancelled) {
                              String keys = "";
                              for (int i = 0; i < uploadedKeys.size(); i++) {
                                  if (i == 0) {
                                      keys = uploadedKeys.get(i);
                                  } else {
                                      keys += "," + uploadedKeys.get(i);
                                  }
                              }
                              // Success requires a key for every item; three items with one
                              // skipped give two keys, and the batch fails.
                              if (items.size() == uploadedKeys.size() && !TextUtils.isEmpty(keys)) {
                                  callback.onSuccess(keys);
                              } else {
                                  callback.onFailure();
                              }
                          }
                      }

                      private void collectKey(String key) {
                          if (!TextUtils.isEmpty(key)) {
                              uploadedKeys.add(key);
                          }
                      }

                      @Override
                      public void onNext(String s) {
                          collectKey(s);
                      }
                  }
        );
    }

    /**
     * Sets only the flag; nothing is unsubscribed and no request is aborted.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * The field is read when the upload finishes, so a callback replaced mid-upload receives that
     * upload's result.
     */
    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }
}
