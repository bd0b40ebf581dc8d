/*
 * Bundles many MainActivity callbacks in one class, split by kind across two entry points.
 * invoke(Object) reacts to a finished list reload, a boxed login result or a picked category.
 * invoke() either schedules a search or returns one of the activity's selected ids. After a
 * reload, the sync labels are updated and only tabs that already hold items are refreshed, keeping
 * the chosen category while it still exists. The selection callbacks write the same activity
 * fields that the id suppliers read, which keeps highlight and selection in step.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;

import f2.BoxedResult;

import java.util.Collection;
import java.util.Iterator;

import tv.legend.player.MainActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callbacks for MainActivity, chosen by kind: list reloads, login results and
 * category selection, plus suppliers of the currently selected category ids.
 */
public final class MainActivityCallback implements Function1, Function0 {
    /**
     * kind is final, so an instance always takes the same branch. The same number means different
     * things in the two invoke methods.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kinds 0, 1, 5, 7, 9 and 10 are handled here, and every other kind goes to the login branch
     * under default. Kinds 2, 3, 4, 6, 8, 12 and 13 belong to invoke() instead.
     */
    @Override
    public Object invoke(Object object) {
        int kind = this.kind;
        // Only the default login branch reads this local; case 1 writes the same text inline.
        String alreadyConnectedMessage = "Sei gi\u00e0 connesso da un'altra parte. Disconnetti e riprova.";
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // Kind 0 receives the ContentType whose reload has just finished.
                ContentType ct = (ContentType) object;
                CategoryAdapter movieAdapter = activity.movieCategoryAdapter;
                CategoryAdapter seriesAdapter = activity.seriesCategoryAdapter;
                // A reload can finish after the activity has gone, so nothing is touched once it
                // is finishing or destroyed.
                if (activity.isFinishing()) {
                    return unit;
                }
                if (activity.isDestroyed()) {
                    return unit;
                }
                // The sync labels are refreshed for every type, even when no list is redrawn
                // below.
                activity.updateSyncLabels();
                switch (ct) {
                    case LIVE:
                        // Each tab is refreshed only if its adapter already holds items, so an
                        // empty list is left as it is.
                        if (((Collection) activity.channelGroupAdapter.items).isEmpty()) {
                            return unit;
                        }
                        activity.refreshChannels(false);
                        return unit;
                    case MOVIES: {
                        if (((Collection) movieAdapter.items).isEmpty()) {
                            return unit;
                        }
                        // The adapter gets the new list before the selection is made, so the
                        // selection applies to the updated categories.
                        movieAdapter.items = StreamRepository.vodCategories;
                        movieAdapter.notifyDataSetChanged();
                        String currentMovieCategory = activity.movieCategoryId;
                        Object categories = StreamRepository.vodCategories;
                        // Keep the current category only if it is still in the list.
                        String found = null;
                        if (!((Collection) categories).isEmpty()) {
                            Iterator iterator = ((Iterable) categories).iterator();
                            while (iterator.hasNext()) {
                                // areEqual treats two nulls as equal, so a null current id matches
                                // a category whose id is also null.
                                if (Intrinsics.areEqual(((Category) iterator.next()).id, currentMovieCategory)) {
                                    found = currentMovieCategory;
                                    break;
                                }
                            }
                        }
                        // If the old category is missing or the list is empty, the selection falls
                        // back to "all".
                        activity.selectMovieCategory(found != null ? found : "all");
                        return unit;
                    }
                    case SERIES: {
                        if (((Collection) seriesAdapter.items).isEmpty()) {
                            return unit;
                        }
                        // These are the same steps as the movie branch, applied to the series
                        // adapter and seriesCategoryId.
                        seriesAdapter.items = StreamRepository.seriesCategories;
                        seriesAdapter.notifyDataSetChanged();
                        String currentSeriesCategory = activity.seriesCategoryId;
                        Object categories = StreamRepository.seriesCategories;
                        // Keep the current category only if it is still in the list.
                        String found = null;
                        if (!((Collection) categories).isEmpty()) {
                            Iterator iterator = ((Iterable) categories).iterator();
                            while (iterator.hasNext()) {
                                if (Intrinsics.areEqual(((Category) iterator.next()).id, currentSeriesCategory)) {
                                    found = currentSeriesCategory;
                                    break;
                                }
                            }
                        }
                        activity.selectSeriesCategory(found != null ? found : "all");
                        return unit;
                    }
                    default:
                        // Any other content type ends in a throw.
                        throw new NoWhenBranchMatchedException();
                }
            }
            case 1: {
                // Kind 1 receives a boxed job result whose value is either a LoginResult or a
                // Result.Failure.
                BoxedResult result = (BoxedResult) object;
                Object value = result.value;
                // A failed result (value wrapped in Result.Failure) becomes null, which leads to goToLogin
                // with an empty message.
                LoginResult res = (LoginResult) (!(value instanceof Result.Failure) ? value : null);
                if (res instanceof LoginSuccess) {
                    // Only success keeps the user on this screen, by showing the announcements;
                    // every other outcome goes to the login screen.
                    activity.showAnnouncements();
                } else if (res instanceof LoginCancelled) {
                    activity.goToLogin("Sei gi\u00e0 connesso da un'altra parte. Disconnetti e riprova.");
                } else if (res instanceof LoginFailure) {
                    activity.goToLogin(((LoginFailure) res).message);
                } else {
                    // A LoginResult of any other subtype ends in a throw.
                    if (res != null) {
                        throw new NoWhenBranchMatchedException();
                    }
                    activity.goToLogin("");
                }
                return unit;
            }
            case 5: {
                // Kinds 5 and 7 receive the clicked Category and select it by id on the series or
                // movie tab.
                Category category = (Category) object;
                activity.selectSeriesCategory(category.id);
                return unit;
            }
            case 7: {
                Category category = (Category) object;
                activity.selectMovieCategory(category.id);
                return unit;
            }
            case 9: {
                Category category = (Category) object;
                // The id is stored before applyChannelGroup runs, so kinds 8 and 12 of invoke() already
                // return the new group.
                activity.selectedChannelGroup = category.id;
                // applyChannelGroup receives the whole Category, not only its id.
                activity.applyChannelGroup(category);
                return unit;
            }
            case 10: {
                // Kind 10 never reads the result value, so success and failure both just refresh
                // the sync labels.
                BoxedResult result = (BoxedResult) object;
                activity.updateSyncLabels();
                return unit;
            }
            // On success the activity restarts itself and finishes. On failure it stays open and
            // shows a dialog.
            default: {
                // Every kind without its own case above, such as 11, arrives here with a boxed
                // login result that is unwrapped the same way as in kind 1.
                BoxedResult result = (BoxedResult) object;
                Object value = result.value;
                LoginResult res = (LoginResult) (value instanceof Result.Failure ? null : value);
                if (res instanceof LoginSuccess) {
                    // The new instance replaces the task.
                    activity.startActivity(new Intent(activity, MainActivity.class)
                            .putExtra("extra_session_ready", true)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    activity.finish();
                } else {
                    // The dialog message depends on the result: the already-connected text, the
                    // failure's own message, or a generic text when the result is null or of
                    // another type.
                    String message = !(res instanceof LoginCancelled)
                            ? res instanceof LoginFailure ? ((LoginFailure) res).message : "Accesso non riuscito. Riprova."
                            : alreadyConnectedMessage;
                    // A null listener on OK means the button only closes the dialog, so the user
                    // stays on this screen to try again.
                    new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                            .setMessage(message)
                            .setPositiveButton("OK", null)
                            .show();
                }
                return unit;
            }
        }
    }

    /**
     * Kinds 2 and 3 schedule a search and return unit. Every other kind returns a selected id, and
     * any kind not listed returns seriesCategoryId.
     */
    @Override
    public Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (kind) {
            case 2: {
                // Kinds 2 and 3 return unit only because Function0 needs a value; the activity
                // does the actual scheduling.
                activity.scheduleMovieSearch();
                return unit;
            }
            case 3: {
                activity.scheduleSeriesSearch();
                return unit;
            }
            // Each supplier reads the field at call time, so an adapter that asks after a
            // selection change gets the new id.
            case 4:
                return activity.seriesCategoryId;
            case 6:
                return activity.movieCategoryId;
            case 8:
                return activity.selectedChannelGroup;
            // Kind 12 returns the same field as kind 8, and kind 13 the same as kind 6, so either
            // number works as that supplier.
            case 12:
                return activity.selectedChannelGroup;
            case 13:
                return activity.movieCategoryId;
            // Every kind without its own case, including 0, 1, 5, 7, 9 and 10, ends here.
            default:
                return activity.seriesCategoryId;
        }
    }
}
