/*
 * Routes item clicks from six main-screen lists, chosen by kind: movie categories, movies, channel
 * groups, channels, series categories, and series for any kind above 4. Each case looks up the
 * position with getOrNull, so a position outside its list does nothing. Category clicks pass the
 * id back to the activity. Movie and series clicks open DetailActivity with extra_id and an
 * extra_movie flag. Channel clicks behave differently depending on isTv.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import tv.legend.player.DetailActivity;
import tv.legend.player.LivePlayerActivity;
import tv.legend.player.MainActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final MainActivity activity;

    public ListItemClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long itemId) {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Category positions index the adapter's items, while the movie, channel and
                // series cases index the activity's own lists.
                Category movieCategory = (Category) CollectionsKt.getOrNull(activity.movieCategoryAdapter.items, position);
                if (movieCategory != null) {
                    activity.selectMovieCategory(movieCategory.id);
                    return;
                }
                return;
            case 1:
                Movie movie = (Movie) CollectionsKt.getOrNull(activity.movies, position);
                if (movie != null) {
                    // extra_movie is true here and false in the series case, and both pass the
                    // item's id as extra_id.
                    activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("extra_id", movie.id).putExtra("extra_movie", true));
                    return;
                }
                return;
            case 2:
                CategoryAdapter channelGroupAdapter = activity.channelGroupAdapter;
                Category channelGroup = (Category) CollectionsKt.getOrNull(channelGroupAdapter.items, position);
                if (channelGroup != null) {
                    // The selection is stored before notifyDataSetChanged, so the redraw reads the
                    // new group id.
                    activity.selectedChannelGroup = channelGroup.id;
                    channelGroupAdapter.notifyDataSetChanged();
                    activity.applyChannelGroup(channelGroup);
                    return;
                }
                return;
            case 3:
                Channel channel = (Channel) CollectionsKt.getOrNull(activity.channels, position);
                if (channel != null) {
                    String channelId = channel.id;
                    // When isTv is false, the whole current channel list is stored in
                    // StreamRepository before the live player opens with the chosen id.
                    if (!activity.isTv) {
                        StreamRepository.selectedChannels = activity.channels;
                        activity.startActivity(new Intent(activity, LivePlayerActivity.class).putExtra("extra_stream_id", channelId));
                    } else {
                        Channel currentChannel = activity.currentChannel;
                        String currentId = currentChannel != null ? currentChannel.id : null;
                        // The first click on a channel plays it in the preview, and a second click
                        // on the same channel makes the preview fullscreen. Example: clicking 7
                        // while 3 plays switches to 7, and clicking 7 again goes fullscreen. A
                        // null current channel compares unequal, so it always plays.
                        if (!Intrinsics.areEqual(currentId, channelId)) {
                            activity.currentChannel = channel;
                            activity.channelAdapter.notifyDataSetChanged();
                            activity.playChannel(channel);
                        } else {
                            activity.setPreviewFullscreen(true);
                        }
                    }
                    return;
                }
                return;
            case 4:
                Category seriesCategory = (Category) CollectionsKt.getOrNull(activity.seriesCategoryAdapter.items, position);
                if (seriesCategory != null) {
                    activity.selectSeriesCategory(seriesCategory.id);
                    return;
                }
                return;
            default:
                SeriesItem series = (SeriesItem) CollectionsKt.getOrNull(activity.series, position);
                if (series != null) {
                    activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("extra_id", series.id).putExtra("extra_movie", false));
                    return;
                }
                return;
        }
    }
}
