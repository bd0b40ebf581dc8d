// Stand-in for Guava's ImmutableList.of() (an empty list; not Kotlin's Unit despite the name).
package z1;

import java.util.Collections;

public final class EmptyResult {
    public static final MediaItemUtils INSTANCE = MediaItemUtils.copyOf(Collections.emptyList());

    private EmptyResult() {
    }
}
