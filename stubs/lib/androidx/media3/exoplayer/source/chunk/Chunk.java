// Stand-in for media3's Chunk.
package androidx.media3.exoplayer.source.chunk;

/**
 * No fields, unlike media3's.
 */
public abstract class Chunk {
}
