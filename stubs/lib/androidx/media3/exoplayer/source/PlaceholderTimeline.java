// Stand-in for media3's MaskingMediaSource.PlaceholderTimeline: one period, known only by the masking uid.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

public final class PlaceholderTimeline extends Timeline {
    public final MediaItem mediaItem;

    public PlaceholderTimeline(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public int getIndexOfPeriod(Object periodUid) {
        return periodUid == MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID ? 0 : -1;
    }
}
