// Stand-in for a media3 subtitle renderer factory (its decoder factory).
package app.data;

import androidx.media3.common.Format;


public abstract class SubtitleSource {
    public DecoderFactory decoderFactory;

    public interface DecoderFactory {
        boolean supportsFormat(Format format);

        Object createDecoder(Format format);
    }
}
