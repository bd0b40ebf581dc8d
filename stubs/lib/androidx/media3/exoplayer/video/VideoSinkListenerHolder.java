// Stand-in for a media3 video-sink listener holder: the listener whose g() the posted callback calls.
package androidx.media3.exoplayer.video;

public abstract class VideoSinkListenerHolder {
    public Listener listener;

    public interface Listener {
        void g();
    }
}
