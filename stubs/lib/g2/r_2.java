// Stand-in for Kotlin's MapsKt (renamed g2.r_2): getValue and mapCapacity.
package g2;

import java.util.Map;
import java.util.NoSuchElementException;

public final class r_2 {
    private r_2() {
    }

    public static Object Z(Map map, Object key) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }

    public static int a0(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : expectedSize < 1073741824 ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }
}
