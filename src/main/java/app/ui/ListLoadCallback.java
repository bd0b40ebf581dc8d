/*
 * Finishes a list reload in MainActivity once the load returns a BoxedResult. kind picks the
 * branch: 0 for series, 1 for movies, any other value for channels. Every branch first resets the
 * refresh label and updates the sync labels. On success, series and movies point their category
 * adapter at the new StreamRepository list and select a category, while channels hand off to
 * refreshChannels(). On failure, a long error toast is shown.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import f2.BoxedResult;

import java.util.Collection;
import java.util.Iterator;

import tv.legend.player.MainActivity;
import tv.legend.player.R;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Finishes a list reload in MainActivity: series (0), movies (1) or channels.
 */
public final class ListLoadCallback implements Function1 {
    /**
     * Branch selector: 0 is series, 1 is movies, and every other value falls through to the
     * channel branch.
     */
    public final int kind;
    public final MainActivity activity;
    public final TextView label;
    /**
     * Controls only the short success toast; the failure toast is shown whatever this holds.
     */
    public final boolean showToast;

    public ListLoadCallback(MainActivity activity, TextView label, boolean showToast, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.label = label;
        this.showToast = showToast;
    }

    @Override
    public final Object invoke(Object object) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        boolean showToast = this.showToast;
        TextView label = this.label;
        MainActivity activity = this.activity;
        BoxedResult result = (BoxedResult) object;
        switch (kind) {
            case 0: {
                // The refresh label is reset before the result is checked, so it is cleared on
                // both success and failure.
                MainActivity.setRefreshButtonState(label, false);
                // Each loading view is hidden only when findViewById finds it; a missing view is
                // skipped without error.
                View progress = activity.findViewById(R.id.pb_series_loading);
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                View loadingText = activity.findViewById(R.id.tv_series_loading);
                if (loadingText != null) {
                    loadingText.setVisibility(View.GONE);
                }
                activity.updateSyncLabels();
                // A result holding Result.Failure is a failure. In that case only a long toast is shown
                // and the lists stay unchanged.
                if (!(result.value instanceof Result.Failure)) {
                    // The adapter's list is swapped and notifyDataSetChanged() is called before
                    // the category is chosen, so the selection below runs against the new rows.
                    CategoryAdapter seriesAdapter = activity.seriesCategoryAdapter;
                    // Unlike MainActivityCallback, the adapter is replaced even when it was empty
                    // before.
                    seriesAdapter.items = StreamRepository.seriesCategories;
                    seriesAdapter.notifyDataSetChanged();
                    String currentSeriesCategory = activity.seriesCategoryId;
                    Object categories = StreamRepository.seriesCategories;
                    // Keep the current category only if it is still in the list.
                    String id = null;
                    // For an empty list the loop is skipped, id stays null and "all" is selected.
                    if (!((Collection) categories).isEmpty()) {
                        Iterator iterator = ((Iterable) categories).iterator();
                        while (iterator.hasNext()) {
                            // Intrinsics.areEqual is a null-safe equals. Example: current id "12"
                            // with list ids "5" and "12" keeps "12"; if "12" has been removed, id
                            // stays null and the selection falls back to "all".
                            if (Intrinsics.areEqual(((Category) iterator.next()).id, currentSeriesCategory)) {
                                id = currentSeriesCategory;
                                break;
                            }
                        }
                    }
                    // "all" is the fallback whenever the previous category is missing.
                    activity.selectSeriesCategory(id != null ? id : "all");
                    if (showToast) {
                        Toast.makeText(activity, "Lista serie aggiornata", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Impossibile caricare le serie. Controlla la connessione.", Toast.LENGTH_LONG).show();
                }
                return unit;
            }
            case 1: {
                MainActivity.setRefreshButtonState(label, false);
                View progress = activity.findViewById(R.id.pb_movies_loading);
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                View loadingText = activity.findViewById(R.id.tv_movies_loading);
                if (loadingText != null) {
                    loadingText.setVisibility(View.GONE);
                }
                activity.updateSyncLabels();
                if (!(result.value instanceof Result.Failure)) {
                    // Same steps as the series branch, using the movie adapter, vodCategories and
                    // movieCategoryId.
                    CategoryAdapter movieAdapter = activity.movieCategoryAdapter;
                    movieAdapter.items = StreamRepository.vodCategories;
                    movieAdapter.notifyDataSetChanged();
                    String currentMovieCategory = activity.movieCategoryId;
                    Object categories = StreamRepository.vodCategories;
                    // Keep the current category only if it is still in the list.
                    String id = null;
                    if (!((Collection) categories).isEmpty()) {
                        Iterator iterator = ((Iterable) categories).iterator();
                        while (iterator.hasNext()) {
                            if (Intrinsics.areEqual(((Category) iterator.next()).id, currentMovieCategory)) {
                                id = currentMovieCategory;
                                break;
                            }
                        }
                    }
                    activity.selectMovieCategory(id != null ? id : "all");
                    if (showToast) {
                        Toast.makeText(activity, "Lista film aggiornata", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Impossibile caricare i film. Controlla la connessione.", Toast.LENGTH_LONG).show();
                }
                return unit;
            }
            // Channels have no loading views to hide. refreshChannels() receives showToast, so it
            // decides any success toast itself.
            default:
                MainActivity.setRefreshButtonState(label, false);
                activity.updateSyncLabels();
                if (!(result.value instanceof Result.Failure)) {
                    activity.refreshChannels(showToast);
                } else {
                    Toast.makeText(activity, "Impossibile caricare i canali. Controlla la connessione.", Toast.LENGTH_LONG).show();
                }
                return unit;
        }
    }
}
