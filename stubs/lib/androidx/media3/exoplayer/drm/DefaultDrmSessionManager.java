// Stand-in for media3's DefaultDrmSessionManager (its preacquired session references) and its
// PreacquiredSessionReference.
package androidx.media3.exoplayer.drm;

import java.util.Collection;

public abstract class DefaultDrmSessionManager {
    public Collection preacquiredSessionReferences;

    /** media3's DefaultDrmSessionManager.PreacquiredSessionReference: owner is the manager it belongs to. */
    public abstract static class PreacquiredSessionReference {
        public boolean isReleased;
        public DrmSession session;
        public Object eventDispatcher;
        public DefaultDrmSessionManager owner;
    }
}
