/*
 * Downloads one URL to a local file on a shared background thread. It can resume a partial file
 * and records completion in a database row. startDownload checks storage permission on older SDKs,
 * then loads or creates the record. The worker either reports an already verified file, or
 * downloads and checks it against the md5. Results reach NetResultInterface on the main thread
 * through mHandler, and HTTP_OK also marks the row done. pauseDownload only changes status, which
 * the read loop polls.
 */
package ad.li.project.jzw.com.liadlibrary.Net;

import ad.li.project.jzw.com.liadlibrary.DB.DBHelper;
import ad.li.project.jzw.com.liadlibrary.DB.bean.DownloadObjectData;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;
import ad.li.project.jzw.com.liadlibrary.Util.PathUtils;
import ad.li.project.jzw.com.liadlibrary.Util.PermissionUtils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadRequest {
  private  String url;
  private  String md5;
  private  String path;
  private Context mContext;
  /**
   * Volatile because pauseDownload may write it from another thread while the worker's read loop
   * checks it.
   */
  private volatile DownloadStatus  status = DownloadStatus.IDLE;
  private  NetResultInterface mNetResultInterface;
  private  long totalLength;
  private  long downloadLength;
  private DownloadObjectData data;
  private int percent;
  public static final int HTTP_PRE = 0;
  public static final int HTTP_OK = 1;
  public static final int HTTP_ERROR = 2;
  public static final int HTTP_PROGRESS = 3;
  /**
   * Bound to the main looper, so every callback runs on the UI thread; percent is read there after
   * the worker sets it.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper()) {
     @Override
     public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if(mNetResultInterface == null)
      {
       return ;
      }
      if(msg.what == HTTP_PRE)
      {
       mNetResultInterface.onPreLoad();
      } else if(msg.what == HTTP_OK) {
       // Status 1 marks the row complete; a later startDownload reads it to skip the network.
       data.setStatus(1);
       DBHelper.getInstance().insertOrUpdateDownloadData(data);
       mNetResultInterface.onResult(path);
      } else  if(msg.what == HTTP_ERROR) {
       mNetResultInterface.onError();
      } else  if(msg.what == HTTP_PROGRESS) {
       mNetResultInterface.onProgress(percent);
      }
     }
    };
  /**
   * Static and single-threaded, so all instances share one thread and downloads run one at a time
   * in submission order.
   */
  private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    public DownloadRequest(Context context,String url,String md5,NetResultInterface netResultInterface)
  {
    this.mContext = context;
    this.url = url;
    this.md5 = md5;
    this.mNetResultInterface = netResultInterface;
    // md5 is normalized to an empty string so the later equals and isEmpty calls never see null.
    if(TextUtils.isEmpty(this.md5))
    {
      this.md5 ="";
    }
  }
  public boolean startDownload() {

    // The permission check runs only up to SDK M; when permission is missing, the error is
    // reported at once and nothing is queued.
    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
      if(!PermissionUtils.hasStoragePermission(mContext)) {
     PermissionUtils.requestStoragePermission(mContext);
        status = DownloadStatus.ERROR;
        mHandler.sendEmptyMessage(HTTP_ERROR);
        Toast.makeText(mContext, "\u8bf7\u6388\u6743SD\u5361\u6743\u9650", Toast.LENGTH_SHORT).show();
        return false;
      }
    }
    path = PathUtils.getDownlodFileName(url);
    // Only idle, failed or paused requests start; a request already downloading or finished gets
    // false and no callback.
    if (status == DownloadStatus.IDLE || status == DownloadStatus.ERROR || status== DownloadStatus.PAUSE) {
      status = DownloadStatus.DOWNLOADING;

      data = DBHelper.getInstance().getDownloadDataByUrl(url);
      if(data == null)
      {
        data = new DownloadObjectData();
        data.setUrl(url);
        if(TextUtils.isEmpty(md5))
        {
          data.setMd5("");
        } else {
          data.setMd5(md5);
        }
        if(TextUtils.isEmpty(path))
        {
          data.setPath("");
        } else {
          data.setPath(path);
        }
        DBHelper.getInstance().insertOrUpdateDownloadData(data);
        // The row is read back after inserting. The stale file at path is removed so a brand-new
        // record never resumes leftover bytes.
        data = DBHelper.getInstance().getDownloadDataByUrl(url);
        PathUtils.clearFileAtPath(path);
      }

        executorService.submit(new Runnable() {

          @Override
          public void run() {

            // A row marked complete is trusted only if the file passes checkAdSourcePath and its
            // stored md5 equals the current one; otherwise the download restarts from zero.
            if(data.getStatus() == 1)
            {
              String checkedPath = PathUtils.checkAdSourcePath(path,md5);
              if(!TextUtils.isEmpty(checkedPath))
              {
                if(md5.equals(data.getMd5())) {
                  mHandler.sendEmptyMessage(HTTP_OK);
                  return ;
                } else {
                  downloadLength = 0;
                  PathUtils.clearFileAtPath(path);
                }
              } else {
                downloadLength = 0;
                PathUtils.clearFileAtPath(path);
              }
            } else {
              // An unfinished row resumes from the bytes on disk: a 4000-byte file leads to the
              // request header bytes=4000-.
              downloadLength = PathUtils.getFileLength(path);
            }
            String string = download(url,path);
            // A file that fails the md5 check is deleted and treated as a failure; with an empty
            // md5 there is no check.
            if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(md5)
                    && TextUtils.isEmpty(PathUtils.checkAdSourcePath(path, md5))) {
              downloadLength = 0;
              PathUtils.clearFileAtPath(path);
              status = DownloadStatus.ERROR;
              string = "";
            }
            if (!TextUtils.isEmpty(string)) {
              status = DownloadStatus.SUCCESS;
              mHandler.sendEmptyMessage(HTTP_OK);
            } else {
              // A paused run sends no error and keeps PAUSE, so the next startDownload resumes
              // from the saved length.
              if(status != DownloadStatus.PAUSE)
              {
                status = DownloadStatus.ERROR;
                mHandler.sendEmptyMessage(HTTP_ERROR);
              }
            }
          }
        });
    } else {
      return false;
    }
    // The return value is false here too; callers learn the outcome only from the handler
    // callbacks.
    return false;
  }

  public void pauseDownload()
  {
    if(status == DownloadStatus.DOWNLOADING)
    {
      status = DownloadStatus.PAUSE;
    }
  }
  public enum DownloadStatus{
    IDLE,
    DOWNLOADING,
    PAUSE,
    SUCCESS,
    ERROR
  }

  private String download(String url, String path) {
    Log.e("aaaaaa","download path = "+path);
    HttpURLConnection conn = null;
    InputStream is = null;
    FileOutputStream fos = null;
    try {
      URL temp = new URL(url);
      conn = (HttpURLConnection) temp.openConnection();
      conn.setConnectTimeout(30 * 1000); // 三十秒连接服务器
      conn.setReadTimeout(30 * 1000); // 三十秒取数据
      // Requests only the bytes after those already saved. The file is appended to only when the
      // server answers with a partial response.
      conn.setRequestProperty( "RANGE", "bytes=" + downloadLength + "-" );
      int code = conn.getResponseCode();
      // Only 2xx answers are accepted.
      if (code >= HttpURLConnection.HTTP_OK&& code < HttpURLConnection.HTTP_MULT_CHOICE) {
         // Any 2xx other than 206 means the server sent the whole file, so the count restarts and
         // the file is overwritten rather than appended to.
         if (code != HttpURLConnection.HTTP_PARTIAL) {
           downloadLength = 0;
         }
         // Total is the remaining content plus the bytes already saved: 4000 saved plus a
         // 6000-byte body gives 10000 and a starting percent of 40.
         totalLength = conn.getContentLength() + downloadLength;
         percent = (int) (((double)downloadLength / (double)totalLength)*100);
         is = conn.getInputStream(); // 获取流
         File file = new File(path);
         try {
          fos = new FileOutputStream(file,code == HttpURLConnection.HTTP_PARTIAL); // 获取写入流
          byte[] buf = new byte[1024];
          int len;
          while ((len = is.read(buf)) != -1) {
            fos.write(buf, 0, len);
            downloadLength +=len;
            // Pause is checked after each write, so the bytes just read are on disk and counted,
            // keeping the file length equal to downloadLength for the resume.
            if(status == DownloadStatus.PAUSE)
            {
              break;
            }
            if(mNetResultInterface ==null)
            {
              continue;
            }
            int value = (int) (((double)downloadLength / (double)totalLength)*100);
            // Progress is sent only in steps of at least 10 points: after 40, the next message
            // comes at 50 or more.
            if(value >=percent+10)
            {
              percent = value;
              mHandler.sendEmptyMessage(HTTP_PROGRESS);
            }
          }
          // 暂停时未读完，不算下载成功
          if (len != -1) {
            return "";
          }
          fos.flush();
          try {
            if (is != null) {
              is.close();
              is = null;
            }
            if (fos != null) {
              fos.close();
              fos = null;
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
         } catch (Exception e) {
           e.printStackTrace();
           return "";
         }
         // Returning the path signals a complete read; failures return an empty string.
         return path;
      } else {
        return "";
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally  {
      // Closes whatever is still open; streams closed earlier were set to null, so they are not
      // closed twice.
      try {
        if (is != null) {
          is.close();
        }
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (conn != null) {
        try {
          conn.disconnect();
        } catch (Exception e) {
        }
      }
    }
    // Reached after a malformed URL or an I/O error, which the caller treats as failure.
    return "";
  }
}
