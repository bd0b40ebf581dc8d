// Stand-in for media3's CueEncoder.
package androidx.media3.extractor.text;

import java.util.List;

public final class CueEncoder {
    private CueEncoder() {
    }

    /**
     * Always throws here; media3's encodes the cues to bytes.
     */
    public static byte[] encode(List cues, long durationUs) {
        throw new UnsupportedOperationException();
    }
}
