package app.ui;

import android.content.DialogInterface;

import app.iptv.portal.PortalUtils;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public DialogDismissListener2() {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Counts every dismissal, however the dialog was closed.
        PortalUtils.speedTestRun++;
    }
}
