// Stand-in for media3's ConnectedControllersManager: its controller-record map.
package androidx.media3.session;

import android.os.IBinder;

public abstract class ConnectedControllersManager {
    public Object controllerRecords;

    public abstract void D();

    public abstract MediaSession.ControllerInfo getController(IBinder binder);

    /** media3's ConnectedControllersManager.ConnectedControllerRecord, with its future manager. */
    public static final class ConnectedControllerRecord {
        public SequencedFutureManager sequencedFutureManager;
    }
}
