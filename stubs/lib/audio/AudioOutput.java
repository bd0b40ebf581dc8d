// Stand-in for media3's AudioTrackAudioOutput release bookkeeping (shared lock, pending count, release executor).
package audio;

import java.util.concurrent.ExecutorService;

public final class AudioOutput {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    private AudioOutput() {
    }
}
