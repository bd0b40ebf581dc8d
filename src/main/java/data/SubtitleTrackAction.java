/*
 * Dialog action bound to one track group and index. Invoking it asks the activity to select that
 * track with type 3, then runs the shared refresh task and returns that task's result.
 */
package data;

import app.ui.PlaybackUpdateTask;
import tv.legend.player.PlayerActivity;

import androidx.media3.common.Tracks;

import kotlin.jvm.functions.Function0;

/** A subtitle option of the track dialog: selects the track, then rebuilds the lists. */
public final class SubtitleTrackAction implements Function0 {
    public final PlayerActivity activity;
    public final Tracks.Group group;
    public final int index;
    public final PlaybackUpdateTask refreshTask;

    public SubtitleTrackAction(PlayerActivity activity, Tracks.Group group, int index, PlaybackUpdateTask refreshTask) {
        this.activity = activity;
        this.group = group;
        this.index = index;
        this.refreshTask = refreshTask;
    }

    @Override
    public final Object invoke() {
        activity.selectTrack(3, group, index);
        // The selection is made first, so the rebuilt lists already show the new choice.
        return refreshTask.invoke();
    }
}
