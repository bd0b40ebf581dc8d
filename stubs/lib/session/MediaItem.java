// Stand-in for media3's MediaSession.ControllerInfo as passed through the MediaSessionStub lambdas.
package session;

public final class MediaItem {
}
