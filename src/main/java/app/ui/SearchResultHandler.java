package app.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.data.TaskDispatcher2;
import app.iptv.portal.PortalUtils;
import collections.CollectionUtils;
import collections.Collections2;
import common.ListenerCallback;
import common.Logger2;
import common.SessionCallback;
import core.SearchResults;
import futures.ResultStream;
import player.PlayerConfig;
import runtime.Checks;
import session.IndexHolder;
import session.MediaItem;
import session.MediaSession;
import session.MediaSessionCallback;
import session.ResultCallback;
import session.SessionStub;
import text.StringUtils;
import tv.legend.player.R;
import tv.legend.player.SearchActivity;

/**
 * One class fills four callback roles. What host, data and mode hold depends on the constructor
 * and on which interface method is called, and each method casts them to its own types.
 */
public final class SearchResultHandler implements l2.b_2, SessionCallback, ResultCallback, ListenerCallback {
    public final int mode;
    public final Object host;
    public final Object data;

    /**
     * Used for a_4: host is the SearchActivity, data the query text, and mode the search number
     * this result belongs to.
     */
    public SearchResultHandler(int mode, Object host, Object data) {
        this.mode = mode;
        this.host = host;
        this.data = data;
    }

    @Override
    public Object a_4(Object obj) {
        LinearLayout linearLayout;
        SearchActivity activity = (SearchActivity) this.host;
        String query = (String) this.data;
        f2.d_2 it = (f2.d_2) obj;
        int i = activity.searchCount;
        // Only a result whose mode still equals activity.searchCount is rendered. A response for
        // an older search is dropped, so it cannot overwrite newer results.
        if (this.mode == i) {
            Object obj2 = it.g;
            // A failed search replaces the "Ricerca in corso…" message with an error message.
            SearchResults results = (SearchResults) (obj2 instanceof f2.c_2 ? null : obj2);
            if (results == null) {
                activity.results.removeAllViews();
                activity.results.addView(activity.createMessageView("Ricerca non riuscita. Controlla la connessione e riprova."));
            } else {
                List resChannels = results.channels;
                List resMovies = results.movies;
                List resSeries = results.series;
                ViewGroup viewGroup = activity.results;
                if (viewGroup == null) {
                    Checks.throwUninitialized("results");
                    throw null;
                }
                // Old results are cleared only once a usable result for the current search has
                // arrived.
                viewGroup.removeAllViews();
                if (resChannels.isEmpty() && resMovies.isEmpty() && resSeries.isEmpty()) {
                    ViewGroup viewGroup2 = activity.results;
                    if (viewGroup2 == null) {
                        Checks.throwUninitialized("results");
                        throw null;
                    }
                    viewGroup2.addView(activity.createMessageView("Nessun risultato per \"" + query + "\"."));
                } else {
                    if (!resChannels.isEmpty()) {
                        // The count is taken before take(40), so the section gets the full total.
                        // For example, 75 matching channels give a count of 75 with 40 cards.
                        final int count = resChannels.size();
                        // At most 40 cards per section
                        Iterable limited = CollectionUtils.take(40, resChannels);
                        ArrayList arrayList = new ArrayList(Collections2.sizeOrDefault(limited));
                        for (final Channel ch : (Iterable<Channel>) limited) {
                            LinearLayout linearLayout2 = new LinearLayout(activity);
                            linearLayout2.setOrientation(1);
                            linearLayout2.setGravity(17);
                            linearLayout2.setBackgroundResource(R.drawable.bg_card_selector);
                            linearLayout2.setPadding(activity.toPixels(8), activity.toPixels(10), activity.toPixels(8), activity.toPixels(10));
                            linearLayout2.setFocusable(true);
                            linearLayout2.setClickable(true);
                            // Preferences must be initialized before results arrive; otherwise
                            // this throws.
                            SharedPreferences sharedPreferences = AppPrefs.prefs;
                            if (sharedPreferences == null) {
                                Checks.throwUninitialized("prefs");
                                throw null;
                            }
                            // Cards are wider when device_mode is "tv" (150 against 118 before
                            // toPixels). A missing preference counts as non-tv.
                            int pixels = activity.toPixels(Checks.areEqual(sharedPreferences.getString("device_mode", null), "tv") ? 150 : 118);
                            int pixels2 = activity.toPixels(112);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pixels, pixels2);
                            layoutParams.setMargins(0, 0, activity.toPixels(10), 0);
                            linearLayout2.setLayoutParams(layoutParams);
                            String str = ch.logo;
                            String str2 = ch.name;
                            // A null or blank logo falls back to a text badge in place of an
                            // image.
                            if (str == null || StringUtils.isBlank(str)) {
                                TextView textView2 = new TextView(activity);
                                String initials;
                                // Locale.ROOT keeps the badge independent of the device language.
                                // For example, "rai 1" gives "RA". Names shorter than two
                                // characters get "HD".
                                if (str2.length() >= 2) {
                                    initials = str2.substring(0, 2).toUpperCase(Locale.ROOT);
                                    initials.getClass();
                                } else {
                                    initials = "HD";
                                }
                                textView2.setText(initials);
                                textView2.setTextSize(18.0f);
                                textView2.setTypeface(Typeface.DEFAULT_BOLD);
                                textView2.setGravity(17);
                                textView2.setTextColor(Color.parseColor("#FF8C00"));
                                int pixels3 = activity.toPixels(56);
                                // Both branches set linearLayout, so the name label and click
                                // handler below attach to the same card.
                                linearLayout = linearLayout2;
                                textView2.setLayoutParams(new LinearLayout.LayoutParams(pixels3, activity.toPixels(56)));
                                linearLayout.addView(textView2);
                            } else {
                                ImageView imageView = new ImageView(activity);
                                int pixels4 = activity.toPixels(56);
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(pixels4, activity.toPixels(56)));
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                Handler handler = ImageLoader.mainHandler;
                                ImageLoader.load(ch.logo, imageView, 0, 120, 120);
                                linearLayout2.addView(imageView);
                                linearLayout = linearLayout2;
                            }
                            TextView textView3 = new TextView(activity);
                            textView3.setText(str2);
                            textView3.setTextSize(12.0f);
                            textView3.setTypeface(Typeface.DEFAULT_BOLD);
                            textView3.setGravity(17);
                            textView3.setMaxLines(2);
                            textView3.setTextColor(Color.parseColor("#FBFAF9"));
                            textView3.setPadding(0, activity.toPixels(6), 0, 0);
                            linearLayout.addView(textView3);
                            // Action 3 reaches ClickActionListener's default branch, which expects
                            // a SearchActivity target and a Channel payload.
                            linearLayout.setOnClickListener(new ClickActionListener(activity, ch, 3));
                            arrayList.add(linearLayout);
                        }
                        activity.addResultSection("\ud83d\udcfa DIRETTA", count, arrayList);
                    }
                    if (!resMovies.isEmpty()) {
                        int count = resMovies.size();
                        Iterable limited = CollectionUtils.take(40, resMovies);
                        ArrayList arrayList = new ArrayList(Collections2.sizeOrDefault(limited));
                        for (final Movie m : (Iterable<Movie>) limited) {
                            String str = m.title;
                            String str2 = m.rating;
                            String str3 = m.poster;
                            String str4 = m.genre;
                            // A missing genre is shown as "Film", and for series below as "Serie
                            // TV".
                            if (str4 == null) {
                                str4 = "Film";
                            }
                            arrayList.add(activity.buildMediaCard(str, str2, str3, str4, new TaskDispatcher2(9, activity, m)));
                        }
                        activity.addResultSection("\ud83c\udfac FILM", count, arrayList);
                    }
                    if (!resSeries.isEmpty()) {
                        int count = resSeries.size();
                        Iterable limited = CollectionUtils.take(40, resSeries);
                        ArrayList arrayList = new ArrayList(Collections2.sizeOrDefault(limited));
                        for (final SeriesItem item : (Iterable<SeriesItem>) limited) {
                            String str = item.title;
                            String str2 = item.rating;
                            String str3 = item.poster;
                            String str4 = item.genre;
                            if (str4 == null) {
                                str4 = "Serie TV";
                            }
                            arrayList.add(activity.buildMediaCard(str, str2, str3, str4, new TaskDispatcher2(8, activity, item)));
                        }
                        activity.addResultSection("\ud83c\udf7f SERIE", count, arrayList);
                    }
                }
            }
        }
        // Always returns EmptyResult, whether the result was rendered, dropped or empty.
        return f2.f_2.a;
    }

    @Override
    public void accept(Object obj) {
        MediaSession session = (MediaSession) this.host;
        MediaItem item = (MediaItem) this.data;
        Future future = (ResultStream) obj;
        IndexHolder result;
        try {
            result = (IndexHolder) future.get();
            PortalUtils.checkNotNullMessage(result, "SessionResult must not be null");
        } catch (CancellationException e) {
            // A cancelled operation is reported with code 1.
            Logger2.warn("MediaSessionStub", "Session operation cancelled", e);
            result = new IndexHolder(1);
        } catch (ExecutionException | InterruptedException e) {
            Logger2.warn("MediaSessionStub", "Session operation failed", e);
            // A failure caused by UnsupportedOperationException maps to -6; any other failure maps
            // to -1. An interrupt normally has no cause, so it gives -1.
            result = new IndexHolder(e.getCause() instanceof UnsupportedOperationException ? -6 : -1);
        }
        SessionStub.sendResult(session, item, this.mode, result);
    }

    @Override
    public void run(MediaItem mediaItem, int i) {
        SessionStub stub = (SessionStub) this.host;
        MediaSessionCallback callback = (MediaSessionCallback) this.data;
        stub.dispatch(mediaItem, i, this.mode, callback);
    }

    /**
     * Used for accept: host is the session and data the item the result is sent for.
     */
    public SearchResultHandler(MediaSession host, MediaItem data, int mode) {
        this.host = host;
        this.data = data;
        this.mode = mode;
    }

    /**
     * Used for run: host is the stub and data the callback handed to dispatch.
     */
    public SearchResultHandler(SessionStub host, int mode, MediaSessionCallback data) {
        this.host = host;
        this.mode = mode;
        this.data = data;
    }

    @Override
    public void invoke(Object obj) {
        PlayerConfig player = (PlayerConfig) this.host;
        PlayerConfig config = (PlayerConfig) this.data;
        j.c1_2 listener = (j.c1_2) obj;
        int i = this.mode;
        listener.onDiscontinuity(i);
        listener.onPositionsChanged(player, config, i);
    }
}
