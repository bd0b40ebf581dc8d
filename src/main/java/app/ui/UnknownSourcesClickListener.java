package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;

public final class UnknownSourcesClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = android.support.v4.media.session.b_2.b;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Any button marks the prompt as done. Cancelling writes the same flag.
        prefs.edit().putBoolean("unknown_sources_prompted", true).apply();
    }
}
