// Stand-in for media3's TrackGroup: its id (empty, as media3 gives a group made without one), formats and track type
// (1 audio, 2 video, 3 text).
package androidx.media3.common;

public final class TrackGroup {
    public final String id;
    public final int length;
    public final int type;
    public final Format[] formats;

    public TrackGroup(int type, Format... formats) {
        this.id = "";
        this.length = formats.length;
        // Passed in here; media3 derives the type from the formats' MIME type.
        this.type = type;
        this.formats = formats;
    }
}
