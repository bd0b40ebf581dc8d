// Stand-in for androidx.media's MediaSessionManager, as far as its RemoteUserInfo.
package androidx.media;

/**
 * RemoteUserInfo is empty here; androidx.media's holds package name, pid and uid.
 */
public final class MediaSessionManager {
    /** androidx.media's MediaSessionManager.RemoteUserInfo. */
    public static final class RemoteUserInfo {
    }
}
