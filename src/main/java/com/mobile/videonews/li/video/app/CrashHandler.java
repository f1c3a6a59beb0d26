/*
 * Installs itself as the process-wide handler for uncaught exceptions, keeping the previous
 * default handler. On a crash it gathers the app version and Build fields into params and shows a
 * toast on a helper thread. It then writes those values plus the stack traces to a text file on
 * external storage and echoes the file to the log. Finally it waits three seconds and kills the
 * process. init must run before any crash, because handleException uses the stored context.
 */
package com.mobile.videonews.li.video.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {
    private String tag = getClass().getSimpleName();
    
    private static CrashHandler instance;
   
    /**
     * Holds the handler that was installed before init; it is used only when handleException
     * declines.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;
    // 收集到的版本信息与设备信息
    private Map<String, String> params = new HashMap<String, String>();
    
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
    
    private CrashHandler() {
    }
    
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Read before replacing it so the earlier handler is not lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException returns false only for a null throwable, so the previous handler runs
        // only then. A real crash, or a null one with no previous handler, goes to the
        // sleep-and-kill branch.
        if (!handleException(throwable) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);

        } else {
            try {
                // The three-second pause gives the toast thread time to show before the process
                // ends.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(tag, "error : ", e);
            }
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }
    
    private boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        collectDeviceInfo(context);
        // Toast needs a thread with a Looper, and the crashing thread may be the main thread whose
        // loop has stopped. So a new thread prepares its own Looper and loops until the process is
        // killed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        // The returned file name is not used here.
        saveCrashInfoToFile(throwable);
        return true;
    }

    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null", so params never holds a null
                // value.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                params.put("versionName", versionName);
                params.put("versionCode", versionCode);
            }
        } catch (NameNotFoundException e) {
            Log.e(tag, "an error occured when videoListMoreCollect package info", e);
        }
        // Every declared field of Build is read statically via get(null). A field whose value is
        // null, or which is not static, throws; the per-field catch skips it so the rest are still
        // recorded.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                params.put(field.getName(), field.get(null).toString());
                Log.d(tag, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(tag, "an error occured when videoListMoreCollect crash info", e);
            }
        }
    }

    private String saveCrashInfoToFile(Throwable throwable) {
        StringBuffer sb = new StringBuffer();
        // Writes one key=value line per collected entry, ahead of the traces.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        // 循环着把全部的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            // The millisecond timestamp after the second-resolution time keeps names distinct for
            // crashes within the same second, giving crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.txt.
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            String fileName = "crash-" + time + "-" + timestamp + ".txt";
            // When external storage is not mounted, no file is written, yet the name is still
            // returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                try {
                    fos.write(sb.toString().getBytes());
                    printLogFile(path + fileName);
                } finally {
                    fos.close();
                }
            }
            return fileName;
        } catch (Exception e) {
            // Any write failure is logged, and the method then returns null.
            Log.e(tag, "an error occured while writing file...", e);
        }
        return null;
    }
    
    /**
     * 从本地文件读取日志文件并且在控制台显示出来
     */
    private void printLogFile(String path){
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(context, "日志文件不存在！", Toast.LENGTH_SHORT).show();
            return;
        }
        FileInputStream fis = null;
        BufferedReader reader = null;
        String s = null;
        try {
            fis = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            // Logs each line of the saved report under the tag "info".
            while (true) {
                s = reader.readLine();
                if (s == null)
                    break;
                Log.e("info", s.toString());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            try {
                reader.close();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
