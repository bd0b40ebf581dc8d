// Stand-in for the hash step of a Kotlin data class's hashCode (renamed hash.HashUtils.mix).
package hash;

public final class HashUtils {
    private HashUtils() {
    }

    public static int mix(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
