/*
 * Wraps a result job together with the run number it belongs to. When run, it compares that number
 * with the shared counter and checks that the dialog is still showing.
 */
package app.ui;

import android.app.Dialog;

import app.iptv.portal.PortalUtils;

import kotlin.jvm.functions.Function0;

/** A speed-test result posted to the main thread: its job runs only while that run is current and the dialog shows. */
public final class SpeedTestResultTask implements Runnable {
    public final int speedTestRun;
    public final Dialog dialog;
    public final Function0 job;

    public SpeedTestResultTask(int speedTestRun, Dialog dialog, Function0 job) {
        this.speedTestRun = speedTestRun;
        this.dialog = dialog;
        this.job = job;
    }

    @Override
    public final void run() {
        // Example: a result of run 3 that arrives after a dismissal raised the counter to 4 is
        // dropped without running.
        if (speedTestRun == PortalUtils.speedTestRun && dialog.isShowing()) {
            job.invoke();
        }
    }
}
