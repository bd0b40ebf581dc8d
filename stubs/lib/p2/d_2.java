// Stand-in for Kotlin's Regex (renamed p2.d_2): g is the compiled pattern.
package p2;

import java.util.regex.Pattern;

public final class d_2 {
    public final Pattern g;

    public d_2(String pattern) {
        this.g = Pattern.compile(pattern);
    }
}
