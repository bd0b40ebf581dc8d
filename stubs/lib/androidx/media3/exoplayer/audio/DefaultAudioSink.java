// Stand-in for media3's DefaultAudioSink (accumulated skipped-silence duration and the writer it resets).
package androidx.media3.exoplayer.audio;

public abstract class DefaultAudioSink {
    public long elapsedMs;
    public Writer writer;

    public interface Writer {
        void reset();
    }
}
