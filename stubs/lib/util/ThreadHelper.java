// Stand-in for media3's Util.transformFutureAsync.
package util;

import com.google.common.util.concurrent.ListenableFuture;

public final class ThreadHelper {
    private ThreadHelper() {
    }

    public static Object chain(ListenableFuture input, Object transform) {
        throw new UnsupportedOperationException();
    }
}
