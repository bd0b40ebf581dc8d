// Stand-in for media3's ListenerSet (the player's and the analytics collector's listener lists): add, remove,
// sendEvent to each listener, release (no more events); ownerThread, the thread it belongs to, is not set here.
package androidx.media3.common.util;

import androidx.media3.common.FlagSet;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerSet {
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    private boolean released;
    public Thread ownerThread;

    public void add(Object listener) {
        if (!released) {
            listeners.addIfAbsent(listener);
        }
    }

    public void remove(Object listener) {
        listeners.remove(listener);
    }

    /**
     * eventFlag is ignored and an event sent from inside a listener runs at once; media3 queues it
     * behind the events already being sent.
     */
    public void sendEvent(int eventFlag, Event event) {
        for (Object listener : listeners) {
            // A listener removed or a set released by an earlier listener gets nothing more.
            if (!released && listeners.contains(listener)) {
                event.invoke(listener);
            }
        }
    }

    public void release() {
        released = true;
        listeners.clear();
    }

    /** media3's ListenerSet.Event: the call made on each listener. */
    public interface Event {
        void invoke(Object listener);
    }

    /** media3's ListenerSet.IterationFinishedEvent: called for each listener with the flags of the events sent. */
    public interface IterationFinishedEvent {
        void invoke(Object listener, FlagSet eventFlags);
    }
}
