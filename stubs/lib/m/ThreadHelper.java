// Stand-in for media3's Util.getAudioTrackChannelConfig.
package m;

public final class ThreadHelper {
    private ThreadHelper() {
    }

    public static Integer channelsForCount(int channelCount) {
        throw new UnsupportedOperationException();
    }
}
