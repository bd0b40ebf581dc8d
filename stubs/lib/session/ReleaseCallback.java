// Stand-in for media3's DrmSession release callback.
package session;

public interface ReleaseCallback {
    void onRelease(Object argument);
}
