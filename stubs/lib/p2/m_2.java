// Stand-in for Kotlin's null-safe String.equals (renamed p2.m_2.c0).
package p2;

import java.util.Objects;

public final class m_2 {
    private m_2() {
    }

    public static boolean c0(String first, String second) {
        return Objects.equals(first, second);
    }
}
