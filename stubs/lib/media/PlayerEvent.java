// Stand-in for media3's VideoSize (the app calls it media.PlayerEvent and player.PlayerEvent).
package media;

public final class PlayerEvent {
    public static final PlayerEvent UNKNOWN = new PlayerEvent(0, 0, 1f);

    public final int width;
    public final int height;
    public final float pixelWidthHeightRatio;

    public PlayerEvent(int width, int height, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }
}
