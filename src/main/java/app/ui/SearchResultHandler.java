/*
 * Renders search results on the search screen and also serves several media session callbacks.
 * invoke takes a search outcome, drops it when its number no longer matches the activity's, and
 * otherwise rebuilds the results area with up to three sections: live channels, movies and series,
 * each capped at 40 cards. accept waits on a session operation's future, maps success,
 * cancellation or failure to a SessionResult and sends it to the controller; run queues a session
 * task behind a player command; notifyDiscontinuity forwards a position jump to a listener.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.Log;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionImpl;
import androidx.media3.session.MediaSessionStub;
import androidx.media3.session.SessionResult;

import com.google.common.util.concurrent.ListenableFuture;

import f2.BoxedResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.data.TaskDispatcher2;
import app.iptv.portal.PortalUtils;
import core.SearchResults;
import tv.legend.player.R;
import tv.legend.player.SearchActivity;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * One class fills three callback roles and the player's listener event. What host, data and mode hold depends
 * on the constructor and on which method is called, and each method casts them to its own types.
 */
public final class SearchResultHandler implements Function1, MediaSessionStub.ControllerPlayerTask, Consumer {
    /**
     * The search number for invoke, the number passed to sendSessionResult alongside the result
     * for accept, the player command for run and the discontinuity reason for notifyDiscontinuity.
     */
    public final int mode;
    public final Object host;
    public final Object data;

    /**
     * Used for invoke: host is the SearchActivity, data the query text, and mode the search number
     * this result belongs to.
     */
    public SearchResultHandler(int mode, Object host, Object data) {
        this.mode = mode;
        this.host = host;
        this.data = data;
    }

