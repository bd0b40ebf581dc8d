// Stand-in for media3's TimelineWithUpdatedMediaItem.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

public final class TimelineWithUpdatedMediaItem extends ForwardingTimeline {
    public final MediaItem updatedMediaItem;

    public TimelineWithUpdatedMediaItem(Timeline timeline, MediaItem updatedMediaItem) {
        super(timeline);
        this.updatedMediaItem = updatedMediaItem;
    }
}
