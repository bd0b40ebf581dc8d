// Stand-in for an unknown media3 audio-sink event callback.
package sink;

public interface SinkEvent {
    void dispatch();
}
