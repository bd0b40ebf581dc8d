// Stand-in for media3's Player.PositionInfo.
package player;

public final class PlayerConfig {
}
