// Stand-in for a media3 ListenerSet.Event (the lambda's index picks the callback).
package analytics;

import androidx.media3.common.util.ListenerSet;

public final class ListenerCall implements ListenerSet.Event {
    public final int index;

    public ListenerCall(int index) {
        this.index = index;
    }

    @Override
    public void invoke(Object listener) {
        // Throws here, where a media3 event calls a listener callback.
        throw new UnsupportedOperationException();
    }
}
