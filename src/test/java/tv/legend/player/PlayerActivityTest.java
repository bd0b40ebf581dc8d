/*
 * Runs PlayerActivity under Robolectric against StandInServer and checks playback, the controls,
 * overlay timing, fit mode, the track dialog, subtitles, saved progress, series episodes, retry
 * backoff and invalid input. setUp starts the server, clears AppPrefs and installs a session
 * before any activity is built. Every activity is built through start, which records its
 * controller so tearDown can take each one to destroyed and then drain the main looper. Time moves
 * only through the paused main looper: idle runs tasks that are due, and advance moves the clock,
 * which lets delays be checked to the millisecond. waitFor is used where the player reaches a
 * state asynchronously.
 */
package tv.legend.player;

import static tv.legend.player.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.AccountSession;
import app.iptv.portal.PortalUtils;
import app.ui.AppPrefs;
import app.ui.Episode;
import app.ui.Portal;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Most tests play this stream. Its duration is asserted as 6000 ms, which is why a 15 s skip
     * clamps at either end.
     */
    private static final String MOVIE = StandInServer.FIRST_PORTAL + "/movie/mario/rossi123/1001.mp4"; // 6 s

    /**
     * Controllers in the order they were started. A test that winds one down itself must remove it
     * from this list, otherwise tearDown would pause and destroy it a second time.
     */
    private final List<ActivityController<PlayerActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // The server has to be up before the session below points at its portal.
        StandInServer.start();
        // commit is synchronous, so saved positions, fit mode and series keys from an earlier test
        // are gone before the activity reads AppPrefs.
        AppPrefs.prefs.edit().clear().commit();
        PortalUtils.session = new AccountSession(new Portal(StandInServer.FIRST_PORTAL), "mario", "rossi123");
    }

    @After
    public void tearDown() throws Exception {
        // One test takes the first portal down. Clearing the flag here means the next test starts
        // with a portal that answers.
        StandInServer.setFirstPortalDown(false);
        for (ActivityController<PlayerActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        // Runs the work that the lifecycle calls posted to the main looper.
        idle();
    }

    private PlayerActivity start(Intent intent) {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent);
        started.add(controller);
        // setup takes the activity through create, start and resume, so its views and player exist
        // when this returns.
        return controller.setup().get();
    }

    private PlayerActivity startMovie(String url, long startMs) {
        // The progress key decides which prefs keys hold saved progress. For "movie_1001" they are
        // "pos_movie_1001" and "dur_movie_1001", as the progress test reads them.
        return start(new Intent().putExtra("extra_stream_url", url).putExtra("extra_title", "La Grande Fuga")
                .putExtra("extra_progress_key", "movie_1001").putExtra("extra_start_ms", startMs));
    }

    private PlayerActivity startReady(String url, long startMs) {
        PlayerActivity activity = startMovie(url, startMs);
        // Polls until the player reports playing, so the caller starts from a loaded stream with a
        // known duration.
        waitFor(() -> activity.playback.player.isPlaying());
        return activity;
    }

    private static void idle() {
        // Runs every task already due without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        // Moves the paused looper's clock forward by ms and runs each delayed task that falls due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void key(PlayerActivity activity, int code, int action) {
        // The last argument is the repeat count. Here it is always 0, a first press; the held-key
        // test builds its own event with repeat 1.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, action, code, 0));
    }

    private static String text(PlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsAMovieWithDurationPositionAndPlayPauseLabel() {
        PlayerActivity activity = startMovie(MOVIE, 0L);
        // The overlay is shown as soon as the activity starts, before the stream plays.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_player_overlay).getVisibility());
        assertEquals("La Grande Fuga", text(activity, R.id.tv_player_title));
        assertEquals("Legend Player", text(activity, R.id.tv_player_subtitle));
        waitFor(() -> activity.playback.player.isPlaying());
        assertEquals(6000L, activity.playback.player.getDuration());
        assertEquals("⏸", activity.playPauseButton.getText().toString());
        assertEquals(View.GONE, activity.bufferingProgress.getVisibility());

        // Frames drawn while the activity starts move the clock a little, so positions are relative.
        long start = activity.playback.player.getCurrentPosition();
        advance(2600);
        // The player position follows the looper clock exactly. For example, if start is 120, the
        // position is 2720 after advancing 2600 ms.
        assertEquals(start + 2600, activity.playback.player.getCurrentPosition());
        // The time label drops the milliseconds, so about 2.6 s reads "0:02".
        assertEquals("0:02", text(activity, R.id.tv_player_current_time));
        assertEquals("0:06", text(activity, R.id.tv_player_total_time));
        // The seek bar counts in milliseconds, so the position has to be at least 2000.
        assertTrue(activity.progressSeekBar.getProgress() >= 2000);

        activity.playPauseButton.performClick();
        assertEquals("▶", activity.playPauseButton.getText().toString());
        advance(1500);
        // While paused, 1500 ms of clock leave the position unchanged.
        assertEquals(start + 2600, activity.playback.player.getCurrentPosition());
        // The media play/pause key toggles the same state as the button.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertEquals("⏸", activity.playPauseButton.getText().toString());
    }

    @Test
    public void skipButtonsAndSeekBarSeekWithinTheMovie() {
        PlayerActivity activity = startReady(MOVIE, 0L);
        // Pausing freezes the clock-driven position, so the seek targets below can be compared
        // exactly.
        activity.playPauseButton.performClick();
        // +15 s stops one second before the end; -15 s stops at the start.
        activity.forwardButton.performClick();
        // From 0, +15 s would be 15000. It is clamped to the duration less 1000 ms, which gives
        // 5000.
        assertEquals(5000L, activity.playback.player.getCurrentPosition());
        assertEquals("0:05", text(activity, R.id.tv_player_current_time));
        activity.rewindButton.performClick();
        // 5000 − 15000 = −10000, which is clamped to 0.
        assertEquals(0L, activity.playback.player.getCurrentPosition());

        SeekBar bar = activity.progressSeekBar;
        // The listener the activity registered, called directly to act out a drag.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(3000);
        // During a drag a progress change only updates the time label. The player stays where it
        // was, as the next assert shows.
        listener.onProgressChanged(bar, 3000, true);
        assertEquals("0:03", text(activity, R.id.tv_player_current_time));
        assertEquals(0L, activity.playback.player.getCurrentPosition());
        listener.onStopTrackingTouch(bar);
        // Releasing the drag seeks once, to the bar's value.
        assertEquals(3000L, activity.playback.player.getCurrentPosition());
    }

    @Test
    public void heldKeysScrubAndSeekOnceOnRelease() {
        PlayerActivity activity = startReady(MOVIE, 0L);
        activity.playPauseButton.performClick();
        // Puts the player at 5000 so the held rewind has room to move.
        activity.forwardButton.performClick();
        // Holding rewind moves only the target (15 s, then 5 s a repeat); the release seeks once.
        key(activity, KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.ACTION_DOWN);
        // The first press sets seeking. The target becomes 5000 − 15000, clamped to 0, and the
        // label shows the target rather than the player's position.
        assertTrue(activity.seeking);
        assertEquals(0L, activity.seekTargetMs);
        assertEquals("0:00", text(activity, R.id.tv_player_current_time));
        // Repeat count 1 marks this as a held repeat. It moves only the target, so the player
        // still reads 5000.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND, 1));
        assertEquals(5000L, activity.playback.player.getCurrentPosition());
        // Key up ends the scrub and makes the only seek, to the target of 0.
        key(activity, KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.ACTION_UP);
        assertFalse(activity.seeking);
        assertEquals(0L, activity.playback.player.getCurrentPosition());

        // With the overlay hidden, D-pad right scrubs and shows the overlay; BACK commits the scrub.
        activity.hideOverlay();
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_DOWN);
        assertTrue(activity.overlayShown);
        // The target is 0 + 5000. The player has not moved.
        assertEquals(5000L, activity.seekTargetMs);
        assertEquals(0L, activity.playback.player.getCurrentPosition());
        key(activity, KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
        // BACK during a scrub commits the pending seek, and the activity stays open.
        assertEquals(5000L, activity.playback.player.getCurrentPosition());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fitButtonCyclesTheModeAndShowsItsLabelBriefly() {
        PlayerActivity activity = startReady(MOVIE, 0L);
        View label = activity.findViewById(R.id.tv_player_fit_label);
        activity.findViewById(R.id.btn_player_fit).performClick();
        // A single click stores the next mode under "player.fit" in AppPrefs.
        assertEquals("cover", AppPrefs.prefs.getString("player.fit", null));
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Riempi", text(activity, R.id.tv_player_fit_label));
        // The label disappears within 1400 ms of the click.
        advance(1400);
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void overlayHidesAfterFourAndAHalfSecondsAndBackHidesItBeforeLeaving() {
        PlayerActivity activity = startReady(MOVIE, 0L);
        View overlay = activity.findViewById(R.id.layout_player_overlay);
        advance(4400);
        // At 4400 ms the overlay is still shown, and by 4600 ms it is hidden.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        advance(200);
        assertEquals(View.GONE, overlay.getVisibility());
        // Tapping the video area toggles the overlay both ways.
        activity.container.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.container.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // Any D-pad key brings a hidden overlay back.
        key(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        key(activity, KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
        // The first BACK only hides the overlay; the second one finishes the activity.
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        key(activity, KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trackDialogListsTheStreamsAudioAndDisattivati() {
        PlayerActivity activity = startReady(MOVIE, 0L);
        activity.findViewById(R.id.btn_player_tracks_center).performClick();
        // The track dialog is the latest dialog Robolectric has seen shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout audio = dialog.findViewById(R.id.layout_audio_track_list);
        LinearLayout subtitles = dialog.findViewById(R.id.layout_subtitle_track_list);
        assertEquals(1, audio.getChildCount());
        assertEquals("✓  Traccia Audio • Stereo", ((TextView) audio.getChildAt(0)).getText().toString());
        // With no subtitle track in the stream, the list has the off row, already checked, plus an
        // information row.
        assertEquals(2, subtitles.getChildCount());
        assertEquals("✓  Disattivati (Nessun sottotitolo)", ((TextView) subtitles.getChildAt(0)).getText().toString());
        assertEquals("ℹ Nessun sottotitolo aggiuntivo presente in questo flusso video.",
                ((TextView) subtitles.getChildAt(1)).getText().toString());

        subtitles.getChildAt(0).performClick();
        assertTrue(activity.playback.player.getTrackSelectionParameters().disabledTrackTypes.contains(3));
        audio.getChildAt(0).performClick();
        // Choosing the only audio row records one override and keeps its check mark.
        assertEquals(1, activity.playback.player.getTrackSelectionParameters().overrides.size());
        assertEquals("✓  Traccia Audio • Stereo", ((TextView) audio.getChildAt(0)).getText().toString());

        dialog.findViewById(R.id.btn_dialog_done).performClick();
        // Done dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void subtitleTrackOfTheStreamShowsItsCuesUntilDisattivati() {
        // Per the trailing comment, this stream carries one subtitle track whose cue runs from 1 s
        // to 2.5 s.
        PlayerActivity activity = startReady(StandInServer.FIRST_PORTAL + "/movie/mario/rossi123/1002.mkv", 0L); // cue 1-2.5 s
        activity.findViewById(R.id.btn_player_tracks_center).performClick();
        LinearLayout subtitles = ShadowDialog.getLatestDialog().findViewById(R.id.layout_subtitle_track_list);
        assertEquals(2, subtitles.getChildCount());
        // Rows that are not selected are padded with spaces where the selected row carries the
        // check mark.
        assertEquals("    Italiano", ((TextView) subtitles.getChildAt(1)).getText().toString());

        subtitles.getChildAt(1).performClick();
        assertEquals("✓  Italiano", ((TextView) subtitles.getChildAt(1)).getText().toString());
        // Choosing the track does not show any text before the cue starts.
        assertEquals(View.GONE, activity.subtitlesText.getVisibility());
        // Advances to exactly 1000 ms of playback. The current position is subtracted because
        // startup frames have already moved the clock.
        advance(1000 - activity.playback.player.getCurrentPosition());
        assertEquals(View.VISIBLE, activity.subtitlesText.getVisibility());
        assertEquals("Buonasera, Roma.", activity.subtitlesText.getText().toString());
        subtitles.getChildAt(0).performClick();
        // Choosing the off row hides the cue that is on screen.
        assertEquals(View.GONE, activity.subtitlesText.getVisibility());
    }

    @Test
    public void progressIsSavedPeriodicallyAndOnBackAndResumed() {
        PlayerActivity activity = startReady(MOVIE, 0L);
        advance(2000);
        activity.playPauseButton.performClick();
        long paused = activity.playback.player.getCurrentPosition();
        // Ten seconds of paused clock give the periodic save time to write both the position and
        // the duration.
        advance(10000);
        assertEquals(paused, AppPrefs.prefs.getLong("pos_movie_1001", -1));
        assertEquals(6000L, AppPrefs.prefs.getLong("dur_movie_1001", -1));
        activity.playPauseButton.performClick();
        advance(1000);
        // BACK leaves only when the overlay is hidden, so the overlay is hidden first.
        activity.hideOverlay();
        key(activity, KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
        assertTrue(activity.isFinishing());
        // Leaving saves the position, which is 1000 ms past the pause.
        assertEquals(paused + 1000, AppPrefs.prefs.getLong("pos_movie_1001", -1));
        // Winds this instance down here and drops it from started, so tearDown will not destroy it
        // again.
        started.remove(0).pause().stop().destroy();

        PlayerActivity resumed = startMovie(MOVIE, 3000L);
        // The resume toast shows the start offset as a time: 3000 ms becomes "0:03".
        assertEquals("▶ Ripresa da 0:03", ShadowToast.getTextOfLatestToast());
        waitFor(() -> resumed.playback.player.isPlaying());
        long position = resumed.playback.player.getCurrentPosition();
        // Playback starts from the offset that was passed in, within 500 ms.
        assertTrue(position >= 3000L && position < 3500L);
        // The end saves the movie as watched to its full length.
        advance(3500);
        // Reaching the end saves the full duration as the position, not the last tick.
        assertEquals(6000L, AppPrefs.prefs.getLong("pos_movie_1001", -1));
    }

    @Test
    public void seriesEpisodesStepAndAutoAdvanceUnlessBackCancels() {
        // The episode list, series id and series title are static fields of the activity. They are
        // set before start, and the intent carries only the index.
        PlayerActivity.episodes = new ArrayList<>(Arrays.asList(
                new Episode("50101", 1, 1, "Il ritorno", null, "mp4"),
                new Episode("50102", 1, 2, "", null, "mp4")));
        PlayerActivity.seriesId = "501";
        PlayerActivity.seriesTitle = "Le Strade di Napoli";
        PlayerActivity activity = start(new Intent().putExtra("extra_episode_index", 0).putExtra("extra_start_ms", 0L));
        assertEquals("Il ritorno", text(activity, R.id.tv_player_title));
        // The subtitle combines the series title with the episode's season and number.
        assertEquals("Le Strade di Napoli • Stagione 1 • Episodio 1", text(activity, R.id.tv_player_subtitle));
        // There is no previous-episode button on the first episode.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_player_prev_episode).getVisibility());
        // Starting an episode records its id under "series_last_" followed by the series id.
        assertEquals("50101", AppPrefs.prefs.getString("series_last_501", null));

        activity.findViewById(R.id.btn_player_next_episode).performClick();
        // The second episode's title is empty, so the series title is shown in its place.
        assertEquals("Le Strade di Napoli", text(activity, R.id.tv_player_title));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_player_next_episode).getVisibility());
        // Progress for episodes is keyed by "ep_" plus the episode id.
        assertEquals("ep_50102", activity.progressKey);
        activity.findViewById(R.id.btn_player_prev_episode).performClick();
        assertEquals(0, activity.episodeIndex);

        waitFor(() -> activity.playback.player.isPlaying());
        // Six seconds play the first episode to its end, which announces the auto-advance and
        // saves the position as the full 6000.
        advance(6000);
        assertEquals("Prossimo episodio tra 5 secondi", ShadowToast.getTextOfLatestToast());
        assertEquals(6000L, AppPrefs.prefs.getLong("pos_ep_50101", -1));
        // BACK during the countdown cancels the switch, and the index stays 0 even after another 6
        // s.
        key(activity, KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
        assertEquals("Passaggio automatico annullato", ShadowToast.getTextOfLatestToast());
        advance(6000);
        assertEquals(0, activity.episodeIndex);

        // Played to the end again, the next episode starts after 5 s.
        activity.rewindButton.performClick();
        advance(6000);
        advance(4900);
        assertEquals(0, activity.episodeIndex);
        advance(200);
        // The switch fires between 4900 ms and 5100 ms after the end.
        assertEquals(1, activity.episodeIndex);
        assertEquals("50102", AppPrefs.prefs.getString("series_last_501", null));
        waitFor(() -> activity.playback.player.isPlaying());
        // The new episode's stream is 5000 ms long, which confirms that the player loaded it.
        assertEquals(5000L, activity.playback.player.getDuration());
    }

    @Test
    public void failingStreamShowsTheErrorAndRetriesWithBackoffUntilItPlays() throws Exception {
        // With the portal down, each attempt to open the stream fails.
        StandInServer.setFirstPortalDown(true);
        PlayerActivity activity = startMovie(MOVIE, 0L);
        // After the first failure the spinner is gone and retryCount is 1.
        waitFor(() -> activity.playback.retryCount == 1 && activity.bufferingProgress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.errorText.getVisibility());
        assertEquals("Errore di riproduzione • Riconnessione...", activity.errorText.getText().toString());
        // Retries after 1, 2, 3, 3, 3 s. The sixth error reports the stream unavailable; the next
        // retry waits 10 s. (The spinner's frames move the clock a little, hence the 200 ms margin.)
        long[] delays = {1000, 2000, 3000, 3000, 3000, 10000};
        for (int i = 0; i < delays.length; i++) {
            int failures = i + 1;
            // Stops 200 ms short of when the retry is due. The count must be unchanged and the
            // spinner hidden, because an attempt would show it.
            advance(delays[i] - 200);
            // No attempt yet: it would show the spinner, then fail once more.
            assertEquals(failures, activity.playback.retryCount);
            assertEquals(View.GONE, activity.bufferingProgress.getVisibility());
            // At i = 5, six failures have happened. The toast reports that the stream is
            // unavailable, and the portal comes back so the 10 s retry succeeds.
            if (i == 5) {
                assertEquals("Flusso non disponibile", ShadowToast.getTextOfLatestToast());
                StandInServer.setFirstPortalDown(false);
            }
            advance(200);
            // Either the retry failed once more, or (after the portal returns) the stream plays.
            waitFor(() -> activity.playback.retryCount == failures + 1 || activity.playback.player.isPlaying());
        }
        assertTrue(activity.playback.player.isPlaying());
        assertEquals(View.GONE, activity.errorText.getVisibility());
        // Successful playback hides the error and sets the retry count back to 0.
        assertEquals(0, activity.playback.retryCount);
    }

    @Test
    public void emptyUrlOrLostEpisodeListShowsTheMessageAndPlaysNothing() {
        PlayerActivity activity = startMovie("", 0L);
        assertEquals(View.VISIBLE, activity.errorText.getVisibility());
        assertEquals("URL del flusso non valido o non disponibile.", activity.errorText.getText().toString());
        // With no stream, the overlay is never shown.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_player_overlay).getVisibility());
        advance(3000);
        assertFalse(activity.playback.player.isPlaying());

        // An episode index whose list went with the process (an empty list after a restart).
        PlayerActivity.episodes = new ArrayList<>();
        // Index 1 is outside the empty list. The activity shows the stream error and sets
        // episodeIndex to −1.
        PlayerActivity restored = start(new Intent().putExtra("extra_episode_index", 1).putExtra("extra_start_ms", 0L));
        assertEquals("URL del flusso non valido o non disponibile.", restored.errorText.getText().toString());
        assertEquals(-1, restored.episodeIndex);
    }
}
