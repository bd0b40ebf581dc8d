/*
 * Requests EPG data for every channel row the list shows, on each scroll callback, by passing each
 * visible channel to MainActivity.requestEpg; scroll state changes are ignored.
 */
package app.ui;

import android.widget.AbsListView;

import tv.legend.player.MainActivity;

public final class ChannelListScrollListener implements AbsListView.OnScrollListener {
    public final MainActivity activity;

    public ChannelListScrollListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int first, int visibleCount, int totalCount) {
        int end;
        MainActivity mainActivity = this.activity;
        int visibleEnd = first + visibleCount;
        int size = mainActivity.channels.size();
        // The list may report more rows than the channel list holds, so the end is capped: first
        // 10, visible 8 and size 15 give indices 10 to 14.
        if (visibleEnd > size) {
            end = size;
        } else {
            end = visibleEnd;
        }
        while (first < end) {
            MainActivity.requestEpg(this.activity, (Channel) mainActivity.channels.get(first));
            first++;
        }
    }
}
