// Stand-in for Kotlin's reflective Throwable.addSuppressed holder (only read below API 19, so never set here).
package i2;

import java.lang.reflect.Method;

public final class ThrowableHelper {
    public static Method addSuppressedMethod;

    private ThrowableHelper() {
    }
}
