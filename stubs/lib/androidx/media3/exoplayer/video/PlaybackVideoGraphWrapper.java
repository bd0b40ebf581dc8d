// Stand-in for media3's PlaybackVideoGraphWrapper: its pending flush count.
package androidx.media3.exoplayer.video;

public abstract class PlaybackVideoGraphWrapper {
    public int pendingFlushCount;
}
