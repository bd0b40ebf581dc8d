/*
 * Holds one movie's descriptive fields as immutable public values. The constructor only stores its
 * six arguments and checks none of them, so every reader must handle null in any field.
 */
package app.ui;

/** A movie's details from get_vod_info; every field may be null. */
public final class MovieDetails {
    public final String plot;
    public final String genre;
    public final String releaseDate;
    public final String duration;
    public final String director;
    public final String cast;

    public MovieDetails(String plot, String genre, String releaseDate, String duration, String director, String cast) {
        this.plot = plot;
        this.genre = genre;
        this.releaseDate = releaseDate;
        this.duration = duration;
        this.director = director;
        this.cast = cast;
    }
}
