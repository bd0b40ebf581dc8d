// Stand-in for the player's device-id change listener registration (API 34+): the context it was registered
// on, held weakly, and the listener (DeviceIdChangeListener).
package androidx.media3.exoplayer;

import java.lang.ref.WeakReference;

public final class DeviceIdListenerHolder {
    public final WeakReference context;
    public final Object listener;

    public DeviceIdListenerHolder(WeakReference context, Object listener) {
        this.context = context;
        this.listener = listener;
    }
}
