// Stand-in for media3's CuesWithTiming: cues with their start, duration and end (unset when either is unset).
package androidx.media3.extractor.text;

import java.util.List;

public final class CuesWithTiming {
    public final long startTimeUs;
    public final long durationUs;
    public final long endTimeUs;
    public final List cues;

    public CuesWithTiming(long startTimeUs, long durationUs, List cues) {
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        // The cues list is stored uncopied; media3 keeps an ImmutableList copy.
        this.endTimeUs = startTimeUs == -9223372036854775807L || durationUs == -9223372036854775807L ? -9223372036854775807L : startTimeUs + durationUs;
        this.cues = cues;
    }
}
