// Stand-in for Guava's ImmutableList (which cannot be subclassed, so this is a plain list).
package lists;

import java.util.ArrayList;
import java.util.Collection;

public class ItemList extends ArrayList<Object> {
    public ItemList() {
    }

    public ItemList(Collection<?> items) {
        super(items);
    }
}
