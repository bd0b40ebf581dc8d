// Stand-in for media3's MediaSessionImpl as seen by the MediaSessionStub lambdas.
package session;

public abstract class MediaSession {
    public abstract boolean isReleased();

    public abstract void updateItems(MediaItem controller, ItemBatch items);
}
