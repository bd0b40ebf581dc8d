package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import tv.legend.player.DetailActivity;

public final class ItemClickListener implements View.OnClickListener {

    public final DetailActivity activity;

    public final int index;

    public final LinearLayout container;

    public final List items;

    public ItemClickListener(
            DetailActivity activity, int index, LinearLayout container, List items) {
        this.activity = activity;
        this.index = index;
        this.container = container;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity activity = this.activity;
        int selectedSeason = this.index;
        // The season is set before refreshing, so the refresh shows that season's episodes.
        activity.selectedSeason = selectedSeason;
        activity.refreshEpisodes();
        // indexOf boxes the int and matches by value. A missing season gives -1, getChildAt
        // returns null, and focus is skipped.
        View childAt = this.container.getChildAt(this.items.indexOf(selectedSeason));
        if (childAt != null) {
            childAt.requestFocus();
        }
    }
}
