// Stand-in for media3's Metadata, as far as its Entry.
package androidx.media3.common;

public final class Metadata {
    /** media3's Metadata.Entry. */
    public interface Entry {
    }
}
