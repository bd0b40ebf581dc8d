// Stand-in for media3's BundleListRetriever.getList.
package androidx.media3.common;

import android.os.IBinder;

import java.util.List;

public final class BundleListRetriever {
    private BundleListRetriever() {
    }

    public static List getList(IBinder binder) {
        // Throws here; media3 returns the Bundles read through the binder.
        throw new UnsupportedOperationException();
    }
}
