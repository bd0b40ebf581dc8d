// Stand-in for media3's MediaCodecUtil.getAlternativeCodecMimeType.
package codec;

import androidx.media3.common.Format;


public final class CodecUtil {
    private CodecUtil() {
    }

    public static String alternativeMimeType(Format format) {
        throw new UnsupportedOperationException();
    }
}
