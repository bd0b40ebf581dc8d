// Stand-in for media3's DefaultMediaSourceFactory (its subtitle parser factory).
package androidx.media3.exoplayer.source;

import androidx.media3.extractor.text.SubtitleParser;

public abstract class DefaultMediaSourceFactory {
    public SubtitleParser.Factory subtitleParserFactory;
}
