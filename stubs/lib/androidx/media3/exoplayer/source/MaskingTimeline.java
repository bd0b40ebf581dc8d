// Stand-in for media3's MaskingMediaSource.MaskingTimeline (the wrapped timeline and the uids placeholders map to).
package androidx.media3.exoplayer.source;

import androidx.media3.common.Timeline;

/**
 * Lookups skip media3's masking-uid mapping and reach the wrapped timeline.
 */
public final class MaskingTimeline extends ForwardingTimeline {
    public static final Object MASKING_EXTERNAL_PERIOD_UID = new Object();
    public final Object replacedInternalWindowUid;
    public final Object replacedInternalPeriodUid;

    public MaskingTimeline(Timeline timeline, Object replacedInternalWindowUid, Object replacedInternalPeriodUid) {
        super(timeline);
        this.replacedInternalWindowUid = replacedInternalWindowUid;
        this.replacedInternalPeriodUid = replacedInternalPeriodUid;
    }
}
