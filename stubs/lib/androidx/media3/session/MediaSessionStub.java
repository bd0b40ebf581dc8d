// Stand-in for media3's MediaSessionStub: its connected-controllers manager.
package androidx.media3.session;

public abstract class MediaSessionStub {
    public ConnectedControllersManager connectedControllersManager;

    /** media3's MediaSessionStub.SessionTask. */
    public interface SessionTask {
        Object run(MediaSessionImpl session, MediaSession.ControllerInfo controller, int sequence);
    }
}
