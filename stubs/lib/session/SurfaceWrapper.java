// Stand-in for the media3 session wrapper around a video Surface.
package session;

import android.view.Surface;

public final class SurfaceWrapper {
    public final Surface surface;

    public SurfaceWrapper(Surface surface) {
        this.surface = surface;
    }
}
