package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;

import androidx.media3.common.Player;
import app.data.TaskDispatcher;
import collections.CollectionUtils;
import runtime.Checks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import text.StringUtils;
import tv.legend.player.PlayerActivity;

public final class SubtitleListener implements Player.Listener {
    public final PlayerActivity player;

    public SubtitleListener(PlayerActivity playerActivity) {
        this.player = playerActivity;
    }

    @Override // Player.Listener
    public final void onCues(CueGroup cues) {
        cues.getClass();
        ImmutableList itemList = cues.cues;
        itemList.getClass();
        // Cue texts are joined with newlines, mapped by TaskDispatcher(14) and passed 30 as given,
        // then trimmed. An empty result hides the view, so no empty
        // subtitle box is left on screen.
        String text = StringUtils.trim(CollectionUtils.joinToString(itemList, "\n", new TaskDispatcher(14), 30)).toString();
        PlayerActivity playerActivity = this.player;
        TextView subtitlesText = playerActivity.subtitlesText;
        if (subtitlesText == null) {
            Checks.fail("tvSubtitles");
            throw null;
        }
        subtitlesText.setText(text);
        View subtitlesView = playerActivity.subtitlesText;
        if (subtitlesView == null) {
            Checks.fail("tvSubtitles");
            throw null;
        }
        subtitlesView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override // Player.Listener
    public final void onIsPlayingChanged(boolean z) {
        // Every play/pause change refreshes the button label.
        this.player.updatePlayPauseLabel();
    }

    @Override // Player.Listener
    public final void onVideoSizeChanged(VideoSize playerEvent) {
        playerEvent.getClass();
        // A new video size re-runs the same container handling as a layout size change.
        this.player.onContainerReady();
    }
}
