// Stand-in for media3's TrackSelectionOverride (renamed j.p1_2): a is the track group, b the chosen track
// indices.
package j;

import java.util.List;

public final class p1_2 {
    public final o1_2 a;
    public final List b;

    public p1_2(o1_2 group, List trackIndices) {
        this.a = group;
        this.b = trackIndices;
    }
}
