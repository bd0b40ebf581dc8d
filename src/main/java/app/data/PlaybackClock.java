/*
 * Declares a source of playback positions that reports readiness, checks a LoadingInfo and seeks.
 */
package app.data;

import androidx.media3.exoplayer.LoadingInfo;

public interface PlaybackClock {
    boolean isReady();

    long getPosition();

    boolean checkItem(LoadingInfo info);

    long getNextPosition();

    void seekTo(long position);
}
