/*
 * Immutable holder built from one get_series_info reply. The constructor stores the episode list
 * reference as given, so later changes to that list show through episodes.
 */
package app.ui;

import java.util.List;

/** A series' details from get_series_info: plot, genre and cast (may be null) and its episodes (Episode) in order. */
public final class SeriesDetails {
    public final String plot;
    public final String genre;
    public final String cast;
    public final List episodes;

    public SeriesDetails(String plot, String genre, String cast, List episodes) {
        this.plot = plot;
        this.genre = genre;
        this.cast = cast;
        this.episodes = episodes;
    }
}
