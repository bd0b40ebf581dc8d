// Stand-in for media3's TrackGroupArray: trackGroups is the group list.
package androidx.media3.exoplayer.source;

import java.util.List;

public final class TrackGroupArray {
    public List trackGroups;
}
