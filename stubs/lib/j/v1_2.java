// Stand-in for media3's Tracks (renamed j.v1_2): a is the list of groups (j.u1_2).
package j;

public final class v1_2 {
    public final z1.m0 a;

    public v1_2(z1.m0 groups) {
        this.a = groups;
    }
}
