// Stand-in for Kotlin's IntRange (an IntProgression from first to last by step).
package n2;

import java.util.Iterator;

public final class IntRange implements Iterable<Integer> {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public final int first;
    public final int last;
    public final int step;

    public IntRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntIterator(first, last, step);
    }
}
