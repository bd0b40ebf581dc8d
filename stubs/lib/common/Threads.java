// Stand-in for media3's Util.postOrRun: run now on the handler's own thread, otherwise post; nothing once that thread is gone.
package common;

import android.os.Handler;
import android.os.Looper;

public final class Threads {
    private Threads() {
    }

    public static boolean postOrRun(Handler handler, Runnable runnable) {
        if (!handler.getLooper().getThread().isAlive()) {
            return false;
        }
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }
}
