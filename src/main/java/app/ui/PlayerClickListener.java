package app.ui;

import android.view.View;

import java.util.Set;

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
                PlayerActivity playerActivity = activity;
                Set set = PlayerActivity.navigationKeyCodes;
                playerActivity.saveProgress(false);
                playerActivity.finish();
                return;
            case 1:
                PlayerActivity playerActivity2 = activity;
                Set set2 = PlayerActivity.navigationKeyCodes;
                playerActivity2.togglePlayPause();
                playerActivity2.scheduleOverlayHide();
                return;
            case 2:
                PlayerActivity playerActivity3 = activity;
                Set set3 = PlayerActivity.navigationKeyCodes;
                playerActivity3.seekBy(-15000L);
                return;
            case 3:
                PlayerActivity playerActivity4 = activity;
                Set set4 = PlayerActivity.navigationKeyCodes;
                playerActivity4.seekBy(15000L);
                return;
            case 4:
                PlayerActivity playerActivity5 = activity;
                Set set5 = PlayerActivity.navigationKeyCodes;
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
