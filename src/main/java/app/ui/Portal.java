/*
 * Immutable holder for one portal's base URL, built by PanelLoader.load from the config.
 */
package app.ui;

/** A portal from the panel config; url is its base address without a trailing slash. */
public final class Portal {
    public final String url;

    public Portal(String url) {
        this.url = url;
    }
}
