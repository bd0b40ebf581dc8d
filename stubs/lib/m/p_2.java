// Stand-in for media3's ListenerSet (the player's and the analytics collector's listener lists): a add,
// e remove, f send an event to each listener, d release (no more events).
package m;

import java.util.concurrent.CopyOnWriteArrayList;

public final class p_2 {
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    private boolean released;

    public void a(Object listener) {
        if (!released) {
            listeners.addIfAbsent(listener);
        }
    }

    public void e(Object listener) {
        listeners.remove(listener);
    }

    public void f(int eventFlag, k_2 event) {
        for (Object listener : listeners) {
            // A listener removed or a set released by an earlier listener gets nothing more.
            if (!released && listeners.contains(listener)) {
                event.invoke(listener);
            }
        }
    }

    public void d() {
        released = true;
        listeners.clear();
    }
}
