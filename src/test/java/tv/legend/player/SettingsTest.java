/*
 * Robolectric tests that drive MainActivity through the settings tab, the saved-accounts list, the
 * TV home dashboard and the exit dialog. They check the views, the AppPrefs preferences, the
 * static state in StreamRepository, PortalUtils and Presence, and what PanelApi reports. Every
 * test first calls open, which resets shared state, seeds the credentials and the saved_accounts
 * JSON, then waits for the background login sync before clearing the announcement dialogs. The
 * input helpers drain the main looper after each click or key, so work posted to it runs before
 * any assertion. tearDown destroys the activity so the next test builds a fresh one.
 */
package tv.legend.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.legend.player.LoginActivityTest.waitFor;
import static tv.legend.player.LoginActivityTest.waitForStarted;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import app.data.PortalList;
import app.iptv.portal.PortalUtils;
import app.ui.AppPrefs;
import app.ui.PanelLoader;
import app.ui.Presence;
import app.ui.StreamRepository;
import standin.PanelApi;

/** The settings tab, the saved accounts, the TV home dashboard and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Kept next to the activity so tearDown can take it through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** MainActivity with mario's saved credentials, logged in through the real background login. */
    private void open(String mode, String savedAccounts) throws InterruptedException {
        // The resets run first, then the credentials and saved accounts are written with commit(),
        // which writes synchronously, so MainActivity finds them when setup() creates it.
        LoginActivityTest.reset(mode);
        StreamRepository.reset();
        AppPrefs.prefs.edit().putString("username", "mario").putString("password", "rossi123")
                .putString("saved_accounts", savedAccounts).commit();
        // setup() takes the activity through create, start and resume, but the login runs in the
        // background, so the activity is not yet usable when this returns.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        activity = controller.get();
        // The sync counts as done only once the repository's completion callback is this
        // activity's own and all three catalogues (live, VOD, series) hold items. This rules out a
        // sync left over from another activity.
        waitFor(() -> StreamRepository.onSyncComplete == activity.onSyncComplete && !StreamRepository.liveStreams.isEmpty()
                && !StreamRepository.vodStreams.isEmpty() && !StreamRepository.seriesStreams.isEmpty());
        // the panel's two announcements
        ShadowDialog.getShownDialogs().forEach(d -> d.dismiss());
        // Resetting the shadows empties the recorded dialogs, so latestDialog and getShownDialogs
        // only see dialogs a test opens itself.
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        idle();
    }

    @After
    public void tearDown() {
        // controller is null when open failed before building the activity. Tests that log out,
        // switch account or leave the app may already have destroyed it, and driving the lifecycle
        // again is skipped.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        idle();
    }

    private static void idle() {
        // In Robolectric's paused looper mode, posted runnables run only when the looper is idled,
        // so every helper ends with this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void back() {
        // A full down and up pair is sent, so the activity sees a complete key press whichever of
        // the two events its back handling acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The name (0) or bin (1) of the settings' account row. */
    private TextView accountView(int row, int part) {
        ViewGroup rows = activity.findViewById(R.id.layout_settings_accounts);
        return (TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(part);
    }

    private static AlertDialog latestDialog() {
        // Returns the most recent AlertDialog since the last reset, which may already be
        // dismissed, so tests check the message rather than whether it is showing.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void formatPillsSaveTheFormatAndThePreviewUsesIt() throws Exception {
        // In TV mode settings are reached through the profile button on the home dashboard, not
        // through a tab.
        open("tv", "[]");
        click(R.id.btn_tv_home_profile);
        assertTrue(shown(R.id.section_settings));
        // With no live_format preference the TS format is shown and marked as the default.
        assertEquals("Formato attuale: 📡 MPEG-TS (.ts) — Predefinito", text(R.id.tv_settings_stream_format));

        click(R.id.btn_settings_stream_hls);
        // The HLS pill stores the file extension itself, "m3u8", as the preference value.
        assertEquals("m3u8", AppPrefs.prefs.getString("live_format", null));
        assertEquals("Formato impostato: HLS (.m3u8)", ShadowToast.getTextOfLatestToast());
        assertEquals("Formato attuale: 🎞️ HLS (.m3u8)", text(R.id.tv_settings_stream_format));
        // The active pill is told apart by its text colour.
        assertEquals(0xFF130F0E, ((TextView) activity.findViewById(R.id.btn_settings_stream_hls)).getCurrentTextColor());

        // the live preview opens the channel in the chosen format
        back();
        click(R.id.card_tv_home_live);
        // Clicking row 0 of the channel list starts the preview. Its URL is built from the user,
        // the password and stream id 101, and the extension comes from the saved format.
        activity.channelsList.performItemClick(null, 0, 0);
        idle();
        // The playback URL is set asynchronously, so the test polls for it.
        waitFor(() -> activity.playback != null && activity.playback.currentUrl != null);
        assertTrue(activity.playback.currentUrl.endsWith("/live/mario/rossi123/101.m3u8"));
    }

    /**
     * With no format preference the panel's format decides both the label and the URL. An explicit
     * TS choice then overrides the panel's m3u8.
     */
    @Test
    public void withoutAChoiceThePanelFormatIsShownAndUsed() throws Exception {
        open("mobile", "[]");
        PortalList panel = PanelLoader.cachedConfig;
        // The cached panel config is replaced by a copy that keeps the portals and the device-id
        // flag but carries "m3u8" as its format.
        PanelLoader.cachedConfig = new PortalList(panel.portals, panel.withDeviceId, "m3u8", null, null);
        click(R.id.tab_nav_settings);
        assertEquals("Formato attuale: 🎞️ HLS (.m3u8)", text(R.id.tv_settings_stream_format));
        assertTrue(PortalUtils.buildLiveStreamUrl((app.ui.Channel) StreamRepository.liveStreams.get(0)).endsWith(".m3u8"));

        click(R.id.btn_settings_stream_ts);
        assertEquals("Formato attuale: 📡 MPEG-TS (.ts) — Predefinito", text(R.id.tv_settings_stream_format));
        assertTrue(PortalUtils.buildLiveStreamUrl((app.ui.Channel) StreamRepository.liveStreams.get(0)).endsWith(".ts"));
    }

    @Test
    public void deviceModeButtonOpensThePickerFromSettings() throws Exception {
        open("mobile", "[]");
        click(R.id.tab_nav_settings);
        assertEquals("Modalità attuale: 📱 Cellulare (Smartphone)", text(R.id.tv_settings_device_mode));
        click(R.id.btn_settings_change_device_mode);
        // waitForStarted returns the intent of the started DeviceSelectActivity; the extra tells
        // it that it was opened from settings.
        assertTrue(waitForStarted(DeviceSelectActivity.class).getBooleanExtra("extra_from_settings", false));
    }

    @Test
    public void addAccountOpensLoginInAddMode() throws Exception {
        open("mobile", "[]");
        click(R.id.tab_nav_settings);
        click(R.id.btn_settings_add_account);
        assertTrue(waitForStarted(LoginActivity.class).getBooleanExtra("extra_add_account", false));
        // Adding an account keeps MainActivity alive underneath LoginActivity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void accountRowSwitchesToTheOtherAccount() throws Exception {
        // saved_accounts is a JSON array of objects with the keys u, p and s. The account held in
        // the username preference is listed first and marked "In uso".
        open("mobile", "[{\"u\":\"lucia\",\"p\":\"verdi456\",\"s\":\"\"}]");
        click(R.id.tab_nav_settings);
        assertEquals("Utente: mario", text(R.id.tv_settings_username));
        assertEquals("👤 mario  •  In uso", accountView(0, 0).getText().toString());
        assertEquals("👤 lucia", accountView(1, 0).getText().toString());

        // the account in use is already logged in
        accountView(0, 0).performClick();
        idle();
        // Clicking the row of the account in use starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // PanelApi.liveDevice, keyed by the account hash, is non-null while that account holds a
        // live presence.
        assertNotNull(PanelApi.liveDevice(Presence.computeAccountHash("mario")));
        accountView(1, 0).performClick();
        // Switching logs the other account in first. Only then does it start a new MainActivity
        // with the session marked ready and finish this one.
        Intent next = waitForStarted(MainActivity.class);
        assertTrue(next.getBooleanExtra("extra_session_ready", false));
        assertTrue(activity.isFinishing());
        assertEquals("lucia", AppPrefs.prefs.getString("username", null));
        assertEquals("verdi456", AppPrefs.prefs.getString("password", null));
        assertEquals("lucia", PortalUtils.session.username);
        // The catalogue is emptied so the new activity loads the new account's streams.
        assertTrue(StreamRepository.liveStreams.isEmpty());
        assertNotNull(PanelApi.liveDevice(Presence.computeAccountHash("lucia")));
        // The presence moves to the new account, which frees the previous one.
        assertNull(PanelApi.liveDevice(Presence.computeAccountHash("mario")));
    }

    @Test
    public void aRefusedSwitchKeepsTheAccountInUse() throws Exception {
        // The second saved account is one the login refuses. The switch must then leave the prefs,
        // the activity and the username label unchanged and only show the refusal dialog.
        open("mobile", "[{\"u\":\"sospeso\",\"p\":\"sospeso1\",\"s\":\"\"}]");
        click(R.id.tab_nav_settings);
        accountView(1, 0).performClick();
        waitFor(() -> latestDialog() != null);
        assertEquals("Credenziali non accettate dai portali disponibili.", message(latestDialog()));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("mario", AppPrefs.prefs.getString("username", null));
        assertEquals("Utente: mario", text(R.id.tv_settings_username));
    }

    @Test
    public void binRemovesAnotherAccountButNotTheOneInUse() throws Exception {
        open("mobile", "[{\"u\":\"lucia\",\"p\":\"verdi456\",\"s\":\"\"}]");
        click(R.id.tab_nav_settings);
        // The rows are counted after each action to check whether an account was actually removed.
        ViewGroup rows = activity.findViewById(R.id.layout_settings_accounts);
        assertEquals(2, rows.getChildCount());

        // Part 1 is the bin. For the account in use, both the bin and a long press give the same
        // refusal dialog and remove nothing.
        accountView(0, 1).performClick();
        idle();
        assertEquals("L'account in uso non si può eliminare. Passa prima a un altro account.", message(latestDialog()));
        latestDialog().dismiss();
        accountView(0, 0).performLongClick();
        idle();
        assertTrue(message(latestDialog()).startsWith("L'account in uso"));
        latestDialog().dismiss();
        assertEquals(2, rows.getChildCount());

        // a long press asks too; cancelling keeps the account
        assertTrue(accountView(1, 0).performLongClick());
        idle();
        assertEquals("Rimuovere l'account lucia da questo dispositivo?", message(latestDialog()));
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, rows.getChildCount());

        accountView(1, 1).performClick();
        idle();
        // Confirming with the positive button removes both the row and the entry in the
        // saved_accounts preference.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rows.getChildCount());
        assertEquals("👤 mario  •  In uso", accountView(0, 0).getText().toString());
        assertFalse(AppPrefs.prefs.getString("saved_accounts", "").contains("lucia"));
    }

    @Test
    public void logoutLeavesPresenceAndReturnsToLogin() throws Exception {
        // Logging out must clear the session, the catalogue, the stored credentials, the portal
        // and the presence token, then start LoginActivity with the task cleared.
        open("mobile", "[]");
        String hash = Presence.computeAccountHash("mario");
        assertNotNull(PanelApi.liveDevice(hash));
        click(R.id.tab_nav_settings);
        click(R.id.btn_settings_logout);

        Intent next = waitForStarted(LoginActivity.class);
        // assertEquals on the whole flag set means no other flag may be added to the login intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
        assertNull(PortalUtils.session);
        assertTrue(StreamRepository.liveStreams.isEmpty());
        assertNull(AppPrefs.prefs.getString("username", null));
        assertNull(AppPrefs.prefs.getString("password", null));
        assertNull(AppPrefs.prefs.getString("portal", null));
        assertNull(Presence.presenceToken);
        // the panel frees the account for another device
        waitFor(() -> PanelApi.liveDevice(hash) == null);
        // An answer of 200 to a join by another device shows the account is free again.
        assertEquals(200, LoginActivityTest.otherDevice("join", "mario"));
    }

    @Test
    public void pipSwitchNeedsTheFeatureAndSavesTheChoice() throws Exception {
        open("mobile", "[]");
        click(R.id.tab_nav_settings);
        Switch pip = activity.findViewById(R.id.switch_settings_live_pip);
        assertTrue(shown(R.id.card_settings_live_pip));
        assertFalse(pip.isEnabled());
        assertEquals("Mini-finestra PiP Live: Non supportata", text(R.id.tv_settings_live_pip_status));

        shadowOf(activity.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        // Clicking the tab again refreshes the card after the feature was switched on.
        click(R.id.tab_nav_settings);
        assertTrue(pip.isEnabled());
        assertEquals("Mini-finestra PiP Live: Disattivata", text(R.id.tv_settings_live_pip_status));
        pip.performClick();
        idle();
        // The getBoolean default is the opposite of the expected value, so the assertion fails if
        // the key was never written; the same holds for the check further down.
        assertTrue(AppPrefs.prefs.getBoolean("live_pip_mobile_enabled", false));
        assertTrue(pip.isChecked());
        assertEquals("Mini-finestra PiP Live: Attiva", text(R.id.tv_settings_live_pip_status));
        pip.performClick();
        idle();
        assertFalse(AppPrefs.prefs.getBoolean("live_pip_mobile_enabled", true));
        assertEquals("Mini-finestra PiP Live: Disattivata", text(R.id.tv_settings_live_pip_status));
    }

    @Test
    public void tvDashboardCardsOpenSectionsAndBackReturnsToTheLastCard() throws Exception {
        open("tv", "[]");
        assertTrue(shown(R.id.tv_home_dashboard));
        assertFalse(shown(R.id.main_content_frame));
        assertTrue(activity.findViewById(R.id.card_tv_home_live).isFocused());
        assertEquals("Utente: mario", text(R.id.tv_home_user_badge));

        click(R.id.card_tv_home_movies);
        assertFalse(shown(R.id.tv_home_dashboard));
        assertTrue(shown(R.id.section_movies));
        // The header title of a section starts with a space and a bullet.
        assertEquals(" • FILM (VOD)", text(R.id.tv_header_title));
        back();
        assertTrue(shown(R.id.tv_home_dashboard));
        assertTrue(activity.findViewById(R.id.card_tv_home_movies).isFocused());

        click(R.id.btn_tv_home_profile);
        assertTrue(shown(R.id.section_settings));
        assertTrue(activity.findViewById(R.id.btn_settings_change_device_mode).isFocused());
        back();
        // settings is not a card: focus goes back to the last card used
        assertTrue(activity.findViewById(R.id.card_tv_home_movies).isFocused());

        click(R.id.card_tv_home_series);
        assertTrue(shown(R.id.section_series));
        click(R.id.btn_header_global_search);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void focusedTvCardsAndPillsStandOut() throws Exception {
        open("tv", "[]");
        assertTrue(activity.findViewById(R.id.card_tv_home_live).isFocused());
        // The focused live card must not share its fill with the unfocused movies card.
        assertNotEquals(fill(R.id.card_tv_home_movies), fill(R.id.card_tv_home_live));
        click(R.id.btn_tv_home_profile);
        // one format pill is active, the other inactive
        for (int id : new int[] {R.id.btn_settings_stream_ts, R.id.btn_settings_stream_hls}) {
            int unfocused = fill(id);
            // requestFocus returns true only if the pill can actually take focus.
            assertTrue(activity.findViewById(id).requestFocus());
            assertNotEquals(unfocused, fill(id));
        }
    }

    /**
     * getCurrent picks the drawable for the view's present state from a state-list background. The
     * cast throws ClassCastException if that drawable is not a GradientDrawable, and the colour
     * read is the default colour of its fill.
     */
    private int fill(int id) {
        return ((GradientDrawable) activity.findViewById(id).getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void backOnTheDashboardAsksToLeaveAndYesLeaves() throws Exception {
        open("tv", "[]");
        back();
        AlertDialog dialog = latestDialog();
        assertEquals("Vuoi chiudere l'app?", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isFocused());
        // only one exit dialog at a time
        back();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Earlier kills are cleared so wasKilled reflects only this click.
        ShadowProcess.clearKilledProcesses();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // as on the login screen, the process ends 1.5 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void phoneBackGoesToTheLiveTabThenAsks() throws Exception {
        open("mobile", "[]");
        click(R.id.tab_nav_series);
        back();
        assertTrue(shown(R.id.section_live));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        back();
        AlertDialog dialog = latestDialog();
        assertEquals("Vuoi chiudere l'app?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
    }
}
