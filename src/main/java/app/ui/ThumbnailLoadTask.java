/*
 * Loads a bitmap from path at the requested width and height, off the main thread. On success it
 * stores the bitmap in ImageLoader's memory cache under url and posts a BackgroundTask of kind 2
 * to the main handler to deliver it to the target view. Any throwable from loading is swallowed,
 * and then nothing is cached or posted.
 */
package app.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.Result;

public final class ThumbnailLoadTask implements Runnable {
    public final String url;
    public final String path;
    public final int width;
    public final int height;
    public final ImageView target;

    public ThumbnailLoadTask(String url, String path, int width, int height, ImageView target) {
        this.url = url;
        this.path = path;
        this.width = width;
        this.height = height;
        this.target = target;
    }

    @Override
    public final void run() {
        String path = this.path;
        int width = this.width;
        int height = this.height;
        Object obj;
        try {
            obj = ImageLoader.loadBitmap(width, height, path);
        } catch (Throwable e) {
            obj = new Result.Failure(e);
        }
        // A failure or a null bitmap both end the task silently.
        Bitmap bitmap = (Bitmap) (obj instanceof Result.Failure ? null : obj);
        if (bitmap != null) {
            // The cache key is url, while the bitmap was read from path.
            ImageLoader.memoryCache.put(url, bitmap);
            ImageLoader.mainHandler.post(new BackgroundTask(this.target, path, bitmap, 2));
        }
    }
}
