// Stand-in for media3's MediaSessionImpl.MediaPlayPauseKeyHandler.
package session;

public final class MediaButtonHandler {
    public SessionImpl sessionImpl;
    public Runnable pendingTask;
}
