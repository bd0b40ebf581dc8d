// Stand-in for media3's MediaUtils.setMediaItemsWithStartIndexAndPosition (the session stand-ins carry no player).
package androidx.media3.session;

public final class MediaUtils {
    private MediaUtils() {
    }

    /**
     * Always throws; media3's sets these items on the player.
     */
    public static void setMediaItemsWithStartIndexAndPosition(PlayerWrapper player, MediaSession.MediaItemsWithStartPosition request) {
        throw new UnsupportedOperationException();
    }
}
