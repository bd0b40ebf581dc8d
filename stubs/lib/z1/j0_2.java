// Stand-in for Guava's ImmutableList.Builder (renamed z1.j0_2).
package z1;

import java.util.ArrayList;

public final class j0_2 {
    private final ArrayList<Object> items = new ArrayList<>();

    /** add. */
    public j0_2 c(Object item) {
        items.add(item);
        return this;
    }

    /** build. */
    public m0 f() {
        return m0.j(items);
    }
}
