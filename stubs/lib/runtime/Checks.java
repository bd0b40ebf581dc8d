// Stand-in for Kotlin's Intrinsics (areEqual, and the error for a lateinit property read before it is set).
package runtime;

import java.util.Objects;

public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static void throwUninitialized(String propertyName) {
        // Kotlin throws UninitializedPropertyAccessException here, not IllegalStateException; the
        // message is the same.
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void fail(String propertyName) {
        throwUninitialized(propertyName);
    }
}
