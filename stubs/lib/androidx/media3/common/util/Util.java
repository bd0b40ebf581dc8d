// Stand-in for media3's Util: the device description for logs, ceilDivide and postOrRun (run now on the handler's own
// thread, otherwise post; nothing once that thread is gone); transformFutureAsync and getAudioTrackChannelConfig
// are not run here.
package androidx.media3.common.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.ListenableFuture;

public final class Util {
    public static final String DEVICE_DEBUG_INFO = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private Util() {
    }

    public static int ceilDivide(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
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

    public static Object transformFutureAsync(ListenableFuture input, Object transform) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws for any count here; media3 maps the count to an AudioFormat channel mask.
     */
    public static int getAudioTrackChannelConfig(int channelCount) {
        throw new UnsupportedOperationException();
    }
}
