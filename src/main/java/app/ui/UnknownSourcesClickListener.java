/*
 * Records that the unknown-sources prompt was shown when any dialog button is pressed; which is
 * not checked, so every button sets the same flag.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class UnknownSourcesClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = AppPrefs.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Same key and value as the cancel listener, so cancelling and clicking leave the same
        // stored state.
        prefs.edit().putBoolean("unknown_sources_prompted", true).apply();
    }
}
