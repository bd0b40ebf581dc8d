// Stand-in for media3's MaskingMediaPeriod (period id, positions, child source and the wrapped period).
package androidx.media3.exoplayer.source;

import androidx.media3.exoplayer.upstream.Allocator;

public final class MaskingMediaPeriod implements MediaPeriod {
    public MediaSource.MediaPeriodId id;
    public final Allocator allocator;
    public long preparePositionOverrideUs;
    public final long preparePositionUs;
    public MediaSource mediaSource;
    public MediaPeriod mediaPeriod;

    public MaskingMediaPeriod(MediaSource.MediaPeriodId id, Allocator allocator, long preparePositionUs) {
        this.id = id;
        this.allocator = allocator;
        this.preparePositionUs = preparePositionUs;
        // Starts equal to preparePositionUs; media3 starts it unset (C.TIME_UNSET).
        this.preparePositionOverrideUs = preparePositionUs;
    }

    /** createPeriod(id): the stand-in only records the id the period is created for. */
    public void createPeriod(MediaSource.MediaPeriodId id) {
        this.id = id;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return mediaPeriod.getTrackGroups();
    }
}
