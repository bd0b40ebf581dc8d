// Stand-in for media3's AudioAttributes.
package media;

public final class SessionOptions {
}
