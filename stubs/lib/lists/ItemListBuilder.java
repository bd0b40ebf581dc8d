// Stand-in for Guava's ImmutableList.Builder.
package lists;

public final class ItemListBuilder {
    public final ItemList items = new ItemList();

    public ItemListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public ItemList build() {
        return ItemSequence.copyOf(items);
    }
}
