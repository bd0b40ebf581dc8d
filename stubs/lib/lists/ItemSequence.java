// Stand-in for Guava's ImmutableList static factories (copyOf, of, builder).
package lists;

import java.util.Collection;
import java.util.Collections;

public final class ItemSequence extends ItemList {
    public ItemSequence(Collection<?> items) {
        super(items);
    }

    public static ItemSequence copyOf(Collection<?> items) {
        return new ItemSequence(items);
    }

    public static ItemList of(Object item) {
        return new ItemSequence(Collections.singletonList(item));
    }

    public static ItemListBuilder builder() {
        return new ItemListBuilder();
    }
}
