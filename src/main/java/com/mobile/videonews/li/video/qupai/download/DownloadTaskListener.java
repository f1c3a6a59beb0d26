/*
 * Relays FileDownloader callbacks for one task to a per-task list of ProgressListener objects and
 * to a global listener read from QupaiManager when this relay is created. Each callback turns byte
 * counts into a whole percentage, and progress also works out a speed from the bytes and time
 * recorded in connected. Completion and pause both remove the task's record from QupaiManager and
 * then start its current record, if any, so downloads run one after another; error does neither.
 * On completion, per-task listeners get the final path only after background file work, while the
 * global listener is told at once.
 */
package com.mobile.videonews.li.video.qupai.download;

import android.os.AsyncTask;

import com.aliyun.common.utils.StringUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.mobile.videonews.li.video.qupai.download.file.TempFileMover;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

class DownloadTaskListener extends FileDownloadListener {

    /**
     * Copy-on-write, so each loop runs over a snapshot and is not disturbed by listeners added or
     * removed meanwhile; addListener keeps entries unique.
     */
    private CopyOnWriteArrayList<ProgressListener> listeners;

    private ProgressListener mProgressListener;

    private BaseDownloadTask task;

    /**
     * Bytes already present when the connection opened, and the time it opened; progress measures
     * speed from these, so it relies on connected having run first.
     */
    private long connectedSoFarBytes;
    private long startTimeMillis;
    private long speed;

    public DownloadTaskListener() {
        mProgressListener = QupaiManager.getInstance().getGlobalListener();
        listeners = new CopyOnWriteArrayList<>();
    }

    public void setTask(BaseDownloadTask task) {
        this.task = task;
    }

