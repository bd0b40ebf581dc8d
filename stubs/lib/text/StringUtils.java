// Stand-in for Kotlin's string helpers (StringsKt: trim, isBlank, isNullOrBlank, split, take).
package text;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(String value) {
        // Java's trim drops every char up to U+0020, while Kotlin's trim and isBlank drop Unicode
        // whitespace instead.
        return value.trim();
    }

    public static boolean isBlank(String value) {
        return value.trim().isEmpty();
    }

    public static boolean isNullOrBlank(String value) {
        return value == null || isBlank(value);
    }

    /** Splits on any of the delimiters, keeping empty parts. */
    public static List<String> split(String value, char[] delimiters) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < value.length(); i++) {
            if (new String(delimiters).indexOf(value.charAt(i)) >= 0) {
                parts.add(value.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(value.substring(start));
        return parts;
    }

    public static String truncateTo(int length, String value) {
        return value.substring(0, Math.min(length, value.length()));
    }
}
