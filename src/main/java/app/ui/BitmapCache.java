package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Size-limited bitmap cache; entries are weighed by their byte count.
 */
public final class BitmapCache extends LruCache {

    @Override
    public final int sizeOf(Object key, Object value) {
        String cacheKey = (String) key;
        Bitmap bitmap = (Bitmap) value;
        // Because weight is measured in bytes, maxSize is a byte budget. For example, a 100×100
        // ARGB_8888 bitmap weighs 40,000.
        return bitmap.getByteCount();
    }

    public BitmapCache(int maxSize) {
        super(maxSize);
    }
}
