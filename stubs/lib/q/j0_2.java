// Stand-in for media3's ExoPlayerImplInternal (renamed q.j0_2): the player's worker thread, where the
// stream is opened. o is its looper, m_3 its handler; message 7 releases it. P says it was released,
// u is the clock, z the release timeout in ms.
package q;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class j0_2 {
    public boolean P;
    public final Looper o;
    public final m.k0_2 m_3;
    public final Object u = null;
    public final long z = 500L;

    j0_2() {
        HandlerThread thread = new HandlerThread("ExoPlayer:Playback");
        thread.start();
        o = thread.getLooper();
        m_3 = new m.k0_2(new Handler(o, message -> {
            if (message.what == 7) {
                o.quit();
                ((m.j_2) message.obj).a();
                return true;
            }
            return false;
        }));
    }
}
