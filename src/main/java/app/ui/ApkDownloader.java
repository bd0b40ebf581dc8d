/*
 * Serves two unrelated callers through four Object fields whose meaning depends on which interface
 * method runs. As a Function0, invoke downloads the update APK into the cache directory and hashes
 * it while writing. It then checks the digest, renames the finished file and passes it to
 * ApiClient.installApk, posting progress to the main handler along the way. As a
 * TrackInfo.Factory, create reads the same fields as selection parameters, a group key, a score
 * array and a viewport point, and builds one VideoTrackInfo per track in a group. Each instance
 * must be built with the argument types that its method casts to, or the casts fail.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import api.ApiClient;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;

/** Update downloader: streams the APK with SHA-256 verification, then hands it to the installer. */
public final class ApkDownloader implements Function0, DefaultTrackSelector.TrackInfo.Factory {
    /**
     * Activity for invoke; DefaultTrackSelector.Parameters for create.
     */
    public final Object activity;
    /**
     * UpdateInfo for invoke; the String group key for create.
     */
    public final Object config;
    /**
     * ProgressBar for invoke; the int[] of scores indexed by group for create.
     */
    public final Object progressBar;
    /**
     * TextView for invoke; the viewport Point, possibly null, for create.
     */
    public final Object statusView;

    public ApkDownloader(Object activity, Object config, Object progressBar, Object statusView) {
        this.activity = activity;
        this.config = config;
        this.progressBar = progressBar;
        this.statusView = statusView;
    }

