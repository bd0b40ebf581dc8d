// Stand-in for media3's Player, as far as its current timeline (which the analytics collector reads) and its
// Listener: every callback has an empty default body, as in media3.
package androidx.media3.common;

import androidx.media3.common.text.CueGroup;

public interface Player {
    Timeline getCurrentTimeline();

    interface Listener {
        default void onIsPlayingChanged(boolean isPlaying) {
        }

        /** onPlaybackStateChanged: 1 idle, 2 buffering, 3 ready, 4 ended. */
        default void onPlaybackStateChanged(int state) {
        }

        default void onPlayerError(PlaybackException error) {
        }

        default void onRenderedFirstFrame() {
        }

        default void onIsLoadingChanged(boolean isLoading) {
        }

        /** onLoadingChanged (deprecated twin of onIsLoadingChanged). */
        default void onLoadingChanged(boolean isLoading) {
        }

        default void onCues(CueGroup cues) {
        }

        default void onVideoSizeChanged(VideoSize videoSize) {
        }

        /** onPositionDiscontinuity(reason), the deprecated twin of the one below. */
        default void onPositionDiscontinuity(int reason) {
        }

        /** onPositionDiscontinuity(oldPosition, newPosition, reason). */
        default void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        }
    }

    /** media3's Player.PositionInfo. */
    final class PositionInfo {
    }
}
