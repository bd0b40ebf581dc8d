// Stand-in for Kotlin's IndexingIterator (renamed g2.a_2): i is the wrapped iterator, next() pairs items with their index.
package g2;

import java.util.Iterator;

public final class a_2 {
    public final Iterator i;
    private int index;

    public a_2(Iterator iterator) {
        this.i = iterator;
    }

    public q_2 next() {
        return new q_2(index++, i.next());
    }
}
