package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collection;
import java.util.Iterator;

import tv.legend.player.MainActivity;
import tv.legend.player.R;

/**
 * Finishes a list reload in MainActivity: series (0), movies (1) or channels.
 */
public final class ListLoadCallback implements l2.b_2 {
    public final int kind;
    public final MainActivity activity;
    public final TextView label;
    public final boolean showToast;

    public ListLoadCallback(MainActivity activity, TextView label, boolean showToast, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.label = label;
        this.showToast = showToast;
    }

    /**
     * Kind 0 handles series, 1 handles movies, and every other kind handles channels. The refresh
     * button and loading views are reset whatever the result.
     */
    @Override
    public final Object a_4(Object object) {
        int kind = this.kind;
        f2.f_2 unit = f2.f_2.a;
        boolean showToast = this.showToast;
        TextView label = this.label;
        MainActivity activity = this.activity;
        f2.d_2 result = (f2.d_2) object;
        switch (kind) {
            case 0: {
                MainActivity.setRefreshButtonState(label, false);
                View view = activity.findViewById(R.id.pb_series_loading);
                if (view != null) {
                    view.setVisibility(8);
                }
                View view2 = activity.findViewById(R.id.tv_series_loading);
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                activity.updateSyncLabels();
                // A result holding f2.c_2 is a failure. In that case only a long toast is shown
                // and the lists stay unchanged.
                if (!(result.g instanceof f2.c_2)) {
                    CategoryAdapter seriesAdapter = activity.seriesCategoryAdapter;
                    // Unlike MainActivityCallback, the adapter is replaced even when it was empty
                    // before.
                    seriesAdapter.items = StreamRepository.seriesCategories;
                    seriesAdapter.notifyDataSetChanged();
                    String currentSeriesCategory = activity.seriesCategoryId;
                    Object categories = StreamRepository.seriesCategories;
                    // Keep the current category only if it is still in the list.
                    String id = null;
                    if (!((Collection) categories).isEmpty()) {
                        Iterator iterator = ((Iterable) categories).iterator();
                        while (iterator.hasNext()) {
                            if (m2.a_2.a(((Category) iterator.next()).id, currentSeriesCategory)) {
                                id = currentSeriesCategory;
                                break;
                            }
                        }
                    }
                    // If the previous category no longer exists, the selection falls back to
                    // "all".
                    activity.selectSeriesCategory(id != null ? id : "all");
                    // Duration 0 is Toast.LENGTH_SHORT, and 1 (used for errors) is LENGTH_LONG.
                    if (showToast) {
                        Toast.makeText(activity, "Lista serie aggiornata", 0).show();
                    }
                } else {
                    Toast.makeText(activity, "Impossibile caricare le serie. Controlla la connessione.", 1).show();
                }
                return unit;
            }
            case 1: {
                MainActivity.setRefreshButtonState(label, false);
                View view3 = activity.findViewById(R.id.pb_movies_loading);
                if (view3 != null) {
                    view3.setVisibility(8);
                }
                View view4 = activity.findViewById(R.id.tv_movies_loading);
                if (view4 != null) {
                    view4.setVisibility(8);
                }
                activity.updateSyncLabels();
                if (!(result.g instanceof f2.c_2)) {
                    CategoryAdapter movieAdapter = activity.movieCategoryAdapter;
                    movieAdapter.items = StreamRepository.vodCategories;
                    movieAdapter.notifyDataSetChanged();
                    String currentMovieCategory = activity.movieCategoryId;
                    Object categories = StreamRepository.vodCategories;
                    // Keep the current category only if it is still in the list.
                    String id2 = null;
                    if (!((Collection) categories).isEmpty()) {
                        Iterator iterator2 = ((Iterable) categories).iterator();
                        while (iterator2.hasNext()) {
                            if (m2.a_2.a(((Category) iterator2.next()).id, currentMovieCategory)) {
                                id2 = currentMovieCategory;
                                break;
                            }
                        }
                    }
                    activity.selectMovieCategory(id2 != null ? id2 : "all");
                    if (showToast) {
                        Toast.makeText(activity, "Lista film aggiornata", 0).show();
                    }
                } else {
                    Toast.makeText(activity, "Impossibile caricare i film. Controlla la connessione.", 1).show();
                }
                return unit;
            }
            default:
                MainActivity.setRefreshButtonState(label, false);
                activity.updateSyncLabels();
                if (!(result.g instanceof f2.c_2)) {
                    // showToast is passed on, so refreshChannels decides whether to confirm.
                    activity.refreshChannels(showToast);
                } else {
                    Toast.makeText(activity, "Impossibile caricare i canali. Controlla la connessione.", 1).show();
                }
                return unit;
        }
    }
}
