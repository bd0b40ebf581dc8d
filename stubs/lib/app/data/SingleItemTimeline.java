// Stand-in for media3's MaskingMediaSource.PlaceholderTimeline: one period, known only by the placeholder uid.
package app.data;

import androidx.media3.common.MediaItem;

public final class SingleItemTimeline extends j.n1_2 {
    public final MediaItem mediaItem;

    public SingleItemTimeline(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public int o() {
        return 1;
    }

    @Override
    public int b(Object periodUid) {
        return periodUid == TimelineWrapper.PLACEHOLDER_UID ? 0 : -1;
    }
}