    @Override
    public Object invoke(Object obj) {
        SearchActivity activity = (SearchActivity) this.host;
        String query = (String) this.data;
        BoxedResult result = (BoxedResult) obj;
        int current = activity.searchCount;
        // A result renders only while its mode still equals searchCount: a handler built with 3
        // does nothing once searchCount is 4, so an older reply arriving late cannot replace what
        // is shown.
        if (this.mode == current) {
            Object value = result.value;
            // A failed search replaces the "Ricerca in corso…" message with an error message.
            SearchResults results = (SearchResults) (value instanceof Result.Failure ? null : value);
            if (results == null) {
                activity.results.removeAllViews();
                activity.results.addView(activity.createMessageView("Ricerca non riuscita. Controlla la connessione e riprova."));
            } else {
                List resChannels = results.channels;
                List resMovies = results.movies;
                List resSeries = results.series;
                ViewGroup viewGroup = activity.results;
                // results must be initialized here; a null value throws the Kotlin
                // uninitialized-property exception.
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("results");
                    throw null;
                }
                // Old content, including any in-progress message, is cleared before the new
                // sections are added.
                viewGroup.removeAllViews();
                // With all three lists empty, a single message naming the query is shown instead
                // of sections.
                if (resChannels.isEmpty() && resMovies.isEmpty() && resSeries.isEmpty()) {
                    ViewGroup messageParent = activity.results;
                    if (messageParent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("results");
                        throw null;
                    }
                    messageParent.addView(activity.createMessageView("Nessun risultato per \"" + query + "\"."));
                } else {
                    if (!resChannels.isEmpty()) {
                        // The count is taken before the cap, so with 55 channels the section
                        // receives 55 as its count while holding 40 cards.
                        final int count = resChannels.size();
                        // At most 40 cards per section
                        Iterable limited = CollectionsKt.take(resChannels, 40);
                        // The capacity is the capped list's size, or 10 if it is not a Collection.
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(limited, 10));
                        for (final Channel ch : (Iterable<Channel>) limited) {
                            LinearLayout card = new LinearLayout(activity);
                            card.setOrientation(LinearLayout.VERTICAL);
                            card.setGravity(Gravity.CENTER);
                            card.setBackgroundResource(R.drawable.bg_card_selector);
                            card.setPadding(activity.toPixels(8), activity.toPixels(10), activity.toPixels(8), activity.toPixels(10));
                            card.setFocusable(true);
                            card.setClickable(true);
                            SharedPreferences sharedPreferences = AppPrefs.prefs;
                            if (sharedPreferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                throw null;
                            }
                            // Card width is 150 in tv mode and 118 otherwise, converted through
                            // toPixels; height is 112 in both modes.
                            int cardWidth = activity.toPixels(Intrinsics.areEqual(sharedPreferences.getString("device_mode", null), "tv") ? 150 : 118);
                            int cardHeight = activity.toPixels(112);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
                            layoutParams.setMargins(0, 0, activity.toPixels(10), 0);
                            card.setLayoutParams(layoutParams);
                            String logo = ch.logo;
                            String name = ch.name;
                            // A null or blank logo gets a text badge in place of an image, at the
                            // same 56 by 56 size.
                            if (logo == null || StringsKt.isBlank(logo)) {
                                TextView badge = new TextView(activity);
                                String initials;
                                if (name.length() >= 2) {
                                    // Locale.ROOT keeps the upper-casing independent of the device
                                    // language; "news 24" gives "NE", and a one-letter name gets
                                    // "HD".
                                    initials = name.substring(0, 2).toUpperCase(Locale.ROOT);
                                    initials.getClass();
                                } else {
                                    initials = "HD";
                                }
                                badge.setText(initials);
                                badge.setTextSize(18.0f);
                                badge.setTypeface(Typeface.DEFAULT_BOLD);
                                badge.setGravity(Gravity.CENTER);
                                badge.setTextColor(Color.parseColor("#FF8C00"));
                                int badgeSize = activity.toPixels(56);
                                badge.setLayoutParams(new LinearLayout.LayoutParams(badgeSize, activity.toPixels(56)));
                                card.addView(badge);
                            } else {
                                ImageView imageView = new ImageView(activity);
                                int logoSize = activity.toPixels(56);
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(logoSize, activity.toPixels(56)));
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                ImageLoader.load(ch.logo, imageView, 0, 120, 120);
                                card.addView(imageView);
                            }
                            TextView nameView = new TextView(activity);
                            nameView.setText(name);
                            nameView.setTextSize(12.0f);
                            nameView.setTypeface(Typeface.DEFAULT_BOLD);
                            nameView.setGravity(Gravity.CENTER);
                            nameView.setMaxLines(2);
                            nameView.setTextColor(Color.parseColor("#FBFAF9"));
                            nameView.setPadding(0, activity.toPixels(6), 0, 0);
                            card.addView(nameView);
                            // Action 3 lands in ClickActionListener's default branch, which either
                            // returns the channel id or opens the live player.
                            card.setOnClickListener(new ClickActionListener(activity, ch, 3));
                            arrayList.add(card);
                        }
                        // Sections are added in the order channels, movies, series, each only if
                        // its list is non-empty.
                        activity.addResultSection("\ud83d\udcfa DIRETTA", count, arrayList);
                    }
                    if (!resMovies.isEmpty()) {
                        int count = resMovies.size();
                        Iterable limited = CollectionsKt.take(resMovies, 40);
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(limited, 10));
                        for (final Movie m : (Iterable<Movie>) limited) {
                            String title = m.title;
                            String rating = m.rating;
                            String poster = m.poster;
                            String genre = m.genre;
                            // A movie with no genre shows "Film" on its card.
                            if (genre == null) {
                                genre = "Film";
                            }
                            // Each movie card's click is a TaskDispatcher2 of kind 9 holding the
                            // movie; series cards use kind 8.
                            arrayList.add(activity.buildMediaCard(title, rating, poster, genre, new TaskDispatcher2(9, activity, m)));
                        }
                        activity.addResultSection("\ud83c\udfac FILM", count, arrayList);
                    }
                    if (!resSeries.isEmpty()) {
                        int count = resSeries.size();
                        Iterable limited = CollectionsKt.take(resSeries, 40);
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(limited, 10));
                        for (final SeriesItem item : (Iterable<SeriesItem>) limited) {
                            String title = item.title;
                            String rating = item.rating;
                            String poster = item.poster;
                            String genre = item.genre;
                            if (genre == null) {
                                genre = "Serie TV";
                            }
                            arrayList.add(activity.buildMediaCard(title, rating, poster, genre, new TaskDispatcher2(8, activity, item)));
                        }
                        activity.addResultSection("\ud83c\udf7f SERIE", count, arrayList);
                    }
                }
            }
        }
        // Always returns Unit.INSTANCE, whether the result was rendered, dropped or empty.
        return Unit.INSTANCE;
    }

    @Override
    public void accept(Object obj) {
        MediaSessionImpl session = (MediaSessionImpl) this.host;
        MediaSession.ControllerInfo controller = (MediaSession.ControllerInfo) this.data;
        Future future = (ListenableFuture) obj;
        SessionResult result;
        // A completed future yields its result, which must not be null; the catch blocks turn
        // cancellation into code 1 and other failures into -1, or -6 when the cause is an
        // UnsupportedOperationException.
        try {
            // Future.get waits for the future to finish if it has not already.
            result = (SessionResult) future.get();
            PortalUtils.checkNotNullMessage(result, "SessionResult must not be null");
        } catch (CancellationException e) {
            Log.w("MediaSessionStub", "Session operation cancelled", e);
            result = new SessionResult(1);
        } catch (ExecutionException | InterruptedException e) {
            Log.w("MediaSessionStub", "Session operation failed", e);
            // An InterruptedException carries no cause unless one was set, so it maps to -1.
            result = new SessionResult(e.getCause() instanceof UnsupportedOperationException ? -6 : -1);
        }
        // Reached after success or any caught failure, so the controller gets a result in each of
        // those cases.
        MediaSessionStub.sendSessionResult(session, controller, this.mode, result);
    }

    @Override
    public void run(MediaSession.ControllerInfo controller, int sequence) {
        MediaSessionStub stub = (MediaSessionStub) this.host;
        MediaSessionStub.SessionTask callback = (MediaSessionStub.SessionTask) this.data;
        // Forwards the stored callback with this.mode as the player command, together with the
        // controller and sequence the caller supplies.
        stub.queueSessionTaskWithPlayerCommand(controller, sequence, this.mode, callback);
    }

    /**
     * Used for accept: host is the session and data the controller the result is sent for.
     */
    public SearchResultHandler(MediaSessionImpl host, MediaSession.ControllerInfo data, int mode) {
        this.host = host;
        this.data = data;
        this.mode = mode;
    }

    /**
     * Used for run: host is the stub and data the callback handed to queueSessionTaskWithPlayerCommand.
     */
    public SearchResultHandler(MediaSessionStub host, int mode, MediaSessionStub.SessionTask data) {
        this.host = host;
        this.mode = mode;
        this.data = data;
    }

    /** The player's listener event: tells the listener of a position discontinuity. */
    public void notifyDiscontinuity(Object obj) {
        // For this event host and data hold the old and new positions, and mode holds the reason.
        Player.PositionInfo oldPosition = (Player.PositionInfo) this.host;
        Player.PositionInfo newPosition = (Player.PositionInfo) this.data;
        Player.Listener listener = (Player.Listener) obj;
        int reason = this.mode;
        // Both listener overloads are called, the reason-only one first, so a listener that
        // overrides either one is notified.
        listener.onPositionDiscontinuity(reason);
        listener.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }
}
