// Stand-in for media3's MediaCodecUtil (renamed x.x_2): e is getDecoderInfos.
package x;

import java.util.List;

public final class x_2 {
    private x_2() {
    }

    public static List e(String mimeType, boolean secure, boolean tunneling) throws v_2 {
        throw new UnsupportedOperationException();
    }
}
