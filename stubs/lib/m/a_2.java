// Stand-in for media3's Log (renamed m.a_2): hands on to android.util.Log.
package m;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    /** Log.i. */
    public static void g(String tag, String message) {
        Log.i(tag, message);
    }

    /** Log.w. */
    public static void l(String tag, String message) {
        Log.w(tag, message);
    }

    /** Log.w with a throwable. */
    public static void m(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
