// Stand-in for media3's MediaSessionImpl: onSetMediaItemsOnHandler sets the media items for a controller.
package androidx.media3.session;

import com.google.common.collect.ImmutableList;

public abstract class MediaSessionImpl {
    public abstract Object onSetMediaItemsOnHandler(MediaSession.ControllerInfo controller, ImmutableList mediaItems, int startIndex,
                                                    long startPositionMs);
}
