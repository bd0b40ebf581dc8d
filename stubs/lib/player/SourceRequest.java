// Stand-in for media3's DataSpec.
package player;

public final class SourceRequest {
}
