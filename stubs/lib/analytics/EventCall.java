// Stand-in for a media3 DefaultAnalyticsCollector listener event (the lambda's index picks the callback).
package analytics;

import androidx.media3.common.util.ListenerSet;

public final class EventCall implements ListenerSet.Event {
    public final int index;

    public EventCall(int index) {
        this.index = index;
    }

    @Override
    public void invoke(Object listener) {
        // Throws here, where a media3 event calls a listener callback.
        throw new UnsupportedOperationException();
    }
}
