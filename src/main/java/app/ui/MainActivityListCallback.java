/*
 * Delivers a finished search to MainActivity only if no newer search of the same kind has started.
 * The generation captured when the search began is compared with the activity's current counter
 * for that kind.
 */
package app.ui;

import f2.BoxedResult;

import java.util.List;

import tv.legend.player.MainActivity;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Result of a text search: kind 0 series, 1 movies. A result is shown only while its generation is
 * still the latest search; a failed search changes nothing.
 */
public final class MainActivityListCallback implements Function1 {
    public final int generation;
    public final MainActivity activity;
    public final int kind;

    public MainActivityListCallback(int generation, MainActivity activity, int kind) {
        this.generation = generation;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object object) {
        Object value = ((BoxedResult) object).value;
        // A Result.Failure is dropped, so the list shown before the search stays on screen.
        if (!(value instanceof Result.Failure)) {
            MainActivity activity = this.activity;
            if (this.kind == 0) {
                // For example, a series search started at generation 3 may end after the user
                // typed again and the counter reached 4; its results are then discarded.
                if (this.generation == activity.seriesSearchGeneration) {
                    activity.setSeries((List) value);
                }
            } else if (this.generation == activity.movieSearchGeneration) {
                activity.setMovies((List) value);
            }
        }
        return Unit.INSTANCE;
    }
}
