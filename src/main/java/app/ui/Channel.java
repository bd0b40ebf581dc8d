/*
 * Immutable channel record carrying id, name, optional logo, category id and optional EPG id.
 * Equality and hash cover all five fields, so two channels match only when every field agrees.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Channel {
    public final String id;
    public final String name;
    public final String logo;
    public final String categoryId;
    public final String epgId;

    /**
     * The getClass calls throw NullPointerException for a null id, name or categoryId before
     * anything is stored. logo and epgId may be null.
     */
    public Channel(String id, String name, String logo, String categoryId, String epgId) {
        id.getClass();
        name.getClass();
        categoryId.getClass();
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.categoryId = categoryId;
        this.epgId = epgId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Channel)) {
            return false;
        }
        Channel o = (Channel) other;
        if (!Intrinsics.areEqual(this.id, o.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, o.name)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.logo, (Object) o.logo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categoryId, o.categoryId)) {
            return false;
        }
        return Intrinsics.areEqual((Object) this.epgId, (Object) o.epgId);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. A null logo or epgId
        // contributes 0, so equal channels always hash equally.
        int h = (this.id.hashCode() * 31 + (this.name == null ? 0 : this.name.hashCode())) * 31;
        String str = this.logo;
        int h2 = ((h + (str == null ? 0 : str.hashCode())) * 31 + (this.categoryId == null ? 0 : this.categoryId.hashCode())) * 31;
        str = this.epgId;
        return h2 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Channel(id=" + this.id + ", name=" + this.name + ", logo=" + this.logo + ", categoryId=" + this.categoryId + ", epgId=" + this.epgId + ")";
    }
}
