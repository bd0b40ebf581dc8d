// Stand-in for media3's MediaSession (renamed s1.w_2): c guards d, the sessions by id; a is the session's
// implementation, with its id i and q() to release it.
package s1;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.HashMap;

public final class w_2 {
    public static final Object c = new Object();
    public static final HashMap<String, w_2> d = new HashMap<>();

    public final Impl a;

    w_2(String id, ExoPlayer player) {
        this.a = new Impl(id, player);
    }

    public static final class Impl {
        public final String i;
        public final ExoPlayer player;
        public boolean released;

        Impl(String id, ExoPlayer player) {
            this.i = id;
            this.player = player;
        }

        /** release. */
        public void q() {
            released = true;
        }
    }
}
