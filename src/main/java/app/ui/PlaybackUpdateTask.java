package app.ui;

import android.widget.LinearLayout;

import runtime.Checks;
import d0.j_2;
import d0.k_2;
import q.b0_2;
import tv.legend.player.PlayerActivity;

/**
 * Mode 0 disables track type 3 before refreshing both lists, while mode 1 only refreshes them.
 */
public final class PlaybackUpdateTask implements l2.a_2 {
    public final int mode;
    public final LinearLayout audioLayout;
    public final LinearLayout subtitleLayout;
    public final PlayerActivity activity;

    /**
     * Argument order selects the mode: passing the layouts first gives mode 1, passing the
     * activity first gives mode 0.
     */
    public PlaybackUpdateTask(LinearLayout audioLayout, LinearLayout subtitleLayout, PlayerActivity activity) {
        this.mode = 1;
        this.audioLayout = audioLayout;
        this.subtitleLayout = subtitleLayout;
        this.activity = activity;
    }

    @Override
    public final Object b() {
        switch (mode) {
            case 0: {
                PlayerActivity activity = this.activity;
                PlaybackController playbackController = activity.playback;
                // playback must be initialised, otherwise this throws before any setting changes.
                if (playbackController == null) {
                    Checks.throwUninitialized("playback");
                    throw null;
                }
                b0_2 mediaPlayer = playbackController.player;
                k_2 trackSelectionParameters = (k_2) mediaPlayer.w0();
                // Rebuild the track settings with track type 3 disabled
                j_2 builder = new j_2(trackSelectionParameters);
                builder.g(3, true);
                // The new settings are applied before repopulating, so the lists already show type
                // 3 as disabled.
                mediaPlayer.m(new k_2(builder));
                PlayerActivity.populateTrackLists(audioLayout, subtitleLayout, activity);
                break;
            }
            default:
                PlayerActivity.populateTrackLists(audioLayout, subtitleLayout, activity);
                break;
        }
        return f2.f_2.a;
    }

    public PlaybackUpdateTask(PlayerActivity activity, LinearLayout audioLayout, LinearLayout subtitleLayout) {
        this.mode = 0;
        this.activity = activity;
        this.audioLayout = audioLayout;
        this.subtitleLayout = subtitleLayout;
    }
}
