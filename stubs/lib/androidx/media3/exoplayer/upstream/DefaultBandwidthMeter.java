// Stand-in for media3's DefaultBandwidthMeter: its event dispatcher's list of listeners.
package androidx.media3.exoplayer.upstream;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DefaultBandwidthMeter {
    public final EventDispatcher eventDispatcher = new EventDispatcher();

    /** media3's bandwidth-meter EventDispatcher: its list of event listeners. */
    public static final class EventDispatcher {
        public final CopyOnWriteArrayList<HandlerAndListener> listeners = new CopyOnWriteArrayList<>();

        /** media3's HandlerAndListener, an entry of the list: the listener and whether it was released. */
        public static final class HandlerAndListener {
            public final Object listener;
            public boolean released;

            public HandlerAndListener(Object listener) {
                this.listener = listener;
            }
        }
    }
}
