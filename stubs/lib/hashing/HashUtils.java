// Stand-in for the hash step of a Kotlin data class's hashCode (renamed hashing.HashUtils.combine).
package hashing;

public final class HashUtils {
    private HashUtils() {
    }

    public static int combine(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
