// Stand-in for media3's MediaSessionStub.ControllerPlayerTask.
package session;

public interface ResultCallback {
    void run(MediaItem controller, int sequence);
}
