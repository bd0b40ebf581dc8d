/*
 * Click handler for one season button on the detail screen. It records the season on the activity,
 * rebuilds the episode list, then moves focus to that season's button in container. The order of
 * seasons must match the order of container's children, or focus lands on the wrong view.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import tv.legend.player.DetailActivity;

public final class SeasonClickListener implements View.OnClickListener {

    public final DetailActivity activity;

    public final int season;

    public final LinearLayout container;

    public final List seasons;

    public SeasonClickListener(
            DetailActivity activity, int season, LinearLayout container, List seasons) {
        this.activity = activity;
        this.season = season;
        this.container = container;
        this.seasons = seasons;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity activity = this.activity;
        int selectedSeason = this.season;
        // The season is set before refreshing, so the refresh shows that season's episodes.
        activity.selectedSeason = selectedSeason;
        activity.refreshEpisodes();
        // indexOf boxes the int and matches by value. A missing season gives -1, getChildAt
        // returns null, and focus is skipped.
        View childAt = this.container.getChildAt(this.seasons.indexOf(selectedSeason));
        if (childAt != null) {
            childAt.requestFocus();
        }
    }
}
