// Stand-in for Kotlin's String.toLongOrNull() (renamed p2.l_2.b0).
package p2;

public final class l_2 {
    private l_2() {
    }

    public static Long b0(String value) {
        return LongParser.parseOrNull(value);
    }
}
