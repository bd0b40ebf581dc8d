// Stand-in for media3's MediaSessionStub / MediaSessionLegacyStub (release and command dispatch).
package session;

import androidx.media.MediaSessionManager;

public abstract class ControllerBinder {
    public abstract void release();

    public abstract void dispatchCommand(int command, BinderCommand task, MediaSessionManager.RemoteUserInfo remoteUserInfo, boolean fromMediaButton);
}
