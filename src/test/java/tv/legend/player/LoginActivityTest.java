/*
 * Tests LoginActivity against StandInServer's panel and portals, and provides the static helpers
 * the other test classes use: reset, awaitBackgroundJobs and waitFor. Forms are filled through the
 * activity's fields, and submission runs on BackgroundTasks threads. Tests therefore wait with
 * waitFor, then check the started activity, prefs, PortalUtils.session and Presence. otherDevice
 * posts a presence request over HTTP as a second device of the same account, to check which device
 * the panel treats as live.
 */
package tv.legend.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.iptv.portal.PortalUtils;
import app.ui.AppPrefs;
import app.ui.BackgroundTasks;
import app.ui.PanelLoader;
import app.ui.Presence;
import standin.PanelApi;
import standin.StandInServer;

/** The login screen against the stand-in panel and portals. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static final String FIRST = StandInServer.FIRST_PORTAL;
    /**
     * The firstPortalDownSecondServes test shows the server's base URL serving as the fallback
     * portal when the first one is down.
     */
    static final String SECOND = StandInServer.BASE;

    /** A fresh start: both portals up, nobody live on the panel, no session (as after a process start). */
    static void reset(String deviceMode) {
        // Waits before clearing state, so a leftover job cannot write a session after the reset.
        awaitBackgroundJobs();
        StandInServer.start();
        PanelApi.resetPresence();
        // Removes the pending heartbeat so an earlier test's account stops reporting presence.
        Presence.workerHandler.removeCallbacks(Presence.heartbeatTask);
        Presence.account = null;
        Presence.presenceToken = null;
        PortalUtils.session = null;
        // Clears the cached config and the reauth time, so this test fetches and signs in from
        // scratch.
        PanelLoader.cachedConfig = null;
        AppPrefs.lastReauthAt = 0L;
        AppPrefs.prefs.edit().putString("device_mode", deviceMode).commit();
    }

    /** Waits (at most 10 s) for background jobs an earlier test left running, so none of them sets the session of this one. */
    static void awaitBackgroundJobs() {
        // The cast gives access to getActiveCount, which reports the jobs still running.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) BackgroundTasks.executor;
        // 500 rounds of 20 ms cap the wait at 10 s. If the jobs are still busy after that, it
        // returns without failing.
        for (int i = 0; i < 500 && executor.getActiveCount() > 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure instead of a silent early return.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s (background jobs run on their own threads). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            // Idles first, so results that background threads posted to the main thread are
            // applied before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only after all 500 rounds, 10 s in total, without the condition holding.
        fail("timed out");
    }

    static Intent waitForStarted(Class<?> activity) throws InterruptedException {
        // peek leaves the intent queued, and get then takes it off, so a later call sees the next
        // started activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    static LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void submit(LoginActivity activity, String username, String password) {
        activity.etUsername.setText(username);
        activity.etPassword.setText(password);
        activity.btnLogin.performClick();
    }

    /** Waits until the login job has answered the form. */
    static void waitForForm(LoginActivity activity) throws InterruptedException {
        // An enabled button and a hidden spinner together mean the job has answered, whether it
        // succeeded or refused.
        waitFor(() -> activity.btnLogin.isEnabled() && activity.pbLogin.getVisibility() == View.GONE);
    }

    /** A presence request from another device of the same account; returns the HTTP status. */
    static int otherDevice(String action, String username) throws IOException {
        // The token is the account hash plus ".other-device", so the panel sees the same account
        // on a different device.
        URL url = new URL(SECOND + "/panel/presence?action=" + action + "&token=" + Presence.computeAccountHash(username) + ".other-device");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Closing the empty output stream sends the POST with no body. getResponseCode then waits
        // for the status.
        connection.getOutputStream().close();
        int code = connection.getResponseCode();
        connection.disconnect();
        return code;
    }

    static void saveAccounts(String json) {
        AppPrefs.prefs.edit().putString("saved_accounts", json).commit();
    }

    static LinearLayout chips(LoginActivity activity) {
        return activity.findViewById(R.id.layout_login_saved_accounts);
    }

    @Before
    public void setUp() {
        reset("mobile");
    }

    @Test
    public void goodCredentialsOpenMainAndRememberTheAccount() throws Exception {
        LoginActivity activity = open(new Intent());
        // The username has spaces around it, and "mario" is what gets stored, so input is trimmed
        // before use.
        submit(activity, " mario ", "rossi123");
        // The button is disabled as soon as the request job starts.
        assertFalse(activity.btnLogin.isEnabled());
        Intent main = waitForStarted(MainActivity.class);
        // A fresh login sends extra_session_ready true. The forward from saved prefs in
        // savedLoginForwardsToMainUnlessAddingAnAccount sends false.
        assertTrue(main.getBooleanExtra("extra_session_ready", false));
        assertTrue(activity.isFinishing());
        assertEquals("mario", AppPrefs.prefs.getString("username", null));
        assertEquals("rossi123", AppPrefs.prefs.getString("password", null));
        assertEquals(FIRST, AppPrefs.prefs.getString("portal", null));
        // saved_accounts is JSON where the username sits under key "u".
        assertTrue(AppPrefs.prefs.getString("saved_accounts", "").contains("\"u\":\"mario\""));
        assertEquals(FIRST, PortalUtils.session.portal.url);
        assertEquals(Presence.computeAccountHash("mario"), Presence.account);
        // this device is now the live one: another device of the account is refused
        assertEquals(409, otherDevice("join", "mario"));
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndFreesTheForm() throws Exception {
        LoginActivity activity = open(new Intent());
        submit(activity, "mario", "sbagliata");
        waitForForm(activity);
        assertEquals(View.VISIBLE, activity.tvError.getVisibility());
        assertEquals("Credenziali non accettate dai portali disponibili.", activity.tvError.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refusal stores nothing and leaves no session.
        assertNull(AppPrefs.prefs.getString("username", null));
        assertNull(PortalUtils.session);
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity activity = open(new Intent());
        activity.etUsername.setText("mario");
        activity.etPassword.setText("   ");
        // IME_ACTION_DONE submits the form, and a password of only spaces counts as empty, so no
        // request starts.
        activity.etPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Inserisci sia il nome utente che la password.", activity.tvError.getText().toString());
        assertTrue(activity.btnLogin.isEnabled());
        assertEquals(View.GONE, activity.pbLogin.getVisibility());
    }

    @Test
    public void firstPortalDownSecondServes() throws Exception {
        // Lucia signs in on SECOND, which answers with expiry "Illimitata".
        StandInServer.setFirstPortalDown(true);
        LoginActivity activity = open(new Intent());
        submit(activity, "lucia", "verdi456");
        waitForStarted(MainActivity.class);
        assertEquals(SECOND, AppPrefs.prefs.getString("portal", null));
        assertEquals("Illimitata", AppPrefs.prefs.getString("expiry", null));
    }

    @Test
    public void savedAccountChipLogsInOnItsPortal() throws Exception {
        // Each entry gives its portal under "s". mario's entry names SECOND, and lucia's is empty.
        saveAccounts("[{\"u\":\"lucia\",\"p\":\"verdi456\",\"s\":\"\"},{\"u\":\"mario\",\"p\":\"rossi123\",\"s\":\"" + SECOND + "\"}]");
        LoginActivity activity = open(new Intent());
        LinearLayout chips = chips(activity);
        assertEquals(2, chips.getChildCount());
        TextView chip = (TextView) chips.getChildAt(1);
        assertEquals("\uD83D\uDC64 mario", chip.getText().toString());
        chip.performClick();
        waitForStarted(MainActivity.class);
        assertEquals(SECOND, PortalUtils.session.portal.url);
        // the account used comes first in the saved list
        assertEquals("mario", ((app.ui.SavedAccount) PortalUtils.loadSavedAccounts().get(0)).username);
    }

    @Test
    public void longPressAsksThenRemovesTheAccount() {
        saveAccounts("[{\"u\":\"lucia\",\"p\":\"verdi456\",\"s\":\"\"},{\"u\":\"mario\",\"p\":\"rossi123\",\"s\":\"\"}]");
        LoginActivity activity = open(new Intent());
        // A long press only opens the confirmation dialog. Both chips stay until the positive
        // button is clicked.
        chips(activity).getChildAt(0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, chips(activity).getChildCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the dialog's click, after which the chip row is rebuilt without
        // lucia.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chips(activity).getChildCount());
        assertEquals("\uD83D\uDC64 mario", ((TextView) chips(activity).getChildAt(0)).getText().toString());
        assertNull(PortalUtils.findAccount("lucia"));
    }

    @Test
    public void savedLoginForwardsToMainUnlessAddingAnAccount() throws Exception {
        // With username and password saved, LoginActivity finishes at once and starts
        // MainActivity.
        AppPrefs.prefs.edit().putString("username", "mario").putString("password", "rossi123").commit();
        saveAccounts("[{\"u\":\"mario\",\"p\":\"rossi123\",\"s\":\"\"}]");
        LoginActivity forwarded = open(new Intent());
        assertTrue(forwarded.isFinishing());
        Intent main = waitForStarted(MainActivity.class);
        assertFalse(main.getBooleanExtra("extra_session_ready", false));

        // extra_add_account keeps the form open even though a login is saved.
        LoginActivity adding = open(new Intent().putExtra("extra_add_account", true));
        assertFalse(adding.isFinishing());
        // the only saved account is the one in use, so no chip and no chip row
        assertEquals(0, chips(adding).getChildCount());
        assertEquals(View.GONE, adding.findViewById(R.id.tv_login_saved_title).getVisibility());
        assertEquals(View.GONE, adding.findViewById(R.id.scroll_login_saved_accounts).getVisibility());
    }

    @Test
    public void toggleShowsAndHidesThePassword() {
        LoginActivity activity = open(new Intent());
        activity.etPassword.setText("rossi123");
        // The caret sits at 3, and the toggle must keep it there after switching the
        // transformation method.
        activity.etPassword.setSelection(3);
        TextView toggle = activity.findViewById(R.id.btn_toggle_password);
        toggle.performClick();
        assertTrue(activity.etPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals("\uD83D\uDE48", toggle.getText().toString());
        // The content description changes together with the icon.
        assertEquals("Nascondi password", toggle.getContentDescription().toString());
        assertEquals(3, activity.etPassword.getSelectionEnd());
        toggle.performClick();
        assertTrue(activity.etPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("\uD83D\uDC41", toggle.getText().toString());
    }

    @Test
    public void tvFormOffersPhonePairingAsNotYetAvailable() {
        reset("tv");
        LoginActivity activity = open(new Intent());
        // 0 is the value of ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, the orientation requested
        // in TV mode.
        assertEquals(0, activity.getRequestedOrientation());
        // The pairing button only shows a toast. No activity is started.
        activity.btnPhonePair.performClick();
        assertEquals("Accesso tramite telefono non ancora disponibile su questo pannello.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceModeButtonOpensThePicker() {
        LoginActivity activity = open(new Intent());
        activity.findViewById(R.id.btn_login_device_mode).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceSelectActivity.class.getName(), next.getComponent().getClassName());
        // The picker is opened with extra_from_settings set.
        assertTrue(next.getBooleanExtra("extra_from_settings", false));
    }

    @Test
    public void backAtTaskRootLeavesTheApp() {
        LoginActivity activity = open(new Intent());
        // Clears earlier kill records, so wasKilled below can only see a kill caused by this Back.
        ShadowProcess.clearKilledProcesses();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The process kill happens after a delay, and moving the clock 1500 ms lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
