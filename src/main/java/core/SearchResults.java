/*
 * Immutable holder of the three hit lists. The constructor keeps the given list references as they
 * are.
 */
package core;

import java.util.List;

/** The global search's hits: Channel, Movie and SeriesItem lists. */
public final class SearchResults {
    public final List channels;
    public final List movies;
    public final List series;

    public SearchResults(List channels, List movies, List series) {
        this.channels = channels;
        this.movies = movies;
        this.series = series;
    }
}
