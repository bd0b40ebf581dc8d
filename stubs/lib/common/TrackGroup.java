// Stand-in for media3's TrackGroup (id, type and formats).
package common;

public final class TrackGroup {
    public String id;
    public int type;
    public Format[] formats;
}
