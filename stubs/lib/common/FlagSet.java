// Stand-in for media3's FlagSet.
package common;

public final class FlagSet {
}
