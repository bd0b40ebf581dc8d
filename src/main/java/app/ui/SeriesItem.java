/*
 * Holds one series entry with value equality: equals and hashCode use all eight fields, and
 * toString lists them. id, title, rating and categoryId are required, while poster, genre and plot
 * may be null.
 */
package app.ui;

import hash.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SeriesItem {
    public final String id;
    public final String title;
    public final String poster;
    public final String rating;
    public final String categoryId;
    public final long added;
    public final String genre;
    public final String plot;

    public SeriesItem(long added, String id, String title, String poster, String rating, String categoryId, String genre, String plot) {
        // getClass serves as a null check, so a null id, title, rating or categoryId throws
        // NullPointerException before any field is set.
        id.getClass();
        title.getClass();
        rating.getClass();
        categoryId.getClass();
        this.id = id;
        this.title = title;
        this.poster = poster;
        this.rating = rating;
        this.categoryId = categoryId;
        this.added = added;
        this.genre = genre;
        this.plot = plot;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeriesItem)) {
            return false;
        }
        SeriesItem series = (SeriesItem)obj;
        if (!Intrinsics.areEqual(this.id, series.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, series.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.poster, series.poster)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rating, series.rating)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categoryId, series.categoryId)) {
            return false;
        }
        // added is compared by value; the nullable fields go through areEqual, which treats two
        // nulls as equal.
        if (this.added != series.added) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genre, series.genre)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.plot, series.plot)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with multiplication by 31 in the same order equals uses, so
        // objects equal under equals get the same hash; a null poster, genre or plot adds 0.
        int result = HashUtils.mix(this.id.hashCode() * 31, 31, this.title);
        String poster = this.poster;
        result = HashUtils.mix(HashUtils.mix((result + (poster == null ? 0 : poster.hashCode())) * 31, 31, this.rating), 31, this.categoryId);
        // Long.hashCode folds the high and low 32 bits of added into one int.
        result = (Long.hashCode(this.added) + result) * 31;
        String genre = this.genre;
        result = (result + (genre == null ? 0 : genre.hashCode())) * 31;
        String plot = this.plot;
        return result + (plot == null ? 0 : plot.hashCode());
    }

    @Override
    public final String toString() {
        // Output starts with "Series(" and prints null fields as null.
        return "Series(id=" + this.id + ", title=" + this.title + ", poster=" + this.poster + ", rating=" + this.rating + ", categoryId=" + this.categoryId + ", added=" + this.added + ", genre=" + this.genre + ", plot=" + this.plot + ')';
    }
}
