/*
 * Holds one main-looper handler and one cached thread pool shared by the app. runAsync queues a
 * BackgroundTask on the pool, carrying the job, activity and callback.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The app's main-thread handler and worker pool; runAsync runs a job and hands its Result back on the main thread. */
public final class BackgroundTasks {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts a new thread when none is idle, so jobs do not queue behind each other.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private BackgroundTasks() {
    }

    public static void runAsync(Activity activity, Function0 job, Function1 callback) {
        executor.execute(new BackgroundTask(job, activity, callback, 0));
    }
}
