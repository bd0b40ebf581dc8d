// Stand-in for media3's PlaybackVideoGraphWrapper (renamed y_2): m is its pending flush count.
package androidx.media3.exoplayer.video;

public abstract class y_2 {
    public int m;
}
