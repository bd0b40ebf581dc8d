// Stand-in for media3's TimelineWithUpdatedMediaItem.
package app.data;

import androidx.media3.common.MediaItem;

public final class MediaItemTimeline extends j.n1_2 {
    public final j.n1_2 timeline;
    public final MediaItem mediaItem;

    public MediaItemTimeline(j.n1_2 timeline, MediaItem mediaItem) {
        this.timeline = timeline;
        this.mediaItem = mediaItem;
    }

    @Override
    public int o() {
        return timeline.o();
    }

    @Override
    public int b(Object periodUid) {
        return timeline.b(periodUid);
    }
}
