// Stand-in for media3's FlagSet.
package androidx.media3.common;

/**
 * Empty here; media3's holds a set of int flags.
 */
public final class FlagSet {
}
