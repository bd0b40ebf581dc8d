// Stand-in for media3's stuck-player detector: the player, its listener and its handler. The stand-in player
// never gets stuck, so it watches nothing.
package androidx.media3.exoplayer;

import androidx.media3.common.Player;
import androidx.media3.common.util.HandlerWrapper;

public final class StuckPlayerDetector implements Player.Listener {
    public final ExoPlayer player;
    public final Player.Listener listener;
    public final HandlerWrapper handler;

    public StuckPlayerDetector(ExoPlayer player, HandlerWrapper handler) {
        this.player = player;
        this.listener = this;
        this.handler = handler;
    }
}
