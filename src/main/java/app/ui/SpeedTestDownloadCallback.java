/*
 * Applies the download result to the dialog's views. It holds only those views and the measured
 * rate, and because it touches views it must run on the main thread that owns them.
 */
package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Posted after the download phase. It shows the download speed and moves the status to the upload stage at 60%. */
public final class SpeedTestDownloadCallback implements Function0 {

    public final TextView downloadView;

    public final double bitsPerSecond;

    public final TextView statusView;

    public final ProgressBar progressBar;

    public SpeedTestDownloadCallback(
            TextView downloadView, double bitsPerSecond, TextView statusView, ProgressBar progressBar) {
        this.downloadView = downloadView;
        this.bitsPerSecond = bitsPerSecond;
        this.statusView = statusView;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke() {
        // Bits per second are shown as megabits with one decimal, and Locale.ITALY writes a
        // decimal comma. For example, 12345678.0 shows as "12,3 Mbps".
        this.downloadView.setText(String.format(Locale.ITALY, "%.1f Mbps", this.bitsPerSecond / 1000000.0d));
        this.statusView.setText("Test di upload in corso...");
        this.progressBar.setProgress(60);
        return Unit.INSTANCE;
    }
}
