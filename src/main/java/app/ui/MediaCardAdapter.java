/*
 * Binds either the movie list or the series list of the activity to poster cards, chosen once at
 * construction. Each card shows title, rating, a category name resolved with a fallback label, and
 * a poster. Movie cards also show a watch-progress bar derived from the position and duration
 * stored in AppPrefs under keys built from the movie id.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import tv.legend.player.MainActivity;
import tv.legend.player.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class MediaCardAdapter extends BaseAdapter {
    /** `true` = movie grid (shows watch-progress), `false` = series grid. */
    public final boolean showMovies;
    public final MainActivity activity;

    public MediaCardAdapter(MainActivity mainActivity, boolean showMovies) {
        this.activity = mainActivity;
        this.showMovies = showMovies;
    }

    @Override
    public final int getCount() {
        // Count and items come from the live activity lists on every call, so a list swapped by
        // the activity is picked up on the next bind.
        return (this.showMovies ? this.activity.movies : this.activity.series).size();
    }

    @Override
    public final Object getItem(int position) {
        return (this.showMovies ? this.activity.movies : this.activity.series).get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        parent.getClass();
        MainActivity activity = this.activity;
        View card = convertView;
        if (card == null) {
            card = LayoutInflater.from(activity).inflate(R.layout.item_media_card, parent, false);
        }
        // -1 means "no progress". Series cards never change it, so their bar stays hidden.
        int watchedPercent = -1;
        String title;
        String rating;
        String poster;
        String categoryName;
        if (this.showMovies) {
            Movie movie = (Movie) activity.movies.get(position);
            title = movie.title;
            rating = movie.rating;
            poster = movie.poster;
            // The genre, the category id, the VOD category list and the selected category id are
            // passed together with the label "Film", which the series branch replaces with "Serie
            // TV".
            categoryName = MainActivity.resolveCategoryName(activity, movie.genre, movie.categoryId, StreamRepository.vodCategories, activity.movieCategoryId, "Film");
            // Key "movie_" + id is prefixed with "pos_" and "dur_" to read the stored position and
            // duration. A missing entry reads as 0 and hides the bar.
            String key = "movie_" + movie.id;
            SharedPreferences prefs = AppPrefs.prefs;
            // Reading prefs before AppPrefs has set it throws
            // UninitializedPropertyAccessException.
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            long pos = prefs.getLong("pos_" + key, 0L);
            SharedPreferences durPrefs = AppPrefs.prefs;
            if (durPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            long watchedDuration = durPrefs.getLong("dur_" + key, 0L);
            // Both values must be positive. Multiplying in long before the int cast avoids
            // overflow. Example: 1800000 ms of 7200000 ms gives 25, passed to coerceIn with bounds 1 and
            // 100.
            if (pos > 0 && watchedDuration > 0) {
                // The lower bound 1 keeps any started movie visible. For example, 10000 ms of
                // 7200000 ms computes 0 and is raised to 1. Positions past the duration are capped
                // at 100.
                watchedPercent = RangesKt.coerceIn((int) (pos * 100 / watchedDuration), 1, 100);
            }
        } else {
            SeriesItem series = (SeriesItem) activity.series.get(position);
            title = series.title;
            rating = series.rating;
            poster = series.poster;
            categoryName = MainActivity.resolveCategoryName(activity, series.genre, series.categoryId, StreamRepository.seriesCategories, activity.seriesCategoryId, "Serie TV");
        }
        ((TextView) card.findViewById(R.id.tv_media_title)).setText(title);
        ((TextView) card.findViewById(R.id.tv_media_rating)).setText(rating);
        ((TextView) card.findViewById(R.id.tv_media_sub)).setText(categoryName);
        ProgressBar progress = (ProgressBar) card.findViewById(R.id.pb_media_progress);
        if (progress != null) {
            // The bar is hidden for -1 and shown otherwise. Progress is only set when shown, and
            // visibility is always set because recycled cards may carry a previous value.
            progress.setVisibility(watchedPercent <= 0 ? View.GONE : View.VISIBLE);
            if (watchedPercent > 0) {
                progress.setProgress(watchedPercent);
            }
        }
        View posterView = card.findViewById(R.id.iv_media_poster);
        posterView.getClass();
        // Throws if the poster view is missing. The loader receives the banner drawable and 280 by
        // 400 as its further arguments.
        ImageLoader.load(poster, (ImageView) posterView, R.drawable.banner, 280, 400);
        return card;
    }
}
