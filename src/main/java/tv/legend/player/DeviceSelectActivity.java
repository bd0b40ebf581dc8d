package tv.legend.player;

import app.ui.AppPrefs;
import app.ui.ModeClickListener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.iptv.portal.PortalUtils;

import api.ApiClient;

/** Scelta modalità dispositivo. */
public final class DeviceSelectActivity extends Activity {

    // True se aperta dalle impostazioni: dopo la scelta la navigazione riparte
    // da un nuovo task; al primo avvio prosegue normalmente.
    public boolean fromSettings;

    /** Apre MainActivity se username e password sono salvati, altrimenti
     *  LoginActivity. */
    public void openNextScreen() {
        // An empty username or password counts as not logged in, just like a missing one.
        String user = AppPrefs.prefs.getString("username", null);
        String pass = AppPrefs.prefs.getString("password", null);
        Class<?> next = (user == null || user.length() == 0
                || pass == null || pass.length() == 0) ? LoginActivity.class : MainActivity.class;
        Intent i = new Intent(this, next);
        startActivity(i);
        finish();
    }

    public void saveDeviceMode(String mode) {
        AppPrefs.prefs.edit().putString("device_mode", mode).apply();
        // Any mode other than "tv" or "tablet" is shown as "Cellulare".
        String label = mode.equals("tv") ? "TV / Firestick" : (mode.equals("tablet") ? "Tablet" : "Cellulare");
        Toast.makeText(this, "Modalità impostata: " + label, Toast.LENGTH_SHORT).show();
        if (fromSettings) {
            // Riparte in un nuovo task: login se non connesso, altrimenti main.
            Class<?> next = (AppPrefs.prefs.getString("username", null) == null ||
                    AppPrefs.prefs.getString("username", null).length() == 0 ||
                    AppPrefs.prefs.getString("password", null) == null ||
                    AppPrefs.prefs.getString("password", null).length() == 0)
                    ? LoginActivity.class : MainActivity.class;
            // CLEAR_TASK removes the screens opened from the settings, so the next screen starts on
            // a fresh stack.
            Intent i = new Intent(this, next).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            // Primo avvio: prosegue oltre (login se non connesso, altrimenti main)
            openNextScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromSettings = getIntent().getBooleanExtra("extra_from_settings", false);
        // On first launch an already saved mode skips this screen. From the settings it is always
        // shown.
        if (!fromSettings) {
            String existing = AppPrefs.prefs.getString("device_mode", null);
            if (existing != null) {
                openNextScreen();
                return;
            }
        }

        // In modalità TV forza landscape e fullscreen.
        String storedMode = AppPrefs.prefs.getString("device_mode", null);
        // String.valueOf turns an unset mode into "null", so this comparison never throws.
        if (String.valueOf(storedMode).equals("tv")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            PortalUtils.enableFullscreen(this);
        }
        setContentView(R.layout.activity_device_select);

        View tv = findViewById(R.id.card_mode_tv);
        tv.setOnClickListener(new ModeClickListener(this, 0));
        findViewById(R.id.card_mode_tablet).setOnClickListener(new ModeClickListener(this, 1));
        findViewById(R.id.card_mode_mobile).setOnClickListener(new ModeClickListener(this, 2));
        // The TV card gets focus first so a remote's D-pad has a starting point.
        tv.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        ApiClient.attachScreen(this);
        // No refresh while the activity is finishing.
        if (!isFinishing()) ApiClient.promptUnknownSources(this);
    }
}