    /**
     * Blocks on network and disk I/O for the whole download and returns the final APK File; any
     * failure, checked or not, propagates after the connection has been disconnected.
     */
    @Override
    public Object invoke() {
        try {
            Activity activity = (Activity) this.activity;
            UpdateInfo config = (UpdateInfo) this.config;
            ProgressBar progressBar = (ProgressBar) this.progressBar;
            TextView statusView = (TextView) this.statusView;
            File updateDir = new File(activity.getCacheDir(), "updates");
            // The mkdirs result is ignored; if the directory cannot be created, opening the temp
            // file below fails instead.
            updateDir.mkdirs();
            // Bytes go to a temporary name first, and the final APK file is only deleted and
            // replaced after the digest passes, so a failed or partial download never replaces it.
            File tempFile = new File(updateDir, "LegendUpdate.apk.tmp");
            HttpURLConnection openConnection = ApiClient.openConnection("/v1/app-update/apk?package=" + activity.getPackageName());
            File apkFile;
            try {
                int responseCode = openConnection.getResponseCode();
                // Any status outside 200–299 aborts before the temp file is opened.
                if (200 > responseCode || responseCode >= 300) {
                    throw new IllegalStateException("Impossibile scaricare l'aggiornamento.");
                }
                long contentLengthLong = openConnection.getContentLengthLong();
                // An unknown length (-1) or zero length falls back to config.expectedSize, which
                // in this method only drives the progress display.
                Long valueOf = contentLengthLong <= 0 ? null : Long.valueOf(contentLengthLong);
                long expectedSize = valueOf != null ? valueOf.longValue() : config.expectedSize;
                MessageDigest instance = MessageDigest.getInstance("SHA-256");
                InputStream inputStream = openConnection.getInputStream();
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    try {
                        // 64 KiB buffer; each chunk is written and fed to the digest in the same
                        // pass, so the hash covers exactly the bytes on disk.
                        byte[] bArr = new byte[65536];
                        long downloaded = 0;
                        int lastPercent = -1;
                        while (true) {
                            int read = inputStream.read(bArr);
                            if (read < 0) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                            instance.update(bArr, 0, read);
                            downloaded += read;
                            // Example: 5 MiB read of 20 MiB expected gives 5242880*100/20971520 =
                            // 25. With no known size the percent stays 0, so only the first chunk
                            // posts an update.
                            int percent = expectedSize > 0 ? (int) ((downloaded * 100) / expectedSize) : 0;
                            // Posting only when the percent changes limits main-thread messages to
                            // about one per percent instead of one per 64 KiB chunk.
                            if (percent != lastPercent) {
                                Locale locale = Locale.ITALY;
                                // Views are updated through BackgroundTasks.mainHandler via a
                                // kind-0 CallbackRunnable rather than touched from this method
                                // directly.
                                BackgroundTasks.mainHandler.post(new CallbackRunnable(progressBar, percent, statusView, String.format(locale, "Download: %d%% (%.1f MB / %.1f MB)", Arrays.copyOf(new Object[]{Integer.valueOf(percent), Double.valueOf(downloaded / 1048576.0d), Double.valueOf(expectedSize / 1048576.0d)}, 3))));
                                lastPercent = percent;
                            }
                        }
                    } catch (Throwable th) {
                        // closeFinally closes the stream and attaches any close failure to th as
                        // suppressed, so the original error is the one rethrown.
                        CloseableKt.closeFinally(fileOutputStream, th);
                        throw th;
                    }
                    fileOutputStream.close();
                } catch (Throwable th) {
                    CloseableKt.closeFinally(inputStream, th);
                    throw th;
                }
                inputStream.close();
                // Builds the digest as two lowercase hex digits per byte, so config.expectedSha256
                // must be 64 lowercase hex characters to match.
                StringBuilder sb = new StringBuilder();
                sb.append("");
                int count = 0;
                for (byte b : instance.digest()) {
                    count++;
                    if (count > 1) {
                        sb.append("");
                    }
                    String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
                    sb.append(format);
                }
                sb.append("");
                String digestHex = sb.toString();
                if (config.expectedSha256.length() > 0 && !digestHex.equals(config.expectedSha256)) {
                    throw new IllegalStateException("Pacchetto APK scaricato non valido.");
                }
                apkFile = new File(updateDir, "LegendUpdate.apk");
                // Any earlier APK is removed first so renameTo has a free target; a false return
                // from renameTo becomes an exception.
                apkFile.delete();
                if (!tempFile.renameTo(apkFile)) {
                    throw new IllegalStateException("Impossibile finalizzare il file APK.");
                }
                // installApk is called before disconnect and return, so the caller gets the File
                // only after the installer hand-off.
                ApiClient.installApk(activity, apkFile);
            } catch (Throwable e) {
                // Disconnect on failure too, then rethrow so the outer handler passes the error
                // on.
                openConnection.disconnect();
                throw e;
            }
            openConnection.disconnect();
            return apkFile;
        } catch (Throwable th) {
            // Rethrows the throwable unchanged; invoke cannot declare checked exceptions such as
            // IOException, and sneakyThrow never actually returns.
            throw sneakyThrow(th);
        }
    }

    /** Builds the video track options, flagging those not larger than the smallest track that fills the viewport. */
    @Override
    public ImmutableCollection create(int i, TrackGroup tracks, int[] iArr) {
        DefaultTrackSelector.Parameters selectionParameters = (DefaultTrackSelector.Parameters) this.activity;
        String groupKey = (String) this.config;
        int[] bestScores = (int[]) this.progressBar;
        Point point = (Point) this.statusView;
        // The same group score is passed to every VideoTrackInfo built for this group.
        int scoreAt = bestScores[i];
        // A non-null Point overrides the viewport from the parameters; Integer.MAX_VALUE in either
        // dimension means no viewport, which skips the search and leaves every track flagged.
        int desiredWidth = point != null ? point.x : selectionParameters.viewportWidth;
        int desiredHeight = point != null ? point.y : selectionParameters.viewportHeight;
        boolean allowRotation = selectionParameters.viewportOrientationMayChange;
        int boundedArea = Integer.MAX_VALUE;
        if (desiredWidth != Integer.MAX_VALUE && desiredHeight != Integer.MAX_VALUE) {
            for (int i2 = 0; i2 < tracks.length; i2++) {
                Format trackAt = tracks.formats[i2];
                int i2Width = trackAt.width;
                int i2Height = trackAt.height;
                if (i2Width > 0 && i2Height > 0) {
                    int constrainedWidth;
                    int constrainedHeight;
                    // Swap the viewport when rotation is allowed and the track's orientation differs.
                    if (allowRotation && (i2Width > i2Height) != (desiredWidth > desiredHeight)) {
                        constrainedWidth = desiredHeight;
                        constrainedHeight = desiredWidth;
                    } else {
                        constrainedWidth = desiredWidth;
                        constrainedHeight = desiredHeight;
                    }
                    Point fitPoint;
                    // Scales the viewport to the track's aspect ratio, rounding up. Example:
                    // viewport 1920x1080 and track 1280x720 give equal cross products (1382400),
                    // so fitPoint is (1920, ceil(720*1920/1280)) = (1920, 1080).
                    if (i2Width * constrainedHeight >= i2Height * constrainedWidth) {
                        fitPoint = new Point(constrainedWidth, Util.ceilDivide(i2Height * constrainedWidth, i2Width));
                    } else {
                        fitPoint = new Point(Util.ceilDivide(i2Width * constrainedHeight, i2Height), constrainedHeight);
                    }
                    int areaPixels = i2Width * i2Height;
                    // A track qualifies if it reaches at least 98% of the fitted size in both
                    // dimensions, and the smallest qualifying area wins. Example: against (1920,
                    // 1080) the limits are 1881 and 1058, so 1280x720 fails, 1920x1080 qualifies
                    // with area 2073600, and 3840x2160 qualifies but is larger.
                    if (i2Width >= ((int) (fitPoint.x * 0.98f)) && i2Height >= ((int) (fitPoint.y * 0.98f)) && areaPixels < boundedArea) {
                        boundedArea = areaPixels;
                    }
                }
            }
        }
        ImmutableList.Builder selectionBuilder = ImmutableList.builder();
        for (int i3 = 0; i3 < tracks.length; i3++) {
            Format trackAt = tracks.formats[i3];
            // -1 marks unknown dimensions; such a track is flagged only when no bounding area was
            // found.
            int areaPixels = -1;
            int i3Width = trackAt.width;
            int i3Height = trackAt.height;
            if (i3Width != -1 && i3Height != -1) {
                areaPixels = i3Width * i3Height;
            }
            // With the area 2073600 from the example above, 1280x720 and 1920x1080 are flagged
            // true and 3840x2160 false.
            boolean isOverBounds = boundedArea == Integer.MAX_VALUE || (areaPixels != -1 && areaPixels <= boundedArea);
            // iArr supplies one entry per track, read by the same index i3 as the formats.
            selectionBuilder.add(new DefaultTrackSelector.VideoTrackInfo(i, tracks, i3, selectionParameters, iArr[i3], groupKey, scoreAt, isOverBounds));
        }
        return selectionBuilder.build();
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
