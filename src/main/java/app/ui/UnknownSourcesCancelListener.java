/*
 * Records that the unknown-sources prompt was shown when the user cancels its dialog, so the flag
 * is set even without a button press.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class UnknownSourcesCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface dialog) {
        SharedPreferences prefs = AppPrefs.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // apply() writes the preference in the background; a missing AppPrefs.prefs throws before
        // any write.
        prefs.edit().putBoolean("unknown_sources_prompted", true).apply();
    }
}
