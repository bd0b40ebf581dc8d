package app.ui;

import android.view.View;


import tv.legend.player.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity playerActivity, int i) {
        action = i;
        activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PlayerActivity playerActivity = activity;
                playerActivity.saveProgress(false);
                playerActivity.finish();
                return;
            case 1:
                PlayerActivity playerActivity2 = activity;
                playerActivity2.togglePlayPause();
                playerActivity2.scheduleOverlayHide();
                return;
            case 2:
                PlayerActivity playerActivity3 = activity;
                playerActivity3.seekBy(-15000L);
                return;
            case 3:
                PlayerActivity playerActivity4 = activity;
                playerActivity4.seekBy(15000L);
                return;
            case 4:
                PlayerActivity playerActivity5 = activity;
                playerActivity5.showTrackDialog();
                return;
            case 5:
                activity.playEpisode(activity.episodeIndex - 1, 0L);
                return;
            case 6:
                activity.playEpisode(activity.episodeIndex + 1, 0L);
                return;
            default:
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
