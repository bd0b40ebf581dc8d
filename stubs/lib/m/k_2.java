// Stand-in for media3's ListenerSet.Event (renamed m.k_2): the call made on each listener.
package m;

public interface k_2 {
    void invoke(Object listener);
}
