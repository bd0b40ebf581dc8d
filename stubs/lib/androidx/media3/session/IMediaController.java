// Stand-in for media3's IMediaController and its Stub.Proxy (mRemote is the binder it transacts on).
package androidx.media3.session;

import android.os.IBinder;

public interface IMediaController {
    /** media3's IMediaController.Stub, as far as its Proxy. */
    abstract class Stub {
        public abstract static class Proxy implements IMediaController {
            public IBinder mRemote;
        }
    }
}
