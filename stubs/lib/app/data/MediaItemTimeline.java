// Stand-in for media3's TimelineWithUpdatedMediaItem.
package app.data;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

public final class MediaItemTimeline extends Timeline {
    public final Timeline timeline;
    public final MediaItem mediaItem;

    public MediaItemTimeline(Timeline timeline, MediaItem mediaItem) {
        this.timeline = timeline;
        this.mediaItem = mediaItem;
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
