/*
 * Instances serve as small callbacks for Guava, Media3 and Kotlin APIs, and the int given to the
 * constructor picks which body runs inside each interface method. apply maps metadata entries to
 * class names, media periods to lists of track types, and track groups to their type. invoke()
 * rejoins presence, reauthenticates periodically, logs in from stored credentials with retries, or
 * preloads every content type. invoke(Object) converts between portal JSON, flat string rows and
 * the Movie, SeriesItem, Channel, Category, Episode and Cue values. getDecoderInfos and accept
 * behave the same for every idx.
 */
package app.data;

import app.iptv.portal.PortalUtils;
import app.ui.AppException;
import app.ui.AudioMimeTypes;
import app.ui.Category;
import app.ui.Channel;
import app.ui.CredentialsException;
import app.ui.Episode;
import app.ui.HttpStatusException;
import app.ui.LoginCancelled;
import app.ui.LoginFailure;
import app.ui.LoginSuccess;
import app.ui.Movie;
import app.ui.PanelLoader;
import app.ui.Portal;
import app.ui.Presence;
import app.ui.SeriesItem;
import app.ui.StreamRepository;
import app.ui.ContentType;

import android.content.SharedPreferences;
import android.os.Handler;

import androidx.media3.common.Metadata;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.MediaPeriod;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.net.HttpURLConnection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * One object can be handed to several unrelated APIs. The caller must pick an idx that matches the
 * interface method it calls, because each method switches only over its own cases and sends any
 * other idx to its default branch.
 */
public final class TaskDispatcher implements Function, Consumer, MediaCodecSelector, Function0, Function1 {
    /**
     * Final, so an instance keeps one behaviour for its whole lifetime.
     */
    public final int idx;

