// Stand-in for media3's stuck-player detector (renamed m.g0_2): a is the player, b its listener, f its
// handler. The stand-in player never gets stuck, so it watches nothing.
package m;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

public final class g0_2 implements Player.Listener {
    public final ExoPlayer a;
    public final Player.Listener b;
    public final k0_2 f;

    public g0_2(ExoPlayer player, k0_2 handler) {
        this.a = player;
        this.b = this;
        this.f = handler;
    }
}
