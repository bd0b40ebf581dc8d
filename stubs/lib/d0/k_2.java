// Stand-in for media3's DefaultTrackSelector.Parameters (renamed d0.k_2): I is the set of disabled track
// types, H the overrides by track group; i_3/j_3/l are the viewport size and whether its orientation may
// change.
package d0;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class k_2 {
    public static final k_2 DEFAULT = new k_2(new j_2());

    public final Set<Integer> I;
    public final Map<j.o1_2, j.p1_2> H;
    public final int i_3 = Integer.MAX_VALUE;
    public final int j_3 = Integer.MAX_VALUE;
    public final boolean l = true;

    /** Builder.build(). */
    public k_2(j_2 builder) {
        this.I = Collections.unmodifiableSet(new HashSet<>(builder.disabled));
        this.H = Collections.unmodifiableMap(new HashMap<>(builder.H));
    }
}
