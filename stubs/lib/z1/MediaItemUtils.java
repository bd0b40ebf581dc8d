// Stand-in for Guava's ImmutableList (copyOf) as returned by media3's AudioDescriptorUtil; the list is a z1.m0.
package z1;

import java.util.Collection;

public final class MediaItemUtils extends w1 {
    private final m0 items;

    MediaItemUtils(Collection<?> items) {
        this.items = m0.j(items);
    }

    public static MediaItemUtils copyOf(Collection<?> items) {
        return new MediaItemUtils(items);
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
