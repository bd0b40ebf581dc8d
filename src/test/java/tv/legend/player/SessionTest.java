/*
 * Checks the account session. It covers login from saved credentials at MainActivity start,
 * refusal when the credentials fail or the account is live elsewhere, presence on the panel as the
 * app goes to the background and back, and re-authentication that moves to another portal.
 * loggedIn logs in through the form and keeps that LoginActivity started. Tests then send the app
 * to the background with pause().stop() and bring it back with restart().resume(). The panel's
 * view of which device is live is read through liveDevice, and the helpers come from
 * LoginActivityTest.
 */
package tv.legend.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.legend.player.LoginActivityTest.FIRST;
import static tv.legend.player.LoginActivityTest.SECOND;
import static tv.legend.player.LoginActivityTest.otherDevice;
import static tv.legend.player.LoginActivityTest.submit;
import static tv.legend.player.LoginActivityTest.waitFor;
import static tv.legend.player.LoginActivityTest.waitForForm;
import static tv.legend.player.LoginActivityTest.waitForStarted;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.data.AccountSession;
import app.iptv.portal.PortalUtils;
import app.ui.AppPrefs;
import app.ui.Presence;
import standin.PanelApi;
import standin.StandInServer;

/** The account session: start with saved credentials, presence on the panel, re-authentication. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Before
    public void setUp() {
        // Clears shared state and sets the device mode to mobile before each test.
        LoginActivityTest.reset("mobile");
    }

    /** Logs mario in through the form; the returned controller's activity stays started (app in the foreground). */
    private static ActivityController<LoginActivity> loggedIn() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        submit(controller.get(), "mario", "rossi123");
        // Login counts as done once MainActivity has been started.
        waitForStarted(MainActivity.class);
        return controller;
    }

    private static void saveLogin(String password) {
        // Saves the credentials that a MainActivity start logs in with when no session exists.
        AppPrefs.prefs.edit().putString("username", "mario").putString("password", password).commit();
    }

    @Test
    public void savedCredentialsLogInInTheBackgroundAndShowTheAnnouncements() throws Exception {
        saveLogin("rossi123");
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Waits until both announcements have been shown as alert dialogs.
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= 2);
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
        }
        assertTrue(messages.contains("Benvenuto su Legend Player! Nuovi canali sportivi disponibili."));
        assertTrue(messages.contains("Manutenzione programmata domenica dalle 3:00 alle 4:00."));
        assertEquals(FIRST, PortalUtils.session.portal.url);
        // Presence records the account by its hash.
        assertEquals(Presence.computeAccountHash("mario"), Presence.account);
    }

    @Test
    public void refusedSavedCredentialsGoBackToLoginWithTheMessage() throws Exception {
        // A password the portals refuse.
        saveLogin("cambiata");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Intent login = waitForStarted(LoginActivity.class);
        assertEquals("Nessun server ha accettato l'account in questo momento. Riprova tra poco.", login.getStringExtra("extra_message"));
        assertTrue(activity.isFinishing());
        // The refusal clears the session and forwards the message to the login form.
        assertNull(PortalUtils.session);
        // the form shows the message instead of forwarding again
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // A form started with a message shows it and stays open instead of forwarding again.
        assertFalse(form.isFinishing());
        assertEquals("Nessun server ha accettato l'account in questo momento. Riprova tra poco.", form.tvError.getText().toString());
    }

    @Test
    public void accountLiveOnAnotherDeviceIsRefused() throws Exception {
        // Another device joins first, and the panel accepts it with 200.
        assertEquals(200, otherDevice("join", "mario"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        submit(activity, "mario", "rossi123");
        waitForForm(activity);
        assertEquals("Sei già connesso da un'altra parte. Disconnetti e riprova.", activity.tvError.getText().toString());
        assertNull(PortalUtils.session);
        // A refused login leaves no saved username.
        assertNull(AppPrefs.prefs.getString("username", null));
    }

    @Test
    public void backgroundGoesOfflineAndForegroundJoinsAgain() throws Exception {
        ActivityController<LoginActivity> controller = loggedIn();
        // After login this device is the one the panel lists as live, and the heartbeat is
        // scheduled.
        assertEquals(AppPrefs.deviceId(), liveDevice());
        assertTrue(Presence.workerHandler.hasCallbacks(Presence.heartbeatTask));
        controller.pause().stop();
        // Going to the background removes the heartbeat at once; the panel frees the account
        // asynchronously.
        assertFalse(Presence.workerHandler.hasCallbacks(Presence.heartbeatTask));
        waitFor(() -> liveDevice() == null);
        controller.restart().resume();
        waitFor(() -> AppPrefs.deviceId().equals(liveDevice()));
        // While this device is live, the panel rejects another device with 409.
        assertEquals(409, otherDevice("join", "mario"));
        assertEquals(FIRST, PortalUtils.session.portal.url);
    }

    @Test
    public void foregroundAfterAnotherDeviceTookOverAsksToLogInAgain() throws Exception {
        ActivityController<LoginActivity> controller = loggedIn();
        controller.pause().stop();
        waitFor(() -> liveDevice() == null);
        // Another device takes the account while this app is in the background.
        assertEquals(200, otherDevice("join", "mario"));
        controller.restart().resume();
        Intent login = waitForStarted(LoginActivity.class);
        assertEquals("Sei già connesso da un'altra parte. Disconnetti e riprova.", login.getStringExtra("extra_message"));
        assertNull(PortalUtils.session);
        // Coming back clears both the session and the presence token.
        assertNull(Presence.presenceToken);
    }

    @Test
    public void reauthMovesToTheServingPortalAtMostEveryTenMinutes() throws Exception {
        ActivityController<LoginActivity> controller = loggedIn();
        controller.pause().stop();
        // The first portal is down before the app returns, so re-authentication has to use another
        // portal.
        StandInServer.setFirstPortalDown(true);
        controller.restart().resume();
        Intent main = waitForStarted(MainActivity.class);
        assertTrue(main.getBooleanExtra("extra_session_ready", false));
        assertEquals("Server cambiato: liste aggiornate.", ShadowToast.getTextOfLatestToast());
        assertEquals(SECOND, PortalUtils.session.portal.url);
        assertEquals(SECOND, AppPrefs.prefs.getString("portal", null));
        // The re-authentication time is stamped, and that stamp drives the ten-minute limit.
        long reauthAt = AppPrefs.lastReauthAt;
        assertTrue(reauthAt > 0);

        // back again at once: presence is rejoined, but no new re-auth
        controller.pause().stop();
        waitFor(() -> liveDevice() == null);
        controller.restart().resume();
        waitFor(() -> AppPrefs.deviceId().equals(liveDevice()));
        // About 200 ms of sleeps with waitFor between them gives a re-authentication started by
        // this resume time to change the stamp before the assert.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            waitFor(() -> true);
        }
        assertEquals(reauthAt, AppPrefs.lastReauthAt);

        // ten minutes on, it re-authenticates (the session's portal still answers, so the very
        // session stays and lists loading under it still land)
        AccountSession session = PortalUtils.session;
        // Moves the stamp 600000 ms (ten minutes) back, so the next foreground counts as due.
        AppPrefs.lastReauthAt = reauthAt - 600000L;
        controller.pause().stop();
        controller.restart().resume();
        // A new stamp shows that the re-authentication ran.
        waitFor(() -> AppPrefs.lastReauthAt > reauthAt - 600000L);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            waitFor(() -> true);
        }
        // assertSame checks identity: the same session object is kept, not an equal copy.
        assertSame(session, PortalUtils.session);
    }

    private static String liveDevice() {
        // The panel's live device for the account hash, or null when no device is live.
        return PanelApi.liveDevice(Presence.computeAccountHash("mario"));
    }
}
