// Stand-in for media3's Tracks (renamed j.v1_2): a is the list of groups (j.u1_2).
package j;

import com.google.common.collect.ImmutableList;

public final class v1_2 {
    public final ImmutableList a;

    public v1_2(ImmutableList groups) {
        this.a = groups;
    }
}
