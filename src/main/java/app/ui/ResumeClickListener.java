/*
 * Click listener that holds an episode index and a resume position fixed when it is created and
 * passes both to playEpisode on every click. The values therefore reflect the state when the
 * button was built, not when it is pressed.
 */
package app.ui;

import android.view.View;

import tv.legend.player.DetailActivity;

/** The series resume/next button: plays the episode at index (in the full episode list) from resumeMs. */
public final class ResumeClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final int index;
    public final long resumeMs;

    public ResumeClickListener(DetailActivity activity, int index, long resumeMs) {
        this.activity = activity;
        this.index = index;
        this.resumeMs = resumeMs;
    }

    @Override
    public final void onClick(View view) {
        this.activity.playEpisode(this.index, this.resumeMs);
    }
}
