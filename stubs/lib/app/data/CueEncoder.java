// Stand-in for media3's CueEncoder.
package app.data;

import java.util.List;

public final class CueEncoder {
    private CueEncoder() {
    }

    public static byte[] encode(List cues, long durationUs) {
        throw new UnsupportedOperationException();
    }
}
