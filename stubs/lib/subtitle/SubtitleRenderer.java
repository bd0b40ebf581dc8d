// Stand-in for media3's subtitle renderer (queued samples, pending seek time, sample output).
package subtitle;

import java.util.ArrayList;
import java.util.List;

import render.Renderer;

public class SubtitleRenderer implements Renderer {
    public final Object decoder;
    public final List samples = new ArrayList();
    public long seekTimeUs = -9223372036854775807L;

    public SubtitleRenderer(Object decoder) {
        this.decoder = decoder;
    }

    public void writeSample(CueSample sample) {
        throw new UnsupportedOperationException();
    }
}
