// Stand-in for media3's SubtitleExtractor (its parser, queued samples, pending seek time and sample output).
package androidx.media3.extractor.text;

import androidx.media3.extractor.Extractor;

import java.util.ArrayList;
import java.util.List;

public class SubtitleExtractor implements Extractor {
    public final Object subtitleParser;
    public final List samples = new ArrayList();
    public long seekTimeUs = -9223372036854775807L;

    public SubtitleExtractor(Object subtitleParser) {
        this.subtitleParser = subtitleParser;
    }

    /**
     * Always throws here; media3's writes the sample to the subtitle track output.
     */
    public void writeToOutput(Sample sample) {
        throw new UnsupportedOperationException();
    }

    /** media3's SubtitleExtractor.Sample: an encoded subtitle sample (start time and encoded cues). */
    public static final class Sample {
        public final long timeUs;
        public final byte[] data;

        public Sample(long timeUs, byte[] data) {
            this.timeUs = timeUs;
            this.data = data;
        }
    }
}
