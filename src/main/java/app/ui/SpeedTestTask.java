/*
 * Measures latency, download throughput and upload throughput against one host and posts each
 * result to the dialog as its stage ends. Ping is the fastest of four zero-byte requests, download
 * counts the bytes read from a 50000000-byte request for up to 8000 ms, and upload times one
 * 8388608-byte POST. An Exception in any stage skips the later stages and posts a kind 11
 * TaskDispatcher2 built on the status and done views.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.NoSuchElementException;

import app.data.TaskDispatcher2;
import app.iptv.portal.PortalUtils;
import tv.legend.player.R;

import kotlin.collections.IntIterator;
import kotlin.io.CloseableKt;
import kotlin.ranges.IntRange;

/**
 * Runs ping, download and upload in that order using blocking network I/O, so it must not run on
 * the main thread. Each result is posted through postDialogCallback tagged with speedTestRun.
 */
public final class SpeedTestTask implements Runnable {

    /**
     * Supplies the context for the host string and receives every posted callback.
     */
    public final Dialog dialog;

    public final TextView downloadView;

    /**
     * Tag for this run; the download loop compares it with PortalUtils.speedTestRun and stops once
     * they differ.
     */
    public final int speedTestRun;

    public final TextView pingView;

    public final View doneView;

    public final ProgressBar progressBar;

    public final TextView statusView;

    public final TextView uploadView;

    public SpeedTestTask(
            TextView statusView,
            ProgressBar progressBar,
            int speedTestRun,
            Dialog dialog,
            TextView pingView,
            TextView downloadView,
            TextView uploadView,
            View doneView) {
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.speedTestRun = speedTestRun;
        this.dialog = dialog;
        this.pingView = pingView;
        this.downloadView = downloadView;
        this.uploadView = uploadView;
        this.doneView = doneView;
    }

    @Override
    public final void run() {
        final TextView statusView = this.statusView;
        final ProgressBar progressBar = this.progressBar;
        final int speedTestRun = this.speedTestRun;
        final Dialog dialog = this.dialog;
        final TextView pingView = this.pingView;
        final TextView downloadView = this.downloadView;
        final TextView uploadView = this.uploadView;
        final View doneView = this.doneView;
        try {
            // The speed-test host is the speedtest_url setting.
            String host = dialog.getContext().getString(R.string.speedtest_url);
            // A kind 10 TaskDispatcher2 on the status view and progress bar is posted before any
            // network call.
            PortalUtils.postDialogCallback(speedTestRun, dialog, new TaskDispatcher2(10, statusView, progressBar));
            // Ping: the fastest of four empty downloads, in milliseconds.
            Iterator iterator = new IntRange(1, 4).iterator();
            // The cast assumes IntRange hands out an IntIterator. The range 1..4 gives
            // four probes. The first probe seeds the minimum and the loop runs the other three.
            IntIterator progression = (IntIterator) iterator;
            if (!progression.hasNext()) {
                throw new NoSuchElementException();
            }
            progression.nextInt();
            long firstStart = System.nanoTime();
            PortalUtils.drainConnection(PortalUtils.openHttpConnection(host + "/__down?bytes=0"));
            // Nanoseconds become whole milliseconds by integer division, so 12,700,000 ns gives 12
            // ms.
            long pingTime = (System.nanoTime() - firstStart) / 1000000;
            while (progression.hasNext()) {
                progression.nextInt();
                long nanoTime = System.nanoTime();
                PortalUtils.drainConnection(PortalUtils.openHttpConnection(host + "/__down?bytes=0"));
                long elapsedMs = (System.nanoTime() - nanoTime) / 1000000;
                if (pingTime > elapsedMs) {
                    pingTime = elapsedMs;
                }
            }
            PortalUtils.postDialogCallback(speedTestRun, dialog, new SpeedTestPingCallback(pingView, pingTime, statusView, progressBar));
            long downloadStart = System.nanoTime();
            HttpURLConnection downloadConnection = PortalUtils.openHttpConnection(host + "/__down?bytes=50000000");
            InputStream inputStream = downloadConnection.getInputStream();
            long downloadedBytes = 0;
            try {
                byte[] buffer = new byte[65536];
                // Reading stops at whichever comes first: the 8000 ms wall-clock deadline, end of
                // stream, or a newer run. The deadline is checked only between reads.
                long deadline = System.currentTimeMillis() + 8000;
                while (System.currentTimeMillis() < deadline) {
                    // Stop early once another test run has started.
                    if (speedTestRun != PortalUtils.speedTestRun) {
                        break;
                    }
                    int read = inputStream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    downloadedBytes += read;
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(inputStream, t);
                downloadConnection.disconnect();
                throw t;
            }
            CloseableKt.closeFinally(inputStream, null);
            downloadConnection.disconnect();
            // The time also covers opening the connection; the 0.001 s floor keeps the division
            // finite.
            double downloadSeconds = (System.nanoTime() - downloadStart) / 1000000000.0;
            if (downloadSeconds < 0.001) {
                downloadSeconds = 0.001;
            }
            // Example: 40,000,000 bytes in 8 s gives 8 × 40,000,000 / 8 = 40,000,000 bit/s.
            final double downloadBitsPerSecond = ((8 * downloadedBytes) / downloadSeconds);
            PortalUtils.postDialogCallback(
                    speedTestRun,
                    dialog,
                    new SpeedTestDownloadCallback(
                            downloadView,
                            downloadBitsPerSecond,
                            statusView,
                            progressBar));
            long uploadStart = System.nanoTime();
            // An 8388608-byte (8 MiB) body; fixed-length streaming lets HttpURLConnection send it
            // without buffering the whole body.
            byte[] payload = new byte[8388608];
            HttpURLConnection uploadConnection = (HttpURLConnection) new URL(host + "/__up").openConnection();
            uploadConnection.setRequestMethod("POST");
            uploadConnection.setDoOutput(true);
            // This connection is opened directly with an 8000 ms connect timeout and a 15000 ms
            // read timeout rather than through openHttpConnection.
            uploadConnection.setConnectTimeout(8000);
            uploadConnection.setReadTimeout(15000);
            uploadConnection.setFixedLengthStreamingMode(8388608);
            OutputStream outputStream = uploadConnection.getOutputStream();
            try {
                outputStream.write(payload);
            } catch (Throwable t) {
                CloseableKt.closeFinally(outputStream, t);
                uploadConnection.disconnect();
                throw t;
            }
            outputStream.close();
            try {
                // Reading the response code waits for the server's answer, so the upload time
                // covers the full exchange; the connection is dropped even if this throws.
                uploadConnection.getResponseCode();
            } finally {
                uploadConnection.disconnect();
            }
            // Example: 8388608 bytes in 2 s gives 67,108,864 / 2 = 33,554,432 bit/s; the same
            // 0.001 s floor applies.
            double uploadSeconds = (System.nanoTime() - uploadStart) / 1000000000.0;
            PortalUtils.postDialogCallback(
                    speedTestRun,
                    dialog,
                    new SpeedTestUploadCallback(
                            uploadView,
                            ((8388608 * 8) / (uploadSeconds < 0.001 ? 0.001 : uploadSeconds)),
                            statusView,
                            progressBar,
                            doneView));
        } catch (Exception error) {
            // Any Exception from a stage lands here, so the later stages are skipped and the
            // failure notice is posted under the same run tag.
            PortalUtils.postDialogCallback(speedTestRun, dialog, new TaskDispatcher2(11, statusView, doneView));
        }
    }
}
