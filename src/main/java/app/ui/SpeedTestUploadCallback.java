/*
 * Applies the final upload result to the dialog, using the same megabit formatting as the download
 * step, then shows the finished state. It holds only the views and the rate and must run on the
 * main thread.
 */
package app.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Posted after the upload phase. It shows the upload speed, completes the status at 100% and enables Rerun again. */
public final class SpeedTestUploadCallback implements Function0 {

    public final TextView uploadView;

    public final double bitsPerSecond;

    public final TextView statusView;

    public final ProgressBar progressBar;

    public final View rerunView;

    public SpeedTestUploadCallback(
            TextView uploadView, double bitsPerSecond, TextView statusView, ProgressBar progressBar, View rerunView) {
        this.uploadView = uploadView;
        this.bitsPerSecond = bitsPerSecond;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.rerunView = rerunView;
    }

    @Override
    public final Object invoke() {
        // Example: 8000000 bits per second shows as "8,0 Mbps", because Locale.ITALY uses a
        // decimal comma.
        this.uploadView.setText(String.format(Locale.ITALY, "%.1f Mbps", this.bitsPerSecond / 1000000.0d));
        this.statusView.setText("Test completato");
        this.progressBar.setProgress(100);
        // Re-enabled last, after every result and the 100% progress are already on screen.
        this.rerunView.setEnabled(true);
        return Unit.INSTANCE;
    }
}
