// Stand-in for the player event media3 sends when its release times out (kind 10 is onPlayerError with
// ERROR_CODE_TIMEOUT).
package androidx.media3.exoplayer;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class ReleaseTimeoutEvent implements ListenerSet.Event {
    public final int kind;

    public ReleaseTimeoutEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        ((Player.Listener) listener).onPlayerError(new PlaybackException("ERROR_CODE_TIMEOUT", null));
    }
}
