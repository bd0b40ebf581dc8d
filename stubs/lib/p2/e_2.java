// Stand-in for Kotlin's StringsKt (renamed p2.e_2): indexOf, isBlank, split, take, trim.
package p2;

import java.util.List;

public final class e_2 {
    private e_2() {
    }

    public static int d0(String value, String other, int startIndex, boolean ignoreCase) {
        return ignoreCase ? value.toLowerCase().indexOf(other.toLowerCase(), startIndex) : value.indexOf(other, startIndex);
    }

    public static boolean e0(CharSequence value) {
        return value.toString().trim().isEmpty();
    }

    public static List<String> h0(String value, char[] delimiters) {
        return text.StringUtils.split(value, delimiters);
    }

    public static String i0(int count, String value) {
        return text.StringUtils.truncateTo(count, value);
    }

    public static CharSequence j0(String value) {
        return value.trim();
    }
}
