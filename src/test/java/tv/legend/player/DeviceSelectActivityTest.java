/*
 * Robolectric tests for DeviceSelectActivity, which saves a device_mode preference and opens
 * LoginActivity. A saved mode makes the screen finish during setup and go on, to MainActivity when
 * credentials are saved too. Started with extra_from_settings, the screen shows anyway and opens
 * login in a new task. Preferences are cleared before each test, so only what a test writes is in
 * effect.
 */
package tv.legend.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class DeviceSelectActivityTest {
    @Before
    public void clearPrefs() {
        // Clears every preference, then sets unknown_sources_prompted again, so each test starts
        // past that prompt.
        AppPrefs.prefs.edit().clear().putBoolean("unknown_sources_prompted", true).commit();
    }

    @Test
    public void eachCardSavesItsModeAndOpensTheNextScreen() {
        int[] cards = {R.id.card_mode_tv, R.id.card_mode_tablet, R.id.card_mode_mobile};
        String[] modes = {"tv", "tablet", "mobile"};
        for (int i = 0; i < cards.length; i++) {
            // The mode is removed on each pass; otherwise the previous pass's saved mode would
            // make the screen skip itself.
            AppPrefs.prefs.edit().remove("device_mode").commit();
            DeviceSelectActivity activity = Robolectric.buildActivity(DeviceSelectActivity.class).setup().get();
            activity.findViewById(cards[i]).performClick();
            assertEquals(modes[i], AppPrefs.prefs.getString("device_mode", null));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // Choosing a card also finishes the screen, so Back does not return to it.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void savedModeSkipsTheScreenAndSavedCredentialsOpenMain() {
        AppPrefs.prefs.edit().putString("device_mode", "tablet").putString("username", "mario").putString("password", "pw").commit();
        DeviceSelectActivity activity = Robolectric.buildActivity(DeviceSelectActivity.class).setup().get();
        // With a mode saved, setup finishes the screen without showing it, and the saved
        // credentials send it to MainActivity instead of LoginActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromSettingsTheScreenShowsAndRestartsInANewTask() {
        AppPrefs.prefs.edit().putString("device_mode", "tv").commit();
        Intent intent = new Intent().putExtra("extra_from_settings", true);
        DeviceSelectActivity activity = Robolectric.buildActivity(DeviceSelectActivity.class, intent).setup().get();
        // Even with a mode saved, the screen stays up and shows its cards when opened from
        // settings.
        assertNotNull(activity.findViewById(R.id.card_mode_mobile));
        activity.findViewById(R.id.card_mode_mobile).performClick();
        assertEquals("mobile", AppPrefs.prefs.getString("device_mode", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started with FLAG_ACTIVITY_NEW_TASK, so it runs in a new task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
