/*
 * Static helpers for a player client that signs in to panel portals, builds player_api.php and
 * live-stream URLs, caches downloaded lists as tab-separated files, stores saved accounts in
 * shared preferences, fetches short EPG listings and starts a speed test dialog; alongside them
 * sit argument and index checks, 30-bit limb arithmetic, integer rounding and media3 subtitle,
 * audio-descriptor and MP4-header helpers. The shared state is the static session, which
 * authenticatePortals sets and which the URL builders, getCacheFile, fetchCachedList and
 * deleteCachedFiles read, so sign-in must come first. cacheDir must be assigned before any list is
 * cached. AppPrefs.prefs must be initialised before any preference-backed method runs.
 */
package app.iptv.portal;

import app.data.DataLoader;
import app.data.ListWorker;
import app.data.TaskDispatcher;

import app.ui.AppException;
import app.ui.Channel;
import app.ui.CredentialsException;
import app.ui.Fail;
import app.ui.HttpStatusException;
import app.ui.PanelLoader;
import app.ui.Portal;
import app.ui.Presence;
import app.ui.Programme;
import app.ui.SavedAccount;
import app.ui.SpeedTestResultTask;
import app.ui.SpeedTestTask;
import app.ui.WindowHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioDescriptor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.util.BackgroundExecutor;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.Subtitle;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.session.IMediaController;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import runtime.Checks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p2.LongParser;
import p2.NumberCheck;
import text.StringEquality;
import text.StringUtils;

import q.Reference;

import tv.legend.player.R;

public abstract class PortalUtils {
    /**
     * Each startSpeedTest increments this counter and hands the new value to its worker task as
     * the run number. postDialogCallback takes a run number of the same kind.
     */
    public static volatile int speedTestRun;
    /**
     * Stays null until authenticatePortals succeeds. The API URL builder, the cache helpers and
     * the live URL builder all read it, so they fail or return nothing before sign-in.
     */
    public static volatile app.data.AccountSession session;
    /**
     * When null, getCacheFile returns null, so fetchCachedList always downloads and
     * deleteCachedFiles does nothing.
     */
    public static File cacheDir;
    public static long lastUpdate;
    /**
     * Cache used by getAudioManager; the synchronized modifier on that method guards it.
     */
    public static AudioManager audioManager;
    public static Method suppressedMethod;

