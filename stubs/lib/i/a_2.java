// Stand-in for the hash step of a Kotlin data class's hashCode (renamed i.a_2.a).
package i;

public final class a_2 {
    private a_2() {
    }

    public static int a(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
