// Stand-in for Guava's ImmutableList (renamed z1.m0; Guava's own cannot be subclassed): an unmodifiable list.
package z1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class m0 extends w1 {
    private final List<Object> items;

    m0(Collection<?> items) {
        this.items = new ArrayList<>(items);
    }

    /** of(e). */
    public static m0 n(Object item) {
        List<Object> one = new ArrayList<>();
        one.add(item);
        return new m0(one);
    }

    /** copyOf(collection). */
    public static m0 j(Collection<?> items) {
        return new m0(items);
    }

    /** builder(). */
    public static j0_2 i() {
        return new j0_2();
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
