// Stand-in for media3's AudioTrackAudioOutput release bookkeeping (shared lock, pending count, release executor).
package androidx.media3.exoplayer.audio;

import java.util.concurrent.ExecutorService;

public final class AudioTrackAudioOutput {
    public static final Object releaseExecutorLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    private AudioTrackAudioOutput() {
    }
}
