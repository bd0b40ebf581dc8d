// Stand-in for media3's Util.transformFutureAsync.
package util;

import concurrent.ResultStream;

public final class ThreadHelper {
    private ThreadHelper() {
    }

    public static Object chain(ResultStream input, Object transform) {
        throw new UnsupportedOperationException();
    }
}
