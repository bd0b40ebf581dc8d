// Stand-in for media3's BundleListRetriever.getList.
package media;

import android.os.IBinder;

import java.util.List;

public final class BundleListReader {
    private BundleListReader() {
    }

    public static List read(IBinder binder) {
        throw new UnsupportedOperationException();
    }
}
