// Stand-in for media3's SubtitleParser, as far as its OutputOptions and Factory.
package androidx.media3.extractor.text;

import androidx.media3.common.Format;

public interface SubtitleParser {
    /** media3's SubtitleParser.OutputOptions. */
    final class OutputOptions {
        public long startTimeUs;
        public boolean outputAllCues;
    }

    /** media3's SubtitleParser.Factory. */
    interface Factory {
        boolean supportsFormat(Format format);

        Object create(Format format);
    }
}
