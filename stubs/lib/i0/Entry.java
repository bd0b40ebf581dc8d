// Stand-in for media3's Metadata.Entry.
package i0;

public interface Entry {
}
