/*
 * Immutable value pairing a category id with its display name; equality, hash and text form are
 * all built from both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * A content category: id and display name.
 */
public final class Category {
    public final String id;
    public final String name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Category)) {
            return false;
        }
        Category o = (Category) other;
        if (!Intrinsics.areEqual(this.id, o.id)) {
            return false;
        }
        return Intrinsics.areEqual(this.name, o.name);
    }

    @Override
    public final int hashCode() {
        // Both fields are dereferenced here, so id and name must be non-null. They are combined as
        // id hash times 31 plus name hash, which matches equals because it compares the same two
        // fields.
        return (this.id.hashCode() * 31) + this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "Category(id=" + this.id + ", name=" + this.name + ")";
    }
}
