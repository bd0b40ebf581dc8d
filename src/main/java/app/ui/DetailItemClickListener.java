package app.ui;

import android.view.View;

import java.util.List;

import runtime.ChannelOption;
import tv.legend.player.DetailActivity;

public final class DetailItemClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final Episode item;
    public final ChannelOption option;

    public DetailItemClickListener(DetailActivity detailActivity, Episode item, ChannelOption option) {
        this.activity = detailActivity;
        this.item = item;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity detailActivity = this.activity;
        // The index is looked up at click time, so it follows the current episode list. An item no
        // longer in the list yields -1, which is passed on as is.
        detailActivity.playEpisode(((List)detailActivity.episodes).indexOf(this.item), this.option.value);
    }
}
