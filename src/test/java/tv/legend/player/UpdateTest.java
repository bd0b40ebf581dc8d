/*
 * Robolectric tests of the update flow against StandInServer: the silent check at start, the
 * manual check from settings, the update dialog, the download with verification, and the hand-off
 * to the package installer. serveRelease overlays fields on the data file's app-update.json and
 * serves the result from StandInServer.servedData, which tearDown empties. setUp serves a release
 * with versionCode 33, which the checks treat as already current, and clears ApiClient's static
 * dialog and pending update. It also allows package installs and empties the started-activity
 * queue. Tests start MainActivity, which checks on its own, and find the update dialog by its
 * "update now" button.
 */
package tv.legend.player;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.legend.player.LoginActivityTest.waitFor;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppPrefs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Iterator;

import api.ApiClient;
import standin.StandInServer;
import standin.UpdateApi;

/** The update flow against the stand-in update server: check, dialog, download, verification, installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * One versionCode above the release setUp serves, so it is offered as an update.
     */
    private static final String NEWER = "{\"versionCode\":34,\"versionName\":\"0.1.33\"}";
    private Application app;

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.reset("mobile");
        app = RuntimeEnvironment.getApplication();
        AppPrefs.prefs.edit().putString("username", "mario").putString("password", "rossi123")
                .putBoolean("unknown_sources_prompted", true).commit();
        serveRelease("{\"versionCode\":33,\"versionName\":\"0.1.32\"}");
        // Static fields can outlive a test, so a dialog or pending update from an earlier test
        // would otherwise be picked up.
        ApiClient.updateDialog = null;
        ApiClient.pendingUpdate = null;
        // Install permission is granted by default; one test revokes it.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // Emptying the overrides makes the next test serve the data files unchanged.
        StandInServer.servedData.clear();
    }

    /** Serves the data file's release with the fields of changes replaced. */
    private static void serveRelease(String changes) throws Exception {
        // JSONObject.put replaces whole top-level values, so a nested field can only be changed by
        // supplying its entire object.
        JSONObject release = new JSONObject(new String(Files.readAllBytes(new File(StandInServer.dataDir(), "app-update.json").toPath()), UTF_8));
        JSONObject changed = new JSONObject(changes);
        for (Iterator<String> keys = changed.keys(); keys.hasNext(); ) {
            String key = keys.next();
            release.put(key, changed.get(key));
        }
        StandInServer.servedData.put("app-update.json", release.toString().getBytes(UTF_8));
    }

    private static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
    }

    private static Dialog updateDialog() {
        // Any dialog containing btn_update_now counts as the update dialog; null when none is
        // showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_update_now) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog waitForUpdateDialog() throws InterruptedException {
        waitFor(() -> updateDialog() != null);
        return updateDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Intent waitForStarted(String action) throws InterruptedException {
        // peek leaves the intent queued, and the wait lasts until the next started activity
        // carries the action; getNextStartedActivity then removes it. An unrelated activity at the
        // head of the queue makes the wait time out.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && action.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        return shadowOf(app).getNextStartedActivity();
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void silentCheckAtStartOffersOnlyANewerVersion() throws Exception {
        // The check counter is read before starting, so a higher value proves the start-up check
        // reached the server.
        int checks = UpdateApi.checks.get();
        startMain();
        waitFor(() -> UpdateApi.checks.get() > checks);
        // Roughly 300 ms of idling gives a wrongly offered dialog or toast the chance to appear
        // before the assertions.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(updateDialog());
        // String.valueOf turns a missing toast into "null", so contains works either way; the
        // silent check must not announce "up to date".
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("aggiornat"));

        serveRelease(NEWER);
        startMain();
        Dialog dialog = waitForUpdateDialog();
        assertEquals("Legend Player v0.1.33", text(dialog, R.id.tv_update_version_title));
        assertEquals("Guida TV più veloce e riconnessione automatica dei canali live.", text(dialog, R.id.tv_update_release_notes));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_update_later).getVisibility());
    }

    @Test
    public void settingsButtonSaysAlreadyCurrentAndReportsAFailedCheck() throws Exception {
        MainActivity activity = startMain().get();
        View button = activity.findViewById(R.id.btn_settings_check_update);
        button.performClick();
        // A manual check reports a current version with a toast naming it, and opens no dialog.
        waitForToast("Legend Player è già aggiornato all'ultima versione (v0.1.32).");
        assertNull(updateDialog());

        // release data the server cannot read: it answers 500
        StandInServer.servedData.put("app-update.json", new byte[0]);
        // The same button on a failing server reports the failure instead.
        button.performClick();
        waitForToast("Impossibile verificare gli aggiornamenti: server non raggiungibile");
    }

    @Test
    public void laterDismissesButAMandatoryUpdateCannotBeDismissed() throws Exception {
        serveRelease(NEWER);
        startMain();
        Dialog dialog = waitForUpdateDialog();
        dialog.findViewById(R.id.btn_update_later).performClick();
        assertFalse(dialog.isShowing());

        // The flag is spliced into the closing brace, which gives the release JSON a mandatory
        // field.
        serveRelease(NEWER.replace("}", ",\"mandatory\":true}"));
        startMain();
        Dialog mandatory = waitForUpdateDialog();
        assertEquals(View.GONE, mandatory.findViewById(R.id.btn_update_later).getVisibility());
        // Neither back nor a missing "Later" button can close a mandatory update.
        mandatory.onBackPressed();
        assertTrue(mandatory.isShowing());
    }

    @Test
    public void updateNowDownloadsWithProgressAndHandsTheCheckedFileToTheInstaller() throws Exception {
        serveRelease(NEWER);
        startMain();
        Dialog dialog = waitForUpdateDialog();
        ProgressBar progress = dialog.findViewById(R.id.pb_update_download);
        dialog.findViewById(R.id.btn_update_now).performClick();
        // The progress bar appears synchronously on the click, before the download starts.
        assertEquals(View.VISIBLE, progress.getVisibility());

        // By the time the installer intent starts, the download has reached 100% and the dialog is
        // closed.
        Intent install = waitForStarted(Intent.ACTION_VIEW);
        assertEquals(100, progress.getProgress());
        assertTrue(text(dialog, R.id.tv_update_status).startsWith("Download: 100%"));
        assertFalse(dialog.isShowing());
        // The installer gets a content URI for the cached APK, with exactly NEW_TASK and
        // read-permission flags, which lets it read the file.
        assertEquals("content://tv.legend.player.updates/LegendUpdate.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
        // The bytes read back through the URI must equal the served APK, which shows the installer
        // gets exactly the file that was downloaded.
        byte[] served = Files.readAllBytes(new File(StandInServer.dataDir(), "app-update.apk").toPath());
        // left open: closing a provider's descriptor under Robolectric needs java.io opened to it on JDK 17
        InputStream in = app.getContentResolver().openInputStream(install.getData());
        assertArrayEquals(served, in.readAllBytes());
    }

    @Test
    public void aCorruptedDownloadIsRefused() throws Exception {
        serveRelease(NEWER);
        startMain();
        Dialog dialog = waitForUpdateDialog();
        // the APK changes on the server after the check described it
        byte[] apk = Files.readAllBytes(new File(StandInServer.dataDir(), "app-update.apk").toPath());
        // XOR with 0x5A flips bits in the middle byte but keeps the length, so only a check of the
        // content, not of the size, can tell the file changed.
        apk[apk.length / 2] ^= 0x5A;
        StandInServer.servedData.put("app-update.apk", apk);
        dialog.findViewById(R.id.btn_update_now).performClick();
        waitForToast("Pacchetto APK scaricato non valido.");
        assertFalse(dialog.isShowing());
        // A refused download starts no installer.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The refused file is deleted from the cache's updates directory.
        assertFalse(new File(app.getCacheDir(), "updates/LegendUpdate.apk").exists());
    }

    @Test
    public void withoutInstallPermissionItAsksAndResumesOnReturn() throws Exception {
        // Without install permission, "update now" shows a toast, opens the unknown-sources
        // settings for this package and hides the progress bar.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        serveRelease(NEWER);
        ActivityController<MainActivity> controller = startMain();
        Dialog dialog = waitForUpdateDialog();
        dialog.findViewById(R.id.btn_update_now).performClick();
        assertEquals("Autorizza Legend Player per completare l'installazione dell'aggiornamento", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:tv.legend.player", settings.getDataString());
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_update_download).getVisibility());

        // back from the settings screen with the permission granted
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The pause and resume alone restart the pending update once the permission is granted;
        // the progress bar shows again and the installer intent follows.
        controller.pause().resume();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pb_update_download).getVisibility());
        assertEquals("content://tv.legend.player.updates/LegendUpdate.apk", waitForStarted(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void unknownSourcesPromptShowsOnceAndEitherButtonSetsThePref() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        // With both preferences removed, DeviceSelectActivity opens the unknown-sources prompt.
        AppPrefs.prefs.edit().remove("device_mode").remove("unknown_sources_prompted").commit();
        Robolectric.buildActivity(DeviceSelectActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        // Either button records the preference, so the prompt never repeats while it is set.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !prompt.isShowing());
        assertTrue(AppPrefs.prefs.getBoolean("unknown_sources_prompted", false));
        Robolectric.buildActivity(DeviceSelectActivity.class).setup();
        // The latest AlertDialog is still the first one, so the second activity created no prompt.
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());

        AppPrefs.prefs.edit().remove("unknown_sources_prompted").commit();
        Robolectric.buildActivity(DeviceSelectActivity.class).setup();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second != prompt && second.isShowing());
        // The positive button also opens the unknown-sources settings screen.
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !second.isShowing());
        assertTrue(AppPrefs.prefs.getBoolean("unknown_sources_prompted", false));
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
    }
}
