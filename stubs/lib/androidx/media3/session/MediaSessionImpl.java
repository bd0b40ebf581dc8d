// Stand-in for media3's MediaSessionImpl: onSetMediaItemsOnHandler sets the media items for a controller.
package androidx.media3.session;

public abstract class MediaSessionImpl {
    public abstract Object onSetMediaItemsOnHandler(MediaSession.ControllerInfo controller, z1.m0 mediaItems, int startIndex,
                                                    long startPositionMs);
}
