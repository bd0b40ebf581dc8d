// Stand-in for media3's MediaSessionManager.RemoteUserInfo.
package legacy;

public final class CallerInfo {
}
