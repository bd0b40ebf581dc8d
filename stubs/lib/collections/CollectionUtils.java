// Stand-in for Kotlin's collection helpers (CollectionsKt: first, firstOrNull, getOrNull, joinToString, plus, take, toList).
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new java.util.NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** joinToString with the given separator and an optional transform (a Function1); the mask only marks defaults. */
    public static String joinToString(Iterable items, String separator, Function1 transform, int mask) {
        StringBuilder out = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                out.append(separator);
            }
            first = false;
            out.append(transform == null ? String.valueOf(item) : String.valueOf(transform.invoke(item)));
        }
        return out.toString();
    }

    public static String join(Iterable items, String separator, Function1 transform, int mask) {
        return joinToString(items, separator, transform, mask);
    }

    public static ArrayList plus(Collection first, Collection second) {
        ArrayList out = new ArrayList(first);
        out.addAll(second);
        return out;
    }

    public static List take(int count, List list) {
        return new ArrayList(list.subList(0, Math.min(count, list.size())));
    }

    public static List toList(Collection items) {
        return new ArrayList(items);
    }
}
