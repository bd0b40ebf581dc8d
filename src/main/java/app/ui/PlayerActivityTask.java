/*
 * Runs one PlayerActivity view action on the thread it is posted to, chosen by kind. 0 focuses the
 * play/pause button, 1 hides the overlay, 2 plays the next episode from the start, 3 hides the fit
 * label, and any other value refits the video surface to its container. Each lateinit field is
 * checked before use and throws UninitializedPropertyAccessException, naming the property, if it
 * was never set.
 */
package app.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import tv.legend.player.PlayerActivity;
import tv.legend.player.R;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.internal.Intrinsics;

/**
 * View work posted for PlayerActivity; the int selects the action.
 */
public final class PlayerActivityTask implements Runnable {
    public final int kind;
    public final PlayerActivity activity;

    public PlayerActivityTask(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        PlayerActivity activity = this.activity;
        switch (kind) {
            case 0: {
                View playPauseButton = activity.playPauseButton;
                if (playPauseButton == null) {
                    // Kotlin's lateinit check; it always throws, so the throw null after it is
                    // never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("btnPlayPause");
                    throw null;
                }
                playPauseButton.requestFocus();
                return;
            }
            case 1: {
                activity.hideOverlay();
                return;
            }
            case 2:
                // The pending flag is cleared before playEpisode() runs, so the activity no longer
                // sees an advance as queued once it starts.
                activity.autoAdvancePending = false;
                // The next episode starts at position 0, not from any saved position.
                activity.playEpisode(activity.episodeIndex + 1, 0L);
                return;
            case 3: {
                View fitLabel = activity.findViewById(R.id.tv_player_fit_label);
                if (fitLabel != null) {
                    fitLabel.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                // Any kind above 3 lands here; the player, surface and container must all be set
                // before fitSurface() runs.
                PlaybackController playbackController = activity.playback;
                if (playbackController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playback");
                    throw null;
                }
                ExoPlayer mediaPlayer = playbackController.player;
                SurfaceView surfaceView = activity.surface;
                if (surfaceView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("surface");
                    throw null;
                }
                FrameLayout container = activity.container;
                if (container == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                AppPrefs.fitSurface(mediaPlayer, surfaceView, container);
                return;
            }
        }
    }
}
