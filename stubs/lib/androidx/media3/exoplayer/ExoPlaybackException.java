// Stand-in for media3's ExoPlaybackException (a checked exception).
package androidx.media3.exoplayer;

/**
 * Extends Exception here; media3's extends PlaybackException.
 */
public class ExoPlaybackException extends Exception {
}
