// Stand-in for the media3 session action that Util.postOrRunWithCompletion runs before completing its future.
package session;

public interface DeferredAction {
    void run();
}
