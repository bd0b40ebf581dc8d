// Stand-in for media3's TimelineWithUpdatedMediaItem.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

public final class TimelineWithUpdatedMediaItem extends Timeline {
    public final Timeline timeline;
    public final MediaItem updatedMediaItem;

    public TimelineWithUpdatedMediaItem(Timeline timeline, MediaItem updatedMediaItem) {
        this.timeline = timeline;
        this.updatedMediaItem = updatedMediaItem;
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
