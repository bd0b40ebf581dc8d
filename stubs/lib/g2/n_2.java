// Stand-in for Kotlin's EmptyList (renamed g2.n_2): g is the empty list.
package g2;

import java.util.Collections;
import java.util.List;

public final class n_2 {
    public static final List g = Collections.emptyList();

    private n_2() {
    }
}