    public TaskDispatcher(int idx) {
        this.idx = idx;
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    @Override
    public final Object apply(Object obj) {
        // Only 0 and 1 are named here. Every other idx, including the 3 that case 1 creates for
        // its inner mapping, treats the input as a TrackGroup.
        switch (this.idx) {
            case 0:
                Metadata.Entry entry = (Metadata.Entry) obj;
                return entry.getClass().getSimpleName();
            case 1:
                // Lists.transform gives a lazy view that calls the idx 3 instance for each group,
                // and copyOf materialises it. For a period with one video and one audio group, the
                // result is the two track type ints in that order.
                return ImmutableList.copyOf(Lists.transform(((MediaPeriod) obj).getTrackGroups().trackGroups, new TaskDispatcher(3)));
            default:
                return ((TrackGroup) obj).type;
        }
    }

    /**
     * It ignores idx and releases the response held by the given ValuePair, so the pair's response
     * must be non-null.
     */
    @Override
    public final void accept(Object obj) {
        ((ValuePair) obj).response.release();
    }

    @Override
    public final Object invoke() {
        // Any Throwable from the branches, including the InterruptedException from Thread.sleep in
        // case 7, is rethrown unchanged, because Function0.invoke declares no checked exceptions.
        try {
            switch (this.idx) {
                // With a token, it posts a join and restarts the heartbeat. Without a token, it
                // restarts the heartbeat only when an account is set. FALSE comes back only on a
                // 409 conflict, which also clears the token.
                case 5: {
                    Handler handler = Presence.workerHandler;
                    String token = Presence.presenceToken;
                    if (token == null) {
                        if (Presence.account != null) {
                            // Removing the callbacks before posting leaves at most one queued
                            // heartbeat from this path, so repeated rejoins do not stack
                            // heartbeats.
                            handler.removeCallbacks(Presence.heartbeatTask);
                            handler.post(Presence.heartbeatTask);
                            return Boolean.TRUE;
                        }
                    } else {
                        // A null status is handled like any code other than 409, so the heartbeat
                        // is still restarted.
                        Integer status = Presence.postRequest("join", token);
                        if (status != null) {
                            int code = status.intValue();
                            if (code == HttpURLConnection.HTTP_CONFLICT) {
                                Presence.presenceToken = null;
                                return Boolean.FALSE;
                            }
                        }
                        handler.removeCallbacks(Presence.heartbeatTask);
                        handler.post(Presence.heartbeatTask);
                    }
                    // Also reached when both the token and the account are null; in that case
                    // nothing is scheduled, yet TRUE is returned.
                    return Boolean.TRUE;
                }
                // Reauthenticates at most once per 600000 ms (ten minutes), measured against
                // AppPrefs.lastReauthAt. It returns TRUE only when the refreshed session has a
                // different portal URL.
                case 6: {
                    AccountSession accountSession = PortalUtils.session;
                    if (accountSession != null
                            && System.currentTimeMillis() - app.ui.AppPrefs.lastReauthAt >= 600000L) {
                        // The stamp is written before authenticating, so a failed attempt also
                        // waits the full ten minutes before the next one.
                        app.ui.AppPrefs.lastReauthAt = System.currentTimeMillis();
                        try {
                            String username = (String) accountSession.username;
                            String password = (String) accountSession.password;
                            String portalUrl = ((Portal) accountSession.portal).url;
                            // Authenticates against a freshly loaded portal list and passes the
                            // current portal URL in the same position where case 7 passes the
                            // stored portal.
                            AccountSession refreshed = PortalUtils.authenticatePortals(PanelLoader.SECOND_INSTANCE.load(), username, password, portalUrl);
                            String refreshedUrl = ((Portal) refreshed.portal).url;
                            if (!refreshedUrl.equals(((Portal) accountSession.portal).url)) {
                                // A different portal leaves cached files and loaded streams stale,
                                // so they are cleared before the new session is saved.
                                PortalUtils.deleteCachedFiles();
                                StreamRepository.reset();
                                app.ui.AppPrefs.saveSession(refreshed);
                                return Boolean.TRUE;
                            }
                            // The same portal keeps the session read at the start, so lists still
                            // loading under it are not dropped as another session's.
                            PortalUtils.session = accountSession;
                            return Boolean.FALSE;
                        } catch (Exception ignored) {
                            // On any failure, the session read at the start is written back into
                            // PortalUtils.session and control falls through to return FALSE.
                            PortalUtils.session = accountSession;
                        }
                    }
                    return Boolean.FALSE;
                }
                case 7: {
                    SharedPreferences prefs = app.ui.AppPrefs.prefs;
                    // Each read of AppPrefs.prefs is checked for null. A null raises Kotlin's
                    // uninitialized-property exception, so the following throw null is never
                    // reached.
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    String username = prefs.getString("username", null);
                    // A missing username or password returns a LoginFailure with an empty message,
                    // without any authentication attempt.
                    if (username == null) {
                        return new LoginFailure("");
                    }
                    SharedPreferences passwordPrefs = app.ui.AppPrefs.prefs;
                    if (passwordPrefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    String password = passwordPrefs.getString("password", null);
                    if (password == null) {
                        return new LoginFailure("");
                    }
                    PortalList portals;
                    Exception lastError;
                    try {
                        portals = app.ui.AppPrefs.loadPortalList();
                        lastError = null;
                    } catch (Exception e) {
                        // If the portal list cannot be loaded, the login fails at once with
                        // AppPrefs's message for that error and is not retried.
                        return new LoginFailure(app.ui.AppPrefs.panelErrorMessage(e));
                    }
                    // Up to three attempts run, with a 2000 ms sleep before the second and third,
                    // which adds at most four seconds. Success, cancellation and
                    // CredentialsException return at once; any other exception is kept in
                    // lastError and the next attempt runs.
                    for (int attempt = 0; attempt < 3; attempt++) {
                        if (attempt > 0) {
                            Thread.sleep(2000L);
                        }
                        try {
                            // Only the first attempt prefers the last used portal.
                            String portal = null;
                            if (attempt == 0) {
                                SharedPreferences portalPrefs = app.ui.AppPrefs.prefs;
                                if (portalPrefs == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                    throw null;
                                }
                                portal = portalPrefs.getString("portal", null);
                            }
                            AccountSession session = PortalUtils.authenticatePortals(portals, username, password, portal);
                            boolean joined = true;
                            try {
                                // An exception from Presence.join counts as joined, so a presence
                                // error does not block login; only an explicit false cancels it.
                                joined = Presence.join((String) session.username);
                            } catch (Exception ignored) {
                            }
                            if (!joined) {
                                // When the join is refused, the session is cleared and
                                // LoginCancelled is returned without saving anything.
                                PortalUtils.session = null;
                                return LoginCancelled.INSTANCE;
                            }
                            // The session is persisted only after the presence join succeeded or
                            // threw.
                            app.ui.AppPrefs.saveSession(session);
                            return LoginSuccess.INSTANCE;
                        } catch (CredentialsException e) {
                            return new LoginFailure("Nessun server ha accettato l'account in questo momento. Riprova tra poco.");
                        } catch (Exception e) {
                            lastError = e;
                        }
                    }
                    // After three non-credential failures, the message depends on the last error.
                    // An AppException whose cause is an HttpStatusException gives the
                    // server-refused text; any other error gives the no-portal-reachable text.
                    AppException appError = lastError instanceof AppException ? (AppException) lastError : null;
                    return new LoginFailure(((appError != null ? appError.getCause() : null) instanceof HttpStatusException) ? "Il server ha rifiutato l'accesso in questo momento. Riprova tra poco." : "Nessun portale è raggiungibile. Controlla la connessione.");
                }
                case 8:
                    // Loads each ContentType in turn. A failure for one type is swallowed so that
                    // the remaining types still load.
                    for (ContentType streamType : ContentType.values()) {
                        try {
                            StreamRepository.ensureLoaded(streamType, false);
                        } catch (Exception ignored) {
                        }
                    }
                    return Unit.INSTANCE;
                // idx 13 does nothing and returns Unit.
                case 13:
                    return Unit.INSTANCE;
                default:
                    // Same loading as case 8. It runs for every idx not listed above, including
                    // the indexes used with the other interfaces.
                    for (ContentType streamType : ContentType.values()) {
                        try {
                            StreamRepository.ensureLoaded(streamType, false);
                        } catch (Exception ignored) {
                        }
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Fallbacks shared by both Movie builders: 0 for an added time that cannot be parsed, and
        // mp4 for an empty extension.
        long defaultAdded = 0;
        String defaultExtension = "mp4";
        // The cases fall into groups: single-field getters, JSON parsers (19, 20, 27), encoders
        // into String arrays (21, 25, 28), and decoders from string lists (22, 26, default). Each
        // encoder writes fields in the order its decoder reads them.
        switch (this.idx) {
            case 9: {
                Movie movie = (Movie) obj;
                return movie.title;
            }
            case 10: {
                SeriesItem series = (SeriesItem) obj;
                return series.title;
            }
            case 14: {
                CharSequence text = ((Cue) obj).text;
                // A cue without text yields an empty string instead of null.
                return text == null ? "" : text;
            }
            case 16: {
                Channel channel = (Channel) obj;
                return channel.name;
            }
            case 17: {
                Movie movie = (Movie) obj;
                return movie.title;
            }
            case 18: {
                SeriesItem series = (SeriesItem) obj;
                return series.title;
            }
            case 19: {
                JSONObject json = (JSONObject) obj;
                // optString gives an empty string for a missing key, so an absent id or name
                // becomes "" rather than null.
                String id = json.optString("category_id");
                String rawName = json.optString("category_name");
                String name = StringsKt.trim(rawName).toString();
                return new Category(id, name);
            }
            case 20: {
                JSONObject json = (JSONObject) obj;
                String id = json.optString("stream_id");
                String rawName = json.optString("name");
                String name = StringsKt.trim(rawName).toString();
                String logo = json.optString("stream_icon");
                // Only values that start with http are kept as the logo, so an empty or relative
                // value becomes null. https values also pass this check.
                if (!logo.startsWith("http")) {
                    logo = null;
                }
                String categoryId = json.optString("category_id");
                String epgId = json.optString("epg_channel_id");
                // The literal text "null" is treated the same as a value for which StringsKt.isBlank
                // holds.
                return new Channel(id, name, logo, categoryId, (!StringsKt.isBlank(epgId) && !epgId.equals("null")) ? epgId : null);
            }
            case 21: {
                Channel channel = (Channel) obj;
                // Five fields in the positions idx 22 reads back. The logo and epgId may be null
                // here, while idx 22 treats an empty string in those positions as null.
                return new String[]{channel.id, channel.name, channel.logo, channel.categoryId, channel.epgId};
            }
            case 22: {
                List row = (List) obj;
                String id = (String) row.get(0);
                String name = (String) row.get(1);
                String logo = (String) row.get(2);
                // An empty logo maps back to null.
                String logoOrNull = logo.length() <= 0 ? null : logo;
                String categoryId = (String) row.get(3);
                String epgId = (String) row.get(4);
                if (epgId.length() <= 0) {
                    epgId = null;
                }
                return new Channel(id, name, logoOrNull, categoryId, epgId);
            }
            case 23: {
                Episode entry = (Episode) obj;
                return entry.title;
            }
            case 24: {
                Episode entry = (Episode) obj;
                return entry.id;
            }
            case 25: {
                Category category = (Category) obj;
                // Two-element encoding, read back by idx 26 in the same order.
                return new String[]{category.id, category.name};
            }
            case 26: {
                List row = (List) obj;
                return new Category((String) row.get(0), (String) row.get(1));
            }
            case 27: {
                JSONObject json = (JSONObject) obj;
                String id = json.optString("stream_id");
                String rawName = json.optString("name");
                String title = StringsKt.trim(rawName).toString();
                String posterUrl = json.optString("stream_icon");
                if (!posterUrl.startsWith("http")) {
                    posterUrl = null;
                }
                String ratingRaw = json.optString("rating");
                String rating = PortalUtils.formatRating(ratingRaw);
                String movieCat = json.optString("category_id");
                String extension = json.optString("container_extension");
                if (StringsKt.isBlank(extension)) {
                    extension = defaultExtension;
                }
                String addedStr = json.optString("added");
                // toLongOrNull also rejects text with a sign-free decimal or spaces; for example,
                // "12.5" gives null and then 0.
                Long ts = StringsKt.toLongOrNull(addedStr);
                // When StringsKt.toLongOrNull gives null, added falls back to 0.
                long added = ts != null ? ts.longValue() : defaultAdded;
                String genre = json.optString("genre");
                // genre gets the same blank-or-literal-"null" check that idx 20 applies to epgId.
                return new Movie(added, id, title, posterUrl, rating, movieCat, extension, (!StringsKt.isBlank(genre) && !genre.equals("null")) ? genre : null);
            }
            case 28: {
                Movie movie = (Movie) obj;
                // added is written with String.valueOf so that the default branch can parse it
                // back. The eight fields are in the order that branch reads them.
                return new String[]{movie.id, movie.title, movie.poster, movie.rating, movie.categoryId, movie.extension, String.valueOf(movie.added), movie.genre};
            }
            default: {
                List row = (List) obj;
                String id = (String) row.get(0);
                String title = (String) row.get(1);
                String posterUrl = (String) row.get(2);
                String poster = posterUrl.length() > 0 ? posterUrl : null;
                String rating = (String) row.get(3);
                String movieCat = (String) row.get(4);
                CharSequence extensionText = (CharSequence) row.get(5);
                // An empty extension falls back to mp4, as in the JSON path. The cast requires the
                // stored value to be a String.
                String extension = extensionText.length() != 0 ? (String) extensionText : defaultExtension;
                String addedStr = (String) row.get(6);
                Long ts = StringsKt.toLongOrNull(addedStr);
                long added = ts != null ? ts.longValue() : defaultAdded;
                String genre = (String) row.get(7);
                // Only an empty genre becomes null here; the literal "null" is not checked in this
                // path.
                return new Movie(added, id, title, poster, rating, movieCat, extension, genre.length() > 0 ? genre : null);
            }
        }
    }

    @Override
    public final List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        // Audio MIME types skip the MediaCodecUtil.getDecoderInfos lookup and get an empty list instead.
        if (AudioMimeTypes.AUDIO_MIME_TYPES.contains(mimeType)) {
            return CollectionsKt.emptyList();
        }
        // Other MIME types go to MediaCodecUtil unchanged, and its DecoderQueryException
        // propagates to the caller.
        return MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling);
    }

    // Rethrows checked exceptions (such as the InterruptedException from Thread.sleep) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...); the method
        // never returns.
        throw (T) thrown;
    }
}
