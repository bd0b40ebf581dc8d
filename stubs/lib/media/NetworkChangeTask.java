// Stand-in for media3's NetworkTypeObserver listener notification (weak listener reference and the observer).
package media;

import androidx.media3.common.util.NetworkTypeObserver;

import java.lang.ref.Reference;

public abstract class NetworkChangeTask {
    public Reference listenerRef;
    public NetworkTypeObserver monitor;
}
