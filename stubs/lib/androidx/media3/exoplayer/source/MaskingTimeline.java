// Stand-in for media3's MaskingMediaSource.MaskingTimeline (the wrapped timeline and the uids placeholders map to);
// like media3's ForwardingTimeline it forwards to the wrapped timeline.
package androidx.media3.exoplayer.source;

import androidx.media3.common.Timeline;

public final class MaskingTimeline extends Timeline {
    public static final Object MASKING_EXTERNAL_PERIOD_UID = new Object();
    public final Timeline timeline;
    public final Object replacedInternalWindowUid;
    public final Object replacedInternalPeriodUid;

    public MaskingTimeline(Timeline timeline, Object replacedInternalWindowUid, Object replacedInternalPeriodUid) {
        this.timeline = timeline;
        this.replacedInternalWindowUid = replacedInternalWindowUid;
        this.replacedInternalPeriodUid = replacedInternalPeriodUid;
    }

    @Override
    public int getPeriodCount() {
        return timeline.getPeriodCount();
    }

    @Override
    public int getIndexOfPeriod(Object periodUid) {
        return timeline.getIndexOfPeriod(periodUid);
    }
}
