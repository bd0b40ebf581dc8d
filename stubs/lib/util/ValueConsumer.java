// Stand-in for media3's ListenerSet.Event.
package util;

public interface ValueConsumer {
    void dispatch(Object listener);
}
