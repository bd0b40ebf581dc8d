package app.ui;

import android.widget.LinearLayout;

import functions.Job;
import media.TrackOption;
import tv.legend.player.PlayerActivity;

public final class PlayerUpdateTask implements Job {
    public final PlayerActivity activity;
    public final TrackOption item;
    public final int index;
    public final LinearLayout topBar;
    public final LinearLayout bottomBar;

    public PlayerUpdateTask(PlayerActivity activity, TrackOption item, int index, LinearLayout topBar, LinearLayout bottomBar) {
        this.activity = activity;
        this.item = item;
        this.index = index;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
    }

    @Override
    public final Object run() {
        activity.selectTrack(1, item, index);
        PlayerActivity.populateTrackLists(topBar, bottomBar, activity);
        return f2.f_2.a;
    }
}
