/*
 * An immutable value for one series episode. Every field is final, so lists and click listeners
 * can hold it as it is.
 */
package app.ui;

/**
 * One episode of a series from get_series_info: id (stream id for the URL and the progress key
 * "ep_<id>"), season, episode number, title ("" when the server gives none), plot (may be null)
 * and container extension.
 */
public final class Episode {
    /**
     * Episode does not override equals, so a list finds an episode by identity, not by id.
     */
    public final String id;
    public final int season;
    public final int episodeNumber;
    public final String title;
    public final String plot;
    public final String extension;

    public Episode(String id, int season, int episodeNumber, String title, String plot, String extension) {
        this.id = id;
        this.season = season;
        this.episodeNumber = episodeNumber;
        this.title = title;
        this.plot = plot;
        this.extension = extension;
    }
}
