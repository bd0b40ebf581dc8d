/*
 * Robolectric tests for DetailActivity in movie and series mode. Before each test the saved login
 * and the loaded catalogue are prepared, since the screen looks its id up in those lists. Saved
 * positions and durations in AppPrefs decide the play, resume and restart buttons. Every launched
 * player intent is taken from the shadow activity and checked. The helpers wait on the plot text
 * or the episode rows, because details and episodes load in the background.
 */
package tv.legend.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.legend.player.LoginActivityTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppPrefs;
import app.ui.Episode;
import standin.StandInServer;

/** The movie and series detail screen against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * A movie stream URL is the first portal's /movie/ path with the saved user name and password,
     * then the id and the container extension.
     */
    private static final String MOVIE_URL = StandInServer.FIRST_PORTAL + "/movie/mario/rossi123/";

    @Before
    public void setUp() {
        SearchActivityTest.login("mobile");
        SearchActivityTest.loadCatalogue();
    }

    private static ActivityController<DetailActivity> open(String id, boolean movie) {
        Intent intent = new Intent().putExtra("extra_id", id).putExtra("extra_movie", movie);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    /** Opens a movie and waits for its details (or their failure) to replace the loading text. */
    private static DetailActivity movie(String id) throws InterruptedException {
        DetailActivity activity = open(id, true).get();
        // The plot reads "Caricamento…" until the details load or fail, so any other text means
        // the screen has settled.
        waitFor(() -> !text(activity, R.id.tv_detail_plot).startsWith("Caricamento"));
        return activity;
    }

    /** Opens a series and waits for its episode rows (or the failure message). */
    private static ActivityController<DetailActivity> series(String id) throws InterruptedException {
        ActivityController<DetailActivity> controller = open(id, false);
        // One or more children means the episodes loaded, or the single failure row was added.
        waitFor(() -> controller.get().episodesLayout.getChildCount() > 0);
        return controller;
    }

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(ViewGroup group, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Id 0 reads each child itself as a TextView, as for the season tabs and the failure
            // row.
            out.add(((TextView) (id == 0 ? child : child.findViewById(id))).getText().toString());
        }
        return out;
    }

    private static Intent started(DetailActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void setLongs(Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            // Arguments come in key, Long pairs; an odd count throws at pairs[i + 1].
            AppPrefs.prefs.edit().putLong((String) pairs[i], (Long) pairs[i + 1]).commit();
        }
    }

    @Test
    public void movieOnTvShowsDetailsAndPlaysFromStart() throws Exception {
        AppPrefs.prefs.edit().putString("device_mode", "tv").putString("recent_movies", "1003,1001").commit();
        DetailActivity activity = movie("1001");
        assertEquals("La Grande Fuga", text(activity, R.id.tv_detail_title));
        assertEquals("DETTAGLI FILM", text(activity, R.id.tv_detail_header_title));
        assertEquals("Tre soldati tentano la fuga da un campo di prigionia.", text(activity, R.id.tv_detail_plot));
        // The info line joins genre, release date and duration with bullets; the duration uses the
        // hours:minutes:seconds form.
        assertEquals("Genere: Azione, Guerra • 1998-05-14 • 00:00:06", text(activity, R.id.tv_detail_info));
        assertEquals("Regia: Marco Lenti\nCast: Luca Neri, Anna Sole", text(activity, R.id.tv_detail_credits));
        assertEquals("▶  GUARDA ORA (PLAY)", text(activity, R.id.btn_detail_movie_play));
        // With no saved position there is nothing to restart, so the restart button stays hidden.
        assertEquals(View.GONE, activity.restartButton.getVisibility());

        activity.playButton.performClick();
        Intent play = started(activity);
        assertEquals(MOVIE_URL + "1001.mp4", play.getStringExtra("extra_stream_url"));
        assertEquals("La Grande Fuga", play.getStringExtra("extra_title"));
        assertEquals("movie_1001", play.getStringExtra("extra_progress_key"));
        assertEquals(0L, play.getLongExtra("extra_start_ms", -1));
        // Playing moves 1001 to the front of the recent list, and 1003 moves after it.
        assertEquals("1001,1003", AppPrefs.prefs.getString("recent_movies", null));
    }

    @Test
    public void movieResumesFromSavedPositionOrRestarts() throws Exception {
        // Positions and durations are in milliseconds and are keyed by "pos_" or "dur_" plus the
        // player's progress key.
        setLongs("pos_movie_1002", 65000L, "dur_movie_1002", 100000L, "pos_movie_1003", 96000L, "dur_movie_1003", 100000L);
        DetailActivity activity = movie("1002");
        // an empty cast leaves the director alone on the credits line
        assertEquals("Regia: Giulia Ferri", text(activity, R.id.tv_detail_credits));
        // 65 000 of 100 000 ms is partly watched, so the button offers to resume from there.
        assertEquals("▶  RIPRENDI DA " + AppPrefs.formatTime(65000), text(activity, R.id.btn_detail_movie_play));
        activity.playButton.performClick();
        Intent resume = started(activity);
        assertEquals(MOVIE_URL + "1002.mkv", resume.getStringExtra("extra_stream_url"));
        assertEquals(65000L, resume.getLongExtra("extra_start_ms", -1));
        assertEquals(View.VISIBLE, activity.restartButton.getVisibility());
        activity.restartButton.performClick();
        assertEquals(0L, started(activity).getLongExtra("extra_start_ms", -1));

        // watched to 96 %: plays again from the start; a movie without details keeps its list genre
        DetailActivity seen = movie("1003");
        // 96 000 of 100 000 ms counts as watched, so no resume is offered.
        assertEquals("▶  GUARDA ORA (PLAY)", text(seen, R.id.btn_detail_movie_play));
        seen.playButton.performClick();
        assertEquals(0L, started(seen).getLongExtra("extra_start_ms", -1));
        DetailActivity bare = movie("1004");
        assertEquals("Trama non disponibile.", text(bare, R.id.tv_detail_plot));
        // Without details the genre falls back to "Film", and only the duration follows it.
        assertEquals("Genere: Film • 00:00:04", text(bare, R.id.tv_detail_info));
        assertEquals(View.GONE, bare.creditsView.getVisibility());
    }

    @Test
    public void seriesSeasonsEpisodesAndResume() throws Exception {
        // series_last_501 names the last episode watched in series 501.
        AppPrefs.prefs.edit().putString("series_last_501", "50102").commit();
        setLongs("pos_ep_50101", 99000L, "dur_ep_50101", 100000L, "pos_ep_50102", 30000L, "dur_ep_50102", 100000L);
        DetailActivity activity = series("501").get();
        assertEquals("Le Strade di Napoli", text(activity, R.id.tv_detail_title));
        assertEquals("Una famiglia nei quartieri di Napoli, tra lavoro e segreti.", text(activity, R.id.tv_detail_plot));
        assertEquals("Cast: Ciro Esposito, Maria Russo", text(activity, R.id.tv_detail_credits));
        assertEquals(List.of("Stagione 1", "Stagione 2"), texts(activity.seasonsLayout, 0));
        assertEquals(List.of("Il ritorno", "La bottega", "Il patto"), texts(activity.episodesLayout, R.id.tv_episode_title));
        // At 99 % the row reads "Visto", a partial position gives a resume time, and an unwatched
        // episode shows only its season.
        assertEquals(List.of("Stagione 1 • ✓ Visto", "Stagione 1 • ▶ Riprendi da " + AppPrefs.formatTime(30000), "Stagione 1"),
                texts(activity.episodesLayout, R.id.tv_episode_info));

        // The button shows season and episode numbers counting from 1, so episode 50102 is St. 1 •
        // 2.
        assertEquals("▶  RIPRENDI St. 1 • 2 (" + AppPrefs.formatTime(30000) + ")", activity.resumeButton.getText().toString());
        activity.resumeButton.performClick();
        Intent resume = started(activity);
        // The index counts from 0 across the whole episode list, so the second episode is 1.
        assertEquals(1, resume.getIntExtra("extra_episode_index", -1));
        assertEquals(30000L, resume.getLongExtra("extra_start_ms", -1));
        assertEquals("501", PlayerActivity.seriesId);
        // The player gets the series id and the full episode list through static fields on
        // PlayerActivity.
        assertEquals("50102", ((Episode) ((List) PlayerActivity.episodes).get(1)).id);
        assertEquals("501", AppPrefs.prefs.getString("recent_series", null));
        // the "Riprendi da" row's own button resumes that episode too
        activity.episodesLayout.getChildAt(1).findViewById(R.id.btn_play_episode).performClick();
        assertEquals(30000L, started(activity).getLongExtra("extra_start_ms", -1));

        // another season's tab, then an episode's play button
        activity.seasonsLayout.getChildAt(1).performClick();
        assertEquals(List.of("Un anno dopo", "Il mare d'inverno"), texts(activity.episodesLayout, R.id.tv_episode_title));
        activity.episodesLayout.getChildAt(1).findViewById(R.id.btn_play_episode).performClick();
        Intent episode = started(activity);
        // Season 1 has three episodes, so season 2's second episode has index 3 + 1 = 4.
        assertEquals(4, episode.getIntExtra("extra_episode_index", -1));
        assertEquals(0L, episode.getLongExtra("extra_start_ms", -1));
    }

    @Test
    public void seriesButtonOffersNextOrContinue() throws Exception {
        AppPrefs.prefs.edit().putString("series_last_501", "50101").commit();
        setLongs("pos_ep_50101", 99000L, "dur_ep_50101", 100000L, "pos_ep_50103", 5000L);
        ActivityController<DetailActivity> controller = series("501");
        DetailActivity activity = controller.get();
        // The last episode watched, 50101, is finished, so the button offers the one after it.
        assertEquals("▶  PROSSIMO EPISODIO: St. 1 • 2", activity.resumeButton.getText().toString());
        activity.resumeButton.performClick();
        assertEquals(1, started(activity).getIntExtra("extra_episode_index", -1));

        // back from the player after a short look at episode 3
        AppPrefs.prefs.edit().putString("series_last_501", "50103").commit();
        // Pausing and resuming makes the screen read series_last_501 again.
        controller.pause().resume();
        assertEquals("▶  CONTINUA: St. 1 • 3", activity.resumeButton.getText().toString());
        activity.resumeButton.performClick();
        // 5000 ms with no saved duration shows "CONTINUA" but still starts from 0.
        assertEquals(0L, started(activity).getLongExtra("extra_start_ms", -1));

        // the last episode watched to the end: nothing to offer
        AppPrefs.prefs.edit().putString("series_last_501", "50202").commit();
        setLongs("pos_ep_50202", 3000L, "dur_ep_50202", 3000L);
        controller.pause().resume();
        // The last episode, watched to its full 3000 ms, leaves no next episode, so the button is
        // hidden.
        assertEquals(View.GONE, activity.resumeButton.getVisibility());
    }

    @Test
    public void unknownIdClosesAndBackFinishes() throws Exception {
        // 9999 is no movie, and 1001 is a movie but not a series, so both screens finish during
        // setup.
        assertTrue(open("9999", true).get().isFinishing());
        assertTrue(open("1001", false).get().isFinishing());
        DetailActivity activity = movie("1006");
        activity.findViewById(R.id.btn_detail_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoadsShowMessages() throws Exception {
        // With the first portal down, the movie keeps only its list genre and the series keeps the
        // catalogue's plot. finally brings the portal back so later tests are unaffected.
        StandInServer.setFirstPortalDown(true);
        try {
            DetailActivity movie = movie("1001");
            assertEquals("Trama non disponibile.", text(movie, R.id.tv_detail_plot));
            assertEquals("Genere: Azione, Guerra", text(movie, R.id.tv_detail_info));
            DetailActivity series = series("502").get();
            assertEquals(List.of("Impossibile caricare gli episodi."), texts(series.episodesLayout, 0));
            assertEquals("Indagini sul lago di Como.", text(series, R.id.tv_detail_plot));
        } finally {
            StandInServer.setFirstPortalDown(false);
        }
    }
}
