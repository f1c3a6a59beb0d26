/*
 * Keeps two maps keyed by tag, guarded by one lock on EXECUTORS: each tag's single-thread
 * executor, and the futures submitted to that executor. doAsyncTask creates both entries on first
 * use, prunes finished futures and submits the new task. cancel takes the tag's future list out of
 * the map and cancels each future without interrupting it.
 */
package ad.li.project.jzw.com.liadlibrary.Util;

import ad.li.project.jzw.com.liadlibrary.Log.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Background work grouped by tag. Tasks of one tag run one after another on that tag's own thread,
 * in the order they were given; cancel drops the tag's tasks that have not started yet.
 */
public class AsyncTaskUtil {
    private static final String TAG = "AsyncTaskUtil";

    public interface IDoAsyncTask<Params, Result> {
        Result doAsyncTask(Params... params) throws Exception;
    }

    /**
     * One executor per tag, created on first use and never removed, so tasks submitted after
     * cancel reuse the same thread.
     */
    private static final Map<String, ExecutorService> EXECUTORS = new HashMap<>();
    /**
     * Futures not yet seen as done, per tag; read and changed only under the EXECUTORS lock.
     */
    private static final Map<String, List<Future<?>>> PENDING = new HashMap<>();

    /**
     * A null tag works like any other key, because HashMap accepts null.
     */
    @SafeVarargs
    public static <Params, Result> void doAsyncTask(String tag, final IDoAsyncTask<Params, Result> task, final Params... params) {
        // A null task submits nothing and creates no executor or list.
        if (task == null) return;
        synchronized (EXECUTORS) {
            ExecutorService executor = EXECUTORS.get(tag);
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
                EXECUTORS.put(tag, executor);
            }
            List<Future<?>> futures = PENDING.get(tag);
            if (futures == null) {
                futures = new ArrayList<>();
                PENDING.put(tag, futures);
            }
            // finished ones are no longer tracked
            Iterator<Future<?>> it = futures.iterator();
            while (it.hasNext()) {
                if (it.next().isDone()) it.remove();
            }
            // The Runnable logs and swallows any exception, so every Future completes normally and
            // the task's result is dropped.
            futures.add(executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.doAsyncTask(params);
                    } catch (Exception e) {
                        LogHelper.e(TAG, "task error: " + e);
                    }
                }
            }));
        }
    }

    public static void cancel(String tag) {
        synchronized (EXECUTORS) {
            // Removing the list means the next doAsyncTask for this tag starts a new list on the
            // existing executor.
            List<Future<?>> futures = PENDING.remove(tag);
            if (futures != null) {
                for (Future<?> future : futures) {
                    // false: a task that is already running is not interrupted.
                    future.cancel(false);
                }
            }
        }
    }
}
