// Stand-in for media3's IMediaController.Stub.Proxy: remote is the binder it transacts on.
package s1;

import android.os.IBinder;

public abstract class MediaControllerStub implements MediaControllerBinder {
    public IBinder remote;
}
