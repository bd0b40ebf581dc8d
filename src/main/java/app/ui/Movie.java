/*
 * Value type for one movie entry, with equality, hashing and a text form built from all eight
 * fields.
 */
package app.ui;

import hashing.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class Movie {

    /**
     * The only non-string field; compared and hashed by value.
     */
    public final long added;

    public final String categoryId;

    public final String extension;

    public final String genre;

    public final String id;

    public final String poster;

    public final String rating;

    public final String title;

    /**
     * id, title, rating and categoryId must be non-null, since getClass on null throws
     * NullPointerException; poster, extension and genre may be null. Note that added comes first
     * in the parameters.
     */
    public Movie(long added, String id, String title, String poster, String rating, String categoryId, String extension, String genre) {
        id.getClass();
        title.getClass();
        rating.getClass();
        categoryId.getClass();
        this.id = id;
        this.title = title;
        this.poster = poster;
        this.rating = rating;
        this.categoryId = categoryId;
        this.extension = extension;
        this.added = added;
        this.genre = genre;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Movie) {
                Movie movie = (Movie) obj;
                if (Intrinsics.areEqual(this.id, movie.id)
                        && Intrinsics.areEqual(this.title, movie.title)
                        && Intrinsics.areEqual(this.poster, movie.poster)
                        && Intrinsics.areEqual(this.rating, movie.rating)
                        && Intrinsics.areEqual(this.categoryId, movie.categoryId)
                        && Intrinsics.areEqual(this.extension, movie.extension)
                        && this.added == movie.added
                        && Intrinsics.areEqual(this.genre, movie.genre)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with the multiplier 31 in the order id, title, poster, rating,
        // categoryId, extension, added, genre; a null poster or genre adds 0. It uses the same
        // fields as equals, so equal movies get equal hashes.
        int titleHash = HashUtils.combine(this.id.hashCode() * 31, 31, this.title);
        String poster = this.poster;
        int fieldsHash = HashUtils.combine(HashUtils.combine(HashUtils.combine((titleHash + (poster == null ? 0 : poster.hashCode())) * 31, 31, this.rating), 31, this.categoryId), 31, this.extension);
        int hashCode = (Long.hashCode(this.added) + fieldsHash) * 31;
        String genre = this.genre;
        return hashCode + (genre != null ? genre.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints added after extension rather than in constructor order; a null field prints as
        // "null".
        StringBuilder builder = new StringBuilder("Movie(id=");
        builder.append(this.id);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", poster=");
        builder.append(this.poster);
        builder.append(", rating=");
        builder.append(this.rating);
        builder.append(", categoryId=");
        builder.append(this.categoryId);
        builder.append(", extension=");
        builder.append(this.extension);
        builder.append(", added=");
        builder.append(this.added);
        builder.append(", genre=");
        builder.append(this.genre);
        builder.append(")");
        return builder.toString();
    }
}
