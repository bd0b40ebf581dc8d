package app.ui;

import android.widget.AbsListView;

import tv.legend.player.MainActivity;

public final class ChannelListScrollListener implements AbsListView.OnScrollListener {
    public final MainActivity activity;

    public ChannelListScrollListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        int i4;
        MainActivity mainActivity = this.activity;
        // The visible range is clamped to the channel list. For example, with first 10, 8 visible
        // and 15 channels, only indexes 10 to 14 are preloaded.
        int i5 = i + i2;
        int size = mainActivity.channels.size();
        if (i5 > size) {
            i4 = size;
        } else {
            i4 = i5;
        }
        while (i < i4) {
            MainActivity.requestEpg(this.activity, (Channel) mainActivity.channels.get(i));
            i++;
        }
    }
}
