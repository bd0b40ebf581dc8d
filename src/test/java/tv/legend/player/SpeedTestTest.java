/*
 * Robolectric tests of the TV home speed-test dialog, run against SpeedApi. Its static unreachable
 * flag makes every run fail, and its uploads counter counts the uploads it received. setUp builds
 * MainActivity in TV mode with stored credentials and the unknown-sources prompt already marked as
 * shown. Each test opens the dialog from the home button and then polls until the rerun button is
 * enabled again, which marks the end of a run.
 */
package tv.legend.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.legend.player.LoginActivityTest.waitFor;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.AppPrefs;

import standin.SpeedApi;

/** The speed-test dialog of the TV home against the stand-in speed-test host. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    private MainActivity activity;
    private Dialog dialog;

    @Before
    public void setUp() {
        LoginActivityTest.reset("tv");
        AppPrefs.prefs.edit().putString("username", "mario").putString("password", "rossi123")
                .putBoolean("unknown_sources_prompted", true).commit();
        // The flag is static, so it is cleared both before and after every test to keep a
        // failing-host test from leaking into the next.
        SpeedApi.unreachable = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SpeedApi.unreachable = false;
    }

    private void open() {
        activity.findViewById(R.id.btn_tv_home_speedtest).performClick();
        // Assumes the click shows the dialog synchronously, so the latest dialog is the speed-test
        // one.
        dialog = ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private View rerun() {
        return dialog.findViewById(R.id.btn_speedtest_rerun);
    }

    @Test
    public void aRunFillsPingDownloadAndUploadAndEnablesRerun() throws Exception {
        open();
        assertTrue(dialog.isShowing());
        // Rerun stays disabled for as long as a run is in progress.
        assertFalse(rerun().isEnabled());
        waitFor(() -> rerun().isEnabled());
        // The text is passed as the message so a failure prints what was actually shown. Speeds
        // use a comma and exactly one decimal digit.
        assertTrue(text(R.id.tv_speedtest_ping), text(R.id.tv_speedtest_ping).matches("\\d+ ms"));
        assertTrue(text(R.id.tv_speedtest_download), text(R.id.tv_speedtest_download).matches("\\d+,\\d Mbps"));
        assertTrue(text(R.id.tv_speedtest_upload), text(R.id.tv_speedtest_upload).matches("\\d+,\\d Mbps"));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb_speedtest)).getProgress());
    }

    @Test
    public void rerunStartsANewRunAndAClosedDialogIgnoresTheOldOne() throws Exception {
        open();
        waitFor(() -> rerun().isEnabled());
        // Rerun resets every value to "--" and disables itself synchronously, before any network
        // result arrives.
        rerun().performClick();
        assertEquals("-- ms", text(R.id.tv_speedtest_ping));
        assertEquals("-- Mbps", text(R.id.tv_speedtest_upload));
        assertFalse(rerun().isEnabled());

        // The count is taken before closing, so a higher count later proves the rerun reached its
        // upload after the dialog closed.
        int uploads = SpeedApi.uploads.get();
        dialog.findViewById(R.id.btn_speedtest_close).performClick();
        assertFalse(dialog.isShowing());
        // the rerun goes on to its upload; what it posts afterwards must not reach the closed dialog
        waitFor(() -> SpeedApi.uploads.get() > uploads);
        // About 300 ms of repeated idling lets anything the background run posts reach the main
        // looper before the values are checked.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("-- ms", text(R.id.tv_speedtest_ping));
        assertEquals("-- Mbps", text(R.id.tv_speedtest_download));
        assertEquals("-- Mbps", text(R.id.tv_speedtest_upload));
        assertFalse(rerun().isEnabled());
    }

    @Test
    public void anUnreachableHostShowsTheFailureAndEnablesRerun() throws Exception {
        // Set before opening, so the very first run fails.
        SpeedApi.unreachable = true;
        open();
        waitFor(() -> rerun().isEnabled());
        assertEquals("Speedtest non riuscito. Controlla la connessione.", text(R.id.tv_speedtest_status));
        // Ping stays at its placeholder because the run failed before measuring anything.
        assertEquals("-- ms", text(R.id.tv_speedtest_ping));
    }
}
