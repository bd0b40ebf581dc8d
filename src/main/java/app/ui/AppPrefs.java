/*
 * Holds the shared preferences and the helpers built on them: session storage, device identity,
 * account removal, time labels, the watched rule and video fitting. prefs must be set before
 * deviceMode, saveSession, deviceId or the fit helpers run, because they use it without a null
 * check. saveSession writes both the in-memory PortalUtils.session and the stored keys. The fit
 * helpers read and cycle the player.fit key, and fitSurface applies it.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.functions.Function0;

/** The app's preferences holder, with small helpers the screens share. */
public final class AppPrefs {
    /**
     * This field must hold a SharedPreferences before any helper that reads or writes preferences
     * is called.
     */
    public static SharedPreferences prefs;

    private AppPrefs() {
    }

    /** The saved device mode ("tv", "tablet" or "mobile"), or null before the first pick. */
    public static String deviceMode() {
        return prefs.getString("device_mode", null);
    }

    // --- login and session ---

    /** When re-authenticating the session was last tried (ms); TaskDispatcher 6 waits ten minutes between tries. */
    public static long lastReauthAt;

    /** Makes the session current and remembers it: prefs username, password, portal and the saved accounts. */
    public static void saveSession(app.data.AccountSession session) {
        // The in-memory session is set first, then prefs and the saved-account list are written;
        // apply() stores the changes in the background.
        app.iptv.portal.PortalUtils.session = session;
        prefs.edit().putString("username", session.username).putString("password", session.password)
                .putString("portal", session.portal.url).apply();
        app.iptv.portal.PortalUtils.saveAccount(session.username, session.password, session.portal.url);
    }

    /** This device's id for the portals and presence: made once and kept in prefs. */
    public static String deviceId() {
        String id = prefs.getString("device_id", null);
        if (id == null) {
            // A random UUID is generated on the first call only, and later calls return the stored
            // value.
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** Loads the panel config (the portal list) from the panel; throws when it cannot. */
    public static app.data.PortalList loadPortalList() throws Exception {
        // Any exception from the panel load propagates, and the login job turns it into a
        // LoginFailure via panelErrorMessage.
        return PanelLoader.SECOND_INSTANCE.load();
    }

    /** The message for a panel config that could not be loaded. */
    public static String panelErrorMessage(Exception e) {
        // An HTTP status puts its code in the message; any other exception is reported as a
        // connection problem.
        return e instanceof HttpStatusException
                ? "Il pannello non è disponibile in questo momento (HTTP " + ((HttpStatusException) e).code + "). Riprova tra poco."
                : "Impossibile contattare il pannello. Controlla la connessione.";
    }

    /** Asks before removing a saved account; onConfirm runs when the user confirms. */
    public static void confirmRemoveAccount(android.app.Activity activity, String username, Function0 onConfirm) {
        // The cancel button has no listener, so it only closes the dialog and onConfirm never
        // runs.
        new android.app.AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setMessage("Rimuovere l'account " + username + " da questo dispositivo?")
                .setPositiveButton("Rimuovi", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        onConfirm.invoke();
                    }
                })
                .setNegativeButton("Annulla", null)
                .show();
    }

    // --- player ---

    /** A time label for ms: "m:ss", or "h:mm:ss" from one hour. */
    public static String formatTime(long ms) {
        // Negative values count as 0. For example, 3,725,000 ms is 3725 s and shows as 1:02:05,
        // while 65,000 ms shows as 1:05; Locale.US keeps ASCII digits.
        long s = Math.max(0L, ms) / 1000L;
        return s >= 3600L
                ? String.format(java.util.Locale.US, "%d:%02d:%02d", s / 3600L, (s / 60L) % 60L, s % 60L)
                : String.format(java.util.Locale.US, "%d:%02d", s / 60L, s % 60L);
    }

    /** The fit mode saved in pref "player.fit" (CONTAIN if none). */
    public static FitMode savedFitMode() {
        // A missing or unknown key falls back to CONTAIN; mode.key.equals(null) is false, so a
        // null key matches nothing.
        String key = prefs.getString("player.fit", null);
        for (FitMode mode : FitMode.values()) {
            if (mode.key.equals(key)) {
                return mode;
            }
        }
        return FitMode.CONTAIN;
    }

    /** Moves to the next fit mode (CONTAIN, COVER, FILL), saves it in pref "player.fit" and returns it. */
    public static FitMode nextFitMode() {
        // The last value wraps to the first. With three values, ordinal 2 gives (2 + 1) % 3 = 0.
        FitMode next = FitMode.values()[(savedFitMode().ordinal() + 1) % FitMode.values().length];
        prefs.edit().putString("player.fit", next.key).apply();
        return next;
    }

    /**
     * Sizes the surface in its container for the saved fit mode and the player's video size: CONTAIN shows the
     * whole picture, COVER fills the container (the rest is cut), FILL stretches the surface to the container.
     */
    public static void fitSurface(ExoPlayer player, android.view.SurfaceView surface, android.view.View container) {
        VideoSize size = player.getVideoSize();
        int width = container.getWidth();
        int height = container.getHeight();
        android.view.ViewGroup.LayoutParams params = surface.getLayoutParams();
        FitMode mode = savedFitMode();
        // -1 is MATCH_PARENT. FILL, or a video or container size that is not yet known, stretches
        // the surface over the whole container.
        if (mode == FitMode.FILL || size.width <= 0 || size.height <= 0 || width <= 0 || height <= 0) {
            params.width = -1;
            params.height = -1;
        } else {
            // video is the displayed aspect ratio with pixel aspect included; for example,
            // 1920x1080 with ratio 1 gives about 1.778.
            float video = size.width * size.pixelWidthHeightRatio / size.height;
            boolean videoWider = video > (float) width / height;
            // CONTAIN with a wider video, or COVER with a narrower one, takes the container width.
            // For example, a 1000x1000 container with video 1.778 gives 1000x562 under CONTAIN and
            // 1778x1000 under COVER.
            if (videoWider == (mode == FitMode.CONTAIN)) {
                params.width = width;
                params.height = Math.round(width / video);
            } else {
                params.width = Math.round(height * video);
                params.height = height;
            }
        }
        // Centering keeps the bars or the cut equal on both sides; other LayoutParams types are
        // left unchanged.
        if (params instanceof android.widget.FrameLayout.LayoutParams) {
            ((android.widget.FrameLayout.LayoutParams) params).gravity = android.view.Gravity.CENTER;
        } else if (params instanceof android.widget.RelativeLayout.LayoutParams) {
            ((android.widget.RelativeLayout.LayoutParams) params).addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
        }
        surface.setLayoutParams(params);
    }

    // --- detail ---

    /** Whether an item counts as watched to the end: a known duration and at least 95 % of it played. */
    public static boolean isWatched(long pos, long dur) {
        // This uses integer math, so dur 1000 needs pos of at least 950; a dur of 0 or below never
        // counts as watched.
        return dur > 0 && pos >= (95 * dur) / 100;
    }
}
