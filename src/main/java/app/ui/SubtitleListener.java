package app.ui;

import android.view.View;
import android.widget.TextView;

import java.util.Set;

import app.data.TaskDispatcher;
import collections.CollectionUtils;
import runtime.Checks;
import media.PlayerEvent;
import text.StringUtils;
import tv.legend.player.PlayerActivity;

public final class SubtitleListener implements j.c1_2 {
    public final PlayerActivity activity;

    public SubtitleListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // j.c1_2
    public final void onCues(l.d_2 cues) {
        cues.getClass();
        z1.m0 itemList = cues.items;
        itemList.getClass();
        // Cue texts are joined with newlines, mapped by TaskDispatcher(14) and passed 30 as given,
        // then trimmed. An empty result hides the view (8 GONE, 0 VISIBLE), so no empty
        // subtitle box is left on screen.
        String obj = StringUtils.trim(CollectionUtils.joinToString(itemList, "\n", new TaskDispatcher(14), 30)).toString();
        PlayerActivity playerActivity = this.activity;
        TextView textView = playerActivity.subtitlesText;
        if (textView == null) {
            Checks.fail("tvSubtitles");
            throw null;
        }
        textView.setText(obj);
        View textView2 = playerActivity.subtitlesText;
        if (textView2 == null) {
            Checks.fail("tvSubtitles");
            throw null;
        }
        textView2.setVisibility(obj.length() == 0 ? 8 : 0);
    }

    @Override // j.c1_2
    public final void Q(boolean z) {
        Set set = PlayerActivity.navigationKeyCodes;
        // Every play/pause change refreshes the button label.
        this.activity.updatePlayPauseLabel();
    }

    @Override // j.c1_2
    public final void onVideoSizeChanged(PlayerEvent playerEvent) {
        playerEvent.getClass();
        Set set = PlayerActivity.navigationKeyCodes;
        // A new video size re-runs the same container handling as a layout size change.
        this.activity.onContainerReady();
    }
}