    /**
     * The sum is computed in long so it cannot wrap, then narrowed; if narrowing changes it, the
     * sum overflowed. Example: 2147483647 + 1 gives 2147483648 as a long but -2147483648 as an
     * int, so it throws ArithmeticException.
     */
    public static int checkedAdd2(int a, int b) {
        long result = (long) a + (long) b;
        int intResult = (int) result;
        if (result != intResult) {
            throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ")");
        }
        return intResult;
    }

    public static byte checkedToByte(long value) {
        // An arithmetic shift by 8 gives zero only for 0..255, so negative values and values of
        // 256 or more fail. Example: 255 passes and becomes byte -1; 256 and -1 are rejected
        // through checkArgumentLong.
        checkArgumentLong(value >> 8 == 0L, "out of range: %s", value);
        return (byte) value;
    }

    /**
     * Deletes every cache file of the signed-in account whatever portal it came from, because the
     * match uses only the account part of the name that getCacheFile builds. It returns without
     * deleting anything when there is no session or no cacheDir.
     */
    public static void deleteCachedFiles() throws IOException, NoSuchAlgorithmException {
        app.data.AccountSession currentSession = PortalUtils.session;
        String prefix = null;
        if (currentSession != null) {
            String accountHash = Presence.computeAccountHash((String) currentSession.username);
            // This is the same 16-character account prefix and underscore that getCacheFile puts
            // at the start of each name, so it matches that account's files for every portal hash
            // and action.
            prefix = StringsKt.take(accountHash, 16) + "_";
        }
        if (prefix == null) {
            return;
        }
        File dir = cacheDir;
        if (dir != null) {
            File[] files = dir.listFiles();
            if (files != null) {
                List<File> matchingFiles = new ArrayList<>();
                for (File file : files) {
                    String fileName = file.getName();
                    fileName.getClass();
                    if (fileName.startsWith(prefix)) {
                        matchingFiles.add(file);
                    }
                }
                // Matches are collected first and deleted in a second pass. A failed delete is
                // ignored.
                for (File file : matchingFiles) {
                    file.delete();
                }
            }
        }
    }

    /**
     * An int[] is widened element by element into a new array. A long[] comes back as the same
     * instance, not a copy. Any other type, or null, gives null.
     */
    public static long[] toLongArray(Serializable serializable) {
        if (!(serializable instanceof int[])) {
            if (serializable instanceof long[]) {
                return (long[]) serializable;
            }
            return null;
        }
        int[] ints = (int[]) serializable;
        long[] result = new long[ints.length];
        for (int i = 0; i < ints.length; i++) {
            result[i] = ints[i];
        }
        return result;
    }

    /**
     * Sends a one-way Binder transaction with code 3006 carrying only the interface token and an
     * int 0; a null controller is ignored.
     */
    public static void sendControllerCommand(IMediaController controller) {
        if (controller == null) {
            return;
        }
        try {
            // The controller must be a Stub.Proxy, because its mRemote binder is used directly;
            // any other implementation throws ClassCastException here.
            IMediaController.Stub.Proxy stub = (IMediaController.Stub.Proxy) controller;
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("androidx.media3.session.IMediaController");
                data.writeInt(0);
                // Flag 1 is FLAG_ONEWAY, so no reply parcel is needed, and null is passed. A
                // RemoteException is swallowed below.
                stub.mRemote.transact(3006, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException remoteException) {
        }
    }

    /**
     * The mode is fixed to CEILING, so the result is the quotient rounded toward positive
     * infinity. A zero divisor throws ArithmeticException.
     */
    public static int divideRoundingCeiling(int p, int q) {
        RoundingMode roundingMode = RoundingMode.CEILING;
        roundingMode.getClass();
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - (q * div);
        if (rem == 0) {
            return div;
        }
        // This is 1 when p and q have the same sign and -1 otherwise, so it is the direction in
        // which truncated division lost the remainder.
        int signFactor = ((p ^ q) >> 31) | 1;
        // Under CEILING, a positive exact quotient whose division was truncated moves up by one,
        // and a negative quotient keeps its truncated value. Example: 7/2 gives div 3, rem 1,
        // signFactor 1, so the result is 4; -7/2 gives div -3, rem -1, signFactor -1, so the
        // result stays -3.
        switch (roundingMode) {
            case UNNECESSARY:
                checkRoundingUnnecessary(rem == 0);
                return div;
            case DOWN:
                return div;
            case FLOOR:
                return signFactor < 0 ? div + signFactor : div;
            case UP:
                return div + signFactor;
            case CEILING:
                return signFactor > 0 ? div + signFactor : div;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                int absRem = Math.abs(rem);
                int diff = absRem - (Math.abs(q) - absRem);
                if (diff == 0) {
                    RoundingMode halfUp = RoundingMode.HALF_UP;
                    RoundingMode halfEven = RoundingMode.HALF_EVEN;
                }
                return diff > 0 ? div + signFactor : div;
            default:
                throw new AssertionError();
        }
    }

    /**
     * Repacks a little-endian array of 32-bit words into 30-bit limbs, where length is the number
     * of bits to copy. dest needs at least ceil(length / 30) slots.
     */
    public static void shiftLeft30(int length, int[] src, int[] dest) {
        int pendingBits = 0;
        long carry = 0;
        int srcIndex = 0;
        int destIndex = 0;
        while (length > 0) {
            // A new source word is loaded only when fewer bits are buffered than the next limb
            // needs. The carry is a long so that up to 62 buffered bits fit.
            if (pendingBits < Math.min(30, length)) {
                carry |= (((long) src[srcIndex]) & 4294967295L) << pendingBits;
                pendingBits += 32;
                srcIndex++;
            }
            // Each step emits the low 30 bits and drops them from the carry. Example: length 64
            // with src {0xFFFFFFFF, 1} gives dest {0x3FFFFFFF, 7, 0}: step one buffers 32 bits and
            // leaves 3, step two adds 1 shifted by 2 to make 7, and step three has 4 bits left,
            // which are already empty.
            dest[destIndex] = ((int) carry) & 1073741823;
            carry >>>= 30;
            pendingBits -= 30;
            length -= 30;
            destIndex++;
        }
    }

    /**
     * A case-insensitive comparison that also compares the lower-case forms of the upper-cased
     * characters, so it catches characters whose upper-case forms differ but whose lower-case
     * forms agree.
     */
    public static final boolean charsEqualIgnoreCase(char a, char b, boolean ignoreCase) {
        if (a == b) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperA = Character.toUpperCase(a);
        char upperB = Character.toUpperCase(b);
        return upperA == upperB || Character.toLowerCase(upperA) == Character.toLowerCase(upperB);
    }

    /**
     * Returns the first saved account whose username is exactly equal, or null. Each call reloads
     * and reparses the list from preferences.
     */
    public static SavedAccount findAccount(String username) {
        username.getClass();
        Iterator<SavedAccount> iterator = PortalUtils.loadSavedAccounts().iterator();
        while (true) {
            if (iterator.hasNext()) {
                SavedAccount account = iterator.next();
                if (Intrinsics.areEqual(account.username, username)) {
                    return account;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the trimmed value only when the flag field, after trimming and lower-casing with
     * ROOT, is exactly yes. An empty value returns nullMarker instead. Example: a flag of " YES "
     * with a value of "  " returns nullMarker; a flag of "no" returns null.
     */
    public static final String getOptionalYesValue(JSONObject json, String flagKey, String valueKey, String nullMarker) {
        String rawFlag = json.optString(flagKey);
        rawFlag.getClass();
        String normalizedFlag = StringsKt.trim(rawFlag).toString().toLowerCase(Locale.ROOT);
        normalizedFlag.getClass();
        if (!normalizedFlag.equals("yes")) {
            return null;
        }
        String rawValue = json.optString(valueKey);
        rawValue.getClass();
        String trimmedValue = StringsKt.trim(rawValue).toString();
        if (trimmedValue.length() == 0) {
            return nullMarker;
        }
        return trimmedValue;
    }

    /**
     * Below API 31, or for a null list, it returns an empty list. Otherwise it collects the
     * channel configurations of the descriptors, without duplicates.
     */
    public static ImmutableList parseAudioDescriptors(List list) {
        if (Build.VERSION.SDK_INT < 31 || list == null) {
            return ImmutableList.of();
        }
        // The TreeSet orders entries by the reversed s.ChannelCountKey comparator. Entries that
        // this comparator ranks as equal are treated as duplicates and kept only once.
        TreeSet sortedSet = new TreeSet<>(Comparator.comparing(new s.ChannelCountKey()).reversed());
        for (Object item : list) {
            AudioDescriptor descriptor = (AudioDescriptor) item;
            // Only descriptors of standard 1 are read, and each must be a 3-byte short audio
            // descriptor; other lengths are logged and skipped.
            if (descriptor.getStandard() == 1) {
                byte[] data = descriptor.getDescriptor();
                if (data.length != 3) {
                    Log.w("AudioDescriptorUtil", "Invalid SAD length: " + data.length);
                } else {
                    // The low 3 bits hold the channel count minus one, and bits 3 to 6 hold the
                    // format code. Example: first byte 0x0D (binary 00001101) gives cc 6 and
                    // format 1, so it is kept.
                    int cc = (data[0] & 7) + 1;
                    int format = (data[0] >> 3) & 15;
                    if (format == 1) {
                        sortedSet.add(Util.getAudioTrackChannelConfig(cc));
                    }
                }
            }
        }
        return ImmutableList.copyOf(sortedSet);
    }

    /**
     * Returns one AudioManager per call from the static cache. It throws NullPointerException if
     * the field is still null after the lookup.
     */
    public static synchronized AudioManager getAudioManager(Context context) {
        context = context.getApplicationContext();
        if (context != null) {
            PortalUtils.audioManager = null;
        }
        AudioManager cached = PortalUtils.audioManager;
        if (cached != null) {
            return cached;
        }
        // On a thread with its own looper that is not the main one, the lookup runs on the media3
        // background executor, and this thread blocks until the latch opens. The static field must
        // be set by then, or the getClass check below throws.
        Looper looper = Looper.myLooper();
        if (looper != null && looper != Looper.getMainLooper()) {
            ConditionVariable latch = new ConditionVariable();
            BackgroundExecutor.get().execute(new ListWorker(9, context, latch));
            latch.blockUninterruptible();
            AudioManager manager = PortalUtils.audioManager;
            manager.getClass();
            return manager;
        }
        AudioManager manager = (AudioManager) context.getSystemService("audio");
        PortalUtils.audioManager = manager;
        manager.getClass();
        return manager;
    }

    /**
     * Builds the account list from the saved_accounts JSON array in preferences. It falls back to
     * the single legacy username, password and portal keys only when the array yielded no accounts
     * and both legacy values are non-empty.
     */
    public static ArrayList loadSavedAccounts() {
        SharedPreferences prefs = app.ui.AppPrefs.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String raw = prefs.getString("saved_accounts", (String) null);
        ArrayList<SavedAccount> accounts = new ArrayList<>();
        // A JSON error stops the parsing but keeps the accounts read so far, because the catch is
        // outside the loop.
        if (raw != null) {
            try {
                JSONArray arr = new JSONArray(raw);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        String u = obj.optString("u");
                        u.getClass();
                        String trimmedU = StringsKt.trim(u).toString();
                        String p = obj.optString("p");
                        // An entry is kept only if its trimmed username and its password are
                        // non-empty. The password is kept untrimmed.
                        if (trimmedU.length() != 0) {
                            p.getClass();
                            if (p.length() != 0) {
                                String s = obj.optString("s");
                                // A blank portal becomes null. This undoes the empty string that
                                // writeSavedAccounts stores for a null portal.
                                if (StringsKt.isBlank(s)) {
                                    s = null;
                                }
                                accounts.add(new SavedAccount(trimmedU, p, s));
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        SharedPreferences prefs2 = app.ui.AppPrefs.prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String user = prefs2.getString("username", (String) null);
        SharedPreferences prefs3 = app.ui.AppPrefs.prefs;
        if (prefs3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String pass = prefs3.getString("password", (String) null);
        if (!accounts.isEmpty() || user == null || user.length() == 0 || pass == null || pass.length() == 0) {
            return accounts;
        }
        SharedPreferences prefs4 = app.ui.AppPrefs.prefs;
        if (prefs4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String portal = prefs4.getString("portal", (String) null);
        accounts.add(new SavedAccount(user, pass, portal));
        return accounts;
    }

    /**
     * Returns a parsed list for a player_api.php action, from the cache file unless forceRefresh
     * is set or that read fails, otherwise from the network. Without a session it goes to
     * TaskDispatcher.throwIllegalState with "Non connesso". Every checked exception is rethrown
     * unchanged through sneakyThrow.
     */
    public static List fetchCachedList(String action, boolean forceRefresh, Function1 jsonParser, Function1 rowWriter, Function1 rowParser) {
        try {
            app.data.AccountSession currentSession = PortalUtils.session;
            if (currentSession == null) {
                TaskDispatcher.throwIllegalState("Non connesso");
                return null;
            }
            File cacheFile = getCacheFile(action);
            // Any failure in readCacheFile, including the header mismatch that throws
            // IllegalStateException, is swallowed, so a stale or corrupt cache simply falls
            // through to a download.
            if (!forceRefresh && cacheFile != null && cacheFile.exists()) {
                try {
                    return readCacheFile(cacheFile, rowParser);
                } catch (Throwable ignored) {
                }
            }
            String urlString = buildApiUrl(action, "");
            // DataLoader receives the cache file (null when caching is unavailable), the JSON
            // parser and the row writer, and parses the buffered response body.
            DataLoader loader = new DataLoader(cacheFile, jsonParser, rowWriter, 2);
            URLConnection urlConnection = new URL(urlString).openConnection();
            urlConnection.getClass();
            HttpURLConnection connection = (HttpURLConnection) urlConnection;
            BufferedInputStream inputStream;
            try {
                // The connect timeout is 8 s and the read timeout 60 s. Any status outside
                // 200..299 becomes an HttpStatusException, and the connection is disconnected
                // before the exception leaves.
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(60000);
                connection.setInstanceFollowRedirects(true);
                int responseCode = connection.getResponseCode();
                if (200 > responseCode || responseCode >= 300) {
                    throw new HttpStatusException(responseCode);
                }
                InputStream stream = connection.getInputStream();
                stream.getClass();
                inputStream = stream instanceof BufferedInputStream ?
                        (BufferedInputStream) stream : new BufferedInputStream(stream, 65536);
            } catch (Throwable exception) {
                connection.disconnect();
                throw exception;
            }
            Object result;
            // If parsing fails, the stream is closed with the parse error as the primary
            // exception, then the connection is disconnected and the error rethrown.
            try {
                result = loader.parse(inputStream);
            } catch (Throwable exception) {
                try {
                    CloseableKt.closeFinally(inputStream, exception);
                    throw exception;
                } catch (Throwable thrown) {
                    connection.disconnect();
                    throw thrown;
                }
            }
            try {
                inputStream.close();
            } catch (Throwable exception) {
                connection.disconnect();
                throw exception;
            }
            // On success the stream is closed first, then the connection is disconnected, and the
            // parser's result is cast to List.
            connection.disconnect();
            return (List) result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The name is the 16-character account prefix, an underscore, the first four SHA-256 bytes of
     * the portal URL rendered through Fail(3), an underscore, the action and ".tsv". It returns
     * null when there is no session or no cacheDir.
     */
    public static File getCacheFile(String action) {
        try {
            app.data.AccountSession currentSession = PortalUtils.session;
            if (currentSession == null) {
                return null;
            }
            File dir = cacheDir;
            if (dir == null) {
                return null;
            }

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] portalHashBytes = digest.digest(((Portal) currentSession.portal).url
                    .getBytes(Charsets.UTF_8));

            portalHashBytes.getClass();
            // Only the first four bytes of the portal hash go into the file name
            Collection portalHashList = CollectionsKt.emptyList();
            // A SHA-256 digest is always 32 bytes, so in practice the first branch runs and keeps
            // exactly four bytes; the other branches cover shorter arrays.
            if (4 < portalHashBytes.length) {
                ArrayList<Byte> taken = new ArrayList<>(4);
                int count = 0;
                for (byte b : portalHashBytes) {
                    taken.add(b);
                    if (++count == 4) {
                        break;
                    }
                }
                portalHashList = taken;
            } else if (portalHashBytes.length == 1) {
                portalHashList = CollectionsKt.listOf(portalHashBytes[0]);
            } else if (portalHashBytes.length != 0) {
                ArrayList<Byte> all = new ArrayList<>(portalHashBytes.length);
                for (byte b : portalHashBytes) {
                    all.add(b);
                }
                portalHashList = all;
            }
            // The limit -1 means no truncation, so "..." never appears; the bytes are joined with
            // no separator, prefix or suffix.
            String portalHashHex = CollectionsKt.joinToString(portalHashList, "", "", "", -1, "...", new Fail(3));

            String accountInitials = StringsKt.take(
                    Presence.computeAccountHash((String) currentSession.username), 16);
            StringBuilder cachePrefix = new StringBuilder();
            cachePrefix.append(accountInitials);
            cachePrefix.append("_");
            cachePrefix.append(portalHashHex);
            cachePrefix.append("_");
            String filePrefix = cachePrefix.toString();

            return new File(dir, filePrefix + action + ".tsv");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds base/live/user/pass/id.format with URL-encoded credentials. Example: user "a b",
     * password "x", id 42 and no format settings give base/live/a+b/x/42.ts.
     */
    public static String buildLiveStreamUrl(Channel channel) {
        try {
            channel.getClass();
            app.data.AccountSession currentSession = PortalUtils.session;
            currentSession.getClass();
            SharedPreferences prefs = app.ui.AppPrefs.prefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            // The format comes from the live_format preference, then
            // PanelLoader.cachedConfig.liveFormat, then ts.
            String format = prefs.getString("live_format", (String) null);
            if (format == null) {
                app.data.PortalList config = PanelLoader.cachedConfig;
                if (config == null || (format = config.liveFormat) == null) {
                    format = "ts";
                }
            }
            String base = ((Portal) currentSession.portal).url;
            String username = URLEncoder.encode((String) currentSession.username, "UTF-8");
            String password = URLEncoder.encode((String) currentSession.password, "UTF-8");
            return base + "/live/" + username + "/" + password + "/" + channel.id + "." + format;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * With the mode fixed to UNNECESSARY, x must be a positive power of two. Otherwise
     * checkRoundingUnnecessary throws ArithmeticException, and a value of zero or less throws
     * IllegalArgumentException earlier.
     */
    public static int ceilLog2(int x) {
        RoundingMode roundingMode = RoundingMode.UNNECESSARY;
        if (x <= 0) {
            throw new IllegalArgumentException("x (" + x + ") must be > 0");
        }
        switch (roundingMode) {
            case UNNECESSARY:
                // After the check passes, control falls through to the floor formula. Example: x =
                // 8 has 28 leading zeros, so the result is 31 - 28 = 3; x = 6 throws.
                checkRoundingUnnecessary(x > 0 && (x & (x - 1)) == 0);
            case DOWN:
            case FLOOR:
                return 31 - Integer.numberOfLeadingZeros(x);
            case UP:
            case CEILING:
                return 32 - Integer.numberOfLeadingZeros(x - 1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                int leadingZeros = Integer.numberOfLeadingZeros(x);
                return 31 - leadingZeros + (~~((-1257966797 >>> leadingZeros) - x) >>> 31);
            default:
                throw new AssertionError();
        }
    }

    /** Guava's MathPreconditions.checkRoundingUnnecessary (package-private in Guava). */
    public static void checkRoundingUnnecessary(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }

    /**
     * Returns the trimmed string, or null when it is empty or the literal text null.
     */
    public static final String optNonNullString(JSONObject json, String key) {
        String rawValue = json.optString(key);
        rawValue.getClass();
        String trimmed = StringsKt.trim(rawValue).toString();
        if (trimmed.length() > 0 && !trimmed.equals("null")) {
            return trimmed;
        }
        return null;
    }

    /**
     * Negates in place a number stored as 30-bit limbs, with the top limb signed and unmasked. The
     * borrow moves upward through the arithmetic shift, and the return value is the top limb
     * shifted right by 30.
     */
    public static int negateBigInt(int length, int[] words) {
        int carry = 0;
        int last = length - 1;
        int i = 0;
        while (i < last) {
            carry -= words[i];
            words[i] = 1073741823 & carry;
            carry >>= 30;
            i++;
        }
        // The top limb is stored whole, not masked. Example: length 2 with {1, 0} ends as
        // {0x3FFFFFFF, -1} and returns -1.
        int result = carry - words[last];
        words[last] = result;
        return result >> 30;
    }

    /**
     * Only configures the connection (8 s connect, 15 s read) without connecting; the caller
     * triggers the request.
     */
    public static HttpURLConnection openHttpConnection(String urlString) throws IOException {
        URLConnection connection = new URL(urlString).openConnection();
        connection.getClass();
        HttpURLConnection httpConnection = (HttpURLConnection) connection;
        httpConnection.setConnectTimeout(8000);
        httpConnection.setReadTimeout(15000);
        return httpConnection;
    }

    /**
     * Emits one CuesWithTiming that spans from this event to the next. An event with no cues is
     * skipped, and events of zero or negative length are dropped.
     */
    public static void outputSubtitleEvent(Subtitle subtitle, int eventIndex,
                                            Consumer callback) {
        long startTimeUs = subtitle.getEventTime(eventIndex);
        List items = subtitle.getCues(startTimeUs);
        if (items.isEmpty()) {
            return;
        }
        // The last event has no following time to measure a duration against, so it is handed to
        // Fail.fail() unless its cue list was empty.
        if (eventIndex == subtitle.getEventTimeCount() - 1) {
            Fail.fail();
            return;
        }
        long durationUs = subtitle.getEventTime(eventIndex + 1) -
                subtitle.getEventTime(eventIndex);
        if (durationUs > 0) {
            callback.accept(new CuesWithTiming(startTimeUs, durationUs, items));
        }
    }

    /**
     * Writes a presence marker (1 or 0) before the value; a reader must read that int first and
     * read the Parcelable only when it is 1.
     */
    public static void writeNullableParcelable(Parcel parcel, Parcelable value) {
        if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    /**
     * Turns a rating text into a star label with one decimal. Ratings above 10 are divided by 10.
     * Values of zero or less and text that does not parse give "★ N/D". Examples: "7,5" gives "★
     * 7.5" and "85" gives "★ 8.5".
     */
    public static String formatRating(String raw) {
        String normalized = StringsKt.trim(raw).toString();
        normalized.getClass();
        // Commas become dots so that decimal commas parse. Strings rejected by
        // NumberCheck.isNumeric skip parsing entirely.
        String stripped = normalized.replace(',', '.');
        stripped.getClass();
        Double value;
        try {
            value = NumberCheck.isNumeric(stripped) ?
                    Double.parseDouble(stripped) : null;
        } catch (NumberFormatException e) {
            value = null;
        }
        if (value != null) {
            double rating = value;
            if (!(rating <= 0.0)) {
                if (rating > 10.0) {
                    rating /= 10.0;
                }
                // Locale.US fixes the dot as the decimal separator whatever the device locale is.
                String formatted = String.format(Locale.US, "%.1f",
                        new Object[]{rating});
                return "★ " + formatted;
            }
        }
        return "★ N/D";
    }

    /**
     * Adds b into a in place, limb by limb, with 30-bit limbs. The carry moves upward through the
     * arithmetic shift. The top limb keeps its full int sum, and its value shifted right by 30 is
     * returned.
     */
    public static int addBigInts(int length, int[] a, int[] b) {
        int carry = 0;
        int last = length - 1;
        int i = 0;
        while (i < last) {
            carry = (a[i] + b[i]) + carry;
            a[i] = carry & 1073741823;
            carry >>= 30;
            i++;
        }
        int result = (a[last] + b[last]) + carry;
        a[last] = result;
        return result >> 30;
    }

    /**
     * Reads a tab-separated cache in which every data line is turned into an item by the parser
     * function. Lines that are empty, that make the parser throw, or that yield null are skipped.
     */
    public static ArrayList readCacheFile(File file, Function1 parser) throws IOException, IllegalAccessException, InvocationTargetException {
        ArrayList results = new ArrayList(4096);
        InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file),
                Charsets.UTF_8);
        BufferedReader reader = new BufferedReader(inputStreamReader, 65536);
        try {
            // A missing or different first line throws IllegalStateException "old copy", which
            // fetchCachedList treats as a cache miss.
            if (!Intrinsics.areEqual(reader.readLine(), "LEGEND-LIST-1")) {
                throw new IllegalStateException("old copy");
            }
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (line.length() != 0) {
                    Object rawResult;
                    try {
                        // split with limit 0 keeps trailing empty fields, so each line gives its
                        // full column list; a thrown error is wrapped as a Result failure and then
                        // dropped.
                        rawResult = parser.invoke(StringsKt.split(line, new char[]{'\t'}, false, 0));
                    } catch (Throwable error) {
                        rawResult = new Result.Failure(error);
                    }
                    if (rawResult instanceof Result.Failure) {
                        rawResult = null;
                    }
                    if (rawResult != null) {
                        results.add(rawResult);
                    }
                }
            }
        } catch (Throwable firstError) {
            try {
                throw firstError;
            } catch (Throwable suppressed) {
                CloseableKt.closeFinally(reader, firstError);
                throw suppressed;
            }
        }
        reader.close();
        results.trimToSize();
        return results;
    }

    /**
     * Credentials are URL-encoded, but action and extraParams are appended raw, so extraParams
     * must already start with an ampersand and be encoded. Example: action get_short_epg with
     * "&limit=4" ends in "&action=get_short_epg&limit=4".
     */
    public static String buildApiUrl(String action, String extraParams) throws UnsupportedEncodingException {
        app.data.AccountSession currentSession = PortalUtils.session;
        if (currentSession != null) {
            String base = ((Portal) currentSession.portal).url;
            String username = URLEncoder.encode((String) currentSession.username, "UTF-8");
            String password = URLEncoder.encode((String) currentSession.password, "UTF-8");
            return base + "/player_api.php?username=" + username +
                    "&password=" + password + "&action=" + action + extraParams;
        } else {
            TaskDispatcher.throwIllegalState("Non connesso");
            return null;
        }
    }

    /**
     * Reads one flat JSON object from the stream into a JSONObject; nested objects and arrays are
     * skipped and their keys are left out.
     */
    public static JSONObject readJsonObject(JsonReader reader) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            JsonToken token = reader.peek();
            if (token != null) {
                switch (token) {
                    case STRING:
                    case NUMBER:
                        // Numbers are read as strings, so values keep their exact text and callers
                        // convert them themselves.
                        json.put(name, reader.nextString());
                        break;
                    case BOOLEAN:
                        json.put(name, reader.nextBoolean());
                        break;
                    case NULL:
                        reader.nextNull();
                        json.put(name, JSONObject.NULL);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return json;
    }

    /**
     * Keeps the screen on and hides the system bars. On API 30 and above it uses the insets
     * controller; below that it uses the older immersive-sticky flags on the decor view.
     */
    public static void enableFullscreen(Activity activity) {
        activity.getClass();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowHelper.disableDecorFit(activity.getWindow());
            WindowInsetsController controller = activity.getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars());
                WindowHelper.setSystemBarsBehavior(controller);
            }
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Puts the account first and removes any other entry with the same exact username, so a
     * username appears at most once and the latest one saved comes first.
     */
    public static void saveAccount(String username, String password, String portal) {
        username.getClass();
        password.getClass();
        List existing = PortalUtils.loadSavedAccounts();
        ArrayList filtered = new ArrayList<>();
        for (Object account : existing) {
            if (!Intrinsics.areEqual(((SavedAccount) account).username, username)) {
                filtered.add(account);
            }
        }
        PortalUtils.writeSavedAccounts(
                (ArrayList) CollectionsKt.plus(CollectionsKt.listOf(new SavedAccount(username, password, portal)), filtered));
    }

    /**
     * Tries each portal in turn and returns a new session for the first one whose user_info has
     * auth "1" and status "Active", storing the expiry and account status in preferences. Every
     * checked failure is rethrown through sneakyThrow.
     */
    public static app.data.AccountSession authenticatePortals(app.data.PortalList portalList, String username, String password, String preferredUrl) {
        try {
            app.data.PortalList pl = portalList;
            username.getClass();
            password.getClass();
            List list = (ArrayList) pl.portals;
            List mutableList = new ArrayList(list);
            boolean reachedValidator = false;
            // The preferred portal is moved to the front. The loop breaks right after the change,
            // so the iteration never continues over the modified list.
            if (preferredUrl != null) {
                int count = 0;
                for (Object o : mutableList) {
                    Portal p = (Portal) o;
                    if (p.url.equals(preferredUrl)) {
                        if (count > 0) {
                            Portal fav = (Portal) mutableList.remove(count);
                            mutableList.add(0, fav);
                        }
                        break;
                    }
                    count++;
                }
            }
            Exception lastException = null;
            for (Object o : mutableList) {
                Portal portal = (Portal) o;
                JSONObject json;
                try {
                    String base = portal.url;
                    String u = URLEncoder.encode(username, "UTF-8");
                    String p = URLEncoder.encode(password, "UTF-8");
                    String url = base + "/player_api.php?username=" + u + "&password=" + p;
                    // When the portal list asks for it, the device id is added as an encoded uid
                    // parameter.
                    if (pl.withDeviceId) {
                        String deviceId = app.ui.AppPrefs.deviceId();
                        String enc = URLEncoder.encode(deviceId, "UTF-8");
                        String suffix = "&uid=" + enc;
                        url = url + suffix;
                    }
                    // The fetch times out after 12 s. A network or JSON failure records the
                    // exception and moves on to the next portal without setting reachedValidator.
                    String jsonStr = PanelLoader.INSTANCE.fetchString(url, MapsKt.emptyMap(), 12000);
                    json = new JSONObject(jsonStr);
                } catch (Exception e) {
                    lastException = e;
                    continue;
                }
                try {
                    JSONObject userInfo = json.optJSONObject("user_info");
                    // A portal that answered but refused the login, or gave no user_info, sets
                    // reachedValidator and the loop tries the next one.
                    if (userInfo == null) {
                        reachedValidator = true;
                    } else {
                        String status = userInfo.optString("status");
                        String auth = userInfo.optString("auth");
                        if (!Checks.equal(auth, "1") || !StringEquality.equal(status, "Active")) {
                            reachedValidator = true;
                        } else {
                            String rawExp = userInfo.optString("exp_date");
                            String expiry;
                            if (rawExp == null || StringUtils.trim(rawExp).toString() == null) {
                                expiry = "Illimitata";
                            } else {
                                Long longVal = LongParser.parseOrNull(StringUtils.trim(rawExp).toString());
                                // exp_date is in seconds, and an empty, unparseable or
                                // non-positive value is stored as "Illimitata". A positive value
                                // is multiplied by 1000 and formatted as dd/MM/yyyy.
                                if (longVal == null || longVal <= 0) {
                                    expiry = "Illimitata";
                                } else {
                                    SimpleDateFormat sdf = new SimpleDateFormat(
                                            "dd/MM/yyyy", Locale.ITALY);
                                    String formatted = sdf.format(new Date(longVal * 1000L));
                                    expiry = formatted;
                                }
                            }
                            SharedPreferences prefs = app.ui.AppPrefs.prefs;
                            if (prefs == null) {
                                Checks.fail("prefs");
                                throw null;
                            }
                            prefs.edit().putString("expiry", expiry).apply();
                            SharedPreferences prefs2 = app.ui.AppPrefs.prefs;
                            if (prefs2 == null) {
                                Checks.fail("prefs");
                                throw null;
                            }
                            prefs2.edit().putString("account_status", status).apply();
                            // The static session is replaced only here, on success; on failure the
                            // previous session stays in place.
                            PortalUtils.session = new app.data.AccountSession(portal, username, password);
                            return PortalUtils.session;
                        }
                    }
                } catch (Exception e) {
                    lastException = e;
                    reachedValidator = true;
                }
            }
            // If any portal answered, or none threw, including the case of an empty portal list,
            // the error is CredentialsException. Only when every portal failed to connect or parse
            // does it become AppException, carrying the last exception.
            if (reachedValidator || lastException == null) {
                throw new CredentialsException("Credenziali non accettate dai portali disponibili.");
            }
            throw new AppException("Nessun server raggiungibile", lastException);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rewrites the list without entries whose username matches exactly. When the stored list ends
     * up empty, loadSavedAccounts can again return the legacy account.
     */
    public static void removeAccount(String username) {
        username.getClass();
        List existing = PortalUtils.loadSavedAccounts();
        ArrayList filtered = new ArrayList<>();
        for (Object account : existing) {
            if (!Intrinsics.areEqual(((SavedAccount) account).username, username)) {
                filtered.add(account);
            }
        }
        PortalUtils.writeSavedAccounts(filtered);
    }

    /**
     * Builds the message for a bad position index: negative index, or index above size. A negative
     * size goes instead to TaskDispatcher.throwIllegalArgument.
     */
    public static String indexErrorMessage(int index, int size, String desc) {
        if (index >= 0) {
            if (size < 0) {
                TaskDispatcher.throwIllegalArgument(
                        "negative size: " + size);
                return null;
            } else {
                return Strings.lenientFormat(
                        "%s (%s) must not be greater than size (%s)", desc, index, size);
            }
        } else {
            return Strings.lenientFormat("%s (%s) must not be negative", desc, index);
        }
    }

    /**
     * Stores every account as an object with keys u, p and s. A null portal is written as an empty
     * string, which loadSavedAccounts reads back as null.
     */
    public static void writeSavedAccounts(ArrayList accounts) {
        try {
            JSONArray arr = new JSONArray();
            for (Object item : accounts) {
                SavedAccount a = (SavedAccount) item;
                JSONObject json = new JSONObject().put("u", a.username).put("p", a.password).put("s", a.portal != null ? a.portal : "");
                arr.put(json);
            }
            String serialized = arr.toString();
            SharedPreferences prefs = app.ui.AppPrefs.prefs;
            if (prefs != null) {
                prefs.edit().putString("saved_accounts", serialized).apply();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Two lower-case hex digits per byte. Negative bytes are formatted as unsigned, so {0x0A, -1}
     * gives "0aff".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * Returns 0 when there is no session, no cacheDir or no cache file yet; otherwise it returns
     * the file's lastModified time.
     */
    public static long getCacheLastModified(String action) {
        File cacheFile = getCacheFile(action);
        if (cacheFile != null) {
            File existingFile = cacheFile.exists() ? cacheFile : null;
            if (existingFile != null) {
                return existingFile.lastModified();
            }
        }
        return 0L;
    }

    /**
     * Returns the trimmed string, or null when it is empty or the literal text null.
     */
    public static final String optNonEmptyString(JSONObject json, String key) {
        String rawValue = json.optString(key);
        rawValue.getClass();
        String trimmed = StringsKt.trim(rawValue).toString();
        if (trimmed.length() > 0 && !trimmed.equals("null")) {
            return trimmed;
        }
        return null;
    }

    /**
     * Fetches the short EPG of one stream with a 60 s timeout and keeps only the programmes that
     * have not ended yet. A missing epg_listings array gives an empty list.
     */
    public static List fetchEpgPrograms(int limit, String streamIdStr) {
        try {
            streamIdStr.getClass();
            String params = "&stream_id=" + streamIdStr + "&limit=" + limit;
            String url = PortalUtils.buildApiUrl("get_short_epg", params);
            PanelLoader loader = PanelLoader.INSTANCE;
            String raw = loader.fetchString(url, MapsKt.emptyMap(), 60000);
            JSONObject json = new JSONObject(raw);
            JSONArray listings = json.optJSONArray("epg_listings");
            if (listings == null) {
                return CollectionsKt.emptyList();
            }
            ArrayList programs = new ArrayList();
            Iterator iterator = RangesKt.until(0, listings.length()).iterator();
            while (true) {
                IntIterator indices = (IntIterator) iterator;
                if (!indices.hasNext()) {
                    break;
                }
                JSONObject obj = listings.optJSONObject(indices.nextInt());
                Programme parsed = null;
                if (obj != null) {
                    String startTsStr = obj.optString("start_timestamp");
                    startTsStr.getClass();
                    Long startTs = StringsKt.toLongOrNull(startTsStr);
                    if (startTs != null) {
                        String stopTsStr = obj.optString("stop_timestamp");
                        stopTsStr.getClass();
                        Long stopTs = StringsKt.toLongOrNull(stopTsStr);
                        if (stopTs != null) {
                            // The timestamps are in seconds and become milliseconds here. Entries
                            // whose start or stop is missing or not a number are skipped.
                            long start = startTs * 1000;
                            long stop = stopTs * 1000;
                            String titleRaw = obj.optString("title");
                            titleRaw.getClass();
                            String title;
                            try {
                                // Titles are decoded as Base64 in UTF-8. If decoding throws, the
                                // raw title, trimmed, is used instead.
                                byte[] decoded = Base64.decode(titleRaw, 0);
                                decoded.getClass();
                                Charset utf8 = Charsets.UTF_8;
                                String decodedString = new String(decoded, utf8);
                                title = StringsKt.trim(decodedString).toString();
                            } catch (Exception e) {
                                title = StringsKt.trim(titleRaw).toString();
                            }
                            parsed = new Programme(start, stop, title);
                        }
                    }
                }
                if (parsed != null) {
                    programs.add(parsed);
                }
            }
            ArrayList futurePrograms = new ArrayList();
            for (Object program : programs) {
                Programme p = (Programme) program;
                // System.currentTimeMillis() is read again for each programme, and only programmes
                // whose stop lies after that moment are kept.
                if (p.stop > System.currentTimeMillis()) {
                    futurePrograms.add(program);
                }
            }
            return futurePrograms;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Checks for an "ftyp" box with the "heic" brand, optionally followed by a "meta" box.
    public static boolean probeMp4Header(ExtractorInput input, boolean requireMeta) {
        // Walks the atoms through 8-byte headers. It returns false at end of input, for a size
        // smaller than the header, or when the first atom does not match.
        ParsableByteArray data = new ParsableByteArray(16);
        boolean isFirstAtom = true;
        while (true) {
            data.reset(8);
            if (!input.readFully(data.data, 0, 8, true)) {
                return false;
            }
            long atomSize = data.readUnsignedInt();
            int atomType = data.readInt();
            int headerBytes = 8;
            // A 32-bit size of 1 means a 64-bit size follows, so 8 more header bytes are read and
            // the header counts 16 bytes.
            if (atomSize == 1) {
                if (!input.readFully(data.data, 8, 8, true)) {
                    return false;
                }
                headerBytes = 16;
                // The two reads above left the position at the 64-bit size.
                atomSize = data.readLong();
            }
            if (atomSize < headerBytes) {
                return false;
            }
            int payloadSize = (int) (atomSize - headerBytes);
            if (isFirstAtom) {
                // The first atom must have the expected type and at least 8 payload bytes, enough
                // for the brand and the version field after it.
                if (atomType != 1718909296 || payloadSize < 8) {
                    return false;
                }
                data.reset(4);
                input.peekFully(data.data, 0, 4);
                // The brand is read with peekFully, so the input position stays at the start of
                // the payload.
                if (data.readInt() != 1751476579) {
                    return false;
                }
                if (requireMeta) {
                    // The brand was only peeked, so the whole payload is still to skip.
                    input.skipFully(payloadSize);
                    isFirstAtom = false;
                    continue;
                }
            } else if (atomType != 1836086884) {
                if (payloadSize != 0) {
                    input.skipFully(payloadSize);
                }
                continue;
            }
            return true;
        }
    }

    /**
     * Fetches a list through fetchCachedList, with TaskDispatcher instances 19, 25 and 26 as the
     * JSON parser, row writer and row parser.
     */
    public static List fetchCategories(String action, boolean forceRefresh) {
        return PortalUtils.fetchCachedList(action, forceRefresh, new TaskDispatcher(19),
                new TaskDispatcher(25), new TaskDispatcher(26));
    }

    /**
     * Resets the dialog's ping, download and upload labels, disables the rerun button and starts
     * the test on a new thread. Every view id must exist in the dialog's layout, or the setText
     * calls throw NullPointerException.
     */
    public static void startSpeedTest(Dialog dialog) {
        speedTestRun++;
        int currentRun = speedTestRun;

        TextView tvPing = (TextView) dialog.findViewById(R.id.tv_speedtest_ping);
        TextView tvDl = (TextView) dialog.findViewById(R.id.tv_speedtest_download);
        TextView tvUl = (TextView) dialog.findViewById(R.id.tv_speedtest_upload);
        TextView tvStatus = (TextView) dialog.findViewById(R.id.tv_speedtest_status);
        ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.pb_speedtest);
        View btnRerun = dialog.findViewById(R.id.btn_speedtest_rerun);

        tvPing.setText("-- ms");
        tvDl.setText("-- Mbps");
        tvUl.setText("-- Mbps");
        btnRerun.setEnabled(false);

        // The task receives the new run number along with all of the dialog's views.
        Thread t = new Thread(new SpeedTestTask(tvStatus, pb, currentRun,
                dialog, tvPing, tvDl, tvUl, btnRerun));
        t.start();
    }

    public static void logErrorIfFalse(String message, boolean condition) {
        if (condition) {
            return;
        }
        TaskDispatcher.throwIllegalArgument(message);
    }

    /**
     * Posts the callback to the main handler with its run number and dialog, so the UI work
     * happens on the main thread.
     */
    public static final void postDialogCallback(int run, Dialog dialog, Function0 action) {
        Runnable runnable = new SpeedTestResultTask(run, dialog, action);
        app.ui.BackgroundTasks.mainHandler.post(runnable);
    }

    public static void requireTrue(boolean condition) {
        if (condition) {
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Turns a Subtitle into CuesWithTiming events, starting at outputOptions.startTimeUs unless
     * that holds the unset sentinel. When outputAllCues is set, the events before the start follow
     * afterward.
     */
    public static void toCuesWithTiming(Subtitle subtitle, SubtitleParser.OutputOptions outputOptions,
                                        Consumer callback) {
        int startIndex;
        List startItems;
        if (outputOptions.startTimeUs == -9223372036854775807L) {
            startIndex = 0;
        } else {
            startIndex = subtitle.getNextEventTimeIndex(outputOptions.startTimeUs);
            if (startIndex == -1) {
                startIndex = subtitle.getEventTimeCount();
            }
            // If an event falls exactly on the start time, the index steps back so that this event
            // is emitted as a whole and not as a partial cue.
            if (startIndex > 0 && subtitle.getEventTime(startIndex - 1) == outputOptions.startTimeUs) {
                startIndex--;
            }
        }
        boolean startedInMiddleOfCue = false;
        if (outputOptions.startTimeUs != -9223372036854775807L &&
                startIndex < subtitle.getEventTimeCount()) {
            startItems = subtitle.getCues(outputOptions.startTimeUs);
            long firstEventTimeUs = subtitle.getEventTime(startIndex);
            // When the start lands inside a cue, only the part from the start to the next event is
            // emitted. Example: events at 0, 5 and 10 with start 7 emit (7, 3) first.
            if (!startItems.isEmpty() && outputOptions.startTimeUs < firstEventTimeUs) {
                callback.accept(new CuesWithTiming(outputOptions.startTimeUs, firstEventTimeUs -
                        outputOptions.startTimeUs, startItems));
                startedInMiddleOfCue = true;
            }
        }
        for (int i = startIndex; i < subtitle.getEventTimeCount(); i++) {
            PortalUtils.outputSubtitleEvent(subtitle, i, callback);
        }
        // With outputAllCues, the earlier events come next, then the part of the interrupted cue
        // before the start. In the example above, event 0 is emitted normally and then (5, 2)
        // covers the time from 5 to 7.
        if (outputOptions.outputAllCues) {
            int endBackwardIndex = startedInMiddleOfCue ? startIndex - 1 : startIndex;
            for (int i = 0; i < endBackwardIndex; i++) {
                PortalUtils.outputSubtitleEvent(subtitle, i, callback);
            }
            if (startedInMiddleOfCue) {
                List backwardItems = subtitle.getCues(outputOptions.startTimeUs);
                long backwardItemsStart = subtitle.getEventTime(endBackwardIndex);
                long backwardItemsDuration = outputOptions.startTimeUs -
                        subtitle.getEventTime(endBackwardIndex);
                callback.accept(new CuesWithTiming(backwardItemsStart,
                        backwardItemsDuration, backwardItems));
            }
        }
    }

    /**
     * Throws through TaskDispatcher.throwIllegalArgument with the template formatted by
     * lenientFormat, but only when the condition is false; the arguments are formatted on failure
     * only.
     */
    public static void checkArgumentInt(boolean condition, String template, int arg1) {
        if (condition) {
            return;
        }
        TaskDispatcher.throwIllegalArgument(Strings.lenientFormat(template, arg1));
    }

    public static void checkArgumentInts(boolean condition, String template, int a, int b) {
        if (condition) {
            return;
        }
        TaskDispatcher.throwIllegalArgument(Strings.lenientFormat(template, a, b));
    }

    /**
     * Waits for the response, reads the whole body and discards it, then closes the stream and
     * disconnects. If reading fails, the stream is closed with that error as the primary
     * exception.
     */
    public static void drainConnection(HttpURLConnection connection) throws IOException, IllegalAccessException, InvocationTargetException {
        connection.getResponseCode();
        InputStream stream = connection.getInputStream();
        try {
            stream.getClass();
            ByteStreamsKt.readBytes(stream);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(stream, error);
            }
        }
        stream.close();
        connection.disconnect();
    }

    public static void checkArgumentLong(boolean condition, String template, long value) {
        if (condition) {
            return;
        }
        TaskDispatcher.throwIllegalArgument(Strings.lenientFormat(template, value));
    }

    /**
     * Rejects buffers shorter than 32 bytes. OR-ing the length, 32 and length minus 32 is negative
     * exactly when one of them is. Example: length 20 gives 20 - 32 = -12, so it throws; length 32
     * passes.
     */
    public static void checkBufferBounds(byte[] buf) {
        int len = buf.length;
        int total = len | 32 | (len - 32);
        if (total < 0) {
            throw new IndexOutOfBoundsException(
                    "buf.length: " + buf.length + ", off: 0, len: 32");
        }
    }

    public static void checkArgumentLongs(boolean condition, String template, long a, long b) {
        if (condition) {
            return;
        }
        TaskDispatcher.throwIllegalArgument(Strings.lenientFormat(template, a, b));
    }

    public static void checkArgumentObject(boolean condition, String template, Object obj) {
        if (condition) {
            return;
        }
        TaskDispatcher.throwIllegalArgument(Strings.lenientFormat(template, obj));
    }

    public static void checkArgumentComparable(boolean condition, String template, Object low,
                                        Comparable high) {
        if (condition) {
            return;
        }
        TaskDispatcher.throwIllegalArgument(Strings.lenientFormat(template, low, high));
    }

    /**
     * Accepts 0 <= index < size; otherwise it throws IndexOutOfBoundsException with a message
     * naming the violated bound. A negative size goes to throwIllegalArgument.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String message;
            if (index >= 0) {
                if (size < 0) {
                    TaskDispatcher.throwIllegalArgument(
                            "negative size: " + size);
                    return;
                }
                message = Strings.lenientFormat(
                        "%s (%s) must be less than size (%s)", "index", index, size);
            } else {
                message = Strings.lenientFormat("%s (%s) must not be negative", "index", index);
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void checkNotNullMessage(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkNotNullReference(Reference ref) {
        ref.getClass();
    }

    /**
     * Position indexes may equal size, unlike element indexes. Example: index 3 with size 3 passes
     * here but fails checkElementIndex.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(indexErrorMessage(index, size, "index"));
        }
    }

    /**
     * The message names the first bound violated, in this order: start outside [0, size], end
     * outside [0, size], then end before start. Example: start 2, end 1, size 5 reports that the
     * end index is less than the start index.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(
                    (start < 0 || start > size)
                            ? indexErrorMessage(start, size, "start index")
                            : (end < 0 || end > size)
                            ? indexErrorMessage(end, size, "end index")
                            : Strings.lenientFormat(
                                    "end index (%s) must not be less than start index (%s)",
                                    end, start));
        }
    }

    public static void errorIfFalse(String message, boolean condition) {
        if (condition) {
            return;
        }
        TaskDispatcher.throwIllegalState(message);
    }

    /**
     * Hands failure to Fail.fail() without any message.
     */
    public static void requireState(boolean condition) {
        if (condition) {
            return;
        }
        Fail.fail();
    }

    /**
     * Five abstract hooks a subclass must implement, covering field writes and compare-and-set
     * operations on d.Waiter, d.Listener and d.AbstractResolvableFuture values; none of the static
     * helpers here call them.
     */
    public abstract void putNext(d.Waiter waiter, d.Waiter newValue);

    public abstract void putThread(d.Waiter waiter, Thread newValue);

    public abstract boolean casListeners(d.AbstractResolvableFuture future, d.Listener expect, d.Listener update);

    public abstract boolean casValue(d.AbstractResolvableFuture future, Object expect, Object update);

    public abstract boolean casWaiters(d.AbstractResolvableFuture future, d.Waiter expect, d.Waiter update);

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable is rethrown unchanged; callers
        // write throw before the call so the compiler sees the path end.
        throw (T) thrown;
    }
}
