/*
 * Shows a detail screen for one movie or series, chosen by the id and kind passed in the intent
 * extras and looked up in StreamRepository's loaded lists; the activity finishes if no item
 * matches. onCreate picks the orientation and layout from the "device_mode" preference, binds
 * views, fills in the title, rating, genre and poster, and starts BackgroundTasks.runAsync with
 * helpers that receive both this activity and the item. Series episodes are kept in the episodes
 * field, and refreshEpisodes and updateResumeButton draw season tabs, episode rows and a resume
 * button from it using the "pos_"/"dur_" progress pairs stored in AppPrefs. playMovie and
 * playEpisode move the item to the front of a capped recent list and then start PlayerActivity.
 */
package tv.legend.player;

import app.data.AccountSession;
import app.data.IndexedAction;
import app.data.TaskDispatcher2;

import app.ui.AppPrefs;
import app.ui.BackgroundTasks;
import app.ui.DetailButtonClickListener;
import app.ui.DetailFocusTask;
import app.ui.DispatchRunnable;
import app.ui.Episode;
import app.ui.EpisodeClickListener;
import app.ui.ImageLoader;
import app.ui.Movie;
import app.ui.Portal;
import app.ui.ResumeClickListener;
import app.ui.SeasonClickListener;
import app.ui.SeriesItem;
import app.ui.StreamRepository;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import app.iptv.portal.PortalUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class DetailActivity extends Activity {
    public static final int zeroValue;
    /**
     * Taken from "extra_id", with "" when the extra is missing; used to find the item and to build
     * the "series_last_" key.
     */
    public String contentId = "";
    public boolean isMovie = true;
    public Movie movie;
    public SeriesItem series;
    /**
     * Declared as Object but cast to Iterable, Collection and List of Episode everywhere, so any
     * value assigned here must be a List of Episode; it starts as an empty list.
     */
    public Object episodes = CollectionsKt.emptyList();
    /**
     * -1 means no season has been chosen yet. updateResumeButton replaces it with the last-watched
     * episode's season, and refreshEpisodes falls back to the first available season.
     */
    public int selectedSeason = -1;

    /**
     * Looked up after setContentView; the two layouts need not contain every view, so most uses
     * check for null first.
     */
    public TextView titleView;
    public TextView ratingView;
    public TextView infoView;
    public TextView creditsView;
    public TextView plotView;
    public Button playButton;
    public Button restartButton;
    public Button resumeButton;
    public LinearLayout seasonsLayout;
    public LinearLayout episodesLayout;

    static {
        zeroValue = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String extraId = getIntent().getStringExtra("extra_id");
        contentId = extraId == null ? "" : extraId;
        isMovie = getIntent().getBooleanExtra("extra_movie", true);

        // AppPrefs.prefs must already be initialized; each read below throws
        // UninitializedPropertyAccessException otherwise.
        SharedPreferences prefs = AppPrefs.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String deviceMode = prefs.getString("device_mode", null);
        // Landscape on TV, sensor landscape on a tablet, portrait elsewhere
        if (Intrinsics.areEqual(deviceMode, "tv")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            SharedPreferences modePrefs = AppPrefs.prefs;
            if (modePrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            String mode = modePrefs.getString("device_mode", null);
            setRequestedOrientation(Intrinsics.areEqual(mode, "tablet") ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        SharedPreferences fullscreenPrefs = AppPrefs.prefs;
        if (fullscreenPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Fullscreen is applied only in "tv" mode, and onResume applies it again.
        String mode = fullscreenPrefs.getString("device_mode", null);
        if (Intrinsics.areEqual(mode, "tv")) {
            PortalUtils.enableFullscreen(this);
        }

        int layoutId;
        // Only a movie shown in "tv" mode gets activity_detail_movie; series and every other mode
        // use activity_detail.
        if (isMovie) {
            SharedPreferences layoutPrefs = AppPrefs.prefs;
            if (layoutPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            layoutId = Intrinsics.areEqual(layoutPrefs.getString("device_mode", null), "tv")
                    ? R.layout.activity_detail_movie : R.layout.activity_detail;
        } else {
            layoutId = R.layout.activity_detail;
        }
        // Must come before any findViewById call below, because those views belong to this layout.
        setContentView(layoutId);

        titleView = (TextView) findViewById(R.id.tv_detail_title);
        ratingView = (TextView) findViewById(R.id.tv_detail_rating);
        infoView = (TextView) findViewById(R.id.tv_detail_info);
        creditsView = (TextView) findViewById(R.id.tv_detail_credits);
        plotView = (TextView) findViewById(R.id.tv_detail_plot);
        playButton = (Button) findViewById(R.id.btn_detail_movie_play);
        restartButton = (Button) findViewById(R.id.btn_detail_movie_restart);
        resumeButton = (Button) findViewById(R.id.btn_detail_series_resume);
        seasonsLayout = (LinearLayout) findViewById(R.id.layout_detail_seasons);
        episodesLayout = (LinearLayout) findViewById(R.id.layout_detail_episodes_list);

        View btnDetailBack = findViewById(R.id.btn_detail_back);
        btnDetailBack.setOnClickListener(new DetailButtonClickListener(this, 0));

        String posterUrl;
        String ratingStr;
        String genreStr;

        if (isMovie) {
            // Linear search that keeps the first movie whose id equals contentId; when there is
            // none the activity finishes and returns, leaving movie null.
            Iterator it = StreamRepository.vodStreams.iterator();
            Object found = null;
            while (it.hasNext()) {
                Object next = it.next();
                if (Intrinsics.areEqual(((Movie) next).id, contentId)) {
                    found = next;
                    break;
                }
            }
            Movie foundMovie = (Movie) found;
            if (foundMovie == null) {
                finish();
                return;
            }
            movie = foundMovie;
            // Unlike the other views, a missing title view raises an exception instead of being
            // skipped.
            TextView titleTv = titleView;
            if (titleTv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                throw null;
            }
            titleTv.setText(foundMovie.title);
            posterUrl = foundMovie.poster;
            ratingStr = foundMovie.rating;
            genreStr = foundMovie.genre;
            TextView headerTitle = (TextView) findViewById(R.id.tv_detail_header_title);
            if (headerTitle != null) headerTitle.setText("DETTAGLI FILM");
            TextView categoryTv = (TextView) findViewById(R.id.tv_detail_category);
            if (categoryTv != null) categoryTv.setText("FILM ON DEMAND");
            View seriesContainer = findViewById(R.id.layout_detail_series_container);
            if (seriesContainer != null) seriesContainer.setVisibility(View.GONE);
            if (playButton != null) playButton.setVisibility(View.VISIBLE);
            View playBtn = playButton;
            // The index passed to DetailButtonClickListener (0 for back, 1 for play, 2 for
            // restart) is what distinguishes the three handlers.
            if (playBtn != null) playBtn.setOnClickListener(new DetailButtonClickListener(this, 1));
            View restartBtn = restartButton;
            if (restartBtn != null) restartBtn.setOnClickListener(new DetailButtonClickListener(this, 2));
            // Placeholder text shown while the background load started below is running.
            if (plotView != null) plotView.setText("Caricamento sinossi e trama in corso...");

            // Movies pass indices 2 and 4 to the two helpers, while series pass 3 and 3.
            BackgroundTasks.runAsync(
                this,
                new IndexedAction(2, foundMovie),
                new TaskDispatcher2(4, this, foundMovie)
            );
        } else {
            // Same first-match search as for movies, but over seriesStreams.
            Iterator iterator = StreamRepository.seriesStreams.iterator();
            Object found = null;
            while (true) {
                if (!iterator.hasNext()) break;
                Object item = iterator.next();
                Object seriesItem = item;
                if (Intrinsics.areEqual(((SeriesItem) item).id, contentId)) {
                    found = seriesItem;
                    break;
                }
            }
            SeriesItem foundSeries = (SeriesItem) found;
            if (foundSeries == null) {
                finish();
                return;
            }
            series = foundSeries;
            TextView titleTv = titleView;
            if (titleTv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                throw null;
            }
            titleTv.setText(foundSeries.title);
            posterUrl = foundSeries.poster;
            ratingStr = foundSeries.rating;
            genreStr = foundSeries.genre;
            TextView headerTitle = (TextView) findViewById(R.id.tv_detail_header_title);
            if (headerTitle != null) headerTitle.setText("DETTAGLI SERIE TV");
            TextView categoryTv = (TextView) findViewById(R.id.tv_detail_category);
            if (categoryTv != null) categoryTv.setText("SERIE TV");
            // Series hide both movie buttons and show the seasons and episodes container instead.
            View playBtn = playButton;
            if (playBtn != null) playBtn.setVisibility(View.GONE);
            View restartBtn = restartButton;
            if (restartBtn != null) restartBtn.setVisibility(View.GONE);
            View seriesContainer = findViewById(R.id.layout_detail_series_container);
            if (seriesContainer != null) seriesContainer.setVisibility(View.VISIBLE);
            if (plotView != null) {
                TextView plotTv = plotView;
                String foundPlot = foundSeries.plot;
                // A plot already present on the series item is shown right away; otherwise the
                // same placeholder as for movies is used.
                String displayPlot = foundPlot != null ? foundPlot : "Caricamento sinossi e trama in corso...";
                plotTv.setText(displayPlot);
            }

            BackgroundTasks.runAsync(
                this,
                new IndexedAction(3, foundSeries),
                new TaskDispatcher2(3, this, foundSeries)
            );
        }

        // Only the exact string "★ N/D" hides the rating; any other value, including null, is set
        // as the text.
        if (Intrinsics.areEqual(ratingStr, "★ N/D")) {
            if (ratingView != null) ratingView.setVisibility(View.GONE);
        } else {
            TextView ratingTv = ratingView;
            if (ratingTv != null) ratingTv.setText(ratingStr);
        }

        String categoryText = isMovie ? "Film" : "Serie TV";
        // Rating and runtime are passed as null, so the line reads "Genere: " followed by the
        // genre, or "Film" / "Serie TV" when the genre is null or blank.
        setGenreInfo(categoryText, genreStr, null, null);

        View ivDetailPoster = findViewById(R.id.iv_detail_poster);

        ImageLoader.load(posterUrl, (ImageView) ivDetailPoster, R.drawable.banner, 400, 600);
    }

    /**
     * Builds "Genere: X", appending " • rating" and " • runtime" only when each is non-blank. For
     * example ("Film", "  ", "7.1", null) gives "Genere: Film • 7.1". Nothing is shown if infoView
     * is null.
     */
    public final void setGenreInfo(String fallbackCategory, String genre, String rating, String runtime) {
        StringBuilder sb = new StringBuilder("Genere: ");
        String category = fallbackCategory;
        if (genre != null) {
            String genreStr = StringsKt.isBlank(genre) ? null : genre;
            if (genreStr != null) category = genreStr;
        }
        sb.append(category);
        String cleanRating = rating;
        if (cleanRating != null) {
            String rStr = StringsKt.isBlank(cleanRating) ? null : cleanRating;
            if (rStr != null) {
                sb.append(" • ").append(rStr);
            }
        }
        String cleanRuntime = runtime;
        if (cleanRuntime != null) {
            String runtimeStr = StringsKt.isBlank(cleanRuntime) ? null : cleanRuntime;
            if (runtimeStr != null) {
                sb.append(" • ").append(runtimeStr);
            }
        }
        TextView tv = infoView;
        if (tv != null) {
            tv.setText(sb.toString());
        }
    }

    /**
     * Director and cast each appear only when non-blank; the newline is added only when both are
     * present. With neither, the view is hidden.
     */
    public final void setCredits(String director, String cast) {
        // Without a credits view nothing is built at all.
        TextView tv = creditsView;
        if (tv == null) return;
        StringBuilder sb = new StringBuilder();
        String cleanDirector = director;
        if (cleanDirector != null) {
            String dStr = StringsKt.isBlank(cleanDirector) ? null : cleanDirector;
            if (dStr != null) {
                sb.append("Regia: ").append(dStr);
            }
        }
        String cleanCast = cast;
        if (cleanCast != null) {
            String cStr = StringsKt.isBlank(cleanCast) ? null : cleanCast;
            if (cStr != null) {
                if (sb.length() > 0) sb.append("\n");
                sb.append("Cast: ").append(cStr);
            }
        }
        // Example: (null, "A, B") gives "Cast: A, B" with the view visible.
        tv.setText(sb);
        tv.setVisibility(sb.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public final void refreshEpisodes() {
        // Without a seasons layout, the episode rows are not redrawn either.
        if (seasonsLayout == null) return;
        seasonsLayout.removeAllViews();

        Object episodesList = episodes;
        // Collects each episode's season in list order. The LinkedHashSet removes duplicates but
        // keeps the order of first appearance, so tabs are not sorted: seasons [2, 2, 1, 2]
        // produce tabs 2 and 1.
        ArrayList seasonList = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) episodesList, 10));
        Iterator it = ((Iterable) episodesList).iterator();
        while (it.hasNext()) {
            Object next = it.next();
            seasonList.add(((Episode) next).season);
        }
        List<Integer> availableSeasons = CollectionsKt.toList(new LinkedHashSet(seasonList));

        if (availableSeasons.isEmpty()) {
            // The seasons layout is already empty here, so only the episode list is cleared and
            // given the message.
            LinearLayout layout = episodesLayout;
            if (layout != null) layout.removeAllViews();
            if (episodesLayout != null) episodesLayout.addView(createMessageView("Nessun episodio trovato per questa stagione."));
            return;
        }

        // A selection that is still valid is kept; -1, or a season that is no longer present,
        // becomes the first tab.
        if (!availableSeasons.contains(selectedSeason)) {
            selectedSeason = ((Number) CollectionsKt.first(availableSeasons)).intValue();
        }

        // Converts dp to pixels: at density 2.0 the horizontal padding is 28 px and the vertical
        // padding is 16 px. The vertical value is also used as the right margin between tabs.
        float density = getResources().getDisplayMetrics().density;
        int horizontalPadding = Math.round(14 * density);
        int verticalPadding = Math.round(8 * density);

        for (Object obj : availableSeasons) {
            int seasonNum = ((Number) obj).intValue();
            TextView tab = new TextView(this);
            tab.setText("Stagione " + seasonNum);
            tab.setTextSize(13.0f);
            tab.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            tab.setFocusable(true);
            boolean isSelected = seasonNum == selectedSeason;
            tab.setTextColor(Color.parseColor(isSelected ? "#130F0E" : "#D9D4D3"));
            tab.setBackgroundResource(isSelected ? R.drawable.bg_pill_active : R.drawable.bg_pill_inactive);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, verticalPadding, 0);
            tab.setLayoutParams(lp);

            // The listener receives the season number, the tab layout and the season list, so it
            // can change the selection without recomputing them.
            tab.setOnClickListener(new SeasonClickListener(this, seasonNum, seasonsLayout, availableSeasons));
            seasonsLayout.addView(tab);
        }

        // If there is no episodes layout, the tabs are still drawn but no rows are built.
        if (episodesLayout == null) return;
        episodesLayout.removeAllViews();

        Object targetEpisodesList = episodes;
        // Keeps only the selected season's episodes, in their original list order.
        List targetEpisodes = new ArrayList();
        Iterator epIt = ((Iterable) targetEpisodesList).iterator();
        while (epIt.hasNext()) {
            Object next = epIt.next();
            Object entry = next;
            if (((Episode) next).season == selectedSeason) {
                targetEpisodes.add(entry);
            }
        }

        if (targetEpisodes.isEmpty()) {
            episodesLayout.addView(createMessageView("Nessun episodio trovato per questa stagione."));
            return;
        }

        Iterator geIt = targetEpisodes.iterator();
        while (geIt.hasNext()) {
            Object next = geIt.next();
            Episode episode = (Episode) next;
            // Inflated without attaching (false), so the row is added only once, after it has been
            // filled in.
            View inflated = LayoutInflater.from(this).inflate(R.layout.item_detail_episode, episodesLayout, false);

            TextView tvNum = (TextView) inflated.findViewById(R.id.tv_episode_number);
            int targetEpNum = episode.episodeNumber;
            int szNum = episode.season;
            tvNum.setText(String.valueOf(targetEpNum));

            TextView tvTitle = (TextView) inflated.findViewById(R.id.tv_episode_title);
            tvTitle.setText(episode.title);

            TextView tvInfo = (TextView) inflated.findViewById(R.id.tv_episode_info);
            String epId = episode.id;
            // Progress for an episode is stored under "pos_ep_<id>" and "dur_ep_<id>"; missing
            // keys read as 0.
            String epKeyPrefix = "ep_" + epId;
            SharedPreferences posPrefs = AppPrefs.prefs;
            if (posPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            long pos = posPrefs.getLong("pos_" + epKeyPrefix, 0L);
            SharedPreferences durPrefs = AppPrefs.prefs;
            if (durPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            long dur = durPrefs.getLong("dur_" + epKeyPrefix, 0L);

            Ref.LongRef resumePosition = new Ref.LongRef();
            // Resume is offered only from 10000 ms onward and only when AppPrefs.isWatched(pos, dur) is false;
            // smaller positions fall through as if unwatched.
            if (pos >= 10000L && !AppPrefs.isWatched(pos, dur)) {
                StringBuilder sb = new StringBuilder("Stagione ");
                sb.append(szNum).append(" • ▶ Riprendi da ").append(AppPrefs.formatTime(pos));
                tvInfo.setText(sb.toString());
                tvInfo.setTextColor(Color.parseColor("#FF8C00"));
                // element is set only in this branch; the other branches leave the LongRef
                // at its defaults.
                resumePosition.element = pos;
            } else if (dur > 0 && pos >= (95 * dur) / 100) {
                // 95% watched counts as seen
                tvInfo.setText("Stagione " + szNum + " • ✓ Visto");
                tvInfo.setTextColor(Color.parseColor("#10B981"));
            } else {
                // The plot is appended only when it is non-null; otherwise the row shows just the
                // season.
                String plot = episode.plot;
                StringBuilder sb = new StringBuilder("Stagione ").append(szNum);
                if (plot != null) {
                    sb.append(" • ").append(plot);
                }
                tvInfo.setText(sb.toString());
                tvInfo.setTextColor(Color.parseColor("#ABA3A1"));
            }

            // One listener, which holds the episode and the LongRef, serves both the whole row and
            // its play button.
            EpisodeClickListener listener = new EpisodeClickListener(this, episode, resumePosition);
            inflated.setOnClickListener(listener);

            View btnPlay = inflated.findViewById(R.id.btn_play_episode);
            btnPlay.setOnClickListener(listener);

            episodesLayout.addView(inflated);
        }
    }

    public final TextView createMessageView(String text) {
        TextView messageView = new TextView(this);
        messageView.setText(text);
        messageView.setTextColor(Color.parseColor("#ABA3A1"));
        // Padding here is in raw pixels, not scaled by density like the season tabs.
        messageView.setPadding(0, 16, 0, 16);
        return messageView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs = AppPrefs.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String mode = prefs.getString("device_mode", null);
        if (Intrinsics.areEqual(mode, "tv")) {
            PortalUtils.enableFullscreen(this);
        }

        // Movie labels are recomputed on every resume, so progress saved by the player shows up
        // when the user returns.
        if (isMovie) {
            Movie movie = this.movie;
            // movie is null when onCreate found no match, and then the labels are left as they
            // are.
            if (movie != null) {
                String mKey = "movie_" + movie.id;
                SharedPreferences posPrefs = AppPrefs.prefs;
                if (posPrefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                long pos = posPrefs.getLong("pos_" + mKey, 0L);
                SharedPreferences durPrefs = AppPrefs.prefs;
                if (durPrefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                long dur = durPrefs.getLong("dur_" + mKey, 0L);

                // Same 10000 ms rule as the episode rows; the restart button is visible only
                // while a resume label is shown.
                if (pos >= 10000L && !AppPrefs.isWatched(pos, dur)) {
                    TextView pt = playButton;
                    if (pt != null) {
                        StringBuilder sb = new StringBuilder("▶  RIPRENDI DA ");
                        sb.append(AppPrefs.formatTime(pos));
                        pt.setText(sb.toString());
                    }
                    View btNew = restartButton;
                    if (btNew != null) btNew.setVisibility(View.VISIBLE);
                } else {
                    TextView pt = playButton;
                    if (pt != null) pt.setText("▶  GUARDA ORA (PLAY)");
                    View btNew = restartButton;
                    if (btNew != null) btNew.setVisibility(View.GONE);
                }
            }

            SharedPreferences modePrefs = AppPrefs.prefs;
            if (modePrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            String mMode = modePrefs.getString("device_mode", null);
            if (Intrinsics.areEqual(mMode, "tv")) {
                View pb = playButton;
                if (pb != null) {
                    // Posting queues the focus task on the button's message queue, so it runs
                    // after the current UI work has finished.
                    pb.post(new DetailFocusTask(this, 0));
                }
            }
        } else {
            // Nothing is drawn while the episode list is still empty.
            Collection targetEps = (Collection) episodes;
            if (!targetEps.isEmpty()) {
                // Must run before refreshEpisodes: it may set selectedSeason from the last-watched
                // episode, which refreshEpisodes then keeps instead of falling back to the first
                // season.
                updateResumeButton(false);
                refreshEpisodes();
            }
        }
    }

    /**
     * With forceResume false playback starts at 0; with true it starts at the saved position
     * unless that position is at or past 95% of a known duration.
     */
    public final void playMovie(boolean forceResume) {
        try {
            Movie mov = this.movie;
            if (mov != null) {
                String movId = mov.id;
                // getClass serves only as a null check and throws NullPointerException when id is
                // null.
                movId.getClass();
                List updatedIds = CollectionsKt.listOf(movId);

                SharedPreferences prefsRecent = AppPrefs.prefs;
                if (prefsRecent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                String recentOrder = prefsRecent.getString("recent_movies", "");
                if (recentOrder == null) recentOrder = "";
                // The recent list is a comma-separated id string. The current id is removed from
                // it, put in front, and the result is cut to 60 entries; for example "b,a,c"
                // becomes "a,b,c" when "a" is played.
                List existingIds = StreamRepository.splitCsv(recentOrder);

                List filteredExisting = new ArrayList();
                for (Object idItem : existingIds) {
                    if (!Intrinsics.areEqual((String) idItem, movId)) {
                        filteredExisting.add(idItem);
                    }
                }
                // Most recent first, capped at 60 entries
                String newOrderStr = CollectionsKt.joinToString(
                    CollectionsKt.take(CollectionsKt.plus(updatedIds, filteredExisting), 60),
                    ",", "", "", -1, "...", null
                );

                SharedPreferences prefsRecentApply = AppPrefs.prefs;
                if (prefsRecentApply == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // apply() saves the edit in the background and does not report failures.
                prefsRecentApply.edit().putString("recent_movies", newOrderStr).apply();

                String progressKey = "movie_" + mov.id;
                long startMs = 0L;
                if (forceResume) {
                    SharedPreferences posPrefs = AppPrefs.prefs;
                    if (posPrefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    long pos = posPrefs.getLong("pos_" + progressKey, 0L);
                    SharedPreferences durPrefs = AppPrefs.prefs;
                    if (durPrefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    long dur = durPrefs.getLong("dur_" + progressKey, 0L);
                    // Example: dur 6000000 gives a threshold of 5700000, so pos 5800000 starts at
                    // 0 while pos 1200000 resumes there. An unknown duration (0) always resumes.
                    if (dur <= 0 || pos < ((95 * dur) / 100)) {
                        SharedPreferences resumePrefs = AppPrefs.prefs;
                        if (resumePrefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        startMs = resumePrefs.getLong("pos_" + progressKey, 0L);
                    }
                }

                Intent playerIntent = new Intent(this, PlayerActivity.class);
                // A session must exist, since getClass throws on null; its portal is cast to
                // Portal.
                AccountSession s = PortalUtils.session;
                s.getClass();
                Portal p = (Portal) s.portal;

                StringBuilder sb = new StringBuilder();
                // The result is "<portal url>/movie/<user>/<password>/<id>.<extension>". Only the
                // user name and password are URL-encoded, using UTF-8; the id and extension are
                // inserted as they are.
                sb.append(p.url).append("/movie/").append(URLEncoder.encode((String) s.username, "UTF-8"))
                  .append("/").append(URLEncoder.encode((String) s.password, "UTF-8"))
                  .append("/").append(mov.id).append(".").append(mov.extension);

                startActivity(playerIntent
                        .putExtra("extra_stream_url", sb.toString())
                        .putExtra("extra_title", mov.title)
                        .putExtra("extra_subtitle", "Film")
                        .putExtra("extra_progress_key", progressKey)
                        .putExtra("extra_start_ms", startMs));
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws by itself, so the outer throw only marks the end of control flow;
            // checked exceptions such as the one declared by URLEncoder.encode pass through
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Does nothing, including no update to the recent list, when there is no series or index is
     * outside the episode list.
     */
    public final void playEpisode(int index, long startMs) {
        SeriesItem series = this.series;
        if (series != null) {
            String seriesId = series.id;
            int epSize = ((Collection) episodes).size();
            if (index >= 0 && index < epSize) {
                seriesId.getClass();
                List updatedIds = CollectionsKt.listOf(seriesId);

                SharedPreferences prefsRecent = AppPrefs.prefs;
                if (prefsRecent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Same front-insert, dedupe and 60-entry cap as for movies, stored under
                // "recent_series".
                String recentOrder = prefsRecent.getString("recent_series", "");
                if (recentOrder == null) recentOrder = "";
                List existingIds = StreamRepository.splitCsv(recentOrder);

                List filteredExisting = new ArrayList();
                for (Object idItem : existingIds) {
                    if (!Intrinsics.areEqual((String) idItem, seriesId)) {
                        filteredExisting.add(idItem);
                    }
                }
                String newOrderStr = CollectionsKt.joinToString(
                    CollectionsKt.take(CollectionsKt.plus(updatedIds, filteredExisting), 60),
                    ",", "", "", -1, "...", null
                );

                SharedPreferences prefsRecentApply = AppPrefs.prefs;
                if (prefsRecentApply == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                prefsRecentApply.edit().putString("recent_series", newOrderStr).apply();

                // The episode list, series id and title are handed to PlayerActivity through its
                // static fields; the intent carries only the index and the start position.
                PlayerActivity.episodes = episodes;
                PlayerActivity.seriesId = seriesId;
                String sTitle = series.title;
                // Throws NullPointerException if the series title is null.
                sTitle.getClass();
                PlayerActivity.seriesTitle = sTitle;

                Intent intent = new Intent(this, PlayerActivity.class)
                        .putExtra("extra_episode_index", index)
                        .putExtra("extra_start_ms", startMs);
                startActivity(intent);
            }
        }
    }

    public final void updateResumeButton(boolean requestFocus) {
        Button btn = resumeButton;
        if (btn == null) return;

        // Holds the id of the series' last-watched episode. With no stored id nothing matches and
        // the button is hidden.
        String sKey = "series_last_" + contentId;
        SharedPreferences prefs = AppPrefs.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String lastWatchedId = prefs.getString(sKey, null);

        List episodeList = (List) episodes;
        int targetIndex = -1;
        int idx = 0;
        // Linear search that takes the first episode whose id matches.
        for (Object obj : episodeList) {
            if (((Episode) obj).id.equals(lastWatchedId)) {
                targetIndex = idx;
                break;
            }
            idx++;
        }

        if (targetIndex < 0) {
            btn.setVisibility(View.GONE);
            return;
        }

        Episode watchedEp = (Episode) episodeList.get(targetIndex);
        String wId = watchedEp.id;
        int wEp = watchedEp.episodeNumber;

        String epKeyPrefix = "ep_" + wId;
        SharedPreferences posPrefs = AppPrefs.prefs;
        if (posPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        long pos = posPrefs.getLong("pos_" + epKeyPrefix, 0L);
        SharedPreferences durPrefs = AppPrefs.prefs;
        if (durPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        long dur = durPrefs.getLong("dur_" + epKeyPrefix, 0L);

        String label = "";
        long resumeMs = 0L;

        // A finished episode moves the target to the next entry in list order, which may belong to
        // the next season. Resume starts at 0, and when the finished episode is the last entry
        // (for example index 4 of 5) the button is hidden.
        if (AppPrefs.isWatched(pos, dur)) {
            // Last episode was finished: offer the next one
            int nextIdx = targetIndex + 1;
            if (nextIdx >= ((List) episodes).size()) {
                btn.setVisibility(View.GONE);
                return;
            } else {
                Episode nextEp = (Episode) ((List) episodes).get(nextIdx);
                int nSeason = nextEp.season;
                int nEp = nextEp.episodeNumber;
                label = "▶  PROSSIMO EPISODIO: St. " + nSeason + " • " + nEp;
                targetIndex = nextIdx;
            }
        } else {
            int wSeason = watchedEp.season;
            // The same 10000 ms rule as the episode rows: below it the button offers "CONTINUA"
            // from the start.
            if (pos >= 10000L) {
                StringBuilder sb = new StringBuilder("▶  RIPRENDI St. ");
                sb.append(wSeason).append(" • ").append(wEp)
                  .append(" (").append(AppPrefs.formatTime(pos)).append(")");
                label = sb.toString();
                resumeMs = pos;
            } else {
                StringBuilder sb = new StringBuilder("▶  CONTINUA: St. ");
                sb.append(wSeason).append(" • ").append(wEp);
                label = sb.toString();
                resumeMs = 0L;
            }
        }

        // Only fills an unset selection, so the first refreshEpisodes after this opens the target
        // episode's season and a season the user already picked is kept.
        if (selectedSeason < 0) {
            selectedSeason = ((Episode) ((List) episodes).get(targetIndex)).season;
        }

        btn.setText(label);
        btn.setVisibility(View.VISIBLE);

        int finalTargetIndex = targetIndex;
        long resumeMsFinal = resumeMs;
        // The listener receives the final index, which may have moved to the next episode, and the
        // start position.
        btn.setOnClickListener(new ResumeClickListener(this, finalTargetIndex, resumeMsFinal));

        if (requestFocus) {
            // Focus is posted only on request; onResume passes false.
            btn.post(new DispatchRunnable(0, btn));
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