    public BaseDownloadTask getTask() {
        return task;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // A total of 0 gives 0; otherwise, for example, 512 of 2048 bytes gives 25.
        int progress = totalBytes == 0 ? 0 : (int) (soFarBytes / (float) totalBytes * 100);
        for (ProgressListener listener : listeners) {
            if (listener != null) {
                listener.onPending(task.getDownloadId(), soFarBytes, totalBytes, progress);
            }
        }
        if (mProgressListener != null) {
            mProgressListener.onPending(task.getDownloadId(), soFarBytes, totalBytes, progress);
        }
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        // A connection is reported to listeners through onPending, not as a separate event.
        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        int progress = totalBytes == 0 ? 0 : (int) (soFarBytes / (float) totalBytes * 100);
        for (ProgressListener listener : listeners) {
            if (listener != null) {
                listener.onPending(task.getDownloadId(), soFarBytes, totalBytes, progress);
            }
        }

        if (mProgressListener != null) {
            mProgressListener.onPending(task.getDownloadId(), soFarBytes, totalBytes, progress);
        }

        connectedSoFarBytes = soFarBytes;

        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        int progress = totalBytes == 0 ? 0 : (int) (soFarBytes / (float) totalBytes * 100);

        // Elapsed time is cut to whole seconds and raised to 1 when under a second; 6000 bytes
        // now, 1000 at connect and 2.5 s elapsed give 5000 / 2 = 2500 bytes per second.
        long seconds = (System.currentTimeMillis() - startTimeMillis) / 1000;
        if (seconds == 0) {
            seconds++;
        }

        long speed = (soFarBytes - connectedSoFarBytes) / seconds;
        for (ProgressListener listener : listeners) {
            if (listener != null) {
                listener.onProgress(task.getDownloadId(), soFarBytes, totalBytes, speed, progress);
            }
        }

        this.speed = speed;
        if (mProgressListener != null) {
            mProgressListener.onProgress(task.getDownloadId(), soFarBytes, totalBytes, speed, progress);
        }
    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {
    }

    @Override
    protected void completed(final BaseDownloadTask dTask) {
        // Takes a snapshot of the listeners now, and only these receive the result. No file work
        // runs when there are no per-task listeners or no record for the task.
        final ProgressListener[] targets = listeners.toArray(new ProgressListener[0]);
        if (targets.length > 0) {
            final DownloadRecord record = QupaiManager.getInstance().getRecord(dTask.getId());
            if (record != null) {
                AsyncTask<Object, Object, File> task = new AsyncTask<Object, Object, File>() {
                    @Override
                    protected File doInBackground(Object[] objects) {
                        File f;
                        // For type 1 records, the file is renamed to its path plus "tmp", and a
                        // directory is made under FileDownloadUtils' default save root from
                        // StringUtils.subString of the path. TempFileMover then moves the temp
                        // file there, and the record is deleted from the DAO only when the move
                        // returns a file. A failed rename or directory creation gives null.
                        if (record.getType() == 1) {
                            // 先改名为临时文件，再移到默认保存目录
                            f = new File(dTask.getPath());
                            File tmpFile = new File(dTask.getPath() + "tmp");
                            boolean renameFlag = f.renameTo(tmpFile);
                            File targetPath = new File(FileDownloadUtils.getDefaultSaveRootPath(), StringUtils.subString(dTask.getPath()));
                            boolean mkdirsFlag = targetPath.isDirectory() || targetPath.mkdirs();
                            if (mkdirsFlag && tmpFile.exists() && renameFlag) {
                                TempFileMover fileMover = new TempFileMover(targetPath, dTask.getDownloadId());
                                f = fileMover.moveFile(tmpFile);
                                if (f != null) {
                                    QupaiManager.getInstance().getRecordDao().remove(record);
                                }
                            } else {
                                f = null;
                            }
                        } else {
                            // Other types take the path stored in the record and delete the record
                            // without touching the file.
                            f = new File(record.getFilePath());
                            QupaiManager.getInstance().getRecordDao().remove(record);
                        }
                        return f;
                    }

                    @Override
                    protected void onPostExecute(File o) {
                        super.onPostExecute(o);
                        // Runs on the main thread after the file work. Each listener is then
                        // dropped, so it is told only once.
                        for (ProgressListener listener : targets) {
                            if (listener == null) {
                                continue;
                            }
                            // A null result reaches each listener as an IOException through
                            // onError instead of onCompleted.
                            if (o != null) {
                                listener.onCompleted(dTask.getDownloadId(), o.getPath());
                            } else {
                                listener.onError(dTask, new IOException("Failed to move downloaded file"));
                            }
                            removeListener(listener);
                        }
                    }
                };
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        // The global listener gets the downloader's own path right away, before any move above has
        // finished.
        if (mProgressListener != null) {
            mProgressListener.onCompleted(dTask.getDownloadId(), dTask.getPath());
        }

        // Runs on the calling thread while the background work may still be going; the record was
        // already fetched above.
        removeTaskById(dTask.getDownloadId());
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        notifyPaused(task.getDownloadId(), soFarBytes, totalBytes);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        task.getLargeFileTotalBytes();
        task.getLargeFileSoFarBytes();
        // The error goes to both kinds of listener; no listener is removed and no next task is
        // started.
        for (ProgressListener listener : listeners) {
            if (listener != null) {
                listener.onError(task, e);
            }
        }

        if (mProgressListener != null) {
            mProgressListener.onError(task, e);
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }

    protected void notifyPaused(int id, long soFar, long total) {
        // Same percentage rule on long values; then the record is removed and the next current
        // record started, as after completion.
        int progress = total == 0 ? 0 : (int) (soFar / (float) total * 100);

        for (ProgressListener listener : listeners) {
            if (listener != null) {
                listener.onPaused(id, soFar, total, progress);
            }
        }

        if (mProgressListener != null) {
            mProgressListener.onPaused(id, soFar, total, progress);
        }

        removeTaskById(id);
    }

    /**
     * Only per-task listeners hear status changes; the global listener does not.
     */
    public void notifyStatusChanged(int status) {
        for (ProgressListener listener : listeners) {
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }

    public void addListener(ProgressListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(ProgressListener l) {
        if (l != null && listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Removes the record, then starts whichever record QupaiManager reports as current; nothing
     * starts when it reports none.
     */
    private void removeTaskById(int activeTaskId) {
        QupaiManager.getInstance().removeRecord(activeTaskId);
        DownloadRecord record = QupaiManager.getInstance().getCurrentRecord();
        if (record != null) {
            QupaiManager.getInstance().startTask(record.getId());
        }
    }

    /**
     * Last speed worked out in progress, in bytes per second; 0 before any progress call.
     */
    protected long getSpeed() {
        return speed;
    }

}
