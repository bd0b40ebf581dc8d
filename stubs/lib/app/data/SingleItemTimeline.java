// Stand-in for media3's MaskingMediaSource.PlaceholderTimeline: one period, known only by the placeholder uid.
package app.data;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

public final class SingleItemTimeline extends Timeline {
    public final MediaItem mediaItem;

    public SingleItemTimeline(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public int getIndexOfPeriod(Object periodUid) {
        return periodUid == TimelineWrapper.PLACEHOLDER_UID ? 0 : -1;
    }
}
