/*
 * Keeps a single-device presence on the panel for the current account, using a background
 * HandlerThread for the periodic heartbeat. join hashes the username, claims the account, leaves
 * any previous account and then schedules heartbeatTask every 60 s. The heartbeat sends join again
 * whenever its last reply was a 409. account and presenceToken are volatile state shared between
 * callers and the worker thread, and postRequest is the single HTTP path, turning network errors
 * into null.
 */
package app.ui;

import android.os.Handler;
import android.os.HandlerThread;

import app.iptv.portal.PortalUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Presence on the panel: one device at a time per account. join registers this device (a 409 means
 * the account is live on another one), the heartbeat keeps it live every minute, and "offline" or
 * "leave" give it up. The endpoint is "presence" next to the panel config URL; the token is the
 * account hash and the device id.
 */
public final class Presence {
    public static final long HEARTBEAT_MS = 60000L;
    /**
     * Handler of the "presence" thread started in the static block. The heartbeat runs only here,
     * off the caller's thread.
     */
    public static final Handler workerHandler;
    public static final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Copied once, so the null check and the token built below use the same value even if
            // join changes account meanwhile.
            String current = account;
            if (current == null) {
                return;
            }
            // Without a token (dropped by a 409) the heartbeat claims the account again.
            Integer status = postRequest(presenceToken == null ? "join" : "heartbeat", tokenFor(current));
            // Example: a 409 reply sets the token to null, so the next run sends join. Any other
            // status, or null when the panel is unreachable, restores the token.
            presenceToken = status != null && status.intValue() == 409 ? null : tokenFor(current);
            // Removing before posting leaves exactly one pending heartbeat, even if join scheduled
            // one in the meantime.
            workerHandler.removeCallbacks(this);
            workerHandler.postDelayed(this, HEARTBEAT_MS);
        }
    };
    /**
     * Only whether this is null is read, to choose between join and heartbeat. A 409 heartbeat
     * reply sets it to null.
     */
    public static volatile String presenceToken;
    /**
     * Account hash of the last successful join, and null before any join. setPresence takes its
     * account as an argument instead of reading this field.
     */
    public static volatile String account;

    static {
        HandlerThread thread = new HandlerThread("presence");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    private Presence() {
    }

    private static String tokenFor(String accountHash) {
        // The token is the account hash, a dot, then the device id.
        return accountHash + "." + AppPrefs.deviceId();
    }

    /** Posts one presence action; returns the HTTP status, or null when the panel cannot be reached. */
    public static Integer postRequest(String action, String token) {
        try {
            // Both values are URL-encoded, so reserved characters in the action or token reach the
            // query string intact.
            String query = "?action=" + URLEncoder.encode(action, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8");
            // The request URL is resolved relative to the config URL. With a config path
            // /p/config.json the request goes to /p/presence with the query attached.
            HttpURLConnection connection = (HttpURLConnection) new URL(new URL(PanelLoader.panelUrl), "presence" + query).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Closing the empty output stream sends a POST with no body; the action and token
                // travel only in the query string.
                connection.getOutputStream().close();
                return connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Registers this device for the account; false when the account is live on another device. */
    public static boolean join(String username) {
        // Runs on the caller's thread and blocks for up to two network calls, each with 10 s
        // timeouts.
        String hash = computeAccountHash(username);
        Integer status = postRequest("join", tokenFor(hash));
        // Only a 409 refuses. A null status, when the panel cannot be reached, still counts as
        // joined.
        if (status != null && status.intValue() == 409) {
            return false;
        }
        // The account this device was live for is given up on the panel before it is replaced.
        String previous = account;
        if (previous != null && !previous.equals(hash)) {
            postRequest("leave", tokenFor(previous));
        }
        presenceToken = tokenFor(hash);
        account = hash;
        workerHandler.removeCallbacks(heartbeatTask);
        // The first heartbeat comes one full interval after the join, not at once.
        workerHandler.postDelayed(heartbeatTask, HEARTBEAT_MS);
        return true;
    }

    /**
     * Sends the given action for the given account hash without touching account, presenceToken or
     * the heartbeat schedule. A null account sends nothing, and the call blocks on the caller's
     * thread.
     */
    public static void setPresence(String state, String account) {
        if (account != null) {
            postRequest(state, tokenFor(account));
        }
    }

    /** SHA-256 of the username in lowercase hex (64 characters). */
    public static String computeAccountHash(String username) {
        try {
            return PortalUtils.toHex(MessageDigest.getInstance("SHA-256").digest(username.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on Java platforms, so this failure is rethrown
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
