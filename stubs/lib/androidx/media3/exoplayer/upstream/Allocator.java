// Stand-in for media3's Allocator.
package androidx.media3.exoplayer.upstream;

public interface Allocator {
}
