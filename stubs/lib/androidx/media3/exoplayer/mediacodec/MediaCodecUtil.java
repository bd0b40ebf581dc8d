// Stand-in for media3's MediaCodecUtil: getDecoderInfos, getAlternativeCodecMimeType and its ScoreProvider.
package androidx.media3.exoplayer.mediacodec;

import androidx.media3.common.Format;

import java.util.List;

public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    public static List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws DecoderQueryException {
        // Throws; media3 lists the device's matching decoders.
        throw new UnsupportedOperationException();
    }

    public static String getAlternativeCodecMimeType(Format format) {
        // Throws; media3 may return null instead.
        throw new UnsupportedOperationException();
    }

    /** media3's MediaCodecUtil.ScoreProvider. */
    public interface ScoreProvider {
        int getScore(Object decoderInfo);
    }

    /** media3's MediaCodecUtil.DecoderQueryException. */
    public static class DecoderQueryException extends Exception {
    }
}
