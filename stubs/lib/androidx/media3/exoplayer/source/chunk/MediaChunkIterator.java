// Stand-in for media3's MediaChunkIterator.
package androidx.media3.exoplayer.source.chunk;

/**
 * Declares no methods, unlike media3's.
 */
public interface MediaChunkIterator {
}
