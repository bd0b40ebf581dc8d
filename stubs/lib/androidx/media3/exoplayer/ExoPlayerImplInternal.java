// Stand-in for media3's ExoPlayerImplInternal: the player's worker thread, where the stream is opened.
// Message 7 on its handler releases it.
package androidx.media3.exoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ExoPlayerImplInternal {
    public boolean released;
    public final Looper playbackLooper;
    public final m.k0_2 handler;
    public final Object clock = null;
    public final long releaseTimeoutMs = 500L;

    ExoPlayerImplInternal() {
        HandlerThread thread = new HandlerThread("ExoPlayer:Playback");
        thread.start();
        playbackLooper = thread.getLooper();
        handler = new m.k0_2(new Handler(playbackLooper, message -> {
            if (message.what == 7) {
                playbackLooper.quit();
                ((m.j_2) message.obj).a();
                return true;
            }
            return false;
        }));
    }
}
