// Stand-in for Kotlin's CollectionsKt (renamed g2.f_2): toList, firstOrNull, getOrNull, plus, sortedWith, take.
package g2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class f_2 {
    private f_2() {
    }

    public static List s0(List list) {
        return new ArrayList(list);
    }

    public static Object u0(List list) {
        return collections.CollectionUtils.firstOrNull(list);
    }

    public static Object v0(int index, List list) {
        return collections.CollectionUtils.getOrNull(index, list);
    }

    public static ArrayList x0(Collection first, Collection second) {
        return collections.CollectionUtils.plus(first, second);
    }

    public static List y0(Comparator comparator, Collection items) {
        List sorted = new ArrayList(items);
        sorted.sort(comparator);
        return sorted;
    }

    public static List z0(int count, List list) {
        return collections.CollectionUtils.take(count, list);
    }
}
