// Stand-in for media3's MediaSessionStub: its connected-controllers manager, the session it serves (held weakly), the
// controller's track and surface state, and its task types.
package androidx.media3.session;

import java.lang.ref.WeakReference;
import java.util.Map;

import session.SurfaceWrapper;

public abstract class MediaSessionStub {
    public ConnectedControllersManager connectedControllersManager;
    public TrackState trackState;
    public WeakReference sessionImpl;
    public SurfaceWrapper surfaceWrapper;

    /**
     * Always throws here; media3's sends the result to the controller.
     */
    public static void sendSessionResult(MediaSessionImpl session, MediaSession.ControllerInfo controller, int sequence, SessionResult result) {
        throw new UnsupportedOperationException();
    }

    public abstract void queueSessionTaskWithPlayerCommand(MediaSession.ControllerInfo controller, int sequence, int command, SessionTask task);

    /** media3's MediaSessionStub.SessionTask. */
    public interface SessionTask {
        Object run(MediaSessionImpl session, MediaSession.ControllerInfo controller, int sequence);
    }

    /** media3's MediaSessionStub.ControllerPlayerTask: run for a controller and a sequence number. */
    public interface ControllerPlayerTask {
        void run(MediaSession.ControllerInfo controller, int sequence);
    }

    /** The track groups the controller knows, by id. */
    public abstract static class TrackState {
        public Map groupsById;
    }
}
