// Stand-in for Guava's ImmutableMap of track overrides (isEmpty and values().iterator()).
package collect;

import java.util.Iterator;

public abstract class OverrideMap {
    public abstract boolean isEmpty();

    public abstract Values valueList();

    public interface Values {
        Iterator cursor();
    }
}
