/*
 * Loads remote images into ImageViews through an in-memory bitmap cache keyed by url and width,
 * plus disk files named after the url's MD5 digest. load runs on the caller's thread and answers
 * at once, from memory or with a placeholder. Misses go to a four-thread pool as a
 * ThumbnailLoadTask. loadBitmap is the blocking step: it reads the disk file or downloads and
 * stores the bytes, then decodes a downscaled bitmap. cacheDir must be assigned before loadBitmap
 * runs.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import io.ExposingBufferByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public abstract class ImageLoader {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most four loads run at once; any further tasks wait in the pool's queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    public static final BitmapCache memoryCache;
    public static File cacheDir;

    static {
        // One eighth of the VM's maximum heap in bytes is passed to the cache; for a 256 MB heap
        // that is 33554432.
        int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new BitmapCache(maxMemory);
    }

    public static void load(String url, ImageView view, int placeholderRes, int width, int height) {
        // The tag is set before every return, so it holds the url this view asked for last,
        // including in the blank and cache-hit cases.
        view.setTag(url);
        if (url == null || StringsKt.isBlank(url)) {
            if (placeholderRes != 0) {
                view.setImageResource(placeholderRes);
                return;
            }
            view.setImageDrawable(null);
            return;
        }
        // Width is part of the key, so one url at two widths gives two entries; for example, url x
        // at width 160 is stored as "x@160".
        String cacheKey = url + "@" + width;
        Bitmap cached = (Bitmap) memoryCache.get(cacheKey);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // On a miss the previous image is replaced right away, so the view shows no earlier
        // picture while the load runs.
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        } else {
            view.setImageDrawable(null);
        }
        executor.execute(new ThumbnailLoadTask(cacheKey, url, width, height, view));
    }

    public static Bitmap loadBitmap(int width, int height, String url) {
        try {
            // If cacheDir is unassigned this throws UninitializedPropertyAccessException naming
            // dir, and rethrowUnchecked passes that to the caller.
            File cacheFile = cacheDir;
            if (cacheFile == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dir");
                throw null;
            }
            // The file name is the url's MD5 digest as 32 lowercase hex characters, two per byte
            // from %02x, so every url maps to a plain file name.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            Charset charset = Charsets.UTF_8;
            byte[] bytes = url.getBytes(charset);
            byte[] hashBytes = digest.digest(bytes);
            StringBuilder hexBuilder = new StringBuilder();
            ((Appendable) hexBuilder).append((CharSequence) "");
            int count = 0;
            for (byte b : hashBytes) {
                count++;
                if (count > 1) {
                    ((Appendable) hexBuilder).append((CharSequence) "");
                }
                String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
                ((Appendable) hexBuilder).append((CharSequence) hex);
            }
            ((Appendable) hexBuilder).append((CharSequence) "");

            File cachedFile = new File(cacheFile, hexBuilder.toString());
            byte[] imageBytes;
            // A cached file is read up to its length at open time. The loop stops early at end of
            // stream and the array is then trimmed to the bytes actually read.
            if (cachedFile.exists()) {
                FileInputStream inputStream = new FileInputStream(cachedFile);
                Throwable throwable = null;
                try {
                    long length = cachedFile.length();
                    // A single array cannot hold more than Integer.MAX_VALUE bytes, so such a file
                    // fails with OutOfMemoryError instead of being read partly.
                    if (length > Integer.MAX_VALUE) {
                        throw new OutOfMemoryError("File " + cachedFile + " is too big (" + length + " bytes) to fit in memory.");
                    }
                    int size = (int) length;
                    imageBytes = new byte[size];
                    int remaining = size;
                    int offset = 0;
                    while (remaining > 0) {
                        int read = inputStream.read(imageBytes, offset, remaining);
                        if (read < 0) {
                            break;
                        }
                        remaining -= read;
                        offset += read;
                    }
                    if (remaining > 0) {
                        imageBytes = Arrays.copyOf(imageBytes, offset);
                    } else {
                        // One extra read checks whether the file grew after its length was taken;
                        // if it did, the rest is buffered and appended after the first size bytes.
                        int nextByte = inputStream.read();
                        if (nextByte != -1) {
                            ExposingBufferByteArrayOutputStream buffer = new ExposingBufferByteArrayOutputStream(8193);
                            buffer.write(nextByte);
                            ByteStreamsKt.copyTo(inputStream, buffer, ConstantsKt.DEFAULT_BUFFER_SIZE);
                            int total = buffer.size() + size;
                            // A negative total means the int addition overflowed.
                            if (total < 0) {
                                throw new OutOfMemoryError("File " + cachedFile + " is too big to fit in memory.");
                            }
                            byte[] buffered = buffer.getBuffer();
                            byte[] result = Arrays.copyOf(imageBytes, total);
                            System.arraycopy(buffered, 0, result, size, buffer.size());
                            imageBytes = result;
                        }
                    }
                } catch (Throwable readError) {
                    throwable = readError;
                    try {
                        throw throwable;
                    } finally {
                        CloseableKt.closeFinally(inputStream, throwable);
                    }
                }
                ((java.io.Closeable) inputStream).close();
            } else {
                // A download failure is thrown out of loadBitmap before anything is written to
                // disk.
                byte[] downloaded = PanelLoader.httpGet(PanelLoader.INSTANCE, url, null, 15000, 6);
                // A failed write to the disk cache is ignored, and its partial file removed so
                // the next load downloads again.
                try {
                    FileOutputStream outputStream = new FileOutputStream(cachedFile);
                    Throwable throwable = null;
                    try {
                        outputStream.write(downloaded);
                    } catch (Throwable writeError) {
                        throwable = writeError;
                        try {
                            throw throwable;
                        } finally {
                            CloseableKt.closeFinally(outputStream, throwable);
                        }
                    }
                    outputStream.close();
                } catch (Throwable ignore) {
                    cachedFile.delete();
                }
                // The downloaded bytes are decoded whether or not the disk write succeeded.
                imageBytes = downloaded;
            }
            // This pass only fills outWidth and outHeight; no pixels are allocated.
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, boundsOptions);
            int inSampleSize = 1;
            // inSampleSize doubles while one more halving still meets both requested sizes.
            // Example: a 1920x1080 image for 320x180 goes to 2 and then 4, stops because 1920/8 =
            // 240 is below 320, and decodes at about 480x270.
            while (boundsOptions.outWidth / (inSampleSize * 2) >= width && boundsOptions.outHeight / (inSampleSize * 2) >= height) {
                inSampleSize *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = inSampleSize;
            // Targets up to 160 px wide keep ARGB_8888; wider ones use RGB_565, which takes half
            // the bytes per pixel and has no alpha.
            decodeOptions.inPreferredConfig = width <= 160 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            // BitmapFactory returns null here when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, decodeOptions);
        } catch (Throwable thrown) {
            // Any failure, checked or not, is thrown again unchanged, so callers see the original
            // exception type.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves as itself with no
        // throws clause needed; the return type lets callers write throw.
        throw (T) thrown;
    }
}
