package app.ui;

import android.widget.LinearLayout;

import androidx.media3.common.Tracks;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import tv.legend.player.PlayerActivity;

public final class PlayerUpdateTask implements Function0 {
    public final PlayerActivity activity;
    public final Tracks.Group item;
    public final int index;
    public final LinearLayout topBar;
    public final LinearLayout bottomBar;

    public PlayerUpdateTask(PlayerActivity activity, Tracks.Group item, int index, LinearLayout topBar, LinearLayout bottomBar) {
        this.activity = activity;
        this.item = item;
        this.index = index;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
    }

    @Override
    public final Object invoke() {
        activity.selectTrack(1, item, index);
        PlayerActivity.populateTrackLists(topBar, bottomBar, activity);
        return Unit.INSTANCE;
    }
}
