// Stand-in for the media3 session lambda run once the connection future completes.
package session;

import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionImpl;

public final class ConnectTask implements Runnable {
    public final MediaSessionImpl session;
    public final MediaSession.ControllerInfo controller;
    public final boolean flag;

    public ConnectTask(MediaSessionImpl session, MediaSession.ControllerInfo controller, boolean flag) {
        this.session = session;
        this.controller = controller;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Always throws here, where the media3 lambda carries out the connection step.
        throw new UnsupportedOperationException();
    }
}
