package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import api.ApiClient;
import d0.k_2;
import d0.m_2;
import d0.o_2;
import j.o1_2;
import j.v_2;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import m.q0_2;
import z1.j0_2;
import z1.m0;
import z1.w1;

/** Update downloader: streams the APK with SHA-256 verification, then hands it to the installer. */
public final class ApkDownloader implements Function0, m_2 {
    public final Object activity;
    public final Object config;
    public final Object progressBar;
    public final Object statusView;

    public ApkDownloader(Object activity, Object config, Object progressBar, Object statusView) {
        this.activity = activity;
        this.config = config;
        this.progressBar = progressBar;
        this.statusView = statusView;
    }

    @Override
    public Object invoke() {
        try {
            Activity activity = (Activity) this.activity;
            UpdateInfo config = (UpdateInfo) this.config;
            ProgressBar progressBar = (ProgressBar) this.progressBar;
            TextView statusView = (TextView) this.statusView;
            File updateDir = new File(activity.getCacheDir(), "updates");
            updateDir.mkdirs();
            File tempFile = new File(updateDir, "LegendUpdate.apk.tmp");
            HttpURLConnection openConnection = ApiClient.openConnection("/v1/app-update/apk?package=" + activity.getPackageName());
            File apkFile;
            try {
                int responseCode = openConnection.getResponseCode();
                if (200 > responseCode || responseCode >= 300) {
                    throw new IllegalStateException("Impossibile scaricare l'aggiornamento.");
                }
                long contentLengthLong = openConnection.getContentLengthLong();
                Long valueOf = contentLengthLong <= 0 ? null : Long.valueOf(contentLengthLong);
                long expectedSize = valueOf != null ? valueOf.longValue() : config.expectedSize;
                MessageDigest instance = MessageDigest.getInstance("SHA-256");
                InputStream inputStream = openConnection.getInputStream();
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    try {
                        byte[] bArr = new byte[65536];
                        long j = 0;
                        int i = -1;
                        while (true) {
                            int read = inputStream.read(bArr);
                            if (read < 0) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                            instance.update(bArr, 0, read);
                            j += read;
                            int i2 = expectedSize > 0 ? (int) ((j * 100) / expectedSize) : 0;
                            if (i2 != i) {
                                Locale locale = Locale.ITALY;
                                BackgroundTasks.mainHandler.post(new CallbackRunnable(progressBar, i2, statusView, String.format(locale, "Download: %d%% (%.1f MB / %.1f MB)", Arrays.copyOf(new Object[]{Integer.valueOf(i2), Double.valueOf(j / 1048576.0d), Double.valueOf(expectedSize / 1048576.0d)}, 3))));
                                i = i2;
                            }
                        }
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(fileOutputStream, th);
                        throw th;
                    }
                    fileOutputStream.close();
                } catch (Throwable th) {
                    CloseableKt.closeFinally(inputStream, th);
                    throw th;
                }
                inputStream.close();
                StringBuilder sb = new StringBuilder();
                sb.append("");
                int i3 = 0;
                for (byte b : instance.digest()) {
                    i3++;
                    if (i3 > 1) {
                        sb.append("");
                    }
                    String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
                    sb.append(format);
                }
                sb.append("");
                String sb2 = sb.toString();
                if (config.expectedSha256.length() > 0 && !sb2.equals(config.expectedSha256)) {
                    throw new IllegalStateException("Pacchetto APK scaricato non valido.");
                }
                apkFile = new File(updateDir, "LegendUpdate.apk");
                apkFile.delete();
                if (!tempFile.renameTo(apkFile)) {
                    throw new IllegalStateException("Impossibile finalizzare il file APK.");
                }
                ApiClient.installApk(activity, apkFile);
            } catch (Throwable e) {
                openConnection.disconnect();
                throw e;
            }
            openConnection.disconnect();
            return apkFile;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Builds the video track options, flagging those not larger than the smallest track that fills the viewport. */
    @Override
    public w1 d(int i, o1_2 tracks, int[] iArr) {
        k_2 selectionParameters = (k_2) this.activity;
        String groupKey = (String) this.config;
        int[] bestScores = (int[]) this.progressBar;
        Point point = (Point) this.statusView;
        int scoreAt = bestScores[i];
        int desiredWidth = point != null ? point.x : selectionParameters.i_3;
        int desiredHeight = point != null ? point.y : selectionParameters.j_3;
        boolean allowRotation = selectionParameters.l;
        int boundedArea = Integer.MAX_VALUE;
        if (desiredWidth != Integer.MAX_VALUE && desiredHeight != Integer.MAX_VALUE) {
            for (int i2 = 0; i2 < tracks.a; i2++) {
                v_2 trackAt = tracks.d[i2];
                int i2Width = trackAt.w;
                int i2Height = trackAt.x;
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
                    if (i2Width * constrainedHeight >= i2Height * constrainedWidth) {
                        fitPoint = new Point(constrainedWidth, q0_2.g(i2Height * constrainedWidth, i2Width));
                    } else {
                        fitPoint = new Point(q0_2.g(i2Width * constrainedHeight, i2Height), constrainedHeight);
                    }
                    int areaPixels = i2Width * i2Height;
                    if (i2Width >= ((int) (fitPoint.x * 0.98f)) && i2Height >= ((int) (fitPoint.y * 0.98f)) && areaPixels < boundedArea) {
                        boundedArea = areaPixels;
                    }
                }
            }
        }
        j0_2 selectionBuilder = m0.i();
        for (int i3 = 0; i3 < tracks.a; i3++) {
            v_2 trackAt = tracks.d[i3];
            int areaPixels = -1;
            int i3Width = trackAt.w;
            int i3Height = trackAt.x;
            if (i3Width != -1 && i3Height != -1) {
                areaPixels = i3Width * i3Height;
            }
            boolean isOverBounds = boundedArea == Integer.MAX_VALUE || (areaPixels != -1 && areaPixels <= boundedArea);
            selectionBuilder.c(new o_2(i, tracks, i3, selectionParameters, iArr[i3], groupKey, scoreAt, isOverBounds));
        }
        return selectionBuilder.f();
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
