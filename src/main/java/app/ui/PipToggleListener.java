/*
 * Saves the live picture-in-picture setting stored under live_pip_mobile_enabled whenever its
 * switch is toggled, then refreshes MainActivity's settings texts.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import tv.legend.player.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PipToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public PipToggleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getClass();
        SharedPreferences sharedPreferences = AppPrefs.prefs;
        // AppPrefs.prefs must be set before any toggle; a null there is treated as fatal.
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        } else if (sharedPreferences.getBoolean("live_pip_mobile_enabled", false) != isChecked) {
            // prefs is read a second time, so the null check repeats.
            SharedPreferences writePrefs = AppPrefs.prefs;
            if (writePrefs != null) {
                writePrefs.edit().putBoolean("live_pip_mobile_enabled", isChecked).apply();
                this.activity.updateSettingsTexts();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }
}
