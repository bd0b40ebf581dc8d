// Stand-in for media3's MediaSessionImpl.PlayerListener.
package session;

public final class PlayerListenerAdapter {
}
