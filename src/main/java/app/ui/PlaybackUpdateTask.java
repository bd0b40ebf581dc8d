/*
 * Refreshes the player screen's audio and subtitle track lists through
 * PlayerActivity.populateTrackLists, in mode 0 after changing the track selection first. The
 * constructor used fixes the mode: the one taking the layouts first gives mode 1, and the one
 * taking the activity first gives mode 0.
 */
package app.ui;

import android.widget.LinearLayout;

import tv.legend.player.PlayerActivity;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 disables track type 3 before refreshing both lists, while mode 1 only refreshes them.
 */
public final class PlaybackUpdateTask implements Function0 {
    public final int mode;
    public final LinearLayout audioLayout;
    public final LinearLayout subtitleLayout;
    public final PlayerActivity activity;

    public PlaybackUpdateTask(LinearLayout audioLayout, LinearLayout subtitleLayout, PlayerActivity activity) {
        // mode is set only here and in the other constructor, and never changes afterwards.
        this.mode = 1;
        this.audioLayout = audioLayout;
        this.subtitleLayout = subtitleLayout;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                PlayerActivity activity = this.activity;
                PlaybackController playbackController = activity.playback;
                // If the activity's playback controller is unassigned, this throws
                // UninitializedPropertyAccessException naming playback.
                if (playbackController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playback");
                    throw null;
                }
                ExoPlayer mediaPlayer = playbackController.player;
                DefaultTrackSelector.Parameters trackSelectionParameters = (DefaultTrackSelector.Parameters) mediaPlayer.getTrackSelectionParameters();
                // Rebuild the track settings with track type 3 disabled
                DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder(trackSelectionParameters);
                // The builder starts from the current parameters, so every other selection setting
                // is kept and only this flag changes.
                builder.setTrackTypeDisabled(3, true);
                mediaPlayer.setTrackSelectionParameters(new DefaultTrackSelector.Parameters(builder));
                // Runs after the new parameters are set on the player.
                PlayerActivity.populateTrackLists(audioLayout, subtitleLayout, activity);
                break;
            }
            default:
                PlayerActivity.populateTrackLists(audioLayout, subtitleLayout, activity);
                break;
        }
        return Unit.INSTANCE;
    }

    public PlaybackUpdateTask(PlayerActivity activity, LinearLayout audioLayout, LinearLayout subtitleLayout) {
        this.mode = 0;
        this.activity = activity;
        this.audioLayout = audioLayout;
        this.subtitleLayout = subtitleLayout;
    }
}
