/*
 * Reacts to player events for PlayerActivity. Incoming cues are shown as a single subtitle text,
 * play-state changes refresh the play/pause label, and each new video size calls onContainerReady,
 * as LayoutChangeListener does on a size change.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.data.TaskDispatcher;
import tv.legend.player.PlayerActivity;

import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import com.google.common.collect.ImmutableList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SubtitleListener implements Player.Listener {
    public final PlayerActivity activity;

    public SubtitleListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // Player.Listener
    public final void onCues(CueGroup cues) {
        cues.getClass();
        ImmutableList itemList = cues.cues;
        itemList.getClass();
        // Cue texts are joined with newlines, mapped by TaskDispatcher(14), then trimmed. An empty
        // result hides the view, so no empty subtitle box is left on screen.
        String text = StringsKt.trim(CollectionsKt.joinToString(itemList, "\n", "", "", -1, "...", new TaskDispatcher(14))).toString();
        PlayerActivity playerActivity = this.activity;
        TextView subtitlesText = playerActivity.subtitlesText;
        if (subtitlesText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvSubtitles");
            throw null;
        }
        subtitlesText.setText(text);
        // subtitlesText is read again after setText, so the lateinit check repeats.
        View subtitlesView = playerActivity.subtitlesText;
        if (subtitlesView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvSubtitles");
            throw null;
        }
        subtitlesView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override // Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Runs on every isPlaying change in either direction, so the label tracks the player's
        // actual state.
        this.activity.updatePlayPauseLabel();
    }

    @Override // Player.Listener
    public final void onVideoSizeChanged(VideoSize videoSize) {
        videoSize.getClass();
        this.activity.onContainerReady();
    }
}
