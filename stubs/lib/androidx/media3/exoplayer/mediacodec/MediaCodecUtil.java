// Stand-in for media3's MediaCodecUtil: getDecoderInfos.
package androidx.media3.exoplayer.mediacodec;

import java.util.List;

public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    public static List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws DecoderQueryException {
        throw new UnsupportedOperationException();
    }

    /** media3's MediaCodecUtil.DecoderQueryException. */
    public static class DecoderQueryException extends Exception {
    }
}
