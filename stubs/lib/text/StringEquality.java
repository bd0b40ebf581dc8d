// Stand-in for Kotlin's null-safe String equality (Intrinsics.areEqual on two strings).
package text;

import java.util.Objects;

public final class StringEquality {
    private StringEquality() {
    }

    public static boolean equal(String first, String second) {
        return Objects.equals(first, second);
    }
}
