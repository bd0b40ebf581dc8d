// Stand-in for media3's Log.e: hands on to android.util.Log.
package media;

import android.util.Log;

public final class Logger2 {
    private Logger2() {
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
