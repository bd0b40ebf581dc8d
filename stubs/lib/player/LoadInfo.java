// Stand-in for media3's LoadingInfo.
package player;

public final class LoadInfo {
}
