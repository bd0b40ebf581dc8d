// Stand-in for a media3 video-sink listener holder (renamed g_2): i is the listener whose g() the posted callback calls.
package androidx.media3.exoplayer.video;

public abstract class g_2 {
    public Listener i;

    public interface Listener {
        void g();
    }
}
