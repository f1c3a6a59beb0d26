/*
 * Replaces the main tab icons with images from a downloaded zip. updateStylePic compares the
 * configured URL with the one last used. An empty URL clears the directory and turns replacement
 * off. An unchanged URL turns it back on unless paused. A new URL downloads and unzips the archive
 * into saveDir and turns replacement on when unzipping finishes. applyIcon maps a tab drawable to
 * a file name and shows that file if it can be decoded, and falls back to the drawable otherwise.
 * pause and resume only affect the next point where enabled is set; they do not change it
 * themselves.
 */
package com.mobile.videonews.li.video.ads;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.download.task.ZipDownloadTask;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.storage.StoragePaths;

import java.io.File;
import java.util.HashMap;

public class StylePicManager {

  private static final String STYLE_PIC_URL_KEY = "STYLE_PIC_URL";

  private static StylePicManager instance;

  private String dirName;
  private String zipName;
  private String saveDir;
  private String downloadUrl;

  /**
   * Starts false, so until updateStylePic runs, applyIcon uses the bundled drawables even if files
   * remain from an earlier run.
   */
  private boolean enabled = false;
  private boolean paused = false;

  /**
   * Set in memory as soon as a download starts, but saved only after a successful unzip. A
   * download that has not finished is not retried in the same process, and after a restart the
   * saved URL differs, so the download runs again.
   */
  private String currentUrl;

  private HashMap<String, File> fileCache;

  public static synchronized StylePicManager getInstance() {
    if (instance == null) {
      instance = new StylePicManager();
    }
    return instance;
  }

  private StylePicManager() {
    dirName = "";
    zipName = "";
    currentUrl = SharedHelper2.getInstance().getString(STYLE_PIC_URL_KEY, "");

    fileCache = new HashMap<>();

    // Must be set before ensureDir, because saveDir is built from it.
    dirName = "appReplace";
    zipName = "mainTabPicZip";
    ensureDir();
  }

  /** Forgets the icon files looked up so far; they are found again on the next use. */
  public void release() {
    fileCache.clear();
  }

  public void pause() {
    paused = true;
  }

  public void resume() {
    paused = false;
  }

  /**
   * 更新风格图标，根据url信息更新
   */
  public void updateStylePic(String url) {
    if (TextUtils.isEmpty(url)) {
      enabled = false;
      // 清空目录
      FileUtils.clearDirectory(saveDir);
      // Clearing the saved URL means that the next non-empty URL always counts as new.
      SharedHelper2.getInstance().putString(STYLE_PIC_URL_KEY, "");
      currentUrl = "";
    } else if (url.equals(currentUrl)) {
      // url 没有发生变化
      enabled = !paused;
    } else {
      // 更新逻辑
      downloadUrl = url;
      currentUrl = url;
      String ext;
      try {
        // The extension is taken from the URL path; for example "a/b.zip" gives "zip".
        ext = MimeTypeMap.getFileExtensionFromUrl(url);
        if (TextUtils.isEmpty(ext)) {
          ext = "zip";
        }
      } catch (Exception e) {
        e.printStackTrace();
        ext = "zip";
      }
      // The archive name keeps the URL's extension, for example "mainTabPicZip.zip".
      zipName = "mainTabPicZip" + "." + ext;
      downloadZip();
    }
  }

  public void applyIcon(ImageView view, int resId) {
    String name = iconFileName(resId);
    // Drawables missing from the table, or a disabled state, always get the bundled drawable.
    if (!TextUtils.isEmpty(name) && enabled) {
      String path = saveDir + File.separator + name;
      // 判断图片是否可解析，防止空文件
      BitmapFactory.Options option = new BitmapFactory.Options();
      // inJustDecodeBounds reads only the image header. A missing, empty or undecodable file
      // leaves a non-positive width or height and falls back to the drawable.
      option.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, option);
      if (option.mCancel || option.outWidth <= 0 || option.outHeight <= 0) {
        view.setImageResource(resId);
      } else {
        File f = null;
        // Keeps one File object for each name until release or clearCache empties the map.
        if (fileCache.containsKey(name)) {
          f = fileCache.get(name);
        }
        if (f == null) {
          f = new File(path);
          // 缓存起来
          fileCache.put(name, f);
        }
        view.setImageURI(Uri.fromFile(f));
      }
    } else {
      view.setImageResource(resId);
    }
  }

  private void downloadZip() {
    ZipDownloadTask task =
        new ZipDownloadTask(downloadUrl, saveDir, zipName, new ZipDownloadTask.ZipDownloadListener() {
          @Override
          public void onDownloaded(String path) {
            Logger.e("******", "downloadSuccess: " + path);
          }

          @Override
          public void onUnzipped(String unzippedDir) {
            Logger.e("******", "unZipSuccess: " + unzippedDir);
            // Turns replacement on only if not paused at that moment. The URL saved is the
            // configuration's icon zip URL read when unzipping finishes, not the downloadUrl
            // captured at the start.
            enabled = !paused;
            SharedHelper2.getInstance()
                .putString(STYLE_PIC_URL_KEY,
                    LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getIconZipBigUrl());
          }

          @Override
          public void onError() {
            // Download and unzip failures only log, and enabled keeps its previous value.
            Logger.e("******", "downloadError: ");
          }

          @Override
          public void onUnzipFailed() {
            Logger.e("******", "unZipError: ");
          }
        });
    task.start();
  }

  private void ensureDir() {
    // Built once per instance, as the offline image directory plus dirName, for example
    // ".../appReplace".
    if (TextUtils.isEmpty(saveDir)) {
      saveDir = StoragePaths.getOfflineImageDir() + File.separator + dirName;
      FileUtils.ensureDirectory(saveDir);
    }
  }

  /**
   * Same effect as release.
   */
  public void clearCache() {
    fileCache.clear();
  }

  /**
   * The selected and unselected icons of five tabs map to tabN_s.png and tabN.png. Any other id
   * gives null, and applyIcon then uses the drawable.
   */
  private String iconFileName(int resId) {
    String fileName = null;
    switch (resId) {
      case R.drawable.main_tab_aty_item_toppage_sel:
        fileName = "tab1_s.png";
        break;
      case R.drawable.main_tab_aty_item_toppage_unsel:
        fileName = "tab1.png";
        break;
      case R.drawable.main_tab_channel_sel:
        fileName = "tab2_s.png";
        break;
      case R.drawable.main_tab_channel_unsel:
        fileName = "tab2.png";
        break;
      case R.drawable.main_tab_aty_item_paike_page:
        fileName = "tab3_s.png";
        break;
      case R.drawable.main_tab_aty_item_paike_page_unsel:
        fileName = "tab3.png";
        break;
      case R.drawable.main_tab_aty_item_subscribe_page_sel:
        fileName = "tab4_s.png";
        break;
      case R.drawable.main_tab_aty_item_subscribe_page_unsel:
        fileName = "tab4.png";
        break;
      case R.drawable.main_tab_aty_item_mypage_sel:
        fileName = "tab5_s.png";
        break;
      case R.drawable.main_tab_aty_item_mypage_unsel:
        fileName = "tab5.png";
        break;
    }
    return fileName;
  }
}
