// Stand-in for the media3 session-side player/controller wrappers (PlayerWrapper, MediaSessionStub and the
// controller's track and surface state) that the session lambdas call under this one name.
package session;

import java.lang.ref.WeakReference;
import java.util.Map;

import androidx.media3.common.AudioAttributes;

public abstract class SessionStub {
    public TrackState trackState;
    public WeakReference sessionRef;
    public SurfaceWrapper surfaceWrapper;

    public static void sendResult(MediaSession session, MediaItem controller, int sequence, IndexHolder result) {
        throw new UnsupportedOperationException();
    }

    public abstract void removeListener(PlayerListenerAdapter listener);

    public abstract int getCurrentIndex();

    public abstract long getCurrentPositionMs();

    public abstract void applyOptions(AudioAttributes options, boolean handleAudioFocus);

    public abstract void dispatch(MediaItem controller, int sequence, int command, MediaSessionCallback task);

    public abstract static class TrackState {
        public Map groupsById;
    }
}
