// Stand-in for media3's WrappingMediaSource (one child source; the MaskingMediaSource hooks are abstract here).
package app.data;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

public abstract class HideControlsTask {
    public final SourceContext source;

    public HideControlsTask(SourceContext source) {
        this.source = source;
    }

    public abstract void prepareChildSource();

    public abstract ImageLoader createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs);

    public abstract boolean supports(MediaItem mediaItem);

    public abstract void releasePeriod(ImageLoader mediaPeriod);

    public abstract void setMediaItem(MediaItem mediaItem);

    public abstract MediaPeriodId translatePeriodId(MediaPeriodId mediaPeriodId);

    public abstract void onTimelineChanged(Timeline newTimeline);

    public void reset() {
        throw new UnsupportedOperationException();
    }

    public void prepareInternal(Object id, SourceContext childSource) {
        throw new UnsupportedOperationException();
    }

    public void refreshTimeline(Timeline timeline) {
        throw new UnsupportedOperationException();
    }
}
