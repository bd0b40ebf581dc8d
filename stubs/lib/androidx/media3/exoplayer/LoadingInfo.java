// Stand-in for media3's LoadingInfo.
package androidx.media3.exoplayer;

/**
 * Holds no fields, unlike media3's.
 */
public final class LoadingInfo {
}
