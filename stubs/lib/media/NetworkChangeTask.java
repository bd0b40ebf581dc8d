// Stand-in for media3's NetworkTypeObserver listener notification (weak listener reference and the observer).
package media;

import java.lang.ref.Reference;

public abstract class NetworkChangeTask {
    public Reference listenerRef;
    public Monitor monitor;

    public interface Monitor {
        int networkType();
    }
}
