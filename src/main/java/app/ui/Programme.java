/*
 * Value type for one programme slot; equality and hash cover start, stop and title.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * A single EPG entry: start and stop times in epoch millis and the display title.
 */
public final class Programme {
    public final long start;
    public final long stop;
    public final String title;

    public Programme(long start, long stop, String title) {
        this.start = start;
        this.stop = stop;
        this.title = title;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Programme)) {
            return false;
        }
        Programme o = (Programme) other;
        // Times are compared as primitives, and title through a null-tolerant equality.
        if (this.start != o.start) {
            return false;
        }
        if (this.stop != o.stop) {
            return false;
        }
        return Intrinsics.areEqual(this.title, o.title);
    }

    @Override
    public final int hashCode() {
        // Combines start, stop and title with multiplier 31. Dereferencing title makes a non-null
        // title a requirement for hashing.
        int h = Long.hashCode(this.start);
        return (((h * 31) + Long.hashCode(this.stop)) * 31) + this.title.hashCode();
    }

    @Override
    public final String toString() {
        return "Programme(start=" + this.start + ", stop=" + this.stop + ", title=" + this.title + ")";
    }
}
