package app.ui;

import android.util.Log;

import runtime.Checks;
import collect.MediaItemUtils;
import player.MediaPlayer;
import selection.SelectionParameters;
import selection.SelectionParametersBuilder;
import tracks.TrackGroupInfo;

/**
 * avoid selects the check. 0 reports a buffering failure, 1 checks audio, 2 retries a URL, and any
 * other value reopens after the network returns.
 */
public final class PlayerWatchdogTask implements Runnable {
    public final int avoid;
    public final PlaybackController player;

    public PlayerWatchdogTask(PlaybackController playerActivity, int avoid) {
        this.avoid = avoid;
        this.player = playerActivity;
    }

    @Override
    public final void run() {
        int kind = this.avoid;
        PlaybackController playerActivity = this.player;
        switch (kind) {
            case 0:
                playerActivity.handleFailure("buffering for 12 s");
                return;
            case 1: {
                MediaPlayer mediaPlayer = playerActivity.player;
                MediaItemUtils groups = mediaPlayer.getTracks().groups;
                boolean empty = groups.isEmpty();
                boolean audioFlagged = false;
                if (!empty) {
                    int size = groups.size();
                    int index = 0;
                    search:
                    while (index < size) {
                        Object item = groups.get(index);
                        index++;
                        TrackGroupInfo groupInfo = (TrackGroupInfo) item;
                        // Track type 1: look for any flagged track in an audio group.
                        if (groupInfo.group.type == 1) {
                            boolean[] trackFlags = groupInfo.trackFlags;
                            for (boolean flag : trackFlags) {
                                if (flag) {
                                    audioFlagged = true;
                                    break search;
                                }
                            }
                        }
                    }
                }
                // Audio is disabled only for a live, unblocked player with a flagged audio track.
                // The audioDisabled condition keeps the parameters from being rebuilt again once
                // audio is already disabled.
                if (playerActivity.released || mediaPlayer.isBlocked() || !audioFlagged || playerActivity.audioDisabled) {
                    return;
                }
                Log.i("LegendPlayer", "no audio decoder: playing without audio");
                SelectionParameters parameters = (SelectionParameters) mediaPlayer.getSelectionParameters();
                SelectionParametersBuilder builder = new SelectionParametersBuilder(parameters);
                // Builds new parameters from a copy with type 1 disabled. The current parameters
                // object is not modified.
                builder.setTypeDisabled(1, true);
                mediaPlayer.setSelectionParameters(new SelectionParameters(builder));
                return;
            }
            case 2: {
                String retryUrl = playerActivity.retryUrl;
                // Retries only if the player is still playing the same URL, so a retry queued for
                // an earlier stream cannot interrupt a newer one.
                if (playerActivity.released || retryUrl == null || !Checks.areEqual(playerActivity.currentUrl, retryUrl)) {
                    return;
                }
                playerActivity.player.stop();
                playerActivity.startPlayback(playerActivity.retryItem, retryUrl);
                return;
            }
            default:
                if (playerActivity.released) {
                    return;
                }
                if (playerActivity.waitingForNetwork) {
                    Log.i("LegendPlayer", "network back: reopening now");
                    playerActivity.retryCount = 0;
                    // The scheduled reopen is removed before being run directly, so it does not
                    // run twice.
                    playerActivity.handler.removeCallbacks(playerActivity.reopenTask);
                    playerActivity.reopenTask.run();
                    return;
                }
                return;
        }
    }
}
