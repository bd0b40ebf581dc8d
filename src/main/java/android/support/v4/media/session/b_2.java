package android.support.v4.media.session;

import android.content.SharedPreferences;

/** The app's preferences holder, with small helpers the screens share. */
public final class b_2 {
    public static SharedPreferences b;

    private b_2() {
    }

    /** The saved device mode ("tv", "tablet" or "mobile"), or null before the first pick. */
    public static String p() {
        return b.getString("device_mode", null);
    }

    // --- login and session (issue 4) ---

    // --- player (issue 9) ---

    // --- detail (issue 8) ---

    /** Whether an item counts as watched to the end: a known duration and at least 95 % of it played. */
    public static boolean f(long pos, long dur) {
        return dur > 0 && pos >= (95 * dur) / 100;
    }

    // --- library helpers (issue 3) ---
}
