/*
 * Maps each player-screen button to one PlayerActivity action by the integer given at
 * construction.
 */
package app.ui;

import android.view.View;


import tv.legend.player.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity playerActivity, int action) {
        this.action = action;
        activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Progress is saved before finish(), while the activity is still running.
                activity.saveProgress(false);
                activity.finish();
                return;
            case 1:
                activity.togglePlayPause();
                // Play/pause also calls scheduleOverlayHide, which the seek buttons do not.
                activity.scheduleOverlayHide();
                return;
            case 2:
                // Seeks are relative, in milliseconds: 15000 is 15 seconds back or forward.
                activity.seekBy(-15000L);
                return;
            case 3:
                activity.seekBy(15000L);
                return;
            case 4:
                activity.showTrackDialog();
                return;
            case 5:
                // Previous and next episode are episodeIndex minus or plus one, starting at
                // position 0; no range check is made here.
                activity.playEpisode(activity.episodeIndex - 1, 0L);
                return;
            case 6:
                activity.playEpisode(activity.episodeIndex + 1, 0L);
                return;
            default:
                // Any other action toggles the overlay based on overlayShown.
                if (activity.overlayShown) {
                    activity.hideOverlay();
                    return;
                } else {
                    activity.showOverlay(true);
                    return;
                }
        }
    }
}
