// Stand-in for media3's MediaSession.ControllerInfo.
package session;

import legacy.CallerInfo;

public final class ControllerInfo {
    public CallerInfo callerInfo;
    public int controllerVersion;
}
