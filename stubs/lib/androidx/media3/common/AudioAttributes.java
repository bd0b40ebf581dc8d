// Stand-in for media3's AudioAttributes.
package androidx.media3.common;

/**
 * Empty here; media3's holds content type, flags, usage and more.
 */
public final class AudioAttributes {
}
