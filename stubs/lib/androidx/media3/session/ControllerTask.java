// Stand-in for media3's MediaSessionStub controller task: run for a controller and a sequence number.
package androidx.media3.session;

public interface ControllerTask {
    void run(MediaSession.ControllerInfo controller, int sequence);
}
