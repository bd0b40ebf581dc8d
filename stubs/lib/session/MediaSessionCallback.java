// Stand-in for media3's MediaSessionStub.SessionTask. The code calls it under two method names with the same
// shape (session, controller, sequence number), so the one interface carries both.
package session;

public interface MediaSessionCallback {
    default Object execute(SessionImpl sessionImpl, ControllerInfo controllerInfo, int sequence) {
        throw new UnsupportedOperationException();
    }

    default Object chainRequest(MediaSession session, MediaItem controller, int sequence) {
        throw new UnsupportedOperationException();
    }
}
