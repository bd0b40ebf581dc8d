/*
 * This is the click action for one audio row of the track dialog. It asks the activity to select
 * track index within group, then refills the audio and subtitle lists so their marks show the new
 * choice.
 */
package app.ui;

import android.widget.LinearLayout;

import tv.legend.player.PlayerActivity;

import androidx.media3.common.Tracks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** An audio option of the track dialog: selects the track, then rebuilds the lists. */
public final class AudioTrackAction implements Function0 {
    public final PlayerActivity activity;
    public final Tracks.Group group;
    public final int index;
    public final LinearLayout audioLayout;
    public final LinearLayout subtitleLayout;

    public AudioTrackAction(PlayerActivity activity, Tracks.Group group, int index, LinearLayout audioLayout, LinearLayout subtitleLayout) {
        this.activity = activity;
        this.group = group;
        this.index = index;
        this.audioLayout = audioLayout;
        this.subtitleLayout = subtitleLayout;
    }

    @Override
    public final Object invoke() {
        // The first argument is the track type, and 1 is C.TRACK_TYPE_AUDIO in Media3.
        activity.selectTrack(1, group, index);
        // Both layouts are rebuilt, not only the audio one, because the static helper takes and
        // fills them together.
        PlayerActivity.populateTrackLists(audioLayout, subtitleLayout, activity);
        return Unit.INSTANCE;
    }
}
