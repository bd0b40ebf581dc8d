// Stand-in for media3's ExoPlayerImplInternal: the player's worker thread, where the stream is opened.
// Message 7 on its handler releases it. Its analytics collector is not set here.
package androidx.media3.exoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class ExoPlayerImplInternal {
    public boolean released;
    public final Looper playbackLooper;
    public final HandlerWrapper handler;
    public final Object clock = null;
    public final long releaseTimeoutMs = 500L;
    public DefaultAnalyticsCollector analyticsCollector;

    ExoPlayerImplInternal() {
        HandlerThread thread = new HandlerThread("ExoPlayer:Playback");
        thread.start();
        playbackLooper = thread.getLooper();
        handler = new HandlerWrapper(new Handler(playbackLooper, message -> {
            // Only message 7 is handled, by quitting and signalling; media3 also releases its
            // renderers and sources there.
            if (message.what == 7) {
                playbackLooper.quit();
                ((ConditionVariable) message.obj).open();
                return true;
            }
            return false;
        }));
    }
}
