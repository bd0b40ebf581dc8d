/*
 * One click listener type shared by several dialogs. The mode fixed at construction decides what a
 * click does: dismiss the dialog, count a cancel in PortalUtils.speedTestRun and then dismiss, or
 * start a speed test bound to the dialog. Both fields are final, so a listener never changes
 * behaviour after it is created.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.iptv.portal.PortalUtils;

/**
 * Shared click handler whose action depends on mode. Modes 0 and 1 only dismiss, mode 2 also
 * counts a cancel, and any other mode runs the speed test.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    /**
     * The activity argument is not stored. This constructor always selects mode 3, so a click runs
     * the speed test on the dialog instead of dismissing it.
     */
    public DialogButtonListener(Activity activity, Dialog dialog) {
        this.mode = 3;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Dialog playerDisclaimerDialog = dialog;
                playerDisclaimerDialog.dismiss();
                return;
            case 1:
                Dialog serverSelectorDialog = dialog;
                serverSelectorDialog.dismiss();
                return;
            case 2:
                Dialog diagnosticDialog = dialog;
                // The shared run counter is bumped before dismissing, so each close of this
                // dialog adds one.
                int cancelCount = PortalUtils.speedTestRun;
                PortalUtils.speedTestRun = cancelCount + 1;
                diagnosticDialog.dismiss();
                return;
            default:
                // The dialog is handed to startSpeedTest, and this branch does not dismiss it.
                PortalUtils.startSpeedTest(dialog);
                return;
        }
    }

    /**
     * This is the constructor for the dismissing modes. Any mode other than 0, 1 or 2 behaves like
     * the speed-test constructor.
     */
    public DialogButtonListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }
}
