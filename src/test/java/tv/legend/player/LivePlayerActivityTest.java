/*
 * Drives LivePlayerActivity under Robolectric against StandInServer's portal, with the channels of
 * category "1" loaded into StreamRepository as the group to zap through. Every activity is built
 * through open(), which records its controller in started so tearDown can take each one through
 * pause, stop and destroy even when a test fails midway. Playback and guide loading finish on
 * background threads, so tests poll with waitFor. Overlay timeouts are reached by moving the
 * paused main looper's clock with advance. Input goes through the activity's own key, touch and
 * click dispatch, and assertions read views, activity fields, the playback object and AppPrefs.
 */
package tv.legend.player;

import static tv.legend.player.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.data.AccountSession;
import app.iptv.portal.PortalUtils;
import app.ui.AppPrefs;
import app.ui.ContentType;
import app.ui.Portal;
import app.ui.StreamRepository;
import standin.MediaApi;
import standin.StandInServer;

/** The live player, on the channels of the stand-in portal (group "Italia": Rai Uno HD, Canale Cinque, Italia Tre). */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {
    /**
     * Holds every controller a test created, including ones built directly in a test body, so no
     * activity or player survives into the next test.
     */
    private final List<ActivityController<LivePlayerActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Waits first so a job still running from a previous test cannot overwrite the session set
        // a few lines below.
        LoginActivityTest.awaitBackgroundJobs();
        StandInServer.start();
        // clear() drops what earlier tests stored, such as player.fit or live_pip_mobile_enabled,
        // so only device_mode remains. commit() writes synchronously, so the activity sees it when
        // it is created.
        AppPrefs.prefs.edit().clear().putString("device_mode", "mobile").commit();
        // The asserted stream URLs, such as .../live/mario/rossi123/103.ts, are built from these
        // credentials.
        PortalUtils.session = new AccountSession(new Portal(StandInServer.FIRST_PORTAL), "mario", "rossi123");
        StreamRepository.reset();
        StreamRepository.ensureLoaded(ContentType.LIVE, true);
        // The tests treat this list as a three-channel group in the order Rai Uno HD, Canale
        // Cinque, Italia Tre, which is what the wrap-around and "3 / 3" assertions rely on.
        StreamRepository.selectedChannels = StreamRepository.getStreamsByCategory("1");
    }

    @After
    public void tearDown() {
        // Clears the flag aFailingStreamShowsTheErrorAndReconnects sets, so a failure in that test
        // before its own reset cannot leave channel 102 broken for later tests.
        MediaApi.setChannelStopped("102", false);
        for (ActivityController<LivePlayerActivity> controller : started) {
            // Runs the lifecycle in its normal order so each activity releases its player before
            // the next test starts.
            controller.pause().stop().destroy();
        }
        // Runs callbacks that were posted during destruction, so they do not fire inside the next
        // test.
        idle();
    }

    /**
     * The stream id travels in extra_stream_id. The controller is recorded before setup(), so it
     * is still torn down if setup throws.
     */
    private ActivityController<LivePlayerActivity> open(String id) {
        ActivityController<LivePlayerActivity> controller =
                Robolectric.buildActivity(LivePlayerActivity.class, new Intent().putExtra("extra_stream_id", id));
        started.add(controller);
        // setup() takes the activity through create, start and resume, so callers get an activity
        // that is already resumed.
        return controller.setup();
    }

    private LivePlayerActivity playing(String id) {
        LivePlayerActivity activity = open(id).get();
        // Playback starts asynchronously, so this polls for up to 10 s instead of asserting right
        // away.
        waitFor(() -> activity.playback.player.isPlaying());
        return activity;
    }

    private static void idle() {
        // Runs only the tasks that are already due. The looper's clock does not move, so delayed
        // hides stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that comes due. This is
        // how the 2500 ms banner and 1400 ms fit-label timeouts are reached without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(LivePlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(LivePlayerActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void key(LivePlayerActivity activity, int code) {
        // Sends both halves of the press, so handlers that act on either DOWN or UP see a complete
        // key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static void fling(View view, float fromY, float toY) {
        // Moves the clock and runs due tasks before the gesture's timestamps are taken from
        // uptimeMillis.
        advance(1000);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Sends three intermediate moves at quarter steps 10 ms apart. For 600→100 they land at
        // 475, 350 and 225, then UP arrives at 100 after 40 ms, a fast 500 px vertical stroke.
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void opensTheChannelWithItsGroupLogoOrInitialsAndProgrammeGuide() {
        LivePlayerActivity activity = playing("101");
        assertEquals("Rai Uno HD", text(activity, R.id.tv_live_top_title));
        assertEquals("Rai Uno HD", text(activity, R.id.tv_channel_name_large));
        assertEquals("Italia", text(activity, R.id.tv_channel_info_sub));
        assertEquals(View.VISIBLE, visibility(activity, R.id.iv_channel_logo_large));
        assertEquals(View.GONE, visibility(activity, R.id.tv_channel_icon_large));
        // The pause glyph is the state shown while the stream is playing.
        assertEquals("⏸", activity.playPauseButton.getText().toString());
        assertEquals(View.GONE, activity.bufferingBar.getVisibility());

        // The guide arrives after playback starts, so this waits until the now-time field is
        // filled.
        waitFor(() -> !text(activity, R.id.tv_epg_now_time).isEmpty());
        // Matches half-hour slots such as "20:00 - 20:30": two-digit hours and minutes ending in
        // 00 or 30.
        String slot = "\\d\\d:[03]0 - \\d\\d:[03]0";
        // The title depends on the current time, so any programme of channel 101's schedule is
        // accepted.
        assertTrue(text(activity, R.id.tv_epg_now_title).matches("Telegiornale|Linea Verde|Il Paradiso delle Signore|Techetechetè"));
        assertEquals(text(activity, R.id.tv_epg_now_title), text(activity, R.id.tv_overlay_epg_title));
        assertTrue(text(activity, R.id.tv_overlay_epg_time).matches(slot));
        assertTrue(text(activity, R.id.tv_overlay_epg_next).startsWith("A seguire: "));
        ViewGroup upcoming = activity.findViewById(R.id.layout_epg_upcoming_list);
        assertTrue(upcoming.getChildCount() > 0);
        assertTrue(((TextView) upcoming.getChildAt(0).findViewById(R.id.tv_epg_row_time)).getText().toString().matches(slot));

        // a channel without a logo shows its initials; one without a guide says so
        activity.findViewById(R.id.btn_live_next_channel).performClick();
        // The second channel of the group has no logo, so the text view replaces the image view.
        assertEquals("CA", text(activity, R.id.tv_channel_icon_large));
        assertEquals(View.GONE, visibility(activity, R.id.iv_channel_logo_large));
        activity.findViewById(R.id.btn_live_next_channel).performClick();
        // The third channel has no guide data, and the fallback text appears only after its lookup
        // ends, hence the wait.
        waitFor(() -> text(activity, R.id.tv_epg_now_title).equals("Guida TV non disponibile"));
        assertEquals("A seguire: In attesa di dati palinsesto...", text(activity, R.id.tv_overlay_epg_next));
        // The same list view that held Rai Uno's rows must be emptied, not left holding the
        // previous channel's programmes.
        assertEquals(0, upcoming.getChildCount());
    }

    @Test
    public void zapsWithButtonsKeysAndFlingWithinTheGroupShowingTheBanner() {
        LivePlayerActivity activity = playing("101");
        View banner = activity.findViewById(R.id.layout_live_zap_banner);
        assertEquals(View.GONE, banner.getVisibility());
        // previous from the first channel wraps to the last one of the group
        activity.findViewById(R.id.btn_live_prev_channel).performClick();
        assertEquals("Italia Tre", text(activity, R.id.tv_live_top_title));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The number and position are one-based: index 2 of a group of 3 shows "3" and "3 / 3".
        assertEquals("3", text(activity, R.id.tv_zap_number));
        assertEquals("Italia Tre", text(activity, R.id.tv_zap_name));
        assertEquals("3 / 3", text(activity, R.id.tv_zap_position));
        waitFor(() -> activity.playback.player.isPlaying());
        // Zapping switches the stream as well as the titles: the URL ends in the new channel's id,
        // 103.
        assertTrue(activity.playback.currentUrl.endsWith("/live/mario/rossi123/103.ts"));

        // CHANNEL_UP moves forward from the last channel and wraps to the first. CHANNEL_DOWN then
        // moves back to the last.
        key(activity, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("Rai Uno HD", text(activity, R.id.tv_live_top_title));
        key(activity, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals("Italia Tre", text(activity, R.id.tv_live_top_title));
        // The banner hides within 2500 ms of the last zap.
        advance(2500);
        assertEquals(View.GONE, banner.getVisibility());

        // a vertical fling zaps only in fullscreen: up is the next channel, down the previous
        fling(activity.videoContainer, 600, 100);
        assertEquals("Italia Tre", text(activity, R.id.tv_live_top_title));
        activity.findViewById(R.id.btn_fullscreen_under_video).performClick();
        // An upward fling (600→100) moves forward from Italia Tre and wraps to Rai Uno. The
        // downward one below moves back.
        fling(activity.videoContainer, 600, 100);
        assertEquals("Rai Uno HD", text(activity, R.id.tv_live_top_title));
        fling(activity.videoContainer, 100, 600);
        assertEquals("Italia Tre", text(activity, R.id.tv_live_top_title));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // drawn over the controls, below the top bar's clock and buttons
        idle();
        ViewGroup video = (ViewGroup) banner.getParent();
        // A later child of the same parent is drawn above earlier ones, so a higher index puts the
        // banner over live_video_overlay.
        assertTrue(video.indexOfChild(banner) > video.indexOfChild(activity.findViewById(R.id.live_video_overlay)));
        Rect bannerRect = new Rect();
        banner.getGlobalVisibleRect(bannerRect);
        for (int id : new int[] {R.id.tv_overlay_clock, R.id.btn_live_fit, R.id.btn_live_fullscreen_toggle}) {
            Rect rect = new Rect();
            activity.findViewById(id).getGlobalVisibleRect(rect);
            // Rect.intersects is false when the rectangles do not overlap, so the banner must
            // clear the clock and both top-bar buttons.
            assertFalse(Rect.intersects(bannerRect, rect));
        }
    }

    @Test
    public void quickChannelPillsPickAChannel() {
        LivePlayerActivity activity = playing("101");
        ViewGroup pills = activity.findViewById(R.id.layout_quick_channels);
        // One pill per channel of the group, in group order.
        assertEquals(3, pills.getChildCount());
        assertEquals("Canale Cinque", ((TextView) pills.getChildAt(1)).getText().toString());
        // The pill of the current channel carries this colour.
        assertEquals(0xFF130F0E, ((TextView) pills.getChildAt(0)).getCurrentTextColor());
        pills.getChildAt(1).performClick();
        // currentIndex is zero-based, so the second pill gives 1.
        assertEquals(1, activity.currentIndex);
        assertEquals("Canale Cinque", text(activity, R.id.tv_channel_name_large));
        // After the switch the colours swap: the old pill gets the other colour and the new one
        // gets the current colour.
        assertEquals(0xFFD9D4D3, ((TextView) pills.getChildAt(0)).getCurrentTextColor());
        assertEquals(0xFF130F0E, ((TextView) pills.getChildAt(1)).getCurrentTextColor());
        waitFor(() -> activity.playback.player.isPlaying());
        assertTrue(activity.playback.currentUrl.endsWith("/102.ts"));
    }

    @Test
    public void playPauseIsKeptAcrossPauseAndResume() {
        ActivityController<LivePlayerActivity> controller = open("101");
        LivePlayerActivity activity = controller.get();
        waitFor(() -> activity.playback.player.isPlaying());
        // A user pause sets userPaused, which the rest of this test shows decides whether resuming
        // plays.
        activity.playPauseButton.performClick();
        assertEquals("▶", activity.playPauseButton.getText().toString());
        assertTrue(activity.userPaused);
        // A pause and resume without a stop keep the user's pause, so the player stays stopped.
        controller.pause().resume();
        assertFalse(activity.playback.player.isPlaying());
        key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("⏸", activity.playPauseButton.getText().toString());
        assertFalse(activity.userPaused);
        // going to the background pauses, coming back plays again
        controller.pause().stop();
        assertFalse(activity.playback.player.isPlaying());
        // Because userPaused was cleared by the key press, coming back from stop restarts
        // playback.
        controller.restart().resume();
        assertTrue(activity.playback.player.isPlaying());
    }

    @Test
    public void fullscreenInAndOutWithBack() {
        LivePlayerActivity activity = playing("101");
        View below = activity.findViewById(R.id.scroll_below_video);
        activity.findViewById(R.id.btn_fullscreen_under_video).performClick();
        assertTrue(activity.fullscreen);
        // Fullscreen makes the video container fill its parent, hides the scroll area below and
        // asks for sensor landscape.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.videoContainer.getLayoutParams().height);
        assertEquals(View.GONE, below.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // The first Back only leaves fullscreen. The activity keeps running.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.fullscreen);
        assertFalse(activity.isFinishing());
        float density = activity.getResources().getDisplayMetrics().density;
        // The portrait height is 220 dp converted with the display density and truncated by the
        // int cast, for example 220 × 1.5 = 330 px.
        assertEquals((int) (220 * density), activity.videoContainer.getLayoutParams().height);
        assertEquals(View.VISIBLE, below.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The top-bar toggle switches both ways, leaving the activity out of fullscreen before the
        // final Back.
        activity.findViewById(R.id.btn_live_fullscreen_toggle).performClick();
        assertTrue(activity.fullscreen);
        activity.findViewById(R.id.btn_live_fullscreen_toggle).performClick();
        assertFalse(activity.fullscreen);
        // Back outside fullscreen finishes the activity.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());

        // started in fullscreen, Back leaves the player
        ActivityController<LivePlayerActivity> controller = Robolectric.buildActivity(LivePlayerActivity.class,
                new Intent().putExtra("extra_stream_id", "102").putExtra("extra_start_fullscreen", true));
        started.add(controller);
        LivePlayerActivity direct = controller.setup().get();
        assertTrue(direct.fullscreen);
        key(direct, KeyEvent.KEYCODE_BACK);
        // When the activity started in fullscreen, Back finishes it straight away and does not
        // step down to portrait first.
        assertTrue(direct.fullscreen);
        assertTrue(direct.isFinishing());
    }

    @Test
    public void fitButtonCyclesTheModeAndShowsItsLabel() {
        LivePlayerActivity activity = playing("101");
        View fit = activity.findViewById(R.id.btn_live_fit);
        TextView label = activity.findViewById(R.id.tv_live_fit_label);
        assertEquals(View.GONE, label.getVisibility());
        // Prefs were cleared in setUp, so the cycle starts from the default. The first click gives
        // "cover", labelled "Riempi", and stores it in player.fit.
        fit.performClick();
        assertEquals("Riempi", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("cover", AppPrefs.prefs.getString("player.fit", null));
        fit.performClick();
        assertEquals("Estendi", label.getText().toString());
        // The third click completes the three-mode cycle and returns to "contain", also written to
        // player.fit.
        fit.performClick();
        assertEquals("Adatta", label.getText().toString());
        assertEquals("contain", AppPrefs.prefs.getString("player.fit", null));
        // The label hides within 1400 ms of the last click.
        advance(1400);
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void pictureInPictureOnUserLeaveOnlyWhereSupportedAndAllowed() {
        // Declares PiP support on Robolectric's package manager, so the only thing left blocking
        // PiP is the settings switch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ActivityController<LivePlayerActivity> controller = open("101");
        LivePlayerActivity activity = controller.get();
        waitFor(() -> activity.playback.player.isPlaying());
        // on a phone the settings switch is off: no PiP button, leaving does not enter PiP
        assertEquals(View.GONE, activity.pipButton.getVisibility());
        controller.userLeaving();
        assertFalse(activity.isInPictureInPictureMode());

        AppPrefs.prefs.edit().putBoolean("live_pip_mobile_enabled", true).commit();
        // A pause and resume make the activity re-read the switch, which shows the PiP button.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.pipButton.getVisibility());
        // paused by the user: leaving keeps the player in the app
        activity.playPauseButton.performClick();
        controller.userLeaving();
        assertFalse(activity.isInPictureInPictureMode());
        // Playing again clears userPaused, so the next userLeaving does enter PiP.
        activity.playPauseButton.performClick();
        controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());
        // the pause of the transition does not stop the stream
        controller.pause();
        assertTrue(activity.playback.player.isPlaying());
        // The mode-change callback is called directly here, with an empty Configuration, to check
        // how the layout reacts.
        activity.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals(View.GONE, activity.overlay.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_below_video).getVisibility());
        activity.onPictureInPictureModeChanged(false, new Configuration());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_below_video).getVisibility());
    }

    @Test
    public void aFailingStreamShowsTheErrorAndReconnects() {
        // MediaApi makes channel 102 fail, so playback errors from the start.
        MediaApi.setChannelStopped("102", true);
        LivePlayerActivity activity = open("102").get();
        TextView error = activity.errorText;
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Errore di riproduzione • Riconnessione...", error.getText().toString());
        assertFalse(activity.playback.player.isPlaying());

        MediaApi.setChannelStopped("102", false);
        // After the channel is restored, moving the clock 10 s lets the scheduled reconnect run.
        advance(10_000);
        waitFor(() -> activity.playback.player.isPlaying());
        assertEquals(View.GONE, error.getVisibility());
        // A successful reconnect hides the error and resets retryCount to zero.
        assertEquals(0, activity.playback.retryCount);
    }
}
