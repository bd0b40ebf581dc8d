// Stand-in for media3's MediaSession.Builder (renamed s1.q_2): c is the session id, a() builds and
// registers the session; an id already in use is refused, as in media3.
package s1;

import android.content.Context;
import androidx.media3.exoplayer.ExoPlayer;

public final class q_2 {
    public final Context context;
    public final ExoPlayer player;
    public String c = "";

    public q_2(Context context, ExoPlayer player) {
        this.context = context;
        this.player = player;
    }

    public w_2 a() {
        synchronized (w_2.c) {
            if (w_2.d.containsKey(c)) {
                throw new IllegalStateException("Session ID must be unique. ID=" + c);
            }
            w_2 session = new w_2(c, player);
            w_2.d.put(c, session);
            return session;
        }
    }
}
