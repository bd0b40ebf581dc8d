// Stand-in for media3's Chunk.
package chunk;

public abstract class Chunk {
}
