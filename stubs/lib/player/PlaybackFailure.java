// Stand-in for media3's ExoPlaybackException (a checked exception).
package player;

public class PlaybackFailure extends Exception {
}
