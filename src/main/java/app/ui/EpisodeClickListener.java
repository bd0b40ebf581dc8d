/*
 * Starts playback of one episode on the detail screen. The click finds the episode's position in
 * the activity's list and passes it on with a start offset in milliseconds.
 */
package app.ui;

import android.view.View;

import java.util.List;

import tv.legend.player.DetailActivity;

import kotlin.jvm.internal.Ref;

public final class EpisodeClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final Episode episode;
    /**
     * This is a shared mutable holder. The offset used is whatever its owner stored last, not the
     * value it had at construction.
     */
    public final Ref.LongRef startMs;

    public EpisodeClickListener(DetailActivity detailActivity, Episode episode, Ref.LongRef startMs) {
        this.activity = detailActivity;
        this.episode = episode;
        this.startMs = startMs;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity detailActivity = this.activity;
        // The index is looked up at click time, so it follows the current episode list. An item no
        // longer in the list yields -1, which is passed on as is.
        detailActivity.playEpisode(((List)detailActivity.episodes).indexOf(this.episode), this.startMs.element);
    }
}
