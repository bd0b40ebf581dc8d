/*
 * Applies the ping result to the speed-test dialog, holding the views and the measured round-trip
 * time. It touches views, so it must run on the main thread.
 */
package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Posted after the ping phase. It shows the ping and moves the status to the download stage at
 * 25%.
 */
public final class SpeedTestPingCallback implements Function0 {

    public final TextView pingView;

    public final long pingMs;

    public final TextView statusView;

    public final ProgressBar progressBar;

    public SpeedTestPingCallback(
            TextView pingView, long pingMs, TextView statusView, ProgressBar progressBar) {
        this.pingView = pingView;
        this.pingMs = pingMs;
        this.statusView = statusView;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke() {
        // Shown as whole milliseconds with no formatting; for example, 42 gives "42 ms".
        this.pingView.setText(this.pingMs + " ms");
        this.statusView.setText("Test di download in corso...");
        this.progressBar.setProgress(25);
        // Function0 requires a return value, so Unit.INSTANCE is returned.
        return Unit.INSTANCE;
    }
}
