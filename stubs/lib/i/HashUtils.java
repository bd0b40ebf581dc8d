// Stand-in for Kotlin's string template helper used by the preconditions: the number behind a message prefix.
package i;

public final class HashUtils {
    private HashUtils() {
    }

    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }
}
