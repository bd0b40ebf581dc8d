// Stand-in for media3's Log.w and BackgroundExecutor.get() (one shared single-thread executor).
package m;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Logger2 {
    private static Executor executor;

    private Logger2() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
