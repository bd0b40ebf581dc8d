// Stand-in for media3's DrmSession (its release).
package androidx.media3.exoplayer.drm;

public interface DrmSession {
    void release(Object eventDispatcher);
}
