// Stand-in for media3's ListenerSet.Event.
package common;

public interface SessionCallback {
    void invoke(Object listener);
}
