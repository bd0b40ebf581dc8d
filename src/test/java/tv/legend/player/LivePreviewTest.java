/*
 * Drives MainActivity in TV mode through the live section's preview pane. setUp resets shared
 * state through LoginActivityTest.reset, stores credentials, waits until the live streams and
 * seven channels are loaded, then opens the live card. Tests click rows of channelsList, press
 * keys and move the main looper's clock to reach overlay timers. Assertions read playback,
 * previewFullscreen, currentChannel, the EPG cache and views. tearDown destroys the single
 * activity after each test.
 */
package tv.legend.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.legend.player.LoginActivityTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import kotlin.Pair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.AppPrefs;
import app.ui.Programme;
import app.ui.StreamRepository;

/** The TV home's live preview: the channel plays beside the list, a second click makes it fullscreen. */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewTest {
    /**
     * One activity per test, built in setUp and destroyed in tearDown.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        LoginActivityTest.reset("tv");
        StreamRepository.reset();
        // The asserted stream URLs contain these credentials, /live/mario/rossi123/<id>.ts.
        AppPrefs.prefs.edit().putString("username", "mario").putString("password", "rossi123").commit();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        activity = controller.get();
        // Seven is the channel count the activity reaches once loading ends. Waiting on it keeps
        // clicks from landing on a partly filled list.
        waitFor(() -> !StreamRepository.liveStreams.isEmpty() && activity.channels.size() == 7);
        // Opens the live section, and idle() runs the work that click posts so channelsList is
        // filled before the tests click it.
        activity.findViewById(R.id.card_tv_home_live).performClick();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int position) {
        // Fires the list's item-click listener with no view, using the position as the id. idle()
        // then runs anything the click posted.
        activity.channelsList.performItemClick(null, position, position);
        idle();
    }

    private void key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private void waitPlaying(String id) {
        // playback stays null until the first channel is clicked, so the null check keeps the poll
        // from throwing.
        waitFor(() -> activity.playback != null && activity.playback.player.isPlaying());
        assertTrue(activity.playback.currentUrl.endsWith("/live/mario/rossi123/" + id + ".ts"));
    }

    @Test
    public void aChannelChosenInGlobalSearchSelectsItsGroupAndPlays() {
        activity.findViewById(R.id.btn_header_global_search).performClick();
        // The search screen is started for a result. Receiving that result below simulates the
        // user picking channel 201.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("search_channel_id", "201"));
        idle();
        // Picking the channel also switches the group to "2", the group that holds channel 201.
        assertEquals("2", activity.selectedChannelGroup);
        assertEquals("201", activity.currentChannel.id);
        waitPlaying("201");
    }

    @Test
    public void channelClickPlaysThePreviewWithItsGuideAndASecondClickGoesFullscreen() {
        click(0);
        assertEquals("Rai Uno HD", text(R.id.tv_live_preview_title));
        waitPlaying("101");
        // Once playing, the spinner and placeholder are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_live_preview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_live_preview_placeholder).getVisibility());
        ViewGroup guide = activity.findViewById(R.id.layout_preview_epg_list);
        waitFor(() -> guide.getChildCount() > 0);
        assertTrue(text(R.id.tv_preview_epg_now_title).matches("Telegiornale|Linea Verde|Il Paradiso delle Signore|Techetechetè"));
        // The preview shows the same half-hour slot format as the player, with a prefix.
        assertTrue(text(R.id.tv_preview_epg_now_time).matches("🕒 \\d\\d:[03]0 - \\d\\d:[03]0"));

        // another channel replaces the preview player
        click(1);
        assertEquals("Canale Cinque", text(R.id.tv_live_preview_title));
        waitPlaying("102");
        // Clicking a different channel replaces the preview but does not go fullscreen.
        assertFalse(activity.previewFullscreen);

        // Clicking the row that is already playing toggles fullscreen instead of reloading.
        click(1);
        assertTrue(activity.previewFullscreen);
        View overlay = activity.findViewById(R.id.layout_tv_live_fs_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Canale Cinque", text(R.id.tv_tv_fs_title));
        // Fullscreen hides the lists row, and the overlay shows the channel name.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_live_lists_row).getVisibility());
    }

    @Test
    public void fullscreenOverlayKeysAutoHideZapAndBack() {
        click(0);
        // Two clicks on the same row: the first plays the channel, the second goes fullscreen.
        click(0);
        assertTrue(activity.previewFullscreen);
        View overlay = activity.findViewById(R.id.layout_tv_live_fs_overlay);
        // The overlay is still shown at 3700 ms and gone by 3900 ms, so it hides between those two
        // points after being shown.
        advance(3700);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        advance(200);
        assertEquals(View.GONE, overlay.getVisibility());
        // DPAD_CENTER shows the overlay again.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // D-pad up goes back one channel and wraps round the group; down and CHANNEL_DOWN go on
        key(KeyEvent.KEYCODE_DPAD_UP);
        // Back from the first channel wraps to the last one, channel 302. Its name holds a tab
        // character, and the title shows it unchanged.
        assertEquals("Meteo\tTV", activity.currentChannel.name);
        assertEquals("Meteo\tTV", text(R.id.tv_tv_fs_title));
        waitPlaying("302");
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Rai Uno HD", activity.currentChannel.name);
        // Here CHANNEL_DOWN moves forward to the next channel, the opposite of LivePlayerActivity,
        // where it moves back.
        key(KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals("Canale Cinque", activity.currentChannel.name);
        waitPlaying("102");

        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(activity.playback.player.isPlaying());
        // The fullscreen button's label follows the playback state and switches back after
        // clicking it.
        assertEquals("▶ Riprendi", text(R.id.btn_tv_fs_play_pause));
        activity.findViewById(R.id.btn_tv_fs_play_pause).performClick();
        assertTrue(activity.playback.player.isPlaying());
        assertEquals("⏸ Pausa", text(R.id.btn_tv_fs_play_pause));

        // Back leaves fullscreen, hides the overlay and shows the lists again.
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.previewFullscreen);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_live_lists_row).getVisibility());
        // Runs the focus request posted on exit, so focus returns to the channel list.
        idle();
        assertTrue(activity.channelsList.hasFocus());
    }

    @Test
    public void periodicRefreshKeepsTheProgrammeOnAirAndItsGuideCurrent() {
        click(0);
        // the preview's guide (its rows, which only its callback fills) and the channel row's are both in
        ViewGroup guide = activity.findViewById(R.id.layout_preview_epg_list);
        // Waits until the fetch for 101 has finished, so it cannot overwrite the entry injected
        // below.
        waitFor(() -> guide.getChildCount() > 0 && !activity.epgLoading.contains("101"));
        long now = System.currentTimeMillis();
        // the programme shown has ended meanwhile and the next one is on air
        activity.epgCache.put("101", new Pair(now, Arrays.asList(
                new Programme(now - 3_600_000L, now - 1000L, "Vecchio"),
                new Programme(now - 1000L, now + 1_799_000L, "Adesso"),
                new Programme(now + 1_799_000L, now + 3_599_000L, "Dopo"))));
        // A second click on the playing row goes fullscreen, so the fullscreen overlay's guide
        // fields are filled as well.
        click(0);
        // Runs the periodic task directly instead of waiting for its interval.
        activity.epgRefreshTask.run();
        assertEquals("Adesso", text(R.id.tv_preview_epg_now_title));
        assertEquals("Adesso", text(R.id.tv_tv_fs_epg_title));
        assertTrue(text(R.id.tv_tv_fs_epg_next).matches("A seguire \\(.*\\): Dopo"));
        // The ended programme is dropped, leaving two rows that start with the one on air.
        assertEquals(2, guide.getChildCount());
        assertEquals("Adesso", ((TextView) guide.getChildAt(0).findViewById(R.id.tv_epg_row_title)).getText().toString());
    }
}
