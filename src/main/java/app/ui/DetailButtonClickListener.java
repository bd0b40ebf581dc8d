/*
 * Routes a detail screen button click by action number: 0 closes the activity, 1 calls
 * playMovie(true), and any other number calls playMovie(false).
 */
package app.ui;

import android.view.View;

import tv.legend.player.DetailActivity;

public final class DetailButtonClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so one instance serves one button.
     */
    public final int action;
    public final DetailActivity activity;

    public DetailButtonClickListener(DetailActivity detailActivity, int action) {
        this.action = action;
        this.activity = detailActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        DetailActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.playMovie(true);
                return;
            default:
                activity.playMovie(false);
                return;
        }
    }
}
