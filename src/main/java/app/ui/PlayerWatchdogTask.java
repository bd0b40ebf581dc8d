package app.ui;

import android.util.Log;

import runtime.Checks;
import d0.j_2;
import d0.k_2;
import j.u1_2;
import q.b0_2;
import z1.m0;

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
        PlaybackController playerActivity = this.controller;
        switch (kind) {
            case 0:
                playerActivity.reopen("buffering for 12 s");
                return;
            case 1: {
                b0_2 mediaPlayer = playerActivity.player;
                m0 groups = mediaPlayer.D().a;
                boolean empty = groups.isEmpty();
                boolean audioFlagged = false;
                if (!empty) {
                    int size = groups.size();
                    int index = 0;
                    search:
                    while (index < size) {
                        Object item = groups.get(index);
                        index++;
                        u1_2 groupInfo = (u1_2) item;
                        // Track type 1: look for any flagged track in an audio group.
                        if (groupInfo.b.c == 1) {
                            boolean[] trackFlags = groupInfo.e;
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
                if (playerActivity.released || mediaPlayer.v() || !audioFlagged || playerActivity.videoDecoderInitialized) {
                    return;
                }
                Log.i("LegendPlayer", "no audio decoder: playing without audio");
                k_2 parameters = (k_2) mediaPlayer.w0();
                j_2 builder = new j_2(parameters);
                // Builds new parameters from a copy with type 1 disabled. The current parameters
                // object is not modified.
                builder.g(1, true);
                mediaPlayer.m(new k_2(builder));
                return;
            }
            case 2: {
                String retryUrl = playerActivity.lastUrl;
                // Retries only if the player is still playing the same URL, so a retry queued for
                // an earlier stream cannot interrupt a newer one.
                if (playerActivity.released || retryUrl == null || !Checks.areEqual(playerActivity.currentUrl, retryUrl)) {
                    return;
                }
                playerActivity.player.p();
                playerActivity.startPlayback(playerActivity.resumePosition, retryUrl);
                return;
            }
            default:
                if (playerActivity.released) {
                    return;
                }
                if (playerActivity.reopening) {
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
