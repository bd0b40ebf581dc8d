// Stand-in for media3's MediaChunkIterator.
package chunk;

public interface ChunkIterator {
}
