// Stand-in for media3's DefaultAudioSink (accumulated skipped-silence duration and the writer it resets).
package sink;

public abstract class OutputSink {
    public long elapsedMs;
    public Writer writer;

    public interface Writer {
        void reset();
    }
}
