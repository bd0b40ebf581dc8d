/*
 * PlaybackListener shared by both player screens. kind decides which casts are made and which
 * views are touched, and any kind other than 1 is treated as PlayerActivity. Each callback updates
 * the screen's error text, buffering indicator or play/pause control. On the on-demand screen,
 * onEnded also saves progress and may schedule the next episode.
 */
package callback;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.ui.PlaybackListener;
import tv.legend.player.LivePlayerActivity;
import tv.legend.player.PlayerActivity;

/** Shows a player screen's stream state: kind 1 LivePlayerActivity, kind 2 PlayerActivity. */
public final class ErrorCallback implements PlaybackListener {
    public final int kind;
    /**
     * Cast again on every call according to kind, so a kind that does not match the activity's
     * class throws ClassCastException.
     */
    public final Activity activity;

    public ErrorCallback(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReopening() {
        switch (kind) {
            case 1: {
                LivePlayerActivity live = (LivePlayerActivity) activity;
                // The same text is used on both screens, and onReady hides it again.
                live.errorText.setText("Errore di riproduzione • Riconnessione...");
                live.errorText.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                PlayerActivity player = (PlayerActivity) activity;
                player.errorText.setText("Errore di riproduzione • Riconnessione...");
                player.errorText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onRepeatedFailure() {
        // Both screens: the controller keeps retrying.
        Toast.makeText(activity, "Flusso non disponibile", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onBufferingChanged(boolean buffering) {
        switch (kind) {
            case 1:
                ((LivePlayerActivity) activity).bufferingBar.setVisibility(buffering ? View.VISIBLE : View.GONE);
                return;
            default:
                ((PlayerActivity) activity).bufferingProgress.setVisibility(buffering ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onReady() {
        switch (kind) {
            case 1: {
                LivePlayerActivity live = (LivePlayerActivity) activity;
                // Clears any reconnect message left by onReopening.
                live.errorText.setVisibility(View.GONE);
                live.updatePlayPauseIcon();
                return;
            }
            default: {
                PlayerActivity player = (PlayerActivity) activity;
                player.errorText.setVisibility(View.GONE);
                player.updatePlayPauseLabel();
            }
        }
    }

    @Override
    public final void onEnded() {
        switch (kind) {
            case 1:
                // A live stream that ends is reopened by the controller.
                return;
            default: {
                // The finished item is saved as watched; in series mode the next episode starts
                // after 5 s unless BACK cancels it.
                PlayerActivity player = (PlayerActivity) activity;
                // Passes true here, unlike the periodic save from PlayerProgressTask, which passes
                // false.
                player.saveProgress(true);
                int next = player.episodeIndex + 1;
                // A negative episodeIndex skips auto-advance. Example: index 4 of 6 episodes
                // schedules episode 5, while the last index 5 gives next 6 and nothing is
                // scheduled.
                if (player.episodeIndex >= 0 && next < ((List) PlayerActivity.episodes).size()) {
                    player.autoAdvancePending = true;
                    // Removing first keeps a single pending advance if onEnded fires more than
                    // once.
                    player.handler.removeCallbacks(player.autoAdvanceTask);
                    player.handler.postDelayed(player.autoAdvanceTask, 5000L);
                    Toast.makeText(player, "Prossimo episodio tra 5 secondi", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
