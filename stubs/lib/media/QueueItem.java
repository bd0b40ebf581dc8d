// Stand-in for media3's MediaItem as restored from a Bundle.
package media;

import android.os.Bundle;

public final class QueueItem {
    public static QueueItem fromBundle(int controllerVersion, Bundle bundle) {
        throw new UnsupportedOperationException();
    }
}
