// Stand-in for media3's MediaItem: only the URI it plays.
package androidx.media3.common;

import android.os.Bundle;

public final class MediaItem {
    /**
     * A String here; media3 keeps the URI as a Uri in localConfiguration.
     */
    public final String uri;

    private MediaItem(String uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(uri);
    }

    /** fromBundle: the stand-in keeps no Bundle form of an item. */
    public static MediaItem fromBundle(int interfaceVersion, Bundle bundle) {
        throw new UnsupportedOperationException();
    }
}
