// Stand-in for media3's WrappingMediaSource (one child source; the MaskingMediaSource hooks are abstract here).
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.upstream.Allocator;

public abstract class WrappingMediaSource {
    public final MediaSource mediaSource;

    public WrappingMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public abstract void prepareSourceInternal();

    public abstract MediaPeriod createPeriod(MediaSource.MediaPeriodId id, Allocator allocator, long startPositionUs);

    public abstract boolean canUpdateMediaItem(MediaItem mediaItem);

    public abstract void releasePeriod(MediaPeriod mediaPeriod);

    public abstract void updateMediaItem(MediaItem mediaItem);

    public abstract MediaSource.MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(MediaSource.MediaPeriodId mediaPeriodId);

    public abstract void onChildSourceInfoRefreshed(Timeline newTimeline);

    public void releaseSourceInternal() {
        // Always throws, as do prepareChildSource and refreshSourceInfo; media3 releases the
        // child, prepares it and publishes the timeline.
        throw new UnsupportedOperationException();
    }

    public void prepareChildSource(Object id, MediaSource mediaSource) {
        throw new UnsupportedOperationException();
    }

    public void refreshSourceInfo(Timeline timeline) {
        throw new UnsupportedOperationException();
    }
}
