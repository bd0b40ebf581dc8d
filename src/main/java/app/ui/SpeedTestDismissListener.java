/*
 * Raises the shared speedTestRun counter when the dialog closes. Results from the run in progress
 * then no longer match, and SpeedTestResultTask drops them.
 */
package app.ui;

import android.content.DialogInterface;

import app.iptv.portal.PortalUtils;

public final class SpeedTestDismissListener implements DialogInterface.OnDismissListener {
    public SpeedTestDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Counts every dismissal, however the dialog was closed.
        PortalUtils.speedTestRun++;
    }
}
