// Stand-in for media3's MediaUtils.setMediaItemsWithStartIndexAndPosition (the session stand-ins carry no player).
package androidx.media3.session;

public final class MediaUtils {
    private MediaUtils() {
    }

    public static void setMediaItemsWithStartIndexAndPosition(session.SessionStub player, session.PlayerRequest request) {
        throw new UnsupportedOperationException();
    }
}
