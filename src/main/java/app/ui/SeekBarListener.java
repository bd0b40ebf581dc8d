/*
 * Links PlayerActivity's seek bar to playback. While the user drags, the current-time label
 * follows the thumb and the overlay's auto-hide is paused. On release the player seeks to the
 * bar's progress and the hide is scheduled again.
 */
package app.ui;

import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import tv.legend.player.PlayerActivity;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerActivity activity;

    public SeekBarListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes with fromUser true update the label, so setProgress calls from code leave
        // it alone. AppPrefs.formatTime turns the progress into the label text.
        if (fromUser) {
            TextView textView = this.activity.currentTimeText;
            if (textView != null) {
                textView.setText(AppPrefs.formatTime(progress));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvCurrent");
                throw null;
            }
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        PlayerActivity playerActivity = this.activity;
        // Removing hideOverlayTask keeps the overlay visible for the whole drag;
        // onStopTrackingTouch schedules it again.
        playerActivity.handler.removeCallbacks(playerActivity.hideOverlayTask);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        PlayerActivity playerActivity = this.activity;
        PlaybackController playback = playerActivity.playback;
        if (playback != null) {
            ExoPlayer player = playback.player;
            ProgressBar progressBar = playerActivity.progressSeekBar;
            if (progressBar != null) {
                // The progress goes to seekTo, which takes milliseconds, so the bar's range must
                // use the same unit as the player position.
                player.seekTo(progressBar.getProgress());
                playerActivity.scheduleOverlayHide();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("seekBar");
            throw null;
        }
        // A missing playback or seek bar is fatal, raised as Kotlin's uninitialized-property
        // exception.
        Intrinsics.throwUninitializedPropertyAccessException("playback");
        throw null;
    }
}
