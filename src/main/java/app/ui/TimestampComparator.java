/*
 * Swaps the arguments of Long.compare to sort in descending order of added. For example, added
 * values 5 and 9 sort as 9 then 5, and items with added 0 come last.
 */
package app.ui;

import java.util.Comparator;

/**
 * Orders by the added time, newest first: kind 0 movies, 1 series.
 */
public final class TimestampComparator implements Comparator {
    public final int kind;

    public TimestampComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        if (this.kind == 0) {
            return Long.compare(((Movie) b).added, ((Movie) a).added);
        }
        return Long.compare(((SeriesItem) b).added, ((SeriesItem) a).added);
    }
}
