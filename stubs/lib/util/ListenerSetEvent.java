// Stand-in for media3's ListenerSet.Event under a name of its own: TaskDispatcher2, which implements it, is also a
// Function1, whose invoke(Object) the real interface's invoke would clash with.
package util;

public interface ListenerSetEvent {
    void dispatch(Object listener);
}
