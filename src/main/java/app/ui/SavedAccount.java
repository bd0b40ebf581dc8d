/*
 * Immutable record of username, password and portal, compared and hashed over all three.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * A saved login. `portal` may be null.
 */
public final class SavedAccount {
    public final String username;
    public final String password;
    public final String portal;

    public SavedAccount(String username, String password, String portal) {
        this.username = username;
        this.password = password;
        this.portal = portal;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SavedAccount)) {
            return false;
        }
        SavedAccount o = (SavedAccount) other;
        if (!Intrinsics.areEqual(this.username, o.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, o.password)) {
            return false;
        }
        return Intrinsics.areEqual((Object) this.portal, (Object) o.portal);
    }

    @Override
    public final int hashCode() {
        // Only username is dereferenced directly, so it must be non-null. A null password or
        // portal contributes 0, so accounts that differ only by a null versus a missing value
        // still hash consistently with equals.
        int h = (this.username.hashCode() * 31 + (this.password == null ? 0 : this.password.hashCode())) * 31;
        String portal = this.portal;
        return h + (portal != null ? portal.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text form includes every field as stored, the password among them.
        return "SavedAccount(username=" + this.username + ", password=" + this.password + ", portal=" + this.portal + ")";
    }
}
