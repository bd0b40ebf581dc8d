// Stand-in for media3's UnknownSubtitlesExtractor, the extractor for a subtitle format no parser supports (it keeps
// the format).
package androidx.media3.exoplayer.source;

import androidx.media3.common.Format;
import androidx.media3.extractor.Extractor;

public final class UnknownSubtitlesExtractor implements Extractor {
    public final Format format;

    public UnknownSubtitlesExtractor(Format format) {
        this.format = format;
    }
}
