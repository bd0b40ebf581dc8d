// Stand-in for media3's MediaSession.Callback.
package session;

public interface ControllerCallback {
}
