/*
 * Performs one recovery step, chosen by kind, on a PlaybackController and its ExoPlayer. Apart
 * from the buffering report, each step returns first if the controller is released, so a task that
 * runs after release does nothing. The steps act through the controller's fields and methods:
 * reopen, track selection parameters, stop and startPlayback, and the pending reopenTask on its
 * handler.
 */
package app.ui;

import android.util.Log;

import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.common.collect.ImmutableList;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind selects the check. 0 reports a buffering failure, 1 checks audio, 2 retries a URL, and any
 * other value reopens after the network returns.
 */
public final class PlayerWatchdogTask implements Runnable {
    public final int kind;
    public final PlaybackController controller;

    public PlayerWatchdogTask(PlaybackController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        PlaybackController controller = this.controller;
        switch (kind) {
            case 0:
                // Reopens unconditionally, passing the reason text to reopen.
                controller.reopen("buffering for 12 s");
                return;
            case 1: {
                ExoPlayer mediaPlayer = controller.player;
                ImmutableList groups = mediaPlayer.getCurrentTracks().groups;
                boolean empty = groups.isEmpty();
                boolean audioFlagged = false;
                if (!empty) {
                    int size = groups.size();
                    int index = 0;
                    // The labeled break leaves both loops at the first flagged audio track; an
                    // empty group list leaves audioFlagged false.
                    search:
                    while (index < size) {
                        Object item = groups.get(index);
                        index++;
                        Tracks.Group groupInfo = (Tracks.Group) item;
                        // Track type 1: look for any flagged track in an audio group.
                        if (groupInfo.mediaTrackGroup.type == 1) {
                            boolean[] trackFlags = groupInfo.trackSelected;
                            for (boolean flag : trackFlags) {
                                if (flag) {
                                    audioFlagged = true;
                                    break search;
                                }
                            }
                        }
                    }
                }
                // Audio is disabled only for a player that is neither released nor playing, with a
                // flagged audio track and no video decoder initialized yet.
                if (controller.released || mediaPlayer.isPlaying() || !audioFlagged || controller.videoDecoderInitialized) {
                    return;
                }
                Log.i("LegendPlayer", "no audio decoder: playing without audio");
                // Disables track type 1 on a copy of the current parameters and applies it,
                // keeping every other selection setting; the cast expects DefaultTrackSelector
                // parameters.
                DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) mediaPlayer.getTrackSelectionParameters();
                DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder(parameters);
                builder.setTrackTypeDisabled(1, true);
                mediaPlayer.setTrackSelectionParameters(new DefaultTrackSelector.Parameters(builder));
                return;
            }
            case 2: {
                String retryUrl = controller.lastUrl;
                // Retries only when the controller is not released, a last URL exists and it still
                // equals the current URL, so a URL changed in the meantime is not replayed.
                if (controller.released || retryUrl == null || !Intrinsics.areEqual(controller.currentUrl, retryUrl)) {
                    return;
                }
                // The player is stopped before playback restarts from resumePosition with the same
                // URL.
                controller.player.stop();
                controller.startPlayback(controller.resumePosition, retryUrl);
                return;
            }
            default:
                if (controller.released) {
                    return;
                }
                // Acts only while a reopen is pending: it clears the retry count, removes any
                // reopenTask still waiting on the handler and runs it at once on this thread.
                if (controller.reopening) {
                    Log.i("LegendPlayer", "network back: reopening now");
                    controller.retryCount = 0;
                    controller.handler.removeCallbacks(controller.reopenTask);
                    controller.reopenTask.run();
                    return;
                }
                return;
        }
    }
}
