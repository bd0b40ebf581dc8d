/*
 * Click handler for list items that carries the item index and dispatches on action: 0 switches
 * the channel and 1 selects a tab on MainActivity, while any other value changes the live player's
 * channel.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import tv.legend.player.LivePlayerActivity;
import tv.legend.player.MainActivity;

public final class SelectionClickListener implements View.OnClickListener {
    public final int action;
    public final Activity activity;
    public final int index;

    public SelectionClickListener(Activity activity, int index, int action) {
        this.action = action;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The cast depends on action, so the activity passed in must be a MainActivity for
                // 0 and 1 and a LivePlayerActivity otherwise, or the click throws
                // ClassCastException.
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.switchChannel(index);
                return;
            case 1:
                MainActivity tabsActivity = (MainActivity) activity;
                tabsActivity.selectTab(index);
                return;
            default:
                LivePlayerActivity livePlayerActivity = (LivePlayerActivity) activity;
                // The index is stored before updateChannel and populateChannelPills are called, in
                // that order.
                livePlayerActivity.currentIndex = index;
                livePlayerActivity.updateChannel();
                livePlayerActivity.populateChannelPills();
                return;
        }
    }
}
