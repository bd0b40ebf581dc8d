/*
 * Lists the three kinds of portal content, each tied to the action string of its stream list
 * request.
 */
package app.ui;

/**
 * The three portal lists. action names the stream list whose cache file dates the copy.
 */
public enum ContentType {
    LIVE("get_live_streams"),
    MOVIES("get_vod_streams"),
    SERIES("get_series");

    public final String action;

    ContentType(String action) {
        this.action = action;
    }
}
