// Stand-in for media3's Tracks.Group (renamed j.u1_2): a is the length, b the track group, e which tracks
// are selected.
package j;

public final class u1_2 {
    public final int a;
    public final o1_2 b;
    public final boolean[] e;

    public u1_2(o1_2 group, boolean[] selected) {
        this.a = group.a;
        this.b = group;
        this.e = selected;
    }
}
