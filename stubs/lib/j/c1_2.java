// Stand-in for media3's Player.Listener (renamed j.c1_2; the app also calls it media.PlayerListener and
// player.PlayerListener). Every callback has an empty default body, as in media3.
package j;

public interface c1_2 {
    /** onIsPlayingChanged. */
    default void Q(boolean isPlaying) {
    }

    /** onPlaybackStateChanged: 1 idle, 2 buffering, 3 ready, 4 ended. */
    default void z(int state) {
    }

    /** onPlayerError. */
    default void g(x0_2 error) {
    }

    /** onRenderedFirstFrame. */
    default void q() {
    }

    /** onIsLoadingChanged. */
    default void F(boolean isLoading) {
    }

    /** onLoadingChanged (deprecated twin of F). */
    default void b(boolean isLoading) {
    }

    default void onCues(l.d_2 cues) {
    }

    default void onVideoSizeChanged(media.PlayerEvent videoSize) {
    }

    /** onPositionDiscontinuity(reason), the deprecated twin of onPositionsChanged. */
    default void onDiscontinuity(int reason) {
    }

    /** onPositionDiscontinuity(oldPosition, newPosition, reason). */
    default void onPositionsChanged(player.PlayerConfig oldPosition, player.PlayerConfig newPosition, int reason) {
    }
}
