// Stand-in for media3's MediaSessionImpl: the members the session lambdas use (onSetMediaItemsOnHandler sets the media
// items for a controller), with its PlayerListener and MediaPlayPauseKeyHandler.
package androidx.media3.session;

import android.os.Handler;
import android.view.KeyEvent;

import com.google.common.collect.ImmutableList;

import session.ControllerBinder;

public abstract class MediaSessionImpl {
    public Handler applicationHandler;
    public PlayerListener playerListener;
    public PlayerWrapper playerWrapper;
    public ControllerBinder binder;
    public ControllerBinder legacyStub;

    public abstract boolean isMediaNotificationController(MediaSession.ControllerInfo controllerInfo);

    public abstract void applyMediaButtonKeyEvent(KeyEvent keyEvent, boolean doubleTap, boolean fromMediaButton);

    public abstract boolean isReleased();

    public abstract void verifyApplicationThread();

    public abstract Object onSetMediaItemsOnHandler(MediaSession.ControllerInfo controller, ImmutableList mediaItems, int startIndex,
                                                    long startPositionMs);

    public abstract void updateItems(MediaSession.ControllerInfo controller, MediaSession.MediaItemsWithStartPosition items);

    /** media3's MediaSessionImpl.PlayerListener. */
    public static final class PlayerListener {
    }

    /** media3's MediaSessionImpl.MediaPlayPauseKeyHandler: the session and its pending play/pause task. */
    public static final class MediaPlayPauseKeyHandler {
        public MediaSessionImpl sessionImpl;
        public Runnable playPauseTask;
    }
}
