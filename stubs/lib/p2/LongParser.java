// Stand-in for Kotlin's String.toLongOrNull().
package p2;

public final class LongParser {
    private LongParser() {
    }

    public static Long parseOrNull(String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
