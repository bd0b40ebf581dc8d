// Stand-in for media3's DefaultTrackSelector.Parameters.Builder (renamed d0.j_2).
package d0;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class j_2 {
    public final HashMap<j.o1_2, j.p1_2> H = new HashMap<>();
    final Set<Integer> disabled = new HashSet<>();

    j_2() {
    }

    /** buildUpon(). */
    public j_2(k_2 parameters) {
        disabled.addAll(parameters.I);
        H.putAll(parameters.H);
    }

    /** setTrackTypeDisabled. */
    public j_2 g(int trackType, boolean disabled) {
        if (disabled) {
            this.disabled.add(trackType);
        } else {
            this.disabled.remove(trackType);
        }
        return this;
    }
}
