/*
 * Holds the app's loading configuration in a single shared instance. The constructor restores the
 * last saved copy from PageCache under "LOADING_CONFIG". fetchConfig requests a fresh copy, keeps
 * it in memory and in the cache, passes it to YoungModeManager, and then hands it to the caller's
 * callback.
 */
package com.mobile.videonews.li.video.ads;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;

public class LoadingConfigManager {

  private static LoadingConfigManager instance;

  /**
   * Null until a cached or fetched configuration exists; other managers read it through
   * getProtocol and have to handle null.
   */
  private LoadingProtocol loadingProtocol;

  public static synchronized LoadingConfigManager getInstance() {

    if (instance == null) {
      instance = new LoadingConfigManager();
    }

    return instance;
  }

  private LoadingConfigManager() {
    //获取缓存
    BaseProtocol protocol = PageCache.load("LOADING_CONFIG", LoadingProtocol.class);
    if (protocol != null) {
      this.loadingProtocol = (LoadingProtocol) protocol;
    }
  }

  /**
   * 获取配置信息
   */
  public LoadingProtocol getProtocol() {
    return loadingProtocol;
  }

  /**
   * A null result is ignored, so the configuration held before stays in place.
   */
  private void saveProtocol(LoadingProtocol loadingProtocol) {
    if (loadingProtocol == null) {
      return;
    }
    PageCache.save("LOADING_CONFIG", loadingProtocol);
    this.loadingProtocol = loadingProtocol;
  }

  public void fetchConfig(DataCallback<LoadingProtocol> callback) {
    ApiRequests.getLoading(
        new DataCallback<LoadingProtocol>() {
          @Override
          public void onStart() {
            if (callback != null) {
              callback.onStart();
            }
          }

          @Override
          public void onSuccess(LoadingProtocol result) {
            // Saved before refreshInfo and the caller's onSuccess run, so getProtocol already
            // returns the new value inside them.
            saveProtocol(result);
            YoungModeManager.getInstance().refreshInfo(result);
            if (callback != null) {
              callback.onSuccess(result);
            }
          }

          @Override
          public void onError(String code, String message) {
            // An error leaves the held configuration unchanged. The callback may be null on every
            // path.
            if (callback != null) {
              callback.onError(code, message);
            }
          }
        });
  }
}
