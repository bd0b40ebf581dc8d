// Stand-in for Kotlin's Intrinsics (renamed m2.a_2): equality and the uninitialized-property error.
package m2;

import java.util.Objects;

public final class a_2 {
    private a_2() {
    }

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static void b(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
